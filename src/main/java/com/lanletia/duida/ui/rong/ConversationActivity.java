/*
 * Hosts one IM conversation opened from a Rong URI: the last path segment gives the conversation
 * type, and the query carries targetId and an optional title. For private chats, it loads the
 * partner's profile on a worker thread and feeds it to the kit's user-info cache. For chat rooms,
 * it joins the room, drops the top bar and fetches live-stream info to build a VideoLayout above
 * the chat. Both worker threads report through the page handler to processHandlerMsg, which does
 * the UI updates. The activity registers itself as the kit's behaviour listener, and as user-info
 * provider for private chats, and clears both in onDestroy.
 */
package com.lanletia.duida.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHActivityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.LiveInfoModel;
import com.lanletia.duida.model.four_edu.UserInfoModel;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.view.VideoLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * Worker threads write model and liveInfoModel; the UI thread reads them only after the matching
 * handler message arrives.
 */
public class ConversationActivity extends HHBaseDataActivity implements RongIM.ConversationBehaviorListener, RongIM.UserInfoProvider {

    private FrameLayout chatLayout;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private TextView moreTextView;

    /**
     * Current user's stored name and avatar, filled by refreshMySelfInfo; getUserInfo uses it for
     * every id other than targetId.
     */
    private UserInfoModel userInfoModel;
    /**
     * Chat partner's profile, set only when the friend request returns code 100; while it is null,
     * onUserPortraitClick treats no one as the partner.
     */
    private UserInfoModel model;

    /**
     * Kit-facing copy of the partner's profile, built in processHandlerMsg and null until then.
     */
    private UserInfo userinfo;

    private LinearLayout liveView;
    private VideoLayout videoLayout;

    /**
     * Message codes that tell processHandlerMsg which worker thread sent the result.
     */
    private static final int GET_FRIEND_INFO = 0;
    private static final int GET_LIVE_INFO = 1;
    private LiveInfoModel liveInfoModel;

