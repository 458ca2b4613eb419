/*
 * Lists the comments on one class course and lets the teacher answer any of them by text or voice.
 * Pages come from getListDataInThread using the "class_course_id" extra. A row button routes
 * through adapterViewClick, which records the row in currentPosi and shows an EaseChatInputMenu
 * bar laid over the bottom of the page. Sending from the bar calls replyCourseComment, whose
 * background thread stores the parsed reply in replyListModel before messaging the main thread.
 * processHandlerMsg then appends that reply to the row's reply list. Voice playback stops when the
 * page pauses, stops or is destroyed, and an "info_id" extra marks that system message as read.
 */
package com.lanletia.duida.ui.teacher;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherCourseCommentListAdapter;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.teacher.TeacherCourseCommentListModel;
import com.lanletia.duida.model.teacher.TeacherCourseCommentReplyListModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.voice.MediaPlayerUtils;
import com.lanletia.utils.chatmenu.EaseChatInputMenu;
import com.lanletia.utils.chatmenu.EaseVoiceMessageBody;

import java.util.List;

/**
 *  课程点评回复列表
 *
 */
public class TeacherCourseCommentReplyListActivity extends HHBaseRefreshListViewActivity<TeacherCourseCommentListModel> implements AdapterViewClickListener {

    /**
     * Kept from instanceAdapter so the rows can be redrawn once a reply is appended.
     */
    private TeacherCourseCommentListAdapter adapter;
    /**
     * Built in code by initBottomReplyView rather than from a layout, and hidden until a row asks
     * to reply.
     */
    private EaseChatInputMenu replyView;

    /**
     * Index of the row being answered; set on each row click and read again when the reply is sent
     * and when its result arrives.
     */
    private int currentPosi = 0;

    /**
     * Replaced from the "class_course_id" extra in loadActivityInfo, then used both for fetching
     * pages and for each reply.
     */
    private String classCourseId = "0";


    private static final int REPLY_COURSE_COMMENT = 0;
    /**
     * Written by the worker thread just before it sends REPLY_COURSE_COMMENT, then read by
     * processHandlerMsg on the main thread.
     */
    private TeacherCourseCommentReplyListModel replyListModel;

    @Override
    protected void loadActivityInfo() {
        // Uses the caller's "name" extra as the title when it is non-empty; otherwise the generic
        // comment-reply title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))){
            setPageTitle(R.string.course_comment_reply);
        }else {
            setPageTitle(getIntent().getStringExtra("name"));
        }
        classCourseId = getIntent().getStringExtra("class_course_id");
    }

    @Override
    protected List<TeacherCourseCommentListModel> getListDataInThread(int pageIndex) {
        String result = TeacherCourseDataManager.getCourseCommentList(UserInfoUtils.getUserID(getPageContext()),classCourseId,pageIndex);
        return HHModelUtils.getModelList(TeacherCourseCommentListModel.class, result);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TeacherCourseCommentListModel> pageDataList) {
        adapter = new TeacherCourseCommentListAdapter(getPageContext(), pageDataList, this);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {

    }
    @Override
    public void adapterViewClick(int currentPosi, View view) {
        // The reply bar opens only when isRequestPermissions returns false for the audio
        // permissions, because a reply may be recorded voice.
        if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_AUDIO,getString(R.string.please_open_audio))){
            this.currentPosi = currentPosi;
            showBottomReplyView();
        }
    }
    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void initValues() {
        super.initValues();
        // Asks for the audio permissions as soon as the page is set up; the result is ignored here
        // because adapterViewClick checks again.
        isRequestPermissions(PermissionsConstant.PERMISSIONS_AUDIO,getString(R.string.please_open_audio));
        getPageListView().setDivider(null);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        // 回复底部视图初始化及相关处理
        initBottomReplyView();

        // Only pages opened with an "info_id" extra mark that message as read.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))){
            upDataSystemNews();
        }
    }
    @Override
    public void initListeners() {
        super.initListeners();
        // 触摸ListView时隐藏回复视图和键盘
        getPageListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the reply bar and keyboard; returning false lets
                // the list still scroll and take item clicks.
                replyView.setVisibility(View.GONE);
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), replyView);
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same stop call appears in onPause, onStop and onDestroy, so playback ends once the
        // page leaves the foreground.
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    /**
     *  显示回复底部视图
     */
    private void showBottomReplyView() {
        replyView.setVisibility(View.VISIBLE);
        replyView.initViewState();
    }

    /**
     *  隐藏回复底部视图
     */
    private void hideBottomReplyView() {
        HHSystemUtils.hideSystemKeyBoard(getPageContext(), replyView);
        replyView.setVisibility(View.GONE);
    }

    /**
     *  初始化回复底部视图及相关处理
     */
    private void initBottomReplyView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width with BOTTOM gravity pins the bar across the bottom of the base
        // container FrameLayout.
        params.gravity = Gravity.BOTTOM;
        replyView = new EaseChatInputMenu(getPageContext());
        replyView.setLayoutParams(params);
        replyView.setVisibility(View.GONE);
        getBaseContainerLayout().addView(replyView);
        // 给ReplyView初始化
        replyView.init(new EaseChatInputMenu.Builder()
                .showExtend(false)
                .showEmotion(false)
                .setOnSendMessageListener(new EaseChatInputMenu.OnSendMessageListener() {
                    @Override
                    public void sendTextMessage(String content) {
                        // Type "0" marks a text reply and carries an empty voice body; the voice
                        // branch below sends type "1" with empty text.
                        replyCourseComment("0", content, new EaseVoiceMessageBody());
                    }
                    @Override
                    public void sendVoiceMessage(EaseVoiceMessageBody voice) {
                        replyCourseComment("1", "", voice);
                    }
                }));
    }

    /**
     *  回复课程点评
     */
    private void replyCourseComment(final String type, final String content, final EaseVoiceMessageBody voice) {
        // Only text replies are checked. For example, "  hi " trims to "hi" and is sent as "hi",
        // while spaces alone show the empty-message toast. Voice replies skip the check.
        if ("0".equals(type) && TextUtils.isEmpty(content.trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.empty_msg_content);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The replied-to user id and comment id are read on the main thread from the row at
        // currentPosi before the request starts.
        final String puserId = getPageDataList().get(currentPosi).getUser_id();
        final String postId = getPageDataList().get(currentPosi).getCourse_comment_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TeacherCourseDataManager.replyCourseComment(userId, puserId, postId,classCourseId,type, content.trim(),voice);
                int code = JsonParse.getResponceCode(result);
                if (100 == code) {
                    // The reply is parsed into the field before the message is sent, so it is
                    // ready when the handler runs.
                    replyListModel = HHModelUtils.getModel(TeacherCourseCommentReplyListModel.class,result);
                    HandlerUtils.sendHandlerMessage(getHandler(), REPLY_COURSE_COMMENT, code, HandlerUtils.getHandlerMsg(result));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is closed for every message, before the base class and the switch
        // below handle it.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case REPLY_COURSE_COMMENT:// 课程点评(回复)
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                hideBottomReplyView();
                // Appends to the row at currentPosi, so the new reply shows under the answered
                // comment without reloading the page.
                getPageDataList().get(currentPosi).getReplay_list().add(replyListModel);
                adapter.notifyDataSetChanged();
                break;
            case 100:
                // -1 in arg1 gets the generic network-error text; otherwise obj carries the
                // server's message.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * 更新消息为已阅读状态
     */
    private void upDataSystemNews(){
        // Marking as read runs on its own thread and its result is ignored, so the page shows
        // nothing either way.
        new Thread(){
            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }
}
