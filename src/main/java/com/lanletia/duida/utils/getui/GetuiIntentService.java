/*
 * Receives Getui push SDK callbacks. It stores the client id and updates the token when a user is
 * logged in, and parses each transmitted payload into a PushModel. Type -1 opens
 * OnlyOneLoginActivity. Types 2 and 30 open their reward screens directly while the app is in the
 * foreground. Everything else is posted as a notification whose tap target getIntent picks from
 * the type, and every parsed message except type -1 also sends a "refresh_system_msg" local
 * broadcast. setAlarmParams decides sound and vibration and mutes alerts that come within five
 * seconds of the last one, using a static timestamp shared across instances.
 */
package com.lanletia.duida.utils.getui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huahan.hhbaseutils.HHLog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanletia.duida.R;
import com.lanletia.duida.account.ui.AccountDetailListActivity;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.RewardActivity;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;
import com.lanletia.duida.ui.interaction.ExpertAskDetailActivity;
import com.lanletia.duida.ui.news.NewsCommentListActivity;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.ui.rong.OnlyOneLoginActivity;
import com.lanletia.duida.ui.shops.UserExchangeDetailActivity;
import com.lanletia.duida.ui.student.StudentClassCourseInfoActivity;
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.duida.ui.student.StudentSignUpOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherClassInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseCommentReplyListActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderInfoActivity;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.TopicRewardReceiveActivity;
import com.lanletia.duida.ui.user.UserLiveOrderListActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {
    private static final String tag = GetuiIntentService.class.getSimpleName();

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        HHLog.i(tag, "onReceiveServicePid==");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        HHLog.i(tag, "onReceiveClientId==" + clientid);
        // The client id is saved under "clientid" whether or not anyone is logged in; the token
        // update below runs only for a logged-in user.
        UserInfoUtils.saveUserInfo(context, "clientid", clientid);
        if (UserInfoUtils.isLogin(context)) {
            // Calls UserInfoUtils.updateToken, not the private method of the same name in this
            // class.
            UserInfoUtils.updateToken(context, clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        HHLog.i(tag, "onReceiveMessageData==");
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();


        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback call runs for every message before the payload is checked, so even an empty
        // message is acknowledged; its boolean result is only logged.
        Log.i(tag, "第三方回执接口调用==" + (result ? "成功" : "失败"));


        // A null payload skips all handling: no screen, no notification and no broadcast.
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            HHLog.i(tag, "onReceiveMessageData=" + data);
            try {
                // Any exception from parsing or from the handling below is caught at the end and
                // only printed, so a malformed payload is dropped without a notification or
                // broadcast.
                PushModel model = new PushModel().obtainPushModel(data);
                HHLog.i(tag, "type=" + model.getType());
                // type==-1 登录处理
                if (-1 == model.getType()) {
                    // Type -1 is handled on its own: the whole model is passed to
                    // OnlyOneLoginActivity, and no refresh broadcast is sent.
                    Intent intent = new Intent(context, OnlyOneLoginActivity.class);
                    intent.putExtra("model", model);
                    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK;
                    // the same holds for every direct launch in this method.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // The reward screen opens directly only in the foreground. A type 2 message in
                    // the background falls through to a notification whose tap opens the same
                    // RewardActivity through getIntent.
                    if (2 == model.getType() && CommonUtils.isAppOnForeground(context)) {
                        //通知类型为打赏时
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("content", model.getContent());
                        // The direct launch sends model.getId() as info_id. The notification path
                        // ends with the same value, because getIntent overwrites its logo_id under
                        // that key.
                        intent.putExtra("info_id", model.getId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (30 == model.getType() && CommonUtils.isAppOnForeground(context)) {
                        //通知类型为话题打赏时
                        Intent intent = new Intent(context, TopicRewardReceiveActivity.class);
                        // Type 30 is shown this way only in the foreground. In the background
                        // getIntent has no case for 30, so that notification gets no tap target.
                        intent.putExtra("rewardContent", model.getContent());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // 通知栏提示
                        sendNotify(context, model);
                    }
                    // Sent after every parsed non -1 message, whichever of the three branches ran,
                    // as long as none of them threw.
                    Intent intent = new Intent("refresh_system_msg");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    private void updateToken(Context context, String clientid) {
    }

    private void sendNotify(Context context, PushModel model) {
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Types without a case in getIntent return null. The notification is still posted, but
        // with no content intent, so tapping it opens nothing.
        Intent intent1 = getIntent(context, model);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent for an equal intent
        // (same target screen) reuses the existing one and replaces its extras with the newest
        // message's.
        PendingIntent pendingIntent = intent1 == null ? null : PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setSmallIcon(R.mipmap.logo)
                .setTicker(getString(R.string.new_msg_hint))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                .setWhen(System.currentTimeMillis());
        // 判断是否是Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification must name a channel. Creating a channel whose id
            // already exists does not reset the settings the user changed, so calling this on each
            // notification is allowed.
            NotificationChannel channel = new NotificationChannel("com.huahansoft.duida", getString(R.string.hint), NotificationManager.IMPORTANCE_HIGH);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
            builder.setChannelId("com.huahansoft.duida");
        }
        // getNotification is the older name for build() and returns the finished Notification.
        Notification notification = builder.getNotification();
        notification.contentIntent = pendingIntent;
        // The id is always 1, so each new notification replaces the previous one instead of
        // stacking.
        nm.notify(1, setAlarmParams(context, notification, model));

    }

    /**
     * Chooses the screen a notification opens, by message type. Most cases pass logo_id as the key
     * the target screen is opened with. Types 0, 12, 15, 18, 19, 26 and 28 open info_url in
     * BrowerActivity, and 1, 6, 22 and 31 carry no key at all. Types with no case, such as 30 or
     * anything above 32, return null.
     */
    private Intent getIntent(Context context, PushModel model) {
        Intent intent = null;
        int msgType = model.getType();
        HHLog.i("lyb", "msgType==" + msgType);
        HHLog.i("lyb", "getLogo_id==" + model.getLogo_id());
        switch (msgType) {
            case 1:    //通知 系统消息
                intent = new Intent(context, StudentSignUpOutLineListActivity.class);
                break;
            case 2:    //   打赏通知
                intent = new Intent(context, RewardActivity.class);
                intent.putExtra("content", model.getContent());
                // This value is replaced after the switch, so the final info_id for type 2 is
                // model.getId(), not logo_id.
                intent.putExtra("info_id", model.getLogo_id());
                break;
            case 3:    //    课程售罄通知
                intent = new Intent(context, StudentClassCourseInfoActivity.class);
                intent.putExtra("class_course_id", model.getLogo_id());
                break;
            case 4:    //直播课   上课通知
                intent = new Intent(context, TeacherOutLineListActivity.class);
                intent.putExtra("key_id", model.getLogo_id());
                break;
            case 5:    //直播课   评论提醒
            // Type 17 shares the comment-list screen with type 5, keyed by logo_id as news_id.
            case 17:
                intent = new Intent(context, NewsCommentListActivity.class);
                intent.putExtra("news_id", model.getLogo_id());
                break;

            case 6:    //直播课  成功通知

                intent = new Intent(context, UserLiveOrderListActivity.class);
                break;
            case 7:    //直播课   支付通知
                intent = new Intent(context, TeacherSignUpOrderInfoActivity.class);
                intent.putExtra("order_id", model.getLogo_id());
                break;
            case 8:     //咨询回复
            case 9:     //老师咨询通知
            case 11:     //金卡客服回复通知
            case 29:   //金卡客服指定消息，会显示立即咨询
                intent = new Intent(context, EveryAskDetailActivity.class);
                intent.putExtra("consult_id", model.getLogo_id());
                break;
            case 10:    //课程问答回复
                intent = new Intent(context, TeacherCourseCommentReplyListActivity.class);
                intent.putExtra("class_course_id", model.getLogo_id());
                break;
            case 12:    //舆情收录通知
            case 18:    //债务黑榜
            case 19:    // 债权黑榜收录
                // These three types get the new_detail title, while types 0, 15, 26 and 28 use
                // system_news.
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("url", model.getInfo_url());
                intent.putExtra("title", getString(R.string.new_detail));
                break;
            case 13:    //购买课程用户
            case 20:
            case 21:
                intent = new Intent(context, StudentCourseInfoActivity.class);
                intent.putExtra("classId", model.getLogo_id());
                break;
            case 14:    //新话题评论提醒
                intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topic_id", model.getLogo_id());
                break;
            case 15:    //话题系统公告提醒
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("url", model.getInfo_url());
                intent.putExtra("title", getString(R.string.system_news));
                break;
            case 0:   //系统消息 内链
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("url", model.getInfo_url());
                intent.putExtra("title", getString(R.string.system_news));
                break;
            case 16:    //旧的动态评论的新链接消息
                intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("news_id", model.getLogo_id());
                break;
            case 22:    //金卡 触卡收益
                intent = new Intent(context, AccountDetailListActivity.class);
                break;
            case 28:   // 外链
            case 26:   //大学官网通知
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("url", model.getInfo_url());
                intent.putExtra("title", getString(R.string.system_news));
                break;
            case 23:
                intent = new Intent(context, ExpertAskDetailActivity.class);
                intent.putExtra("video_id", model.getLogo_id());
                break;
            case 24:   //金卡上课提醒
                intent = new Intent(context, TeacherClassInfoActivity.class);
                intent.putExtra("id", model.getLogo_id());
                break;
            case 25://金卡课程上线通知
            case 27://收藏课程通知
                intent = new Intent(context, TeacherCourseInfoActivity.class);
                intent.putExtra("class_course_id", model.getLogo_id());
                break;
            case 31://收益到账通知
                intent = new Intent(context, AccountDetailListActivity.class);
                break;
            case 32://订单发货通知
                intent = new Intent(context, UserExchangeDetailActivity.class);
                intent.putExtra("order_id", model.getLogo_id());
                break;
        }
        if (intent != null) {
            // PendingIntent.getActivity starts the screen from outside any activity task, which
            // calls for FLAG_ACTIVITY_NEW_TASK on every chosen intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Set last, so it replaces any earlier "info_id" extra from the switch, as in case 2.
            intent.putExtra("info_id", model.getId());
        }
        return intent;
    }

    /**
     * Time of the last notification allowed to sound or vibrate. It is static, so it spans every
     * instance of the service in the process, and it starts at 0, so the first notification always
     * alerts.
     */
    private static long lastNotifiyTime;

    /**
     * 设置通知的提醒方式： 震动、提示音
     */
    private Notification setAlarmParams(Context context, Notification notify, PushModel model) {
        // Example: a notification at t=0 s alerts; one at t=3 s is muted and does not move the
        // mark; one at t=6 s alerts again, because the gap is measured from t=0.
        if (System.currentTimeMillis() - lastNotifiyTime < 5 * 1000) {
            notify.sound = null;
            notify.vibrate = null;
            return notify;
        }
        lastNotifiyTime = System.currentTimeMillis();
        // 判断是否属于静音模式
        AudioManager mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        // On Android 8.0 and above the channel's own settings govern sound and vibration, so these
        // per-notification fields take effect on older versions. Any ringer mode other than these
        // three leaves the notification unchanged.
        switch (mAudioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL: // 普通模式
                notify.defaults |= Notification.DEFAULT_VIBRATE; // 添加震动,后来居上
                notify.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);// 选择声音
                break;
            case AudioManager.RINGER_MODE_VIBRATE: // 震动
                notify.defaults |= Notification.DEFAULT_VIBRATE; // 添加震动,后来居上
                notify.sound = null;
                break;
            // Silent mode clears both sound and the vibration pattern and adds no default
            // vibration.
            case AudioManager.RINGER_MODE_SILENT: // 静音
                notify.sound = null;
                notify.vibrate = null;
                break;
        }
        return notify;
    }
}
