/*
 * Shared detail page for a class, used by teacher and student subclasses through abstract hooks
 * for the role check, the comment view and the click actions. getPageData fetches the class on a
 * worker thread, and processHandlerMsg applies it on the handler through setValuseByModel. That
 * fills the header, the numbered course grid, the comment list, the ad banner and the floating
 * play button. Tapping a course cell goes through OnSingleClickListener to courseClick, which
 * either reuses a CourseInfoModel cached in map under its grid position or fetches one with
 * getClassCourseInfo and shows it on GET_INFO. The top bar fades from transparent to opaque as the
 * page scrolls, and the play button is hidden while the content frame shrinks and brought back
 * after it settles.
 */
package com.lanletia.duida.ui.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.CommentAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.teacher.ClassCourseItemModel;
import com.lanletia.duida.model.teacher.CommentModel;
import com.lanletia.duida.model.teacher.CourseInfoModel;
import com.lanletia.duida.model.teacher.TeacherClassModel;
import com.lanletia.duida.model.teacher.TeacherCourseCommentInfoModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.student.StudentClassCommentAddActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.ObservableScrollView;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: <p>教师、学生班级详情基类</p>
 */
public abstract class BaseClassInfoActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterClickListener {

    protected static final int REQUEST_CODE_REFRESH = 0x0c;
    /**
     * Request code for both the comment list screen and the comment editor; a RESULT_OK reply
     * under it reloads the whole page in onActivityResult.
     */
    protected static final int REQUEST_EDIT_COMMENT = 0x0d;
    /**
     * Handler what-code for the play-button restore; unlike the request replies, it does not close
     * the progress dialog.
     */
    protected static final int SHOW_VIEW = 0x14;//布局变化结束后重新显示播放按钮
    //数据
    private TeacherClassModel model;
    //控件
    private ImageView headImageView, playImageView;
    private TextView nameTextView, introduceTextView, studentNumTextView, studentMsgTextView, classTimeTextView, endTimeTextView, addressTextView, classInfoTextView,
            courseCommentDetailTextView, commentMangerTextView, commentMoreTextView, onlineTextView, outlineTextView, classintroduceTextView, endTimeLineTextView;
    private LinearLayout topLayout;
    private LinearLayout baseLinearLayout;
    private TextView backTextView, albumTextView, titleTextView, moreTextView, lineTextView;
    private FlexboxLayout flexboxLayout;
    private HHAtMostListView listView;
    private LinearLayout remainClassLineLinearLayout;
    private LinearLayout courseManagerLayout, courseInfoLayout, adManagerLayout;
    private TextView mangerClassTimeTextView, mangerClassAddressTextView, remainClassTextView, remainClassLineTextView;
    private LinearLayout commentDetailLinearLayout;
    private ScrollView courseScrollView;
    private View lineView;
    private BannerView bannerView;
    private FrameLayout frameLayout;
    private ObservableScrollView scrollView;
    private HashMap<Integer, CourseInfoModel> map;//课程信息（选中位置 -> 课程详情）
    private boolean isFirst;//第一次进入时使用班级详情中的课程评语
    private LinearLayout endTimeLinearLayout;//结束时间
    //标记
    private final int GET_DATA = 10;
    /**
     * GET_INFO marks the reply of getClassCourseInfo and GET_DATA the reply of getPageData; both
     * carry the server response code in arg1.
     */
    private final int GET_INFO = 11;
    private LinearLayout managerClassBaseLinearLayout;//点击课程时，当前的选中的课程对应的显示总布局
    /**
     * Grid position of the highlighted course, and the key its details are stored under in map; -1
     * means nothing is selected.
     */
    private int selectPosition = -1;
    //标记当前选中项索引
    private int indexSelect;

    private int firstSelect;//初始选中位置

    private boolean canShowPlay;//数据加载后播放按钮是否应显示

    /**
     * Called by the base data activity to load, and reused by onActivityResult so a saved comment
     * refreshes everything.
     */
    @Override
    public void onPageLoad() {
        getPageData();
    }


