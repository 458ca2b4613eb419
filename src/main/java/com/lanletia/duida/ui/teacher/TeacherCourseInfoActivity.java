/*
 * Shows a teacher the details of one class course and lets them act on it. The course id comes
 * from the launching intent. onPageLoad starts a worker thread that fetches and parses the course,
 * stores it in the shared model field and posts GET_COURSE_INFO. processHandlerMsg then sets the
 * load state and fills the views from model on the UI thread. Click handlers read that same model
 * to open the student list, parent replies, roll call, map, edit and task publishing screens, and
 * a successful return from editing or publishing loads the course again. The top bar fades from
 * transparent to white as the page scrolls, switching its icons between a white set and a dark
 * set.
 */
package com.lanletia.duida.ui.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.BaseGalleryListAdapter;
import com.lanletia.duida.base.HHBaseInfoActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.model.teacher.TeacherCourseInfoBaseModel;
import com.lanletia.duida.model.teacher.TeacherCourseInfoModel;
import com.lanletia.duida.second.ui.ClassNamingActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.VideoUtils;
import com.lanletia.duida.view.ExpandableTextView;
import com.lanletia.duida.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端的课程详情页
 */
public class TeacherCourseInfoActivity extends HHBaseInfoActivity implements View.OnClickListener{

    /**
     * Request code for the task publishing screen; a RESULT_OK reply with it reloads the course in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PUBLISH_TASK = 10;

    /**
     * Request code for the edit screen; it is handled like REQUEST_CODE_PUBLISH_TASK, so edited
     * values are fetched again from the server.
     */
    private static final int REQUEST_CODE_EDIT_INFO = 11;

    /**
     * Message what value posted by the loading thread; processHandlerMsg matches on it and reads
     * the response code from arg1.
     */
    private static final int GET_COURSE_INFO = 0;

    private TextView backTextView;


    private TextView briefMoreTextView;

    private TextView courseCommentInfoTextView;

    private TextView titleTextView;

    private TextView publishTextView;

    private TextView replyTextView;

    private TextView lineTextView;

    private ExpandableTextView briefTextView;

    private TextView studentNumTextView;

    private TextView studentInfoTextView;

    private TextView timeTextView;

    private TextView addressTextView;

    private LinearLayout taskLayout;

    private TextView taskContentTextView;

    private HHAtMostGridView taskImageGridView;

    /**
     * Floating play button, built in code in initBottomView rather than inflated; it carries the
     * play tag, so onClick routes it to the live stream branch.
     */
    private ImageView playImageView;

    private TextView editTextView;

    /**
     * Course id sent to the server and passed to every screen opened from here; initOnCreate
     * replaces the default with the class_course_id extra, which is null if the extra is absent.
     */
    private String classCourseId = "0";

    /**
     * Parsed server response, written by the loading thread only when the code is 100 and read on
     * the UI thread by setValueByModel and the click handlers, so those handlers depend on a
     * successful load having happened.
     */
    private TeacherCourseInfoModel model;

