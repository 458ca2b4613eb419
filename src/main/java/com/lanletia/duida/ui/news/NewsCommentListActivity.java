/*
 * Shows the paged comment list for one news item, whose id comes from the "news_id" extra, and
 * lets the user post a top-level comment, reply, praise, delete their own comment or report
 * someone else's. Each network action runs on a new thread, treats response code 100 as success
 * and posts a message whose what value (PRAISE, DELETE_COMMENT, ADD_COMMENT_INFO) is handled in
 * processHandlerMsg. Deleting, adding and a RESULT_OK return from the detail screen reload the
 * list through onRefresh, while praise edits the cached row in place. The comment dialog reports
 * back through onSendClick, which this activity implements.
 */
package com.lanletia.duida.ui.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.news.NewsCommentListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.news.NewsCommentListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 评论表详情
 * 
 */
public class NewsCommentListActivity extends HHBaseRefreshListViewActivity<NewsCommentListModel> implements
		AdapterClickListener, OnSendClickListener {

	/**
	 * Kept so the praise path can call notifyDataSetChanged; it is assigned only in
	 * instanceAdapter, so it stays null until the list adapter has been built.
	 */
	private NewsCommentListAdapter adapter;
	/**
	 * 点赞和取消点赞
	 */
	private static final int PRAISE = 3;
	/**
	 * 删除评论
	 */
	private static final int DELETE_COMMENT = 4;
	/**
	 * 添加评论消息
	 */
	private static final int ADD_COMMENT_INFO = 5;

	/**
	 * 跳转到评论消息
	 */
	private static final int COMMENT_INFO = 6;

	private TextView toCommentTextView;
	private FrameLayout commentCountFrameLayout;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.comment_list);
	}

	@Override
	protected List<NewsCommentListModel> getListDataInThread(int pageIndex) {
		// 读取评价列表
		String model = NewsDataManger.getNewsCommentList(
				UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("news_id"), pageIndex);
		// Passes "code" and "result" as the keys HHModelUtils.getModelList uses to turn the JSON
		// reply into comment models for this page.
		return HHModelUtils.getModelList("code", "result", NewsCommentListModel.class, model, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<NewsCommentListModel> list) {
		// The activity is handed to the adapter twice, matching the two listener interfaces it
		// implements, so row button taps come back to onAdapterClick.
		adapter = new NewsCommentListAdapter(getPageContext(), list, getIntent().getStringExtra("news_id"), this, this);
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		initBottomView();
		// 通知可以取消
		if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
			// Only when the screen is opened with a non-empty "info_id" extra is that notification
			// marked on the server.
			upDataSystemNews();
		}
	}

	private void initBottomView() {
		View bottomView = View.inflate(getPageContext(), R.layout.view_bottom_news_info, null);
		toCommentTextView = (TextView) getViewByID(bottomView, R.id.tv_news_to_comment);
		commentCountFrameLayout = (FrameLayout) getViewByID(bottomView, R.id.fl_news_comment_count);
		// The comment count and the collect, praise and share icons are hidden, leaving only the
		// text that opens a new comment.
		commentCountFrameLayout.setVisibility(View.GONE);
		// Collect, praise and share belong to the article page; nothing handles them on this list.
		getViewByID(bottomView, R.id.iv_topic_bottom_collect).setVisibility(View.GONE);
		getViewByID(bottomView, R.id.iv_topic_bottom_praise).setVisibility(View.GONE);
		getViewByID(bottomView, R.id.iv_topic_bottom_share).setVisibility(View.GONE);
		getBaseBottomLayout().addView(bottomView);
		// 评论
		toCommentTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A top-level comment sends "0" for the parent user, post and parent comment ids,
				// whereas a reply fills these from the tapped row.
				Bundle args = new Bundle();
				args.putString("hint", getString(R.string.hint_comment));
				args.putBoolean("tu", false);
				args.putString("p_user_id", "0");
				args.putString("post_id", "0");
				args.putString("pcomment_id", "0");
				CommonUtils.showCommentDialogFragment(NewsCommentListActivity.this,
						getSupportFragmentManager(), args);
			}
		});
	}

	@Override
	protected int getPageSize() {
		// Returns 30 as the page size the base refreshing list class works with.
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), NewsCommentInfoActivity.class);
		intent.putExtra("comment_id", getPageDataList().get(position).getComment_id());
		intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
		intent.putExtra("comment_count", getPageDataList().get(position).getComment_count());
		intent.putExtra("position", position);
		// The detail screen receives the row's comment id, reply count and position; on return,
		// the list reloads only if it finished with RESULT_OK.
		startActivityForResult(intent, COMMENT_INFO);
	}

	@Override
	public void onAdapterClick(final int position, View v) {
		switch (v.getId()) {
		case R.id.tv_news_comment_list_del:
			// The same button deletes when the row's author id equals the current user's id and
			// opens the report screen otherwise; deletion runs only after the confirm option of
			// the dialog.
			if (UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
				DialogUtils.showOptionDialog(
						getPageContext(),
						getString(R.string.delete_comment),
						new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
								deleteComment(position);
							}
						}, new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);
			} else {
				// 举报
				Intent intent = new Intent(getPageContext(), NewsCommentReportActivity.class);
				intent.putExtra("comment_id", getPageDataList().get(position).getComment_id());
				startActivity(intent);
			}
			break;
		case R.id.tv_news_comment_list_praise:
			praiseOrCancel(position);
			break;
		case R.id.tv_news_comment_list_reply:
			Bundle args = new Bundle();
			args.putString("hint", getString(R.string.hint_comment));
			args.putBoolean("tu", false);
			// A reply uses the replied comment's author as p_user_id and that comment's id for
			// both post_id and pcomment_id.
			args.putString("p_user_id", getPageDataList().get(position).getUser_id());
			args.putString("post_id", getPageDataList().get(position).getComment_id());
			args.putString("pcomment_id", getPageDataList().get(position).getComment_id());
			CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), args);
			break;
		}
	}

	@Override
	public void onSendClick(Bundle args) {
		String content = args.getString("content");
		String post_id = args.getString("post_id");
		String p_user_id = args.getString("p_user_id");
		String pcomment_id = args.getString("pcomment_id");
		// Empty content is dropped, so no request is sent.
		if (!TextUtils.isEmpty(content)) {
			addTopicCommentInfo(p_user_id, post_id, pcomment_id, content);
		}
	}

	/**
	 * 点赞和取消点赞
	 * 
	 * @param position
	 */
	private void praiseOrCancel(final int position) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// The comment id is read on the main thread before the request starts; the position itself
		// travels in arg1 so the handler updates the same row index.
		final String comment_id = getPageDataList().get(position).getComment_id();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user = NewsDataManger.addNewPraiseInfo(userId, comment_id);
				int code = JsonParse.getResponceCode(user);
				String msg = JsonParse.getParamInfo(user, "msg");
				// Only code 100 counts as success; any other code goes with the server's msg to
				// HandlerUtils.sendHandlerErrorMsg.
				if (100 == code) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = PRAISE;
					handlerMsg.arg1 = position;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 删除评论
	 * 
	 * @param position
	 */
	private void deleteComment(int position) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String comment_id = getPageDataList().get(position).getComment_id();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user = NewsDataManger.delNewsCommentInfo(userId, comment_id);
				int code = JsonParse.getResponceCode(user);
				String msg = JsonParse.getParamInfo(user, "msg");
				if (100 == code) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = DELETE_COMMENT;
					handlerMsg.obj = msg;
					// Success only carries the message; the handler then reloads the whole list
					// instead of removing the row locally.
					sendHandlerMessage(handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	private void addTopicCommentInfo(final String pUserId, final String postId, final String pcomment_id,
			final String content) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String news_id = getIntent().getStringExtra("news_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_comment);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = NewsDataManger.addNewsCommentInfo(userId, pUserId, postId, news_id, pcomment_id,
						content);
				// The message text here comes from HandlerUtils.getHandlerMsg rather than from
				// reading the "msg" field directly as the praise and delete paths do.
				String msg = HandlerUtils.getHandlerMsg(result);
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = ADD_COMMENT_INFO;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == COMMENT_INFO) {
			onRefresh();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is dismissed for every message before the switch, so success and
		// error paths both clear it.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case PRAISE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			int praiseCount = TurnsUtils.getInt(getPageDataList().get(msg.arg1).getPraise_count(), 0);
			// /是否点赞 是否点赞 1点赞，0未点赞
			if ("0".equals(getPageDataList().get(msg.arg1).getIs_praise())) {
				getPageDataList().get(msg.arg1).setIs_praise("1");
				praiseCount++;
			} else {
				getPageDataList().get(msg.arg1).setIs_praise("0");
				praiseCount--;
			}
			getPageDataList().get(msg.arg1).setPraise_count(praiseCount + "");
			adapter.notifyDataSetChanged();
			break;
		case DELETE_COMMENT:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The list is reloaded from the server so the deleted comment disappears.
			onRefresh();
			break;
		case ADD_COMMENT_INFO:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			CommentDialogFragment.newInstance().dismiss();
			onRefresh();
			break;
		case 100:
			// An arg1 of -1 shows the generic network error; any other value shows the text
			// carried in obj.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}

	/**
	 * 通知可以取消
	 */
	private void upDataSystemNews() {
		// Runs in the background without a progress dialog, and its result is ignored, so a failed
		// update gives the user no feedback.
		new Thread() {
			public void run() {
				super.run();
				UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),
						getIntent().getStringExtra("info_id"));
			};
		}.start();
	}
}
