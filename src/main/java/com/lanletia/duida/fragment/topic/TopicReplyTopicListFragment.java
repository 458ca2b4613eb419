/*
 * Shows the signed-in user's topic replies as a pull-to-refresh list, 30 per page, and lets the
 * user delete a reply, open its topic or answer it. Tapping a row either opens TopicDetailActivity
 * directly or shows a bottom popup. The reply bar built in loadActivityInfo can be opened from
 * that popup or from the adapter's comment button, and both record the chosen row in commentPosi.
 * Deleting and posting run on worker threads that report back through handler messages, which
 * processHandlerMsg turns into toasts, list edits and adapter refreshes. commentPosi must point at
 * the intended row before the send button is pressed, since commentTopic reads its target from it.
 */
package com.lanletia.duida.fragment.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicReplyAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.OnItemClickListenerForPop;
import com.lanletia.duida.model.topic.TopicCommentGalleryModel;
import com.lanletia.duida.model.topic.TopicReplyListModel;
import com.lanletia.duida.model.topic.TopicReplyModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.ShowReplyBottomPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复fragment
 */

public class TopicReplyTopicListFragment extends HHBaseRefreshListViewFragement<TopicReplyModel>
        implements View.OnClickListener, AdapterViewClickListener {

    /**
     * Handler message codes: DEL removes a row after a delete and TOPIC_COMMENT closes the reply
     * bar after a posted reply. Both differ from the 100 code handled in processHandlerMsg.
     */
    private final static int DEL = 0;
    private final static int TOPIC_COMMENT = 3;//公布话题评论
    private ShowReplyBottomPopupWindow popupWindow;
    private View bottomView;
    private EditText editText;
    private TextView sendTextView;
    private InputMethodManager inputMethodManager;
    /**
     * The popup's reply option and adapterViewClick write this field, and commentTopic reads it on
     * its worker thread. It starts at 0, so it points at the first row until a row is chosen.
     */
    private int commentPosi = 0;//所点击圈子的position(添加评论时)
    private TopicReplyAdapter adapter;

    @Override
    public void initValues() {
        super.initValues();
        // Leaves a 10 dp gap between rows, converted to pixels for the current screen density.
        getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 10));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // sendTextView is only assigned in loadActivityInfo, so this listener depends on the reply
        // bar already being inflated.
        sendTextView.setOnClickListener(this);
    }

    @Override
    protected void loadActivityInfo() {
        // Clears the inherited top bar, then builds the reply bar inside the bottom layout. The
        // bar starts GONE and appears only once a row is chosen for a reply.
        getBaseTopLayout().removeAllViews();
        inputMethodManager = (InputMethodManager) getPageContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        //实例化评论EditText和发送按钮
        bottomView = View.inflate(getPageContext(), R.layout.view_topic_add_comment, null);
        editText = (EditText) getViewByID(bottomView, R.id.et_topic_reply);
        sendTextView = (TextView) getViewByID(bottomView, R.id.tv_topic_send);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getBaseBottomLayout().addView(bottomView, params);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    protected List<TopicReplyModel> getListDataInThread(int startPage) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The page number is sent as text. Replies are fetched for the current user ID and parsed
        // from the code/result JSON into TopicReplyModel items.
        String jsonData = TopicDataManager.getTopicCommentList(userID, startPage + "");
        return HHModelUtils.getModelList("code", "result",
                TopicReplyModel.class, jsonData, true);
    }

    @Override
    protected void onItemClickListener(final int position) {
        HHLog.i("lyd","position="+position);
        //is_praise 为 1 时直接进入圈子详情，否则弹出操作框
        if ("1".equals(getPageDataList().get(position).getIs_praise())) {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), TopicDetailActivity.class);
            intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
            startActivity(intent);
        } else {
            //有删除按钮的底部弹出框
            //弹出底部提示框并获取选中的值
            showPopupWindow(R.array.my_topic_operation, new OnItemClickListenerForPop() {
                @Override
                public void onItemClicked(int position_click) {
                    // Indices 0, 1 and 2 mean delete, open the topic and reply; any other index
                    // does nothing.
                    switch (position_click) {
                        case 0://删除
                            String commentId = getPageDataList().get(position).getComment_id();
                            // The row position travels with the request, so the DEL message can
                            // remove exactly this row once the server confirms.
                            delTopic(commentId, position);
                            break;
                        case 1://查看原贴
                            Intent intent = new Intent();
                            intent.setClass(getPageContext(), TopicDetailActivity.class);
                            intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
                            startActivity(intent);
                            break;
                        case 2://弹出评论框
                            bottomView.setVisibility(View.VISIBLE);
                            // The hint names the author of the chosen reply through the
                            // reply_somebody format string, and the position is then remembered
                            // for commentTopic.
                            String format = String.format(getPageContext().getString(
                                    R.string.reply_somebody), getPageDataList().get(position).getComment_nick_name());
                            editText.setHint(format);
                            commentPosi = position;
                            break;

                    }
                }
            });
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicReplyModel> list) {
        adapter = new TopicReplyAdapter(getPageContext(), list);
        adapter.setViewClickListener(this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        // Each page requests 30 items from the base refresh list.
        return 30;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_topic_send) {//添加评论
            final String content = editText.getText().toString();
            // An empty box only shows a hint toast. Whitespace-only text is not empty for
            // TextUtils.isEmpty, so it is sent.
            if (TextUtils.isEmpty(content)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_topic_publish_content);
                return;
            }
            commentTopic(content);
        }
    }

    /**
     * 发表评论
     */
    private void commentTopic(final String content) {
        // The progress dialog stays up until processHandlerMsg dismisses it, which it does for
        // every message it handles.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                List<TopicCommentGalleryModel> galleryModelList = new ArrayList<>();
                // All three fields come from the row at commentPosi as it stands when this thread
                // runs. An empty gallery list is passed along with them.
                String topic_id = getPageDataList().get(commentPosi).getTopic_id();
                String comment_id = getPageDataList().get(commentPosi).getComment_id();
                String comment_nick_name = getPageDataList().get(commentPosi).getComment_nick_name();
                String jsonData = TopicDataManager.topicComment("0", comment_id,
                        content, topic_id, user_id, galleryModelList);
                int responceCode = JsonParse.getResponceCode(jsonData);
                String paramInfo = JsonParse.getParamInfo(jsonData, "msg");
                // This holds the comment_id the server returned inside result, and it becomes the
                // new comment's ID.
                String topicId = JsonParse.getResult(jsonData, "result", "comment_id");
                // Only code 100 counts as success; any other code goes to
                // HandlerUtils.sendHandlerErrorMsg with the server's msg.
                if (responceCode == 100) {
                    final TopicReplyListModel comment = new TopicReplyListModel();
                    // 接口返回的评论id
                    comment.setComment_id(topicId);
                    comment.setComment_nick_name(UserInfoUtils.getUserInfo(getPageContext(), "nick_name"));
                    comment.setUser_id(UserInfoUtils.getUserID(getPageContext()));
                    comment.setContent(content);
                    // pcomment_nick_name records whose reply is being answered, using the value
                    // read from the row before the request.
                    comment.setPcomment_nick_name(comment_nick_name);
                    //添加到该条回复的评论列表中
                    final int posi = commentPosi;
                    // The list is changed on the handler's thread rather than on this worker
                    // thread. The runnable is posted ahead of the TOPIC_COMMENT message, whose
                    // handling refreshes the adapter.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getPageDataList().get(posi).getComment_list().add(comment);
                        }
                    });

                    Message message = getHandler().obtainMessage();
                    message.what = TOPIC_COMMENT;
                    message.obj = paramInfo;
                    message.arg1 = responceCode;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, paramInfo);
                }
            }
        }).start();
    }

    /**
     * 点击评论按钮
     */
    @Override
    public void adapterViewClick(int position, View view) {
        // Works as a toggle. If the bar is already open, any row's comment button hides the
        // keyboard and the bar and returns without retargeting, so a second tap is needed to open
        // it for another row.
        if (bottomView.getVisibility() == View.VISIBLE) {
            //隐藏评论框
            closeSoftWindow();
            bottomView.setVisibility(View.GONE);
            return;
        }
        bottomView.setVisibility(View.VISIBLE);
        String format = String.format(getPageContext().getString(
                R.string.reply_somebody), getPageDataList().get(position).getComment_nick_name());
        editText.setHint(format);
        // Sets the same state as the popup's reply option, so both entry points feed commentTopic
        // the same way.
        commentPosi = position;
    }

    // 关闭输入框,隐藏软键盘
    private void closeSoftWindow() {
        // The window token ties the hide request to the reply box's window, and flag 0 adds no
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
    }

    /**
     * 删除
     */
    private void delTopic(final String comment_id, final int posi) {
        // The dialog stays until processHandlerMsg handles the result message, whether it reports
        // success or an error.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.del_ing, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                String jsonData = TopicDataManager.delReply(user_id, comment_id);
                int responceCode = JsonParse.getResponceCode(jsonData);
                String paramInfo = JsonParse.getParamInfo(jsonData, "msg");
                if (responceCode == 100) {
                    // 用于展示提示用户
                    Message msg = getHandler().obtainMessage();
                    msg.what = DEL;
                    // The row index travels in arg2 and the server msg in obj; the DEL branch
                    // reads both.
                    msg.arg2 = posi;
                    msg.obj = paramInfo;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),
                            responceCode, paramInfo);
                }
            }
        }).start();
    }

    /**
     * 显示底部弹出框
     *
     * @param arrayRes 数组资源的id值，比如R.array.names
     */
    public void showPopupWindow(int arrayRes,
                                OnItemClickListenerForPop onPopItemClickListener) {
        // One popup is created lazily and then reused. Later calls refresh its items and listener
        // through notifyDataCahnage instead of building a new window.
        if (popupWindow == null) {
            popupWindow = new ShowReplyBottomPopupWindow(getPageContext(), arrayRes,
                    onPopItemClickListener);
        } else {
            popupWindow.notifyDataCahnage(getPageContext(), arrayRes,
                    onPopItemClickListener);
        }
        // Anchored to the bottom layout at Gravity.BOTTOM with zero offsets, so it appears at the
        // bottom of the window.
        popupWindow.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Runs for every message, so each success or error closes the dialog shown by commentTopic
        // or delTopic.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case DEL:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                int posi = msg.arg2;
                // Removes by the index captured when the delete started. For example, deleting row
                // 2 of 5 leaves 4 rows, and the adapter then refreshes.
                getPageDataList().remove(posi);
                // If the last row was removed, the page switches to the NODATA state and returns
                // without notifying the adapter.
                if (getPageDataList().size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                    return;
                }
                adapter.notifyDataSetChanged();
                break;
            case TOPIC_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The refresh picks up the comment added by the runnable posted in commentTopic.
                // The bar and keyboard are then hidden and the text is cleared for the next reply.
                adapter.notifyDataSetChanged();
                bottomView.setVisibility(View.GONE);
                closeSoftWindow();
                editText.setText("");
                break;
            case 100:
                // An arg1 of -1 shows the generic network-error string; any other value shows the
                // text carried in obj.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