    private LinearLayout studentInfoLinearLayout;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.course_info);
        classCourseId = getIntent().getStringExtra("class_course_id");
        return false;
    }

    @Override
    public void onPageLoad() {
        // Also called from onActivityResult, so every reload goes through the same thread and
        // handler path.
        getCourseInfo();
    }

    @Override
    protected View initContainerView() {
        // Holds the scrolling body views only; the bottom bar and the play button are added
        // separately in initBottomView.
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_course_info, null);
        briefTextView = (ExpandableTextView) getViewByID(view, R.id.tv_course_info_desc);
        briefMoreTextView = (TextView) getViewByID(view, R.id.tv_course_info_desc_more);
        studentNumTextView = (TextView) getViewByID(view, R.id.tv_course_info_num);
        studentInfoTextView = (TextView) getViewByID(view, R.id.tv_course_info_student_info);
        timeTextView = (TextView) getViewByID(view, R.id.tv_course_info_time);
        addressTextView = (TextView) getViewByID(view, R.id.tv_course_info_address);
        taskLayout = (LinearLayout) getViewByID(view, R.id.ll_course_info_task);
        taskContentTextView = (TextView) getViewByID(view, R.id.tv_course_info_task_content);
        taskImageGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_course_info_task_image);
        courseCommentInfoTextView = (TextView) getViewByID(view, R.id.tv_teacher_course_course_comment_info);
        return view;
    }

    @Override
    protected View initTopView() {
        // Top bar with back, title, publish, edit and divider views, whose look initTopViewVlaue
        // switches as the page scrolls.
        View view = View.inflate(getPageContext(), R.layout.include_teacher_course_info_top, null);
        backTextView = (TextView) getViewByID(view, R.id.tv_top_back);
        titleTextView = (TextView) getViewByID(view, R.id.tv_top_title);
        publishTextView = (TextView) getViewByID(view, R.id.tv_top_publish);
        editTextView = (TextView) getViewByID(view, R.id.tv_top_edit);
        lineTextView = (TextView) getViewByID(view, R.id.tv_top_line);
        return view;
    }

    @Override
    public void initValues() {
        super.initValues();
        // Starts with the transparent bar look (white icons, hidden title) because the page opens
        // at scroll 0; the publish button stays hidden until setValueByModel finds no task.
        initTopViewVlaue(true);
        titleTextView.setText(R.string.course_info);
        publishTextView.setVisibility(View.GONE);
        initBottomView();
        // When opened with an info_id extra, the matching system notice is reported to the server
        // in the background.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))){
            upDataSystemNews();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        courseCommentInfoTextView.setOnClickListener(this);
        studentInfoTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        publishTextView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        briefMoreTextView.setOnClickListener(this);
        // The label under the brief follows the ExpandableTextView callbacks; onHide removes the
        // label entirely, for example when the text needs no toggle.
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
    }

    @Override
    public void onClick(View v) {
        // Views carrying a string tag are handled here and return early, so a tagged view never
        // reaches the id switch below.
        if (v.getTag() != null){
            if ("reply".equals(v.getTag())) {
                Intent intent = new Intent(getPageContext(), TeacherCourseCommentReplyListActivity.class);
                intent.putExtra("class_course_id", classCourseId);
                startActivity(intent);
            } else if ("play".equals(v.getTag())) {
                TeacherCourseInfoBaseModel class_course_model = model.getClass_course_model();
                // Only a course with is_live of 1 can play. Link type 1 checks one time window,
                // link type 2 checks the first window and then the second, and any other value
                // shows the hint.
                if ("1".equals(class_course_model.getIs_live())) {
                    if ("1".equals(class_course_model.getLink_type())) {
                        // Times are parsed as floats with 0 as the fallback, so a missing or
                        // unparsable value fails the window test. A window counts as open when its
                        // start is negative and its end positive: a start of -30 and an end of
                        // 1200 play the stream with 1200 passed as the int argument.
                        float start = TurnsUtils.getFloat(class_course_model.getFirst_start_time(), 0);
                        float end = TurnsUtils.getFloat(class_course_model.getFirst_end_time(), 0);
                        if (start < 0 && end > 0) {
                            VideoUtils.playVideo(getPageContext(), class_course_model.getLive_url(), "", (int) end);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                        }
                    } else if ("2".equals(class_course_model.getLink_type())) {
                        float start = TurnsUtils.getFloat(class_course_model.getFirst_start_time(), 0);
                        float end = TurnsUtils.getFloat(class_course_model.getFirst_end_time(), 0);
                        float start2 = TurnsUtils.getFloat(class_course_model.getSecond_start_time(), 0);
                        float end2 = TurnsUtils.getFloat(class_course_model.getSecond_end_time(), 0);
                        if (start < 0 && end > 0) {
                            VideoUtils.playVideo(getPageContext(), class_course_model.getLive_url(), "", (int) end);
                        } else if (start2 < 0 && end2 > 0) {
                            VideoUtils.playVideo(getPageContext(), class_course_model.getLive_url(), "", (int) end2);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                        }
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                    }

                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.live_no_open));
                }
            }
            return;
        }

        switch (v.getId()) {
            case R.id.tv_course_info_address:
                // Offers map apps at the course latitude and longitude, labelled with the course
                // theme.
                CommonUtils.showCanUseMapSoft(getPageContext(),model.getClass_course_model().getLat(),model.getClass_course_model().getLng(),model.getClass_course_model().getCourse_theme());
                break;
            case R.id.tv_course_info_parents_reply:
                Intent intent = new Intent(getPageContext(),TeacherCourseCommentReplyListActivity.class);
                intent.putExtra("class_course_id",classCourseId);
                intent.putExtra("name",model.getClass_course_model().getOrganization_class_name());
                startActivity(intent);
                break;
            case R.id.tv_course_info_desc_more:
                briefTextView.setOnClickListener();
                break;
            // Both the student info text and the comment info text open the same student list,
            // passing the class type along with the course id.
            case R.id.tv_course_info_student_info:
            case R.id.tv_teacher_course_course_comment_info:
                Intent intent2 = new Intent(getPageContext(), TeacherCourseStudentListActivity.class);
                intent2.putExtra("class_course_id", classCourseId);
                intent2.putExtra("class_type", model.getClass_course_model().getClass_type());
                startActivity(intent2);
                break;
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.tv_top_edit:
                // Current course values are bundled so the edit screen can prefill them; the
                // course id goes under the classId key and isEdit selects edit mode.
                // onActivityResult catches the reply and reloads.
                TeacherCourseInfoBaseModel class_course_model = model.getClass_course_model();
                Intent intent3 = new Intent(getPageContext(), TeacherClassAddClassCourseActivity.class);
                intent3.putExtra("classId", classCourseId);
                intent3.putExtra("isEdit", true);
                Bundle bundle = new Bundle();
                bundle.putString("theme", class_course_model.getCourse_theme());
                bundle.putString("address", class_course_model.getCourse_address());
                bundle.putString("lng", class_course_model.getLng());
                bundle.putString("lat", class_course_model.getLat());
                bundle.putString("date", class_course_model.getCourse_time());
                bundle.putString("startTime", class_course_model.getCourse_start_time());
                bundle.putString("endTime", class_course_model.getCourse_end_time());
                bundle.putString("desc", class_course_model.getCourse_desc());
                bundle.putString("type",class_course_model.getLink_type());
                intent3.putExtra("bundle", bundle);
                startActivityForResult(intent3, REQUEST_CODE_EDIT_INFO);
                break;
            case R.id.tv_top_publish:
                // The publish button is visible only when the course has no task content, as set
                // in setValueByModel.
                Intent intent4 = new Intent(getPageContext(), TeacherCourseTaskPublishActivity.class);
                intent4.putExtra("class_course_id", classCourseId);
                startActivityForResult(intent4, REQUEST_CODE_PUBLISH_TASK);
                break;
            // This button exists only in the bottom view, and initBottomView shows it only for
            // class type 2.
            case R.id.tv_course_info_roll_call:
                Intent intent5 = new Intent(getPageContext(), ClassNamingActivity.class);
                intent5.putExtra("class_course_id", classCourseId);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int r = 0;
        int g = 0;
        int b = 0;
        // Each channel is masked out of the packed ARGB colour; for example, a packed value of
        // 0xFFFFFFFF gives r, g and b of 255, so the bar fades toward exactly that colour.
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        r = (0x00ff0000 & color) >> 16;
        g = (0x0000ff00 & color) >> 8;
        b = (0x000000ff & color);
        // At or above the top, the bar is fully transparent with white icons.
        if (y <= 0) {
            getInfoTopLayout().setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            getInfoTopLayout().setBackgroundColor(Color.argb((int) alpha, r, g, b));
            lineTextView.setVisibility(View.GONE);
        } else {
            getInfoTopLayout().setBackgroundColor(Color.argb(255, r, g, b));
            initTopViewVlaue(false);
        }
    }

    /**
     * Switches the top bar between its two looks. With reset true it shows white icons and hides
     * the title and divider, for use over the transparent bar; with false it shows dark icons, a
     * black title and the divider, for the opaque bar.
     */
    private void initTopViewVlaue(boolean reset) {
        if (reset) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            publishTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coures_publish_white_background, 0, 0, 0);
            editTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.course_edit_white_background,0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            titleTextView.setVisibility(View.GONE);
            lineTextView.setVisibility(View.GONE);
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
            publishTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coures_publish_black, 0, 0, 0);
            editTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.course_edit_black,0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            titleTextView.setVisibility(View.VISIBLE);
            lineTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> images) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns from the publish or edit screens reload; a cancelled return
        // keeps the data already shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PUBLISH_TASK || requestCode == REQUEST_CODE_EDIT_INFO) {
                onPageLoad();
            }
        }
    }

    /**
     * Adds the bottom bar with roll call and parent reply buttons, then overlays the play button
     * at the container's bottom right, 10dp from the right edge and 20dp from the bottom. All
     * three share this activity's onClick. It reads model to decide roll call visibility, so model
     * must already be set when initValues calls it.
     */
    private void initBottomView() {
        View view = View.inflate(getPageContext(), R.layout.include_course_info_bottom_view, null);
        TextView rollCallTextView = (TextView) getViewByID(view, R.id.tv_course_info_roll_call);
        replyTextView = (TextView) getViewByID(view, R.id.tv_course_info_parents_reply);


        // Roll call is offered only when the class type is 2; its visibility is set once here and
        // is not refreshed on reload.
        if ("2".equals(model.getClass_course_model().getClass_type())) {
            rollCallTextView.setVisibility(View.VISIBLE);
        } else {
            rollCallTextView.setVisibility(View.GONE);
        }
        rollCallTextView.setOnClickListener(this);
        replyTextView.setOnClickListener(this);
        getBaseBottomLayout().addView(view);

        playImageView = new ImageView(getPageContext());
        playImageView.setImageResource(R.drawable.teacher_course_info_play);
        playImageView.setTag("play");
        playImageView.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(0, 0, HHDensityUtils.dip2px(getPageContext(), 10), HHDensityUtils.dip2px(getPageContext(),20));
        playImageView.setLayoutParams(params);
        getBaseContainerLayout().addView(playImageView);
    }

    /**
     * 获取课程信息
     */
    private void getCourseInfo() {
        // The network call and parsing run off the UI thread. The result code is posted back
        // whatever its value, so the page always leaves its loading state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String server = TeacherCourseDataManager.getCourseInfo( classCourseId);
                int code = JsonParse.getResponceCode(server);
                // Only code 100 replaces model; on any other code the previously loaded model, if
                // any, stays in place.
                if (code == 100) {
                    model = HHModelUtils.getModel(TeacherCourseInfoModel.class, server);
                }
                HandlerUtils.sendHandlerMessage(getHandler(), GET_COURSE_INFO, code, "");
            }
        }).start();
    }

    /**
     * Copies the loaded course into the views; processHandlerMsg calls it only after a code 100
     * reply.
     */
    private void setValueByModel() {
        TeacherCourseInfoBaseModel class_course_model = model.getClass_course_model();
        if (class_course_model != null && !TextUtils.isEmpty(class_course_model.getCourse_theme())){
            // A theme longer than 7 characters is cut to its first 6 for the bar title: a
            // 10-character theme shows 6 characters, while one of exactly 7 shows in full.
            if ( class_course_model.getCourse_theme().length() >7){
                titleTextView.setText(class_course_model.getCourse_theme().substring(0,6));
            }else {
                titleTextView.setText(class_course_model.getCourse_theme());
            }
        }
        if (class_course_model != null) {
            briefTextView.setInitText(class_course_model.getCourse_desc());
            studentNumTextView.setText(getString(R.string.course_info_student_num) + class_course_model.getStu_num());
            timeTextView.setText(
                    class_course_model.getCourse_time() + "  " + class_course_model.getCourse_start_time() + "—" + class_course_model.getCourse_end_time());
            addressTextView.setText(class_course_model.getCourse_address());
            // The publish button and the task block never show together. With no task content the
            // publish button appears; with content, the task text and any task images show
            // instead.
            if (TextUtils.isEmpty(class_course_model.getTask_content())) {
                taskLayout.setVisibility(View.GONE);
                publishTextView.setVisibility(View.VISIBLE);
            } else {
                publishTextView.setVisibility(View.GONE);
                taskLayout.setVisibility(View.VISIBLE);
                taskContentTextView.setText(class_course_model.getTask_content());
                List<BaseGalleryListModel> taskImageList = model.getTask_gallery_list();
                if (taskImageList != null && taskImageList.size() > 0) {
                    taskImageGridView.setVisibility(View.VISIBLE);
                    taskImageGridView.setAdapter(new BaseGalleryListAdapter(getPageContext(), taskImageList));
                } else {
                    taskImageGridView.setVisibility(View.GONE);
                }
            }
            // The play button appears only for live courses, the same is_live check onClick makes
            // before playing.
            if ("1".equals(class_course_model.getIs_live())) {
                playImageView.setVisibility(View.VISIBLE);
            } else {
                playImageView.setVisibility(View.GONE);
            }

            // A course with is_end of 1 loses its edit icon; otherwise the white edit icon is set.
            if ("1".equals(class_course_model.getIs_end())){
                editTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else {
                editTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.course_edit_white_background,0);
            }

            // Tapping a task image opens the large image viewer at that position, reading the list
            // from model at tap time.
            taskImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<BaseGalleryListModel> imageList = model.getTask_gallery_list();
                    CommonUtils.lookBigImg(getPageContext(), (ArrayList) imageList, position);
                }
            });
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_COURSE_INFO:
                // 100 means success and 101 means no data; any other code shows the failed state.
                if(100 == msg.arg1){
                    changeLoadState(HHLoadState.SUCCESS);
                    setValueByModel();
                }else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                }else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the info_id notice for the current user to the server on a background thread; the
     * response is not read.
     */
    private void upDataSystemNews(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),getIntent().
                        getStringExtra("info_id"));
            }
        }.start();
    }
}
