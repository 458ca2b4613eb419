/*
 * Shows one news comment as a list header and its replies as a paged list, and lets the user
 * praise, reply to, delete or report either the comment or a reply. getListDataInThread fetches
 * each page on a background thread and stores the parsed NewsCommentInfoModel in the shared model
 * field. initValues, instanceAdapter and the click handlers then read that field for the header
 * comment's id, author and praise state. Each action runs a NewsDataManger call on a worker thread
 * and posts a Message to the handler, and processHandlerMsg then closes the progress dialog and
 * updates the list, the header or the title. A position of -1 throughout stands for the header
 * comment rather than a reply.
 */
package com.lanletia.duida.ui.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.news.NewsCommentInfoReplyAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.news.NewsCommentInfoModel;
import com.lanletia.duida.model.news.NewsCommentInfoReplyModel;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论详情
 */
public class NewsCommentInfoActivity extends HHBaseRefreshListViewActivity<NewsCommentInfoReplyModel>
        implements View.OnClickListener, AdapterViewClickListener,OnSendClickListener {


    private TextView praiseTextView, toCommentTextView;
    private FrameLayout commentCountFrameLayout;

    /**
     * Message codes for results posted from worker threads to processHandlerMsg; they are kept
     * apart from 100 and 1000, which processHandlerMsg handles as separate cases.
     */
    private static final int ADD_COMMENT_INFO = 5;
    private static final int PRAISE = 6;
    private static final int DELETE_COMMENT = 7;

    /**
     * Response code of the latest list fetch. It is written on the loading thread and read when
     * message 1000 is handled, to decide whether to set the reply-count title.
     */
    private int code;

    private NewsCommentInfoReplyAdapter adapter;
    /**
     * Header comment plus the reply page that came with it. It is replaced on each successful
     * fetch, so after a later page loads it holds that page's response.
     */
    private NewsCommentInfoModel model;
    /**
     * Logged-in user's id, starting as "0" and re-read on every page fetch. It is compared with
     * author ids to choose between delete and report, and it is sent with praise and delete
     * requests.
     */
    private String userId = "0";

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.all_reply);
    }

    @Override
    protected List<NewsCommentInfoReplyModel> getListDataInThread(int pageIndex) {
        userId = UserInfoUtils.getUserID(getPageContext());
        String commentID = getIntent().getStringExtra("comment_id");
        // The comment id comes from the launching Intent's "comment_id" extra, and pageIndex goes
        // straight to the request; the page size is the 30 returned by getPageSize.
        String json = NewsDataManger.getNewsCommentReplyList(userId, commentID, pageIndex);
        code = JsonParse.getResponceCode(json);
        // Only 100 counts as success. Any other code returns null and leaves model and its header
        // data as they were.
        if (code == 100) {
            // 数据请求成功
            model = HHModelUtils.getModel("code", "result", NewsCommentInfoModel.class, json, true);
            // The base class gets only the reply list, while the whole model stays in the field
            // for the header and the actions.
            return model.getList();
        }
        return null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsCommentInfoReplyModel> list) {
        // The comment id falls back to "0" when no page has been parsed yet.
        adapter = new NewsCommentInfoReplyAdapter(getPageContext(), list, this, model != null ? model.getComment_id() : "0");
        return adapter;
    }

    @Override
    public void initValues() {
        super.initValues();
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView()
                .setOnClickListener(this);
        // 创建listView的头部
        View headerView = View.inflate(getPageContext(), R.layout.view_comment_info_top, null);
        ImageView headImgImageView = (ImageView) getViewByID(headerView, R.id.iv_news_comment_info_head_img);
        TextView nickNameTextView = (TextView) getViewByID(headerView, R.id.tv_news_comment_info_nickname);
        praiseTextView = (TextView) getViewByID(headerView, R.id.tv_news_comment_info_praise);
        TextView contentTextView = (TextView) getViewByID(headerView, R.id.tv_news_comment_info_content);
        TextView timeTextView = (TextView) getViewByID(headerView, R.id.tv_news_comment_info_time);
        TextView replyTextView = (TextView) getViewByID(headerView, R.id.tv_news_comment_info_reply);
        TextView delTextView = (TextView) getViewByID(headerView, R.id.tv_news_comment_info_del);

        // 给头部赋值
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getHead_img(), headImgImageView);
        nickNameTextView.setText(model.getNick_name());
        // The header's praise icon follows is_praise: "1" shows the praised drawable, and any
        // other value shows the unpraised one.
        if ("1".equals(model.getIs_praise())) {
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praised, 0, 0, 0);
        } else {
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praise, 0, 0, 0);
        }
        praiseTextView.setText(model.getPraise_count());
        contentTextView.setText(model.getContent());
        timeTextView.setText(model.getAdd_time() + " · ");
        // The user's own comment gets a delete label and anyone else's a report label; onClick
        // repeats the same comparison to pick the matching action.
        if (userId.equals(model.getUser_id())) {
            delTextView.setText(getPageContext().getString(R.string.delete));
        } else {
            delTextView.setText(getPageContext().getString(R.string.report));
        }

        // 添加事件监听
        replyTextView.setOnClickListener(this);
        delTextView.setOnClickListener(this);
        headImgImageView.setOnClickListener(this);


        // The header is added to the list view itself, so it scrolls together with the replies.
        getPageListView().addHeaderView(headerView);
        getPageListView().setDivider(null);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // Relies on praiseTextView having been assigned in initValues before this runs.
        praiseTextView.setOnClickListener(this);
    }

    /**
     * Adds a bottom bar with a comment prompt to the base bottom layout and hides the bar's
     * comment-count frame.
     */
    private void initBottomView() {
        View bottomView = View.inflate(getPageContext(), R.layout.view_bottom_news_info, null);
        toCommentTextView = (TextView) getViewByID(bottomView, R.id.tv_news_to_comment);
        commentCountFrameLayout = (FrameLayout) getViewByID(bottomView, R.id.fl_news_comment_count);
        commentCountFrameLayout.setVisibility(View.GONE);
        getBaseBottomLayout().addView(bottomView);
    }

    /**
     * Posts a reply on a worker thread. userId here is a fresh local read that shadows the field,
     * and news_id comes from the launching Intent. On code 100 the server text goes to the handler
     * as ADD_COMMENT_INFO; otherwise HandlerUtils.sendHandlerErrorMsg forwards the code and the
     * text.
     */
    private void addNewsCommentInfo(final String pUserId,final String postId, final String pCommentId, final String content) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String newsId = getIntent().getStringExtra("news_id");
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_comment);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = NewsDataManger.addNewsCommentInfo(userId, pUserId,postId, newsId, pCommentId, content);
                // The message text is taken before the code check, so the success path and the
                // error path both carry the server's text.
                String msg = HandlerUtils.getHandlerMsg(result);
                int code = JsonParse.getResponceCode(result);
                if (code == 100) {
                    Message message = getNewHandlerMessage();
                    message.what = ADD_COMMENT_INFO;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Toggles praise for one comment on a worker thread, and the same request serves for both
     * praise and cancel. position is the index of the reply in the page data, or -1 for the
     * header, and it travels as arg1 of the PRAISE message so processHandlerMsg knows which item
     * to flip.
     */
    private void praiseOrCancel(final String commentId, final int position) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = NewsDataManger.addNewPraiseInfo(userId, commentId);
                int responceCode = JsonParse.getResponceCode(result);
                if (responceCode == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), PRAISE, position, HandlerUtils.getHandlerMsg(result));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    /**
     * 删除评论
     *
     * @param position 删除位置 -1:删除NewsComment ,其余位置删除NewCommentReply
     */
    private void deleteComment(final int position) {
        // The comment id is resolved on the UI thread before the worker starts, so the background
        // thread never reads the page data list.
        final String commentId;
        if (-1 == position) {
            commentId = model.getComment_id();
        } else {
            commentId = getPageDataList().get(position).getComment_id();
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = NewsDataManger.delNewsCommentInfo(userId, commentId);
                int responceCode = JsonParse.getResponceCode(result);
                if (responceCode == 100) {
                    // position is passed back as arg1, so the handler either removes that reply
                    // row or, for -1, closes the screen.
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_COMMENT, position, HandlerUtils.getHandlerMsg(result));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }
    /**
     * Called by the comment dialog with the bundle built in adapterViewClick or onClick. Null or
     * empty content is dropped without any request or message.
     */
    @Override
    public void onSendClick(Bundle bundle) {
        String content = bundle.getString("content");
        String post_id = bundle.getString("post_id");
        String p_comment_id = bundle.getString("p_comment_id");
        String p_user_id = bundle.getString("p_user_id");
        if (!TextUtils.isEmpty(content)) {
            addNewsCommentInfo(p_user_id,post_id, p_comment_id, content);
        }
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            // When replying to a reply, post_id stays the header comment's id, while p_comment_id
            // and p_user_id name the reply being answered. For example, tapping reply on row 2
            // sends the header id as post_id and row 2's comment id as p_comment_id.
            case R.id.tv_news_comment_list_reply:
                // 回复评论
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.hint_comment));
                bundle.putString("post_id", model.getComment_id());
                bundle.putString("p_user_id", getPageDataList().get(position).getUser_id());
                bundle.putString("p_comment_id", getPageDataList().get(position).getComment_id());
                bundle.putBoolean("tu",false);
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
            case R.id.tv_news_comment_list_praise:
                // 点赞或取消点赞
                praiseOrCancel(getPageDataList().get(position).getComment_id(), position);
                break;
            case R.id.tv_news_comment_list_del:
                // Delete is offered only for the user's own reply; for other replies, the report
                // screen opens with that reply's comment id.
                if (userId.equals(getPageDataList().get(position).getUser_id())) {
                    // 删除评论
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            // position is final so the confirm listener deletes the same row that
                            // was tapped.
                            deleteComment(position);
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                } else {
                    // 举报评论
                    Intent intent = new Intent(getPageContext(), NewsCommentReportActivity.class);
                    intent.putExtra("comment_id", getPageDataList().get(position).getComment_id());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exit, so the result is set the same way as with the top-bar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void exit() {
        /*
         * 回退：返回上个界面之前，给上个界面传递形参（删除或者刷新）
         */

        int position = getIntent().getIntExtra("position", -1);
        // A position extra of 0 or more means the caller passed a row index, and that caller gets
        // RESULT_OK on leaving. When the extra is absent it defaults to -1, and no result is set.
        if (position > -1) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_back:
                // 回退
                exit();
                break;
            case R.id.tv_news_comment_info_del:
                // 删除评论
                if (userId.equals(model.getUser_id())) {
                    // Confirming deletes the header comment through the -1 position, which closes
                    // this screen once the server reports success.
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {

                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            deleteComment(-1);
                        }
                    }, new HHDialogListener() {

                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, true);
                } else {
                    Intent intent = new Intent(getPageContext(), NewsCommentReportActivity.class);
                    intent.putExtra("comment_id", model.getComment_id());
                    startActivity(intent);
                }
                break;
            // The header's reply button and the bottom bar's prompt both reply to the header
            // comment, so post_id and p_comment_id are both its id and p_user_id is its author.
            case R.id.tv_news_comment_info_reply:
            case R.id.tv_news_to_comment: {
                // 回复评论
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.hint_comment));
                bundle.putBoolean("tu",false);
                bundle.putString("p_user_id",model.getUser_id());
                bundle.putString("post_id", model.getComment_id());
                bundle.putString("p_comment_id", model.getComment_id());
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
            }
            break;

            // Position -1 makes the PRAISE handler update the header's model and icon instead of a
            // list row.
            case R.id.tv_news_comment_info_praise:
                // 点赞或取消点赞
                praiseOrCancel(model.getComment_id(), -1);
                break;
            // 转到用户信息界面
            case R.id.iv_news_comment_info_head_img:
                // Opens the profile list of the header comment's author, passing the id under
                // "p_user_id".
                Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                intent.putExtra("p_user_id", model.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message before dispatch, which covers both
        // the success and the error results of all three actions.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            // For what 100, an arg1 of -1 shows the network-error string; any other arg1 shows
            // msg.obj as text.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case 1000:
                if (code == 100) {
                    // When the first page comes back with an empty reply list, the load is marked
                    // successful, an empty adapter is installed and the title shows "0" replies.
                    // The method then returns early, skipping the count title below.
                    if (getPageIndex() == 1 && model != null && model.getList()!=null && model.getList().size()==0) {
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new NewsCommentInfoReplyAdapter(getPageContext(),
                                new ArrayList<NewsCommentInfoReplyModel>(), this, model != null ? model.getComment_id() : "0");
                        getPageListView().setAdapter(adapter);
                        setPageTitle(String.format(getString(R.string.reply_count), "0"));
                        return;
                    }
                    // Otherwise the title uses the server's comment_count from the latest model.
                    setPageTitle(String.format(getString(R.string.reply_count),model.getComment_count()));
                }
                break;
            case ADD_COMMENT_INFO:
                // 追加评论
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                CommentDialogFragment.newInstance().dismiss();
                onRefresh();
                break;
            case PRAISE:
                // 点赞或取消点赞
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The server message is shown first, then praise is flipped locally without a
                // refetch. For example, is_praise "0" with count "4" becomes "1" and "5", and
                // tapping again gives "0" and "4". A count that does not parse starts from 0.
                if (msg.arg1 > -1) {
                    int praiseCount = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
                    // Only "0" counts as not praised; any other value is treated as praised and
                    // decremented.
                    if ("0".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
                        getPageDataList().get(msg.arg1).setIs_praise("1");
                        praiseCount++;
                    } else {
                        getPageDataList().get(msg.arg1).setIs_praise("0");
                        praiseCount--;
                    }
                    getPageDataList().get(msg.arg1).setPraise_count(praiseCount + "");
                    adapter.notifyDataSetChanged();
                } else {
                    // The header branch mirrors the reply branch, but it updates model and redraws
                    // praiseTextView's icon and count directly instead of notifying the adapter.
                    int praiseCount = TurnsUtils.getInt(model.getPraise_count(), 0);
                    if ("0".equals(model.getIs_praise())) {
                        praiseCount++;
                        model.setIs_praise("1");
                        praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praised, 0, 0, 0);
                    } else {
                        praiseCount--;
                        model.setIs_praise("0");
                        praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praise, 0, 0, 0);
                    }
                    model.setPraise_count(praiseCount + "");
                    praiseTextView.setText(model.getPraise_count());
                }
                break;
            case DELETE_COMMENT:
                // 删除评论
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Deleting the header comment ends the screen with RESULT_OK. Deleting a reply
                // removes that row from the page data in place and redraws the list.
                if (-1 == msg.arg1) {
                    // 删除此评论
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    getPageDataList().remove(msg.arg1);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for up to 30 replies.
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {

    }
}
