/*
 * Shows an expert's live session: a background request loads the live details, then a VideoLayout
 * is created for the stream, while a RongIM chat room keyed by the targetId extra carries viewer
 * comments. Both sent and received chat-room messages go through the base handler into
 * processHandlerMsg, which appends them to the ListView. The room is joined in initValues, and the
 * member count is refreshed on join and after every fifth received message. Several static RongIM
 * listeners are set here, and onDestroy quits the room and clears them again.
 */
package com.lanletia.duida.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHActivityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.base.live.LiveCommentDialogFragment;
import com.lanletia.duida.base.live.LiveMessageModel;
import com.lanletia.duida.base.live.adapter.MsgListAdapter;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.LiveInfoModel;
import com.lanletia.duida.ui.interaction.ExpertDetailActivity;
import com.lanletia.duida.ui.rong.MapActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.VideoLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoActivity extends HHBaseDataActivity implements RongIM.ConversationBehaviorListener {

	/**
	 * Handler codes: GET_LIVE_INFO carries the server result code in arg1; GET_RONG_MESSAGE
	 * carries a Rong Message in obj, with arg1 of 1 when it was received rather than sent.
	 */
	private static final int GET_LIVE_INFO = 1, GET_RONG_MESSAGE = 2;
	private LinearLayout liveView, commentLayout;
	private VideoLayout videoLayout;
	private ImageView speakerHeadImageView, menuImageView;
	private TextView speakerNameTextView, countTextView, commentTextView;
	private FrameLayout chatLayout;
	/**
	 * Used both as the chat room id and as the live id sent to the server.
	 */
	private String targetId;
	/**
	 * Every shown message in arrival order; the adapter is built over this same list, so later
	 * additions only need notifyDataSetChanged.
	 */
	private List<LiveMessageModel> list = new ArrayList<>();
	/**
	 * Received messages since the last member-count refresh; reset to 0 when it reaches 5.
	 */
	private int messageCount = 0;
	private ListView listView;
	private MsgListAdapter adapter;
	/**
	 * Null until the info request returns code 100; setValueByModel and the menu click read it.
	 */
	private LiveInfoModel liveInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 保持屏幕常亮状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.live_info);
		targetId = getIntent().getStringExtra("targetId");
		return false;
	}

	@Override
	public void onPageLoad() {
		getLiveInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_live_info, null);
		liveView = (LinearLayout) getViewByID(view, R.id.ll_chat_top);
		chatLayout = (FrameLayout) getViewByID(view, R.id.fl_chat);
		listView = (ListView) getViewByID(view, R.id.listview);
		speakerHeadImageView = (ImageView) getViewByID(view, R.id.iv_live_speaker);
		speakerNameTextView = (TextView) getViewByID(view, R.id.tv_live_speaker);
		countTextView = (TextView) getViewByID(view, R.id.tv_live_count);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		// initBottomView creates menuImageView, so initListeners can only attach its click
		// listener after this has run.
		initBottomView();
		// Joining is asynchronous; the member count is fetched only once the join succeeds, and a
		// failure is just logged.
		RongIMClient.getInstance().joinChatRoom(targetId, -1, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				getChatRoomInfo();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				HHLog.i("xiao", "joinChatRoom==failed==" + errorCode);
			}
		});
		// A static listener: it stays registered until onDestroy sets it back to null.
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
	}

	@Override
	public void initListeners() {
		RongIM.setLocationProvider(new RongIM.LocationProvider() {

			@Override
			public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback) {
				// 开发者可以自己去调用地图界面
				// 然后将位置 Message 发送到当前聊天 Conversation 中，如果不调用
				// RongIM.LocationProvider.LocationCallback
				// 的 onSuccess 或者 onFailure，那么位置就不会被发送
				ConstantParam.callback = callback;
				Intent intent = new Intent(getPageContext(), MapActivity.class);
				intent.putExtra("rong", true);
				intent.putExtra("choosePosi", true);
				intent.putExtra("title", getString(R.string.position));
				startActivity(intent);
			}
		});
		RongIM.setConversationBehaviorListener(this);

		menuImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), ExpertDetailActivity.class);
				intent.putExtra("user_id", liveInfoModel.getExpert_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoLayout != null) {
			videoLayout.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoLayout != null) {
			videoLayout.onDestroy();
		}
		// Leaves the room and removes every static RongIM hook this page set, so later events do
		// not call back into a destroyed activity.
		RongIM.getInstance().quitChatRoom(targetId, null);
		RongIM.setOnReceiveMessageListener(null);
		RongIM.setConversationBehaviorListener(null);
		RongIM.setLocationProvider(null);
		HHActivityUtils.getInstance().removeActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (videoLayout != null) {
			videoLayout.onRestart();
		}
	}

	private void initBottomView() {
		View view = View.inflate(getPageContext(), R.layout.live_include_comment_bottom_default, null);
		commentLayout = (LinearLayout) getViewByID(view, R.id.ll_comment_bottom);
		commentTextView = (TextView) getViewByID(view, R.id.tv_live_to_comment);
		menuImageView = (ImageView) getViewByID(view, R.id.iv_live_menu);
		getBaseBottomLayout().addView(view);
		// The comment dialog hands its Bundle back to sendTextMessage, which reads the "content"
		// key.
		commentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.showLiveCommentDialogFragment(new OnSendClickListener() {
					@Override
					public void onSendClick(Bundle bundle) {
						sendTextMessage(bundle);
					}
				}, getSupportFragmentManager(), new Bundle());
			}
		});
	}

	private void getChatRoomInfo() {
		// Asks for 0 member entries, since only the total count is used.
		RongIMClient.getInstance().getChatRoomInfo(targetId, 0, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC,
				new RongIMClient.ResultCallback<ChatRoomInfo>() {

					@Override
					public void onSuccess(final ChatRoomInfo chatRoomInfo) {
						// The result may arrive off the main thread, so the TextView update is
						// posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int historyCount = TurnsUtils.getInt(getIntent().getStringExtra("num"), 0);
								// int addition happens before string concatenation: 12 members
								// online plus a "num" extra of "30" shows "42"; num is parsed with
								// a default of 0.
								countTextView.setText(chatRoomInfo.getTotalMemberCount() + historyCount + "");
							}
						});
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {

					}
				});
	}

	private void getLiveInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the model is parsed only on code 100, and the raw
				// result code is always posted in arg1 so processHandlerMsg can pick the load
				// state.
				String result = InterActionDataManager.getExpertLiveInfo(UserInfoUtils.getUserID(getPageContext()), targetId);
				int resultCode = JsonParse.getResponceCode(result);
				if (resultCode == 100) {
					liveInfoModel = HHModelUtils.getModel(LiveInfoModel.class, result);
				}
				HandlerUtils.sendHandlerMessage(getHandler(), GET_LIVE_INFO, resultCode, "");
			}
		}).start();
	}

	// 消息发送方法
	private void sendTextMessage(final Bundle bundle) {
		Log.i("xiao", "sendTextMessage==" + bundle.getString("content"));
		// 关闭键盘
		HHSystemUtils.toogleKeyboard(getPageContext());
		// Built as an outgoing chat-room message addressed to targetId, carrying the user's Rong
		// profile so receivers can show the sender.
		Message myMessage = new Message();
		// 消息内容
		TextMessage textMessage = new TextMessage(bundle.getString("content"));
		textMessage.setUserInfo(UserInfoUtils.getRongUserInfo(getPageContext()));
		myMessage.setContent(textMessage);
		// 会话类型
		myMessage.setConversationType(Conversation.ConversationType.CHATROOM);
		// 消息方向
		myMessage.setMessageDirection(Message.MessageDirection.SEND);
		// 会话id
		myMessage.setTargetId(targetId);
		// 实现发送消息的方法
		RongIM.getInstance().sendMessage(myMessage, getString(R.string.app_name), getString(R.string.app_name),
				new IRongCallback.ISendMessageCallback() {

					// 消息发送到数据库前
					@Override
					public void onAttached(Message message) {
						HHLog.i("xiao", "onAttached==");
					}

					// 消息发送成功
					@Override
					public void onSuccess(Message message) {
						HHLog.i("xiao", "onSuccess==" + message.getMessageId());
						// 消息发送成功后dismiss掉commentDialogFragment
						LiveCommentDialogFragment.newInstance().dismiss();
						// The sent message takes the same handler path as received ones but
						// without arg1 set to 1, so it shows in the list without counting toward
						// the member-count refresh.
						if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
							android.os.Message msg = getNewHandlerMessage();
							msg.what = GET_RONG_MESSAGE;
							msg.obj = message;
							sendHandlerMessage(msg);
						}

					}

					// 消息发送失败
					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						HHLog.i("xiao", "onError==" + errorCode);
					}
				});
	}

	private void setValueByModel() {
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, liveInfoModel.getHead_img(),
				speakerHeadImageView);
		speakerNameTextView.setText(liveInfoModel.getSpeaker());
		// The player is created only after the model arrives, so videoLayout stays null until then
		// and the lifecycle and back handlers skip it.
		videoLayout = new VideoLayout(getPageContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		liveView.addView(videoLayout, params);
		videoLayout.bindVideoValue(liveInfoModel, new BaseCallBack() {
			@Override
			public void callBack(Object object) {
				// The callback passes a Boolean: true hides the chat list and comment bar and
				// closes any open comment dialog, false shows them again.
				if ((boolean) object) {
					chatLayout.setVisibility(View.GONE);
					commentLayout.setVisibility(View.GONE);
					// 如果回复dialog是开启的，关掉
					if (LiveCommentDialogFragment.getFragment() != null) {
						LiveCommentDialogFragment.newInstance().dismiss();
					}
				} else {
					chatLayout.setVisibility(View.VISIBLE);
					commentLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void processHandlerMsg(android.os.Message msg) {
		// Dismissed on every message, whichever branch follows.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_LIVE_INFO:
			// 100 means loaded, 101 means no data, and any other code is shown as a failure.
			if (msg.arg1 == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				setValueByModel();
			} else if (msg.arg1 == 101) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case GET_RONG_MESSAGE:
			Message message = (Message) msg.obj;
			LiveMessageModel model = new LiveMessageModel();
			model.setLine_count(0);
			model.setMessage(message);
			list.add(model);
			if (adapter == null) {
				adapter = new MsgListAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Scrolls to the newest entry after each addition.
			listView.setSelection(list.size() - 1);
			if (msg.arg1 == 1) {
				messageCount++;
			}
			// Example: the fifth received message resets the counter to 0 and reloads the member
			// count; sent messages never advance it.
			if (messageCount == 5) {
				messageCount = 0;
				getChatRoomInfo();
			}
			break;
		}
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
			UserInfo userInfo) {
		String id = userInfo.getUserId();
		// Tapping your own avatar does nothing, yet true is returned in both cases, which tells
		// RongIM the click was handled.
		if (!id.equals(UserInfoUtils.getUserID(getPageContext()))) {
			Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
			intent.putExtra("p_user_id", id);
			intent.putExtra("title", userInfo.getName());
			startActivityForResult(intent, 199);
		}
		return true;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
			UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// Only location messages are handled here, with the coordinates passed to MapActivity as
		// strings; other types return false and are left to RongIM.
		if (message.getContent() instanceof LocationMessage) {
			LocationMessage locationMessage = ((LocationMessage) message.getContent());
			Intent intent = new Intent(getPageContext(), MapActivity.class);
			intent.putExtra("title", getString(R.string.position));
			intent.putExtra("la", locationMessage.getLat() + "");
			intent.putExtra("lo", locationMessage.getLng() + "");
			intent.putExtra("rong", true);
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public void onBackPressed() {
		// While the player is full screen, Back shrinks it instead of leaving; before the player
		// exists, Back just closes the page.
		if (videoLayout != null) {
			if (videoLayout.isFullScreen()) {
				videoLayout.shrinkVideoView();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Registered in initValues; only chat-room messages are forwarded, tagged with arg1 of 1 so
	 * they count toward the member-count refresh.
	 */
	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

		@Override
		public boolean onReceived(Message message, int i) {
			HHLog.i("xiao", "MyReceiveMessageListener==" + message.getConversationType());
			if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
				android.os.Message msg = getNewHandlerMessage();
				msg.arg1 = 1;
				msg.what = GET_RONG_MESSAGE;
				msg.obj = message;
				sendHandlerMessage(msg);
			}
			return false;
		}
	}
}
