/*
 * Shows a student's view of one class course: the course is fetched on a worker thread, and the
 * result comes back through the handler to processHandlerMsg, which fills the page in setData. The
 * shared field model is assigned only when the fetch returns code 100, and setData, the click
 * handlers and the reply and read-confirm requests all read from it. Replying to the teacher's
 * comment and confirming it as read each post to the server on a worker thread, then trigger a
 * fresh fetch so the page redraws. The top bar fades from transparent to white as the page
 * scrolls.
 */
package com.lanletia.duida.ui.student;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.BaseGalleryListAdapter;
import com.lanletia.duida.adapter.teacher.TeacherCourseCommentReplyListAdapter;
import com.lanletia.duida.base.HHBaseInfoActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.model.student.course.StudentClassCourseInfoModel;
import com.lanletia.duida.model.student.course.StudentClassCourseModel;
import com.lanletia.duida.model.student.course.StudentCourseInfoCommentModel;
import com.lanletia.duida.second.data.SecondDataManager;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.KeyboardUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.VideoUtils;
import com.lanletia.duida.utils.banner.VeticalAdverOnClickListerer;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.voice.MediaPlayerUtils;
import com.lanletia.duida.view.ExpandableTextView;
import com.lanletia.duida.view.ObservableScrollView;
import com.lanletia.utils.chatmenu.EaseChatInputMenu;
import com.lanletia.utils.chatmenu.EaseVoiceMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 学生课程详情页面
 */
public class StudentClassCourseInfoActivity extends HHBaseInfoActivity implements View.OnClickListener {
    /**
     * Message codes for the handler. Each worker thread posts one of these as msg.what, with the
     * server response code in arg1 and a text in obj, and processHandlerMsg switches on them.
     */
    private static final int GET_COURSE_INFO = 0;// 获取课程详情
    private static final int ADD_REPLY = 1;// 回复消息
    private static final int SHOW_VIEW = 2;// 显示视图
    private static final int EDIT_SURE_READ = 3;// 确认查看老师回复
    private TextView backTextView;
    private TextView titleTextView;
    private TextView lineTextView;
    /**
     * Stays null until setData finds teacher comment content, and is then rebuilt by
     * initBottomReplyView on every such load.
     */
    private EaseChatInputMenu replyView;// 回复view，包含语音和文字
    /**
     * Read from the intent extra "class_course_id" and sent with every course fetch and every
     * reply.
     */
    private String classCourseId;// 课程id
    /**
     * Written on a worker thread in getCourseInfo, and only when the response code is 100, so a
     * failed reload keeps the previous course.
     */
    private StudentClassCourseModel model;
    private TextView timeTextView;
    private TextView addressTextView;
    private ImageView playImageView;
    private ExpandableTextView briefTextView;
    private HHAtMostListView listView;// 老师回复列表
    private TextView commentContentTextView;// 老师评论内容
    private TextView writeTextView;// 填写家长评论
    private FrameLayout frameLayout;
    private LinearLayout commentLinearLayout;
    private LinearLayout replyLinearLayout;
    private LinearLayout advertLinearLayout;
    private LinearLayout commentTeacherInfoLinearLayout;
    private TextView briefMoreTextView;
    private LinearLayout taskLayout;// 课外任务布局
    private TextView taskContentTextView;// 课外任务内容
    private HHAtMostGridView taskImageGridView;// 课外任务图片
    private ImageView commentHeadImageView;// 评论者头像
    private TextView commentTimeTextView;// 评价时间
    private TextView commentTeacherNickTextVIew;// 评论者昵称
    private TextView studentNumTextView;// 报名人数
    private TextView studentInfoTextView;// 课程信息
    /**
     * Disabled and greyed once the loaded comment reports is_read "1", so a comment cannot be
     * confirmed twice.
     */
    private TextView sureReadTextView;// 确认查看

    @Override
    public boolean initOnCreate() {
        // Stores the course id that the fetch started from onPageLoad depends on.
        setPageTitle(R.string.course_info);
        classCourseId = getIntent().getStringExtra("class_course_id");
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starts the background fetch; its result arrives as a GET_COURSE_INFO message.
        getCourseInfo();
    }