    @Override
    public boolean initOnCreate() {
        // The title falls back to the live-info string when the URI has no title parameter or an
        // empty one.
        String title = getIntent().getData().getQueryParameter("title");
        if(!TextUtils.isEmpty(title))
            setPageTitle(title);
        else
            setPageTitle(R.string.live_info);
        targetId = getIntent().getData().getQueryParameter("targetId");
        // The last path segment, uppercased, must name a ConversationType constant, e.g.
        // ".../private" gives PRIVATE; any other text makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        // Private chats need no page load, so the state is set to SUCCESS at once and true is
        // returned; other types return false and get SUCCESS, NODATA or FAILED from getLiveInfo's
        // result.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        getLiveInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.rong_activity_conversation, null);
        liveView = (LinearLayout) getViewByID(view, R.id.ll_chat_top);
        chatLayout = (FrameLayout) getViewByID(view, R.id.fl_chat);

        // The top bar's more button becomes a settings icon; its click passes the type (a
        // serializable enum) and targetId under the keys ConversationSettingActivity reads back.
        moreTextView = ((HHDefaultTopViewManager)getTopManager().getAvalibleManager()).getMoreTextView();
        moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting3x, 0);
        ((HHDefaultTopViewManager)getTopManager().getAvalibleManager()).setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), ConversationSettingActivity.class);
                intent.putExtra("conversationType", conversationType);
                intent.putExtra("targetId", targetId);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initValues() {
        // Own profile is loaded first so getUserInfo has userInfoModel before the kit asks for any
        // user.
        refreshMySelfInfo();
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            liveView.setVisibility(View.GONE);
            getFriendInfo();
        } else if (conversationType == Conversation.ConversationType.CHATROOM) {
            // Chat rooms drop the default top bar so the live area takes the top of the screen.
            getBaseTopLayout().removeAllViews();
            liveView.setVisibility(View.VISIBLE);
            // The join result is only logged; the page stays as it is whether the join succeeds or
            // fails.
            RongIM.getInstance().joinChatRoom(targetId, 10, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    HHLog.i("xiao", "joinChatRoom==success==");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    HHLog.i("xiao", "joinChatRoom==failed==" + errorCode);
                }
            });
        }
    }

    @Override
    public void initListeners() {
        RongIM.setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, LocationCallback locationCallback) {
                // The kit's callback goes into a shared static field because an Intent cannot
                // carry it to MapActivity.
                ConstantParam.callback = locationCallback;
                final Intent intent = new Intent(getPageContext(), MapActivity.class);

                intent.putExtra("rong", true);
                intent.putExtra("choosePosi", true);
                intent.putExtra("title", getString(R.string.position));
                startActivity(intent);
            }

        });
        RongIM.setConversationBehaviorListener(this);
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // Only private chats install this activity as user-info provider, matching the cleanup
            // in onDestroy.
            RongIM.setUserInfoProvider(this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoLayout != null)
            videoLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoLayout != null)
            videoLayout.onDestroy();
        // Clears the global listener set in initListeners so the kit stops calling into this
        // destroyed activity.
        RongIM.setConversationBehaviorListener(null);
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            RongIM.setUserInfoProvider(null, true);
        }
        HHActivityUtils.getInstance().removeActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoLayout != null) videoLayout.onRestart();
    }

    private void refreshMySelfInfo() {
        userInfoModel = UserInfoUtils.getNameAndHead(getPageContext());
        CommonUtils.refreshUserInfo(userInfoModel.getUser_id(), userInfoModel.getNick_name(), userInfoModel.getHead_img());
    }

    private void getFriendInfo() {
        // Runs the profile request off the UI thread; model is set before the message is sent, so
        // processHandlerMsg reads it filled. Codes other than 100 send nothing, leaving the title
        // and cache unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = UserCenterDataManager.userinfo(targetId);
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    model = HHModelUtils.getModel("code", "result", UserInfoModel.class, json, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_FRIEND_INFO, code, HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    private void getLiveInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                // Reads targetId from the URI again instead of from the field.
                String expertId = getIntent().getData().getQueryParameter("targetId");
                String json = InterActionDataManager.getExpertLiveInfo(userId, expertId);
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    liveInfoModel = HHModelUtils.getModel(LiveInfoModel.class, json);
                }
                // Sends a message for every code, read back as msg.arg1, so the page always leaves
                // its loading state.
                HandlerUtils.sendHandlerMessage(getHandler(), GET_LIVE_INFO, code, "");
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, so any open progress dialog is closed first.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_FRIEND_INFO:
                setPageTitle(model.getNick_name());
                // Pushes the partner's UserInfo into the kit cache; getUserInfo also returns this
                // object for targetId.
                userinfo = new UserInfo(targetId, model.getNick_name(), Uri.parse(model.getHead_img()));
                RongIM.getInstance().refreshUserInfoCache(userinfo);
                break;
            case GET_LIVE_INFO:
                // Code 100 builds the video player, 101 shows the no-data state and any other code
                // shows the failed state.
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    videoLayout = new VideoLayout(getPageContext());
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    liveView.addView(videoLayout, ll);
                    videoLayout.bindVideoValue(liveInfoModel, new BaseCallBack() {
                        @Override
                        public void callBack(Object object) {
                            // The player reports full screen as a Boolean: the chat area is hidden
                            // while it is true and shown again when it is false.
                            boolean isFull = (Boolean) object;
                            if (isFull) {
                                chatLayout.setVisibility(View.GONE);
                            } else {
                                chatLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if(msg.arg1 == 101){
                    changeLoadState(HHLoadState.NODATA);
                }else{
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In chat rooms, the first back press shrinks a full-screen video and the next one closes
        // the page.
        if(conversationType == Conversation.ConversationType.PRIVATE){
            finish();
        }else{
            if(videoLayout != null && videoLayout.isFullScreen()){
                videoLayout.shrinkVideoView();
            }else{
                finish();
            }
        }
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        String userId = userInfo.getUserId();
        // Opens the topic list for anyone except the loaded partner, and for everyone while model
        // is null; returning true marks the click handled either way.
        if (model == null || !userId.equals(model.getUser_id())) {
            Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
            intent.putExtra("p_user_id", userId);
            intent.putExtra("title", userInfo.getName());
            startActivityForResult(intent, 199);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        // Location messages open MapActivity at the message's coordinates, passed as strings; true
        // consumes the click, and false leaves other messages to the kit.
        if (message.getContent() instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) message.getContent();
            Intent intent = new Intent(getPageContext(), MapActivity.class);
            intent.putExtra("title", getString(R.string.position));
            intent.putExtra("la", "" + locationMessage.getLat());
            intent.putExtra("lo", "" + locationMessage.getLng());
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
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    @Override
    public UserInfo getUserInfo(String s) {
        HHLog.i("xiao", "getUserInfo==" + s + "==" + targetId);
        // Any id other than targetId is answered with the current user's profile: with targetId
        // "42", a request for "7" gets the user's own nickname and avatar under id "7", while "42"
        // gets userinfo, which is null until the profile arrives.
        if (!s.equals(targetId)) {
            return new UserInfo(s, userInfoModel.getNick_name(), Uri.parse(userInfoModel.getHead_img()));
        } else {
            return userinfo;
        }
    }


}