    /**
     * Only sets the page title; initValues later empties the base top bar, and the custom bar from
     * initTopView shows the class name instead.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.class_info);


        return false;
    }

    /**
     * Inflates the shared layout and stores every view the rest of the class uses; later methods
     * assume these fields are set.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_classroom, null);
        commentDetailLinearLayout = getViewByID(view, R.id.ll_class_info_manager_comment_detail);
        managerClassBaseLinearLayout = getViewByID(view, R.id.ll_class_info_course_manager_base);
        scrollView = getViewByID(view, R.id.hh_sv_base_info);
        headImageView = getViewByID(view, R.id.img_clazz_info_head);
        nameTextView = getViewByID(view, R.id.tv_clazz_info_name);//名字
        endTimeLineTextView = getViewByID(view, R.id.tv_clazz_info_end_time_line);
        introduceTextView = getViewByID(view, R.id.tv_clazz_info_dsc);//简介
        classintroduceTextView = getViewByID(view, R.id.tv_clazzroom_info_dsc);
        courseCommentDetailTextView = getViewByID(view, R.id.tv_coure_comment_detail);//课程评语
        lineView = getViewByID(view, R.id.v_clazz_info_manger_course_info_line);
        studentNumTextView = getViewByID(view, R.id.tv_clazz_info_count);//数量
        studentMsgTextView = getViewByID(view, R.id.tv_clazz_info_student_msg);//学生名单
        classTimeTextView = getViewByID(view, R.id.tv_clazz_info_class_time);//开课时间
        endTimeTextView = getViewByID(view, R.id.tv_clazz_info_end_time);//结束时间
        endTimeLinearLayout = getViewByID(view, R.id.ll_clazz_info_end_time);
        addressTextView = getViewByID(view, R.id.tv_clazz_info_address);//地址
        courseScrollView = getViewByID(view, R.id.sv_manger_class);//课程滑动视图
        flexboxLayout = getViewByID(view, R.id.flex_manger_class);//课程
        courseManagerLayout = getViewByID(view, R.id.ll_class_info_course_manager);//课程布局
        courseInfoLayout = getViewByID(view, R.id.ll_clazz_info_manger_course_info);//课程信息基础布局
        mangerClassTimeTextView = getViewByID(view, R.id.tv_clazz_info_manger_class_time);//上课时间
        classInfoTextView = getViewByID(view, R.id.tv_clazz_info_class_msg);//课程信息
        mangerClassAddressTextView = getViewByID(view, R.id.tv_clazz_info_manger_address);//上课地址
        commentMangerTextView = getViewByID(view, R.id.tv_manger_comment_manger);//课程评语
        commentMoreTextView = getViewByID(view, R.id.tv_manger_comment_manger_more);
        adManagerLayout = getViewByID(view, R.id.ll_manger_ad);//广告
        listView = getViewByID(view, R.id.atlv_manger);//评语列表
        outlineTextView = getViewByID(view, R.id.tv_manger_outline_member);//线下人数
        onlineTextView = getViewByID(view, R.id.tv_manger_online_member);//线上人数
        topLayout = getViewByID(view, R.id.hh_ll_base_info_top);
        frameLayout = getViewByID(view, R.id.fl_base_info);
        baseLinearLayout = getViewByID(view, R.id.hh_ll_base_info_container);
        bannerView = getViewByID(view, R.id.bv_manager_ad);
        remainClassTextView = getViewByID(view, R.id.tv_clazz_info_remain_class);//剩余或总课时
        remainClassLineTextView = getViewByID(view, R.id.tv_clazz_info_remain_class_line);
        remainClassLineLinearLayout = getViewByID(view, R.id.ll_clazz_info_remain_class);
        //顶部
        View topView = initTopView();
        // initTopView also assigns the back, title, album, more and line fields, so it must run
        // before initValues and initListeners read them; the bar height is the base library's
        // top-height dimension.
        if (topView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.hh_top_height));
            topLayout.addView(topView, params);
        }
        //评论
        if (!isTeacher()) {
            // Only the student side places the subclass comment view inside the course detail
            // area; for teachers this container stays empty.
            commentDetailLinearLayout.addView(initTeacherCommentView());
        }
        return view;
    }

    @Override
    public void initValues() {
        //1详情
        map = new HashMap<>();
        // The base activity's own top bar is emptied so only the overlay bar in topLayout shows,
        // starting in its transparent style over the header image.
        getBaseTopLayout().removeAllViews();
        initTopViewVlaue(true);
        //2公共数据
        if (getIntent().getBooleanExtra("isChildren", false) || "1".equals(getModel().getStudy_state())) {
            onlineTextView.setVisibility(View.GONE);//线上人数
            outlineTextView.setVisibility(View.GONE);//线下人数
            albumTextView.setVisibility(View.GONE);
        } else {
            onlineTextView.setVisibility(View.VISIBLE);//线上人数
            outlineTextView.setVisibility(View.VISIBLE);//线下人数
            albumTextView.setVisibility(View.VISIBLE);
        }
        if (!isTeacher()) {//非老师  上传作业
            moreTextView.setVisibility(View.GONE);
        }
        // Creates the floating play button hidden; setValuseByModel decides its visibility once
        // data arrives.
        initBottomView();
        // Stops the comment list from taking focus when touched.
        listView.setFocusableInTouchMode(false);
    }

    @Override
    public void initListeners() {
        frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //布局底部上移（如软键盘弹起）时隐藏播放按钮，否则稍后重新显示
                if (bottom - oldBottom < -1) {
                    // A drop of the bottom edge by two or more pixels counts as shrinking; every
                    // other change, including growth and the first layout, goes to the delayed
                    // restore below.
                    playImageView.setVisibility(View.GONE);
                } else {

                    // A worker waits 150 ms and then only posts SHOW_VIEW, so the button is shown
                    // on the main thread by processHandlerMsg after the layout has settled rather
                    // than during the change.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(150);
                                // Views may only be changed on the main thread, so the worker
                                // hands off to the handler instead of touching playImageView.
                                HandlerUtils.sendHandlerMessage(getHandler(), SHOW_VIEW, 100, "");

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }
        });
        // All these views go through this activity's onClick switch, which picks the action by
        // view id.
        classintroduceTextView.setOnClickListener(this);
        studentMsgTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        classInfoTextView.setOnClickListener(this);
        onlineTextView.setOnClickListener(this);
        outlineTextView.setOnClickListener(this);
        courseCommentDetailTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        albumTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        commentMoreTextView.setOnClickListener(this);
        commentDetailLinearLayout.setOnClickListener(this);
        // Each scroll step first closes the subclass comment bar, then updates the top bar fade.
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                hideCommentBottomView();
                onScrollChangedListener(scrollView, x, y, oldx, oldy);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentBottomView();
                // A touch on the outer scroll view allows interception again, undoing what the
                // course grid's touch listener set; returning false lets the scroll view still
                // handle the gesture.
                courseScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // While a finger is on the course grid its parent is asked not to intercept, so a drag
        // there scrolls the grid instead of the whole page.
        courseScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                courseScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Touches on the content container also close the comment bar, without consuming the
        // event.
        baseLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentBottomView();
                return false;
            }
        });
    }

    /**
     * Fades the top bar from transparent to the white colour over the first 48 dp of scroll.
     * Example at 3x density: 48 dp is 144 px, so y = 72 gives scale 0.5 and alpha 127. Beyond 144
     * px the bar is opaque and switches to dark icons with a divider; at 0 or above it returns to
     * transparent with light icons.
     */
    private void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        // Masks pull out each 8-bit channel of the resource colour; its own alpha is dropped
        // because the bar's alpha is computed from the scroll offset.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        if (y <= 0) {
            //滑动到顶部
            topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            // Inside the 48 dp band only the background alpha changes; the icons keep whichever
            // style they last had and the divider stays hidden.
            float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
            lineTextView.setVisibility(View.GONE);
        } else {
            topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
            initTopViewVlaue(false);
        }
    }

    /**
     * Switches the bar between light icons with no divider, used over the header image, and dark
     * icons with a divider, used over the opaque bar. The more icon is restyled only for teachers,
     * since initValues hides it for students.
     */
    private void initTopViewVlaue(boolean isTop) {
        if (isTop) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            albumTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_album_white, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            lineTextView.setVisibility(View.GONE);
            if (isTeacher()) {
                moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_info_white, 0, 0, 0);
            }
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
            albumTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_album_black, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            lineTextView.setVisibility(View.VISIBLE);
            if (isTeacher()) {
                moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_info_black, 0, 0, 0);
            }
        }
    }

    /**
     * 初始化顶部视图
     */
    private View initTopView() {
        // Fills the top bar fields as a side effect; initView adds the returned view to topLayout.
        View view = View.inflate(getPageContext(), R.layout.include_teacher_class_info_top, null);
        backTextView = getViewByID(view, R.id.tv_top_back);
        titleTextView = getViewByID(view, R.id.tv_top_title);
        albumTextView = getViewByID(view, R.id.tv_top_album);
        moreTextView = getViewByID(view, R.id.tv_top_more);
        lineTextView = getViewByID(view, R.id.tv_top_line);
        return view;
    }

    /**
     * 加载播放按钮
     */
    private void initBottomView() {
        // The button is built in code and added to the base container, so it floats above the
        // scrolling content at the bottom right, 10 dp from the right edge and 40 dp from the
        // bottom.
        playImageView = new ImageView(getPageContext());
        if ("1".equals(UserInfoUtils.getUserType(getPageContext()))) {//如果身份是讲师
            playImageView.setImageResource(R.drawable.teacher_set_video);
        } else {
            playImageView.setImageResource(R.drawable.teacher_course_info_play);
        }
        // onClick relies on this tag: any view with a tag is treated as the play button and sent
        // to onLiveViewClick.
        playImageView.setTag("play");
        playImageView.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        int right = HHDensityUtils.dip2px(getPageContext(), 10);
        int bottom = HHDensityUtils.dip2px(getPageContext(), 40);
        params.setMargins(0, 0, right, bottom);
        playImageView.setLayoutParams(params);
        playImageView.setVisibility(View.GONE);
        getBaseContainerLayout().addView(playImageView);
    }

    /**
     * Runs on the handler after a GET_DATA with code 100, which is also the only case where
     * getPageData assigns model.
     */
    private void setValuseByModel() {
        // 标题
        titleTextView.setText(model.getOrganization_class_name());
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getHead_img(), headImageView);
        nameTextView.setText(model.getReal_name());
        introduceTextView.setText(model.getClass_desc());
        studentNumTextView.setText(String.format(getString(R.string.student_count), model.getStu_num()));
        classTimeTextView.setText(String.format(getString(R.string.class_info_start_time), model.getStart_time(), model.getEnd_time()));
        endTimeTextView.setText(String.format(getString(R.string.end_time), model.getApply_end_time()));//info 剩余课时 和 结束时间
        addressTextView.setText(model.getClass_addresss());
        // The stored user type picks total hours for type "1" and remaining hours otherwise,
        // separately from isTeacher().
        if ("1".equals(UserInfoUtils.getUserType(getPageContext()))) {
            remainClassTextView.setText(String.format(getString(R.string.total_hours), model.getTotal_hours()));
        } else {
            remainClassTextView.setText(String.format(getString(R.string.class_info_remain_class), model.getSpare_hours()));
        }
        // class_type decides which limit row shows: "1" hides the end-time row, "2" shows the
        // remaining-hours row, and anything else shows the end-time row. The remaining-hours views
        // are only switched on in the "2" branch, so other types keep the visibility set by the
        // layout.
        if ("1".equals(model.getClass_type())) {//不限课时
            endTimeLineTextView.setVisibility(View.GONE);
            endTimeTextView.setVisibility(View.GONE);
            endTimeLinearLayout.setVisibility(View.GONE);
        } else if ("2".equals(model.getClass_type())) {//限定课时
            endTimeTextView.setVisibility(View.GONE);
            endTimeLinearLayout.setVisibility(View.GONE);
            endTimeLineTextView.setVisibility(View.GONE);
            remainClassTextView.setVisibility(View.VISIBLE);
            remainClassLineLinearLayout.setVisibility(View.VISIBLE);//竖线
            remainClassLineTextView.setVisibility(View.VISIBLE);
        } else {//限定时间
            endTimeTextView.setVisibility(View.VISIBLE);
            endTimeLinearLayout.setVisibility(View.VISIBLE);
            endTimeLineTextView.setVisibility(View.VISIBLE);
        }
        //2课程
        courseManager();
        //3评语
        commentManager();
        // Teachers always get the student list and the play button and never the banner; students
        // see the banner only when the ad list is non-empty.
        if (isTeacher()) {
            //老师详情特有
            studentMsgTextView.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        } else {
            //无广告不出现广告
            if (model.getAdvert_list() != null && model.getAdvert_list().size() > 0) {
                setAdvert();
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
            //是否直播
            if ("1".equals(model.getIs_live())) {
                playImageView.setVisibility(View.VISIBLE);
            } else {
                playImageView.setVisibility(View.GONE);
            }
            //已结课 不能更新回放按钮
            if ("1".equals(model.getStudy_state())) {
                // This study_state check runs after the is_live check, so for students it alone
                // sets the button's final visibility.
                playImageView.setVisibility(View.GONE);
            } else {
                playImageView.setVisibility(View.VISIBLE);
            }
        }
        // Saved so SHOW_VIEW brings the button back after a layout change only where this method
        // allowed it.
        canShowPlay = playImageView.getVisibility() == View.VISIBLE;
    }

    /**
     * 评语显示
     */
    private void commentManager() {
        // Both roles show the model's comment count; only the format string differs.
        if (isTeacher()) {
            commentMangerTextView.setText(String.format(getString(R.string.comment_manger), model.getComment_count()));
        } else {
            commentMangerTextView.setText(String.format(getString(R.string.stu_class_comment), model.getComment_count()));
        }
        if (isTeacher()) {//老师在总评语处有更多按钮
            commentMoreTextView.setVisibility(View.VISIBLE);
        } else {
            commentMoreTextView.setVisibility(View.GONE);
        }
        // The adapter is rebuilt on each load from class_comment_list and reports row clicks to
        // onAdapterClick, which indexes the same list.
        if (model.getClass_comment_list() != null && model.getClass_comment_list().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setDividerHeight(0);
            CommentAdapter commentAdapter = new CommentAdapter(getPageContext(), model.getClass_comment_list(), 1);
            commentAdapter.setAdapterClickListener(this);
            listView.setAdapter(commentAdapter);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 课程管理 显示
     */
    private void courseManager() {
        // Selection and the detail cache are reset on each load, because map keys are positions in
        // the newly loaded list.
        selectPosition = -1;//默认没有选中的
        map.clear();
        List<ClassCourseItemModel> classCourseList = model.getClass_course_list();
        if (isTeacher()) {
            managerClassBaseLinearLayout.setVisibility(View.VISIBLE);
            if (classCourseList == null) {
                classCourseList = new ArrayList<>();
            }
            //根据情况标记选中：第一个未结课课程的前一项，全部结课时为最后一项
            for (int i = 0; i < classCourseList.size(); i++) {
                // Example: is_end values 1,1,0,0 stop at i = 2, and the decrement below gives 1.
                // If all four are "1", the else branch leaves 4, giving 3, the last course. If the
                // first item is not ended, 0 becomes -1 and nothing is selected; an empty list
                // never enters the loop and stays at -1.
                if (!"1".equals(classCourseList.get(i).getIs_end())) {
                    selectPosition = i;
                    break;
                } else {
                    selectPosition = classCourseList.size();
                }
            }
            if (selectPosition > -1) {
                selectPosition -= 1;
            }
            // firstSelect keeps this starting position so setClassCourssInfo can tell a return to
            // it from a switch to another course.
            firstSelect = selectPosition;
            if (classCourseList.size() > 0 && selectPosition > -1) {
                classCourseList.get(selectPosition).setIs_select("1");
            }
            //老师端添加一个按钮  标记为add
            ClassCourseItemModel addItem = new ClassCourseItemModel();
            // The "add" item is appended after the selection is chosen, so it never shifts
            // selectPosition and always sits last in the grid; OnSingleClickListener recognises it
            // by this id.
            addItem.setClass_course_id("add");
            classCourseList.add(addItem);

            addViewToFlexLayout(classCourseList);
            //1初始化
            if (selectPosition > -1 && model.getClass_course_model() != null) {
                map.put(selectPosition, model.getClass_course_model());//在选中位置加入第一次的课程详情
                setClassCourssInfo(model.getClass_course_model());
            } else {
                // Without a selection, or without the initial course detail in the model, the
                // detail card loses its background and its parts are hidden, leaving only the
                // grid.
                courseManagerLayout.setBackgroundResource(0);
                courseInfoLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                commentDetailLinearLayout.setVisibility(View.GONE);
                mangerClassAddressTextView.setVisibility(View.GONE);
            }
        } else {
            // Students get no add cell; with no courses at all, both the grid and the detail area
            // are hidden.
            if (classCourseList != null && classCourseList.size() > 0) {
                //1初始化(有课程)不标记add
                //根据情况标记选中
                for (int i = 0; i < classCourseList.size(); i++) {
                    if (!"1".equals(classCourseList.get(i).getIs_end())) {
                        selectPosition = i;
                        break;
                    } else {
                        selectPosition = classCourseList.size();
                    }
                }
                if (selectPosition > -1) {
                    selectPosition -= 1;
                }
                firstSelect = selectPosition;
                if (classCourseList.size() > 0 && selectPosition > -1) {
                    classCourseList.get(selectPosition).setIs_select("1");
                }
                addViewToFlexLayout(classCourseList);
                //1初始化
                if (selectPosition > -1 && model.getClass_course_model() != null) {
                    map.put(selectPosition, model.getClass_course_model());//在选中位置加入第一次的课程详情
                    setClassCourssInfo(model.getClass_course_model());
                    managerClassBaseLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    // Unlike the teacher branch, the student branch hides the whole course block
                    // when there is no detail to show.
                    managerClassBaseLinearLayout.setVisibility(View.GONE);
                    courseManagerLayout.setBackgroundResource(0);
                    courseInfoLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    commentDetailLinearLayout.setVisibility(View.GONE);
                    mangerClassAddressTextView.setVisibility(View.GONE);
                    courseCommentDetailTextView.setVisibility(View.GONE);
                }
            } else {
                //无本课程  不显示课程和属性
                courseManagerLayout.setBackgroundResource(0);
                courseScrollView.setVisibility(View.GONE);
                flexboxLayout.setVisibility(View.GONE);
                courseInfoLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                commentDetailLinearLayout.setVisibility(View.GONE);
                mangerClassAddressTextView.setVisibility(View.GONE);
                courseCommentDetailTextView.setVisibility(View.GONE);

            }
        }
    }

    // 广告轮播 设置
    private void setAdvert() {
        // Only called for students with at least one ad; it sizes the banner, wires the page
        // clicks and starts paging.
        int wid;
        bannerView.setIndicatorRes(R.drawable.banner_indicator_normal_community, R.drawable.banner_indicator_selected_community);
        bannerView.setIndicatorVisible(true);
        //布局
        wid = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20.0f);
        // Banner width is the screen minus 20 dp, with a 3:1 ratio; a 1080 px screen at 3x gives
        // 1020 by 340 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, wid / 3);
        bannerView.setLayoutParams(params);
        List<String> list = new ArrayList<>();
        List<AdModel> adModels;
        // Image URLs and click models are built in the same order, so a page index maps to its ad.
        // With no ads, one blank page and an empty AdModel keep the two lists the same length.
        if (model.getAdvert_list() != null && model.getAdvert_list().size() != 0) {
            adModels = model.getAdvert_list();
            for (AdModel adModel : model.getAdvert_list()) {
                list.add(adModel.getBigImage());
            }
        } else {
            list.add("");
            adModels = new ArrayList<>();
            adModels.add(new AdModel());
        }
        bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), adModels));
        bannerView.setPages(list, new BannerHolderCreator() {
            @Override
            public CommonBannerNormalViewHolder createViewHolder() {
                return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.ROUND, R.drawable.default_img_3_1);
            }
        });
        // Auto-scrolling starts only when there is more than one ad.
        if (model.getAdvert_list() != null && model.getAdvert_list().size() > 1) {
            bannerView.start();
        }

    }

    /**
     * 课程详情布局选中视图 设置
     */
    private void setClassCourssInfo(CourseInfoModel courseInfoModel) {
        // Turns the detail card on and fills course time and address from the given course detail;
        // it is also used for the cached details in map.
        courseManagerLayout.setBackgroundResource(R.drawable.base_card_bg);
        courseInfoLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        courseCommentDetailTextView.setVisibility(View.VISIBLE);
        mangerClassAddressTextView.setVisibility(View.VISIBLE);
        mangerClassTimeTextView.setText(getString(R.string.class_info_course_time) + courseInfoModel.getCourse_time() + "  " + courseInfoModel.getCourse_start_time() + "—" + courseInfoModel.getCourse_end_time());
        mangerClassAddressTextView.setText(String.format(String.format(getString(R.string.class_address), courseInfoModel.getCourse_address())));
        // For the first display after a load, or when the user returns to the initially selected
        // course, the comment comes from the class-level model; for any other course it comes from
        // that course's own detail. No course comment is bound here for teachers.
        if (isFirst || indexSelect == firstSelect) {//第一次进来或者选的是初始选中的课程
            if (!isTeacher()) {//学生端时，展示课程评语
                if (model.getCourse_comment_info() != null && !TextUtils.isEmpty(model.getCourse_comment_info().getComment_content())) {
                    courseCommentDetailTextView.setVisibility(View.VISIBLE);
                    bindTeacherCommentValue(model.getCourse_comment_info());
                } else {
                    courseCommentDetailTextView.setVisibility(View.GONE);
                }
            }
        } else {
            if (!isTeacher()) {//学生端时，展示课程评语
                if (courseInfoModel.getCourse_comment_info() != null && !TextUtils.isEmpty(courseInfoModel.getCourse_comment_info().getComment_content())) {
                    courseCommentDetailTextView.setVisibility(View.VISIBLE);
                    bindTeacherCommentValue(courseInfoModel.getCourse_comment_info());
                } else {
                    courseCommentDetailTextView.setVisibility(View.GONE);
                }
            }
        }
        // Cleared so later displays use the per-course comment unless indexSelect equals
        // firstSelect.
        isFirst = false;

    }

    /**
     * 动态加载课程数字布局
     */
    private void addViewToFlexLayout(final List<ClassCourseItemModel> classCourseItemModels) {
        // Rebuilds every cell from the list on each call; highlighting comes only from is_select,
        // so callers must set that flag before calling.
        courseScrollView.setVisibility(View.VISIBLE);
        flexboxLayout.setVisibility(View.VISIBLE);
        flexboxLayout.removeAllViews();
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        int margin = HHDensityUtils.dip2px(getPageContext(), 10);
        // Eight cells per row: each cell has 10 dp on both sides (16 margins) and two more margins
        // are left spare. Example: a 1080 px screen with 30 px margins gives (1080 - 540) / 8 = 67
        // px cells.
        int width = (screenWidth - margin * 18) / 8;
        //超过8个时，高度加倍
        if (classCourseItemModels.size() > 8) {
            // More than eight cells means two rows: 67 * 2 + 90 = 224 px in the example, against
            // 67 + 60 = 127 px for one row. The count includes the teacher's add cell, and further
            // rows scroll inside courseScrollView.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, width * 2 + margin * 3);//3个间距
            courseScrollView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, width + margin * 2);//2个间距
            courseScrollView.setLayoutParams(params);
        }
        // One layout params object is shared by every cell, so all cells are the same square size.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(width, width);
        params.setMargins(margin, 0, margin, margin);
        for (int i = 0; i < classCourseItemModels.size(); i++) {
            // Each cell gets its own listener bound to its index in this list.
            final int posi = i;
            View.OnClickListener onClickListener = new OnSingleClickListener(classCourseItemModels, posi);
            ClassCourseItemModel classCourseItemModel = classCourseItemModels.get(posi);
            if ("add".equals(classCourseItemModel.getClass_course_id())) {//为add时，显示加号
                FrameLayout frameLayout = new FrameLayout(getPageContext());
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1, -1);
                params2.gravity = Gravity.CENTER;
                ImageView imageViewBg = new ImageView(getPageContext());
                imageViewBg.setImageResource(R.drawable.second_no_start_course_bg);
                frameLayout.addView(imageViewBg, params2);
                ImageView imageViewLabel = new ImageView(getPageContext());
                // The plus icon is inset by half a margin plus 2 px on each side, so it is drawn
                // smaller than its background.
                imageViewLabel.setPadding(margin / 2 + 2, margin / 2 + 2, margin / 2 + 2, margin / 2 + 2);
                imageViewLabel.setImageResource(R.drawable.second_black_add);
                frameLayout.addView(imageViewLabel, params2);
                frameLayout.setOnClickListener(onClickListener);
                flexboxLayout.addView(frameLayout, params);
            } else {
                final TextView flexIndexTextView = new TextView(getPageContext());
                // Roll-call colours are used only when class_type is "2" and the user type is not
                // "1"; all other cases colour cells by ended or not ended alone.
                if ("2".equals(model.getClass_type()) && !"1".equals(UserInfoUtils.getUserType(getPageContext()))) {
                    flexIndexTextView.setIncludeFontPadding(false);
                    flexIndexTextView.setGravity(Gravity.CENTER);
                    flexIndexTextView.setTextSize(14.0f);
                    flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    // Labels are 1-based positions in the list, not course ids.
                    flexIndexTextView.setText((posi + 1) + "");

                    flexIndexTextView.setOnClickListener(onClickListener);
                    if ("1".equals(classCourseItemModel.getIs_select())) {
                        flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        flexIndexTextView.setBackgroundResource(R.drawable.shape_round_main);
                    } else {
                        flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        //开课 和 结课
                        if ("1".equals(classCourseItemModel.getIs_end())) {//已结课
                            if ("0".equals(classCourseItemModel.getNaming_state())) {//未点名
                                flexIndexTextView.setBackgroundResource(R.drawable.shape_round_gray);
                            } else if ("1".equals(classCourseItemModel.getNaming_state())) {//已点名  未全部签到
                                flexIndexTextView.setBackgroundResource(R.drawable.shape_yellow_round_90);
                            } else {//已点名  全部签到
                                flexIndexTextView.setBackgroundResource(R.drawable.shape_round_red);
                                flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
                            }
                        } else {
                            flexIndexTextView.setBackgroundResource(R.drawable.second_no_start_course_bg);//未结课
                        }
                    }
                } else {
                    flexIndexTextView.setIncludeFontPadding(false);
                    flexIndexTextView.setGravity(Gravity.CENTER);
                    flexIndexTextView.setTextSize(14.0f);
                    flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    flexIndexTextView.setText((posi + 1) + "");

                    flexIndexTextView.setOnClickListener(onClickListener);
                    if ("1".equals(classCourseItemModel.getIs_select())) {
                        flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        flexIndexTextView.setBackgroundResource(R.drawable.shape_round_main);
                    } else {
                        flexIndexTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        //开课 和 结课
                        if ("1".equals(classCourseItemModel.getIs_end())) {//灰色
                            flexIndexTextView.setBackgroundResource(R.drawable.shape_round_gray);//结课
                        } else {
                            flexIndexTextView.setBackgroundResource(R.drawable.second_no_start_course_bg);//未结课
                        }
                    }
                }
                flexboxLayout.addView(flexIndexTextView, params);
            }

        }
    }

    /**
     * 课程点击 选中课程并显示课程信息
     */
    private void courseClick(List<ClassCourseItemModel> classCourseList, int posi) {
        HHLog.i("xiao", "courseClick==" + posi + "==" + selectPosition + "==" + map.get(posi));
        // Records the tapped position for the firstSelect comparison in setClassCourssInfo.
        indexSelect = posi;
        isFirst = false;
        // Tapping the selected course again is ignored only once its detail is cached; if the
        // earlier fetch failed, the tap fetches again.
        if (posi == selectPosition && map.get(posi) != null) {//本身已被选中，
            return;
        } else {//没有被选中，选中并加载数据或者默认样式（已经存有数据）
            // Every flag is cleared first, so only the tapped cell is highlighted after the
            // rebuild.
            for (ClassCourseItemModel classCourse : classCourseList) {
                //清空默认
                classCourse.setIs_select("0");
            }
            selectPosition = posi;
            classCourseList.get(posi).setIs_select("1");
            addViewToFlexLayout(classCourseList);

            CourseInfoModel infoModel = map.get(posi);//有值直接展示   无值加载课程详情
            if (infoModel == null) {
                //刷新获取新的
                getClassCourseInfo(classCourseList.get(posi).getClass_course_id());
            } else {
                setClassCourssInfo(infoModel);
            }
        }
    }

    /**
     * 获取课程详情
     */
    private void getClassCourseInfo(final String class_course_id) {
        // The dialog stays open until processHandlerMsg receives a message other than SHOW_VIEW.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the main thread; on code 100 the detail is cached under
                // selectPosition as it stands when the reply arrives.
                String json = TeacherDataManger.getClassCourseInfo(UserInfoUtils.getUserID(getPageContext()), class_course_id);
                CourseInfoModel model = HHModelUtils.getModel("code", "result", CourseInfoModel.class, json, true);
                int responceCode = JsonParse.getResponceCode(json);
                if (responceCode == 100) {
                    map.put(selectPosition, model);
                }
                Message msg = getHandler().obtainMessage();
                msg.what = GET_INFO;
                msg.arg1 = responceCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }


    /**
     * 获取数据
     */
    public void getPageData() {
        // Makes the next setClassCourssInfo use the class-level course comment that comes with the
        // class detail.
        isFirst = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The last argument is "1" for a teacher subclass and "0" otherwise; the class id
                // comes from the "id" intent extra.
                String json = TeacherDataManger.getClassInfo(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("id"), isTeacher() ? "1" : "0");
                int responceCode = JsonParse.getResponceCode(json);
                // model is replaced only on code 100, so a failed reload keeps the previous model.
                if (responceCode == 100) {
                    model = HHModelUtils.getModel("code", "result", TeacherClassModel.class, json, true);
                }
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                msg.arg1 = responceCode;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * The first option is the offline count view, whose click goes to onFirstOptionViewClick.
     */
    public void setFirstOptionViewText(int resId) {
        outlineTextView.setText(resId);
    }

    /**
     * The second option is the online count view, whose click goes to onSecondOptionViewClick.
     */
    public void setSecondOptionViewText(int resId) {
        onlineTextView.setText(resId);
    }

    /**
     * Reads the loaded model, so it needs a successful load first.
     */
    public ArrayList<AdModel> getAdList() {
        return model.getAdvert_list();
    }

    /**
     * 初始化广告
     */
    protected abstract View initAdView();

    /**
     * 隐藏评论组件
     */
    protected abstract void hideCommentBottomView();

    /**
     * 初始化评论视图
     */
    protected abstract View initTeacherCommentView();

    /**
     * 绑定广告数据
     */
    protected abstract void bindAdvertValue();

    /**
     * 绑定评语数据
     */
    protected abstract void bindTeacherCommentValue(TeacherCourseCommentInfoModel teacherCourseCommentInfoModel);

    /**
     * 判断是否是教师
     */
    protected abstract boolean isTeacher();

    /**
     * 点击直播图标
     */
    protected abstract void onLiveViewClick();

    /**
     * 点击课程信息或课程评语
     */
    protected abstract void onCourseInfoViewClick(String class_course_id);

    /**
     * 点击添加
     */
    protected abstract void onCourseAddViewClick();


    /**
     * 点击左边文字
     */
    protected abstract void onFirstOptionViewClick();

    /**
     * 点击右边文字
     */
    protected abstract void onSecondOptionViewClick();

    /**
     * 点击右上角相册
     */
    protected abstract void onTopAlbumViewClick();

    /**
     * 点击右上角更多
     */
    protected abstract void onTopMoreViewClick();

    /**
     * Reads the cached detail at the current selection, so it needs that detail to be in map.
     */
    public String getSelectCourseId() {
        return map.get(selectPosition).getClass_course_id();
    }

    /**
     * Null until the first GET_DATA with code 100.
     */
    public TeacherClassModel getModel() {
        return model;
    }

    /**
     * The frame whose layout changes drive the hiding and restoring of the play button.
     */
    public FrameLayout getBaseFrameLayout() {
        return frameLayout;
    }

    @Override
    public void onClick(View v) {
        // playImageView is the only view tagged in this class, so a tagged view is taken to be the
        // play button.
        if (v.getTag() != null) {
            HHLog.i("zxk", "click==live");
            onLiveViewClick();
        } else {
            switch (v.getId()) {
                case R.id.tv_clazz_info_student_msg://学生名单
                    Intent intent = new Intent(getPageContext(), TeacherClassStudentListActivity.class);
                    intent.putExtra("organization_class_id", model.getOrganization_class_id());
                    intent.putExtra("class_type", model.getClass_type());//课程类型
                    startActivity(intent);
                    break;
                case R.id.tv_clazz_info_address://上课地址
                    CommonUtils.showCanUseMapSoft(getPageContext(), model.getLat(), model.getLng(), model.getClass_addresss());
                    break;
                case R.id.tv_clazz_info_class_msg://课程信息或课程评语
                case R.id.tv_coure_comment_detail:
                    //跳转到课程信息资料上去
                    if (map.get(selectPosition) == null || TextUtils.isEmpty(map.get(selectPosition).getClass_course_id())) {
                        return;
                    }
                    onCourseInfoViewClick(map.get(selectPosition).getClass_course_id());
                    break;
                case R.id.tv_clazzroom_info_dsc://课堂简介
                    //跳转连接
                    Intent intentDesc = new Intent();
                    intentDesc.setClass(getPageContext(), BrowerActivity.class);
                    intentDesc.putExtra("title", getString(R.string.class_info_dsc));
                    intentDesc.putExtra("url", model.getDetail_url());
                    startActivity(intentDesc);
                    break;
                case R.id.tv_manger_outline_member://线下
                    onFirstOptionViewClick();
                    break;
                case R.id.tv_manger_online_member://线上
                    onSecondOptionViewClick();
                    break;
                case R.id.tv_top_back://后退
                    finish();
                    break;
                case R.id.tv_top_album://相册
                    onTopAlbumViewClick();
                    break;
                case R.id.tv_top_more://更多
                    onTopMoreViewClick();
                    break;
                // Opened for a result, so returning with RESULT_OK reloads the page and its
                // comment count.
                case R.id.tv_manger_comment_manger_more://评语
                    Intent intent1 = new Intent(getPageContext(), CommentActivity.class);
                    intent1.putExtra("id", model.getOrganization_class_id());
                    startActivityForResult(intent1, REQUEST_EDIT_COMMENT);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * position indexes class_comment_list directly, the same list commentManager gave the adapter.
     * The editor opens under REQUEST_EDIT_COMMENT, so saving reloads the page.
     */
    @Override
    public void onAdapterClick(int position, View view) {
        //编辑评论
        Intent intent = new Intent(getPageContext(), StudentClassCommentAddActivity.class);
        CommentModel itemModel = (CommentModel) getModel().getClass_comment_list().get(position);
        intent.putExtra("comment_id", itemModel.getClass_comment_id());
        intent.putExtra("comment_content", itemModel.getClass_comment_content());
        intent.putExtra("comment_count", itemModel.getScore());
        intent.putExtra("is_edit", true);//编辑
        startActivityForResult(intent, REQUEST_EDIT_COMMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both comment flows share this request code; a cancelled result leaves the page
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_COMMENT) {//点击评语更新
            onPageLoad();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed after request replies; SHOW_VIEW from layout changes leaves it open.
        if (msg.what != SHOW_VIEW) {
            HHTipUtils.getInstance().dismissProgressDialog();
        }
        switch (msg.what) {
            case SHOW_VIEW:
                // The button is shown again only when arg1 is 100 and the loaded data allows it;
                // any other value hides the comment bar instead.
                if (msg.arg1 == 100) {
                    if (canShowPlay) {
                        playImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideCommentBottomView();
                }
                break;
            // On success the cached detail at selectPosition is shown; on failure only a toast
            // appears, while the grid already highlights the new course and the card still shows
            // the previous details.
            case GET_INFO:
                if (msg.arg1 != 100) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_load_failed);
                } else {
                    setClassCourssInfo(map.get(selectPosition));
                }
                break;
            // Code 100 fills the page, -1 shows the failed state, and any other code shows the
            // no-data state.
            case GET_DATA:
                int responce = msg.arg1;
                switch (responce) {
                    case 100: {
                        //success
                        changeLoadState(HHLoadState.SUCCESS);
                        setValuseByModel();
                        break;
                    }
                    case -1:
                        //failed
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    /**
     * Binds a cell to its position in the course list. Every listener holds the same list object
     * that courseClick changes, so flag changes reach all of them.
     */
    private class OnSingleClickListener implements View.OnClickListener {

        private List<ClassCourseItemModel> tempList;

        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(List<ClassCourseItemModel> classCourseItemModels, int i) {

            tempList = classCourseItemModels;
            posi = i;
        }

        /**
         * For teachers the "add" item goes to the subclass hook and every other cell selects its
         * course; student lists have no add item, so every student tap selects a course.
         */
        @Override
        public void onClick(View view) {
            ClassCourseItemModel classCourseItemModel = tempList.get(posi);
            if (isTeacher()) {
                if ("add".equals(classCourseItemModel.getClass_course_id())) {//加
                    onCourseAddViewClick();
                } else {
                    courseClick(tempList, posi);
                }
            } else {
                courseClick(tempList, posi);
            }
        }
    }
}