    @Override
    protected View initContainerView() {
        // Inflates the scrolling content and caches its views. The play button and the reply menu
        // are not in this layout; they are added to the base layouts in code.
        View courseInfoView = View.inflate(getPageContext(), R.layout.activity_student_class_course_info, null);
        replyLinearLayout = getViewByID(courseInfoView, R.id.ll_course_info_reply);
        briefTextView = getViewByID(courseInfoView, R.id.tv_course_info_desc);
        briefMoreTextView = getViewByID(courseInfoView, R.id.tv_course_info_desc_more);
        studentNumTextView = getViewByID(courseInfoView, R.id.tv_course_info_num);
        studentInfoTextView = getViewByID(courseInfoView, R.id.tv_course_info_student_info);
        timeTextView = getViewByID(courseInfoView, R.id.tv_course_info_time);
        addressTextView = getViewByID(courseInfoView, R.id.tv_course_info_address);
        taskLayout = getViewByID(courseInfoView, R.id.ll_course_info_task);
        taskContentTextView = getViewByID(courseInfoView, R.id.tv_course_info_task_content);
        taskImageGridView = getViewByID(courseInfoView, R.id.gv_course_info_task_image);
        frameLayout = getViewByID(courseInfoView, R.id.fl_student_class_course_info);
        commentLinearLayout = getViewByID(courseInfoView, R.id.ll_course_info_parents_comment);
        commentContentTextView = getViewByID(courseInfoView, R.id.tv_course_info_parents_comment_content);
        writeTextView = getViewByID(courseInfoView, R.id.tv_course_info_parents_comment_write);
        listView = getViewByID(courseInfoView, R.id.lv_course_info_parents_comment_content);
        advertLinearLayout = getViewByID(courseInfoView, R.id.ll_course_info_advert);
        commentHeadImageView = getViewByID(courseInfoView, R.id.img_course_info_comment_head);
        commentTeacherNickTextVIew = getViewByID(courseInfoView, R.id.tv_course_info_parents_comment_name);
        commentTeacherInfoLinearLayout = getViewByID(courseInfoView, R.id.ll_course_info_comment_teacher);
        commentTimeTextView = getViewByID(courseInfoView, R.id.tv_course_info_teacher_comment_time);
        sureReadTextView = getViewByID(courseInfoView, R.id.tv_course_info_sure_read);
        return courseInfoView;
    }

    @Override
    public void initValues() {
        super.initValues();
        // Starts with the transparent-bar style (white back icon and title), which the scroll
        // listener later changes.
        initTopViewVlaue(true);
        titleTextView.setText(R.string.course_info);
        initBottomView();
        HHLog.i("zxk", "study_state==" + getIntent().getStringExtra("study_state"));
        // Parent comments cannot be written when the intent marks the viewer as a child or gives
        // study_state "1"; in every other case the write button is enabled.
        if (getIntent().getBooleanExtra("isChildren", false) || "1".equals(getIntent().getStringExtra("study_state"))) {
            writeTextView.setEnabled(false);
        } else {
            writeTextView.setEnabled(true);
        }
        // Asks for audio permission up front, because the reply menu built later can send voice
        // messages.
        isRequestPermissions(PermissionsConstant.PERMISSIONS_AUDIO, getString(R.string.please_open_audio));

        // Only when the page was opened with an info_id extra is that notice reported back to the
        // server as updated.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
            upDataSystemNews();
        }
    }

    @Override
    protected void onPause() {
        // Voice playback is stopped on pause, on stop and on destroy, so audio never keeps playing
        // after the page leaves the screen.
        super.onPause();
        // 关闭音频播放
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭音频播放
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭音频播放
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // playImageView is created by initBottomView rather than inflated, so it must already
        // exist when listeners are attached.
        playImageView.setOnClickListener(this);
        sureReadTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        studentInfoTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        briefMoreTextView.setOnClickListener(this);
        writeTextView.setOnClickListener(this);

        // The more button's label follows the expandable text: onExpand sets course_comment_more,
        // onShrink sets put_it_away, and onHide removes the button.
        briefTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpand(ExpandableTextView view) {
                briefMoreTextView.setText(R.string.course_comment_more);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                briefMoreTextView.setText(R.string.put_it_away);
            }

            @Override
            public void onHide(ExpandableTextView view) {
                briefMoreTextView.setVisibility(View.GONE);
            }
        });

        taskImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the big image viewer on the same task gallery list that setData gave the
                // grid adapter, so the tapped position lines up with the image shown.
                ArrayList<BaseGalleryListModel> arrayList = model.getTask_gallery_list();
                ArrayList<BaseGalleryListModel> imageList = arrayList;

                CommonUtils.lookBigImg(getPageContext(), imageList, position);
            }
        });

        frameLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the frame hides the soft keyboard. Returning false leaves the event
                // unconsumed, so the views below still receive it.
                KeyboardUtils.hideKeyboard(v);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only playImageView gets a tag (set in initBottomView), so a tagged view goes to the
        // live-stream logic and untagged views fall through to the id switch.
        HHLog.i("zxk", "play==" + v.getTag());
        if (v.getTag() != null) {
            HHLog.i("zxk", "live");
            onLiveViewClick();
        } else {
            switch (v.getId()) {
            case R.id.tv_top_back:// 返回
                finish();
                break;
            case R.id.tv_course_info_address:
                // Offers map apps using the loaded course's latitude, longitude and theme as the
                // place label.
                CommonUtils.showCanUseMapSoft(getPageContext(),model.getClass_course_model().getLat(),model.getClass_course_model().getLng(),model.getClass_course_model().getCourse_theme());
                break;
            case R.id.tv_course_info_sure_read:
                editSureRead();
                break;
            case R.id.tv_course_info_desc_more:
                briefTextView.setOnClickListener();
                break;
            case R.id.tv_course_info_parents_comment_write:
                frameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        KeyboardUtils.hideKeyboard(v);
                        return false;
                    }
                });
                break;
            default:
                break;
            }
        }

    }

    /**
     * Plays the live stream only when is_live is "1" and a time window is open. A window is open
     * when its start value parses below 0 and its end value above 0; the end value, cast to int,
     * is passed to VideoUtils.playVideo. For example, first_start_time "-30" with first_end_time
     * "600" plays with 600, while a start of "0" shows the live_type2_hint toast.
     */
    private void onLiveViewClick() {
        StudentClassCourseInfoModel infoModel = model.getClass_course_model();

        HHLog.i("zxk", "firstStart==" + infoModel.getFirst_start_time() + "===firstEnd==" + infoModel.getFirst_end_time()
                + "==secondStart==" + infoModel.getSecond_start_time() + "===" + infoModel.getSecond_end_time());

        if ("1".equals(infoModel.getIs_live())) {
            if ("1".equals(infoModel.getLink_type())) {
                // Times are parsed as floats with 0f given as the fallback argument; a start of 0
                // never counts as an open window.
                float firstStartTime = TurnsUtils.getFloat(infoModel.getFirst_start_time(), 0f);
                float endTime = TurnsUtils.getFloat(infoModel.getFirst_end_time(), 0f);

                if (firstStartTime < 0 && endTime > 0) {
                    VideoUtils.playVideo(getPageContext(), infoModel.getLive_url(), "", (int) endTime);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                }
            } else if ("2".equals(infoModel.getLink_type())) {
                // Link type "2" has two windows. The first one is tried before the second, so when
                // both are open the first window's end value is used.
                float firstStartTime = TurnsUtils.getFloat(infoModel.getFirst_start_time(), 0f);
                float endTime = TurnsUtils.getFloat(infoModel.getFirst_end_time(), 0f);
                float secondStartTime = TurnsUtils.getFloat(infoModel.getSecond_start_time(), 0f);
                float endSecondTime = TurnsUtils.getFloat(infoModel.getSecond_end_time(), 0f);

                HHLog.i("zxk", "firstStartTime===" + firstStartTime + "==endTime==" + endTime);
                if (firstStartTime < 0 && endTime > 0) {
                    VideoUtils.playVideo(getPageContext(), infoModel.getLive_url(), "", (int) endTime);
                } else if (secondStartTime < 0 && endSecondTime > 0) {
                    VideoUtils.playVideo(getPageContext(), infoModel.getLive_url(), "", (int) endSecondTime);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                }
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
            }
        } else {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
        }

    }

    @Override
    protected View initTopView() {
        // Builds the custom top bar. Its back button, title and divider line are restyled by
        // initTopViewVlaue as the page scrolls.
        View topView = View.inflate(getPageContext(), R.layout.include_teacher_course_info_top, null);
        backTextView = getViewByID(topView, R.id.tv_top_back);
        titleTextView = getViewByID(topView, R.id.tv_top_title);
        lineTextView = getViewByID(topView, R.id.tv_top_line);
        return topView;
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> pathList) {

    }

    /**
     * 显示输入框
     */
    private void showBottomReplyView() {
        replyView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the advert at index posi in BrowerActivity. The no-argument constructor leaves posi at
     * 0, which is the first advert.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int position) {
            posi = position;
        }

        @Override
        public void onClick(View v) {
            AdModel model2 = (AdModel) model.getAdvert_list().get(posi);
            String title = model2.getAdvert_title();

            String limitStr = title;
            // Titles longer than 10 characters are cut to their first 10; a 14-character title
            // passes only characters 0 to 9 as the page title.
            if (title.length() > 10) {
                limitStr = title.substring(0, 10);
            }

            Intent intent = new Intent(getPageContext(), BrowerActivity.class);
            intent.putExtra("title", limitStr);
            intent.putExtra("url", model2.getLink_url());
            startActivity(intent);
        }

    }

    /**
     * 初始化底部回复view
     */
    private void initBottomReplyView() {
        // The menu spans the full width and is pinned to the bottom of the base container, above
        // the scrolling content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // A reload replaces the menu of the last load, which leaves the container.
        getBaseContainerLayout().removeView(replyView);
        replyView = new EaseChatInputMenu(getPageContext());
        replyView.setLayoutParams(lp);
        // Starts hidden; setData calls showBottomReplyView right after building it.
        replyView.setVisibility(View.GONE);
        getBaseContainerLayout().addView(replyView);
        // 初始化EaseChatInputMenu
        replyView.init(new EaseChatInputMenu.Builder().showExtend(false).showEmotion(false).setOnSendMessageListener(new EaseChatInputMenu.OnSendMessageListener() {

            @Override
            public void sendTextMessage(String content) {
                addReply("0", content, null);

            }

            @Override
            public void sendVoiceMessage(EaseVoiceMessageBody message) {
                addReply("1", "", message);
            }
        }));
    }

    /**
     * 获取课程详情
     */
    private void getCourseInfo() {
        // Fetches with the course id and the current user id. The response code is always posted
        // so the handler can set the load state, and model is replaced only on 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = StudentDataManager.getCourseInfo(classCourseId, UserInfoUtils.getUserID(getPageContext()));
                int responceCode = JsonParse.getResponceCode(json);
                if (responceCode == 100) {
                    model = HHModelUtils.getModel(StudentClassCourseModel.class, json);
                }
                HandlerUtils.sendHandlerMessage(getHandler(), GET_COURSE_INFO, responceCode, "");
            }
        }).start();
    }

    /**
     *
     * 回复老师信息
     *
     * @param type
     *            0：文字信息，1：语音信息
     * @param content
     *            文字内容
     * @param voice
     *            语音对应的body
     */
    private void addReply(String type, String content, EaseVoiceMessageBody voice) {
        // Text that is empty after trimming is rejected with a toast before any dialog or request;
        // for example "   " never reaches the server. Voice replies skip this check.
        if ("0".equals(type) && TextUtils.isEmpty(content.trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.empty_msg_content);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The reply is addressed to the teacher who wrote the loaded comment and is attached to
        // that comment's id.
        final String puserId = model.getCourse_comment_list().getUser_id();// 老师用户id
        final String postId = model.getCourse_comment_list().getCourse_comment_id();// 评论id

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TeacherCourseDataManager.replyCourseComment(userId, puserId, postId, classCourseId, type, content.trim(), voice);
                int responceCode = JsonParse.getResponceCode(json);
                String msg = "";
                // On 100 the server's own message is shown; any other code is reported with the
                // generic network-error string instead.
                if (responceCode == 100) {
                    msg = HandlerUtils.getHandlerMsg(json);
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_REPLY, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_REPLY, responceCode, getString(R.string.hh_net_error));
                }
            }
        }).start();
    }

    /**
     *
     * 确认老师回复
     *
     */
    private void editSureRead() {
        // Marks the loaded teacher comment as read on the server. The handler then shows the
        // message and fetches the course again, so the button reflects the new is_read value.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String commentId = model.getCourse_comment_list().getCourse_comment_id();
                String json = SecondDataManager.editSureRead(commentId);
                int responceCode = JsonParse.getResponceCode(json);

                if (responceCode == 100) {
                    String msg = HandlerUtils.getHandlerMsg(json);
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_SURE_READ, responceCode, msg);
                } else {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_SURE_READ, responceCode, getString(R.string.hh_net_error));
                }
            }
        }).start();
    }

    /**
     *
     * 显示数据
     *
     */
    private void setData() {
        StudentClassCourseInfoModel mInfoModel = model.getClass_course_model();
        // Themes longer than 6 characters become their first 5 characters plus "...". An
        // 8-character theme shows 5 characters and the ellipsis, while a 6-character theme is
        // shown whole.
        if (mInfoModel.getCourse_theme().length() > 6) {
            setPageTitle(mInfoModel.getCourse_theme().substring(0, 5) + "...");
        } else {
            setPageTitle(mInfoModel.getCourse_theme());
        }

        if (mInfoModel != null) {
            briefTextView.setInitText(mInfoModel.getCourse_desc());
            studentNumTextView.setText(getString(R.string.course_info_student_num) + mInfoModel.getStu_num());
            timeTextView.setText(mInfoModel.getCourse_time() + "  " + mInfoModel.getCourse_start_time() + "—" + mInfoModel.getCourse_end_time());
            addressTextView.setText(mInfoModel.getCourse_address());
            // 如果老师没有发布课外任务内容，则不显示任务布局
            if (TextUtils.isEmpty(mInfoModel.getTask_content())) {
                taskLayout.setVisibility(View.GONE);
            } else {
                taskLayout.setVisibility(View.VISIBLE);
                taskContentTextView.setText(mInfoModel.getTask_content());
                // The image grid appears only when the task has a non-empty gallery; task text
                // with no images hides the grid.
                List<BaseGalleryListModel> taskImageList = model.getTask_gallery_list();
                if (taskImageList != null && taskImageList.size() > 0) {
                    taskImageGridView.setVisibility(View.VISIBLE);
                    taskImageGridView.setAdapter(new BaseGalleryListAdapter(getPageContext(), taskImageList));
                } else {
                    taskImageGridView.setVisibility(View.GONE);
                }

            }
        }

        StudentCourseInfoCommentModel commentModel = model.getCourse_comment_list();

        // 设置评论内容，没有则不显示
        commentContentTextView.setText(commentModel.getComment_content());
        // With no comment content, the reply section and the teacher info block are hidden, and no
        // reply menu is built for this load.
        if (TextUtils.isEmpty(commentModel.getComment_content())) {
            replyLinearLayout.setVisibility(View.GONE);
            commentTeacherInfoLinearLayout.setVisibility(View.GONE);
        } else {
            commentTimeTextView.setText(commentModel.getAdd_time());
            // Each time setData runs with comment content, a new EaseChatInputMenu takes the
            // place of the last one in the base container.
            initBottomReplyView();
            showBottomReplyView();

            // 查看状态，1查看，0未查看
            if ("1".equals(commentModel.getIs_read())) {
                sureReadTextView.setText(R.string.is_read);
                sureReadTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
                sureReadTextView.setBackgroundResource(R.drawable.shape_gray_light_round_90);
                sureReadTextView.setEnabled(false);
            } else {
                sureReadTextView.setEnabled(true);
                sureReadTextView.setText(R.string.sure_read);
            }
        }

        // 老师回复评论内容
        if (commentModel.getReplay_list() != null && commentModel.getReplay_list().size() > 0) {
            // The reply list is shown only when there is at least one reply; null or empty hides
            // it.
            TeacherCourseCommentReplyListAdapter commentReplyListAdapter = new TeacherCourseCommentReplyListAdapter(getPageContext(),
                    commentModel.getReplay_list());
            listView.setAdapter(commentReplyListAdapter);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }

        // Adverts are sized to a 3:1 strip inset 10dp on each side. For example, a 1080px screen
        // at density 3 gives p = 30, a width of 1020, a height of 340 and a 30px bottom margin.
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        int p = HHDensityUtils.dip2px(getPageContext(), 10);
        int adWidth = screenWidth - p * 2;
        int adHeight = adWidth / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adWidth, adHeight);
        lp.setMargins(0, 0, 0, p);

        // 添加广告，刷新时先清除已添加的广告
        advertLinearLayout.removeAllViews();
        if (model.getAdvert_list() != null && model.getAdvert_list().size() > 0) {
            for (int i = 0; i < model.getAdvert_list().size(); i++) {
                // Every advert is added with the same layout params, so all of them share the same
                // size and spacing.
                advertLinearLayout.addView(getAdView(i), lp);
            }
            advertLinearLayout.setVisibility(View.VISIBLE);
        } else {
            advertLinearLayout.setVisibility(View.GONE);
        }

        // 设置评论老师头像和昵称
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, commentModel.getHead_img(), commentHeadImageView);
        commentTeacherNickTextVIew.setText(commentModel.getNick_name());
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, including codes that never showed
        // one.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
        case GET_COURSE_INFO:
            // Code 100 fills the page, 101 shows the no-data state, and any other code shows the
            // failed state.
            if (100 == msg.arg1) {
                // 初始化数据
                changeLoadState(HHLoadState.SUCCESS);
                setData();
            } else if (101 == msg.arg1) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                changeLoadState(HHLoadState.FAILED);
            }
            break;
        case ADD_REPLY:
            // Shows either the server's message or the network-error string chosen in addReply.
            HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
            // A reply that failed changes nothing: the box stays open with its text.
            if (100 != msg.arg1) {
                break;
            }

            // 如果老师没回复，点击回复才更改该状态
            if (model.getCourse_comment_list().getReplay_list() == null || model.getCourse_comment_list().getReplay_list().size() < 1) {
                editSureRead();
            }

            // After a successful reply the menu is hidden and the course is fetched again, so the
            // new reply appears and setData builds a new menu.
            replyView.setVisibility(View.GONE);
            getCourseInfo();
            break;

        case SHOW_VIEW:
            playImageView.setVisibility(View.VISIBLE);
            break;
        case EDIT_SURE_READ:
            // After confirming, the course is fetched again so the read button is redrawn from the
            // fresh is_read value.
            HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
            getCourseInfo();
        default:
            break;
        }
    }

    @Override
    protected void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 设置滑动变色
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        // Splits the white color resource into its red, green and blue channels so that only the
        // alpha changes while scrolling.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);

        // At the top the bar is fully transparent with white icons. Between 0 and 48dp, alpha =
        // 255 * y / 48dp; at density 3 that span is 144px, so y = 72 gives alpha 127. Beyond 48dp
        // the bar is opaque and the dark icons and divider return.
        if (y <= 0) {
            getInfoTopLayout().setBackgroundColor(Color.argb(0, red, green, blue));
            initTopViewVlaue(true);
        } else if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = 255 * scale;
            getInfoTopLayout().setBackgroundColor(Color.argb((int) alpha, red, green, blue));
            lineTextView.setVisibility(View.GONE);
        } else {
            getInfoTopLayout().setBackgroundColor(Color.argb(255, red, green, blue));
            initTopViewVlaue(false);
        }
    }

    /**
     *
     * 设置状态栏上面的view
     *
     *
     * @param isOri
     *            true原始值
     */
    private void initTopViewVlaue(boolean isOri) {
        // true restores the style for the transparent bar: white back icon and title, divider
        // hidden. false switches to the dark back icon and title and shows the divider for the
        // opaque bar.
        if (isOri) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            lineTextView.setVisibility(View.GONE);
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            lineTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds the floating play button at the bottom-right of the base parent layout, 10dp from the
     * right and 40dp from the bottom. Its "play" tag is what routes its clicks to onLiveViewClick.
     */
    private void initBottomView() {
        playImageView = new ImageView(getPageContext());
        playImageView.setImageResource(R.drawable.teacher_course_info_play);
        playImageView.setTag("play");
        HHLog.i("zxk", "initBottomView");
        playImageView.setOnClickListener(this);
        playImageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, HHDensityUtils.dip2px(getPageContext(), 10), HHDensityUtils.dip2px(getPageContext(), 40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        playImageView.setLayoutParams(lp);

        getBaseParentLayout().addView(playImageView);
    }

    /**
     * Builds one advert image for index i. Its click goes to VeticalAdverOnClickListerer with that
     * advert's model, and the image loads with rounded corners over a 3:1 placeholder.
     */
    private ImageView getAdView(int i) {
        ImageView adImg = new ImageView(getPageContext());
        adImg.setOnClickListener(new VeticalAdverOnClickListerer(getPageContext(), (AdModel) model.getAdvert_list().get(i)));
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_3_1, ((AdModel) model.getAdvert_list().get(i)).getBig_img(), adImg);
        return adImg;
    }

    /**
     * Treats the keyboard as shown whenever the visible frame's bottom differs from the decor
     * view's height; for example, a height of 1920 with a visible bottom of 1200 returns true.
     */
    private boolean isSoftShowing() {
        // 获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        // 获取当前窗口可视操作的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    /**
     * 请求更新
     */
    private void upDataSystemNews() {
        // Reports the info_id to the server on a worker thread. The result is not read, so the
        // page does not wait for it or react to failure.
        new Thread() {
            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }
}
