/*
 * Checks notices pushed by the local server. The push client id is kept as the device token and
 * sent at sign-in. Server-side events reach the signed-in user as opened screens or notifications.
 * A sign-in on another phone ends this phone's session. Server state is read and edited directly
 * through the Store of TestServer's server, while phone actions go through AppStart. A wait after
 * each event gives the push time to arrive.
 */
package com.lanletia.duida.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.igexin.sdk.PushManager;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.interaction.QuestionsTest;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.topic.Community;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.RewardActivity;
import com.lanletia.duida.ui.rong.OnlyOneLoginActivity;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.TopicRewardReceiveActivity;
import com.lanletia.duida.ui.user.UserSettingHintActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.server.AppServer;
import com.lanletia.server.Store;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.lanletia.duida.chat.ChatTest.home;
import static com.lanletia.duida.chat.ChatTest.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pushes through the push service: the client id at sign-in, the server's notices of events and what they open, the off-line notice. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Store store() {
        // The tests edit these records in place, for example to set up a user's wallet before a
        // request.
        return TestServer.get().store();
    }

    private static int notifications() {
        // Counts the notifications the emulated notification manager currently holds.
        return Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private static String tabCount(Activity main) {
        android.widget.TextView count = (android.widget.TextView) main.findViewById(com.lanletia.duida.R.id.tv_main_system_news);
        // A hidden badge reads as "0", so the result always parses as a number.
        return count.getVisibility() == android.view.View.VISIBLE ? count.getText().toString() : "0";
    }

    @Test
    public void theSignInSendsThePushClientIdAsTheDeviceToken() {
        LoginModel user = Community.newUser();
        // After the stored user is cleared, opening the sign-in screen stores the push client id
        // as the token that sign-in sends.
        UserInfoUtils.resetUserInfo(app());
        AppStart.follow(AppStart.open(intent(LoginActivity.class)), 1500);
        String clientId = PushManager.getInstance().getClientid(app());
        assertEquals(clientId, UserInfoUtils.getToken(app()));
        // The phone number to type is read from the server's record of the user.
        String phone = store().byId("user", user.getUser_id()).optString("login_name");
        AppStart.steps("tap:tv_login_type", "type:et_phone_login_phone=" + phone, "type:et_login_pwd=abc123", "tap:tv_login_sure", "wait:1500");
        assertEquals(clientId, store().byId("user", user.getUser_id()).optString("device_token"));
    }

    @Test
    public void aRewardOnATopicReachesItsWriterAsAPushThatOpensItsScreen() throws Exception {
        LoginModel writer = Community.newUser();
        String topicId = Community.post("今天带孩子去了科技馆", "4001", "0");
        LoginModel giver = Community.newUser();
        JSONObject wallet = store().byId("user", giver.getUser_id());
        // The pay password is stored as the MD5 of the MD5 of 246810, the password the reward call
        // below passes. The balance of 20.00 covers the 2.00 reward.
        wallet.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("246810")));
        wallet.put("user_fees", "20.00");
        Community.signInAs(writer);
        Activity main = home();
        // the giver's phone
        assertEquals(AppServer.OK, JsonParse.getResponceCode(TopicDataManager.addRewardInfo(giver.getUser_id(), writer.getUser_id(), topicId, "2", "1", "246810")));
        // 3000 ms lets the push arrive and the app open the reward screen.
        Activity shown = AppStart.follow(main, 3000);
        assertTrue(String.valueOf(shown), shown instanceof TopicRewardReceiveActivity);
        assertTrue(AppStart.texts(shown).contains(giver.getNick_name() + "打赏了您的帖子2.00元"));
    }

    @Test
    public void aTeachersCoinsOpenTheRewardNoticeWhichIsReadOnceClosed() {
        TestServer.signIn("13900003002", "123456");
        Activity main = home();
        assertEquals(AppServer.OK, JsonParse.getResponceCode(TeacherCourseDataManager.addRewardCoin("1", "3002", "3001", "5")));
        Activity shown = AppStart.follow(main, 3000);
        assertTrue(String.valueOf(shown), shown instanceof RewardActivity);
        assertTrue(AppStart.texts(shown).contains("王老师奖励了您5个金币"));
        // info_id names the system message behind the notice. Tapping tv_reward_sure sets its
        // state to "1" on the server.
        String id = shown.getIntent().getStringExtra("info_id");
        AppStart.steps("tap:tv_reward_sure", "wait:800");
        assertEquals("1", store().find("system_msg", m -> m.optString("id").equals(id)).optString("state"));
    }

    @Test
    public void aCommentArrivesAsANotificationWhoseTapOpensTheTopicAndTheMessageTabCounts() {
        LoginModel reader = Community.newUser();
        LoginModel writer = Community.newUser();
        String topicId = Community.post("分享一本好书：《窗边的小豆豆》", "4001", "0");
        Activity main = home();
        // The badge value before the comment. One comment must raise it by exactly 1.
        int before = Integer.parseInt(tabCount(main));
        // The comment is posted by the reader on the writer's topic.
        TopicDataManager.topicComment("0", "0", "谢谢推荐", topicId, reader.getUser_id(), null);
        AppStart.follow(main, 3000);
        assertEquals(1, notifications());
        assertEquals(String.valueOf(before + 1), tabCount(main));
        // Tapping the notification opens the topic by its id and removes the notification.
        Activity topic = AppStart.steps("notice", "wait:800");
        assertTrue(topic instanceof TopicDetailActivity);
        assertEquals(topicId, topic.getIntent().getStringExtra("topic_id"));
        assertEquals(0, notifications());
    }

    @Test
    public void signingInOnAnotherPhoneShowsTheOffLineNoticeAndLeadsToSignIn() {
        Community.newUser();
        home();
        // The elsewhere step plays a sign-in to this account on another phone.
        Activity notice = AppStart.steps("elsewhere", "wait:2500");
        assertTrue(String.valueOf(notice), notice instanceof OnlyOneLoginActivity);
        // The session is already over before the notice is dismissed.
        assertFalse(UserInfoUtils.isLogin(app()));
        assertTrue(AppStart.steps("tap:tv_only_one_login_sure", "wait:500") instanceof LoginActivity);
    }

    @Test
    public void theOffLineNoticeGoesOnlyToTheDeviceTheAccountLeft() {
        LoginModel user = Community.newUser();
        String phone = store().byId("user", user.getUser_id()).optString("login_name");
        home();
        // signed in again on this phone, and another account signed in elsewhere: nothing here
        LoginDataManager.userLogin("1", phone, "abc123", "", UserInfoUtils.getToken(app()), true);
        // Another account signing in elsewhere leaves this phone on its main screen.
        assertTrue(AppStart.steps("elsewhere:13900001000", "wait:2500") instanceof MainActivity);
        // this phone signed out (as the app tells the server): the account signing in elsewhere reaches no one here
        UserInfoUtils.updateTokenForExit(app());
        AppStart.follow(AppStart.current(), 500);
        assertTrue(AppStart.steps("elsewhere:" + phone, "wait:2500") instanceof MainActivity);
    }

    @Test
    public void eventsAreNoticedToTheirReceiverUnlessHeTurnedPushesOff() throws Exception {
        // pushes off (the settings' message hint): the answer to his question is kept as a system message, not pushed
        TestServer.signIn("13800000001", "123456");
        Activity main = home();
        AppStart.follow(AppStart.open(intent(UserSettingHintActivity.class)), 800);
        AppStart.steps("tap:tv_setting_hint", "wait:500");
        // The tap sets is_push to "0" on the server, and the later tap sets it back to "1".
        assertEquals("0", store().byId("user", "1").optString("is_push"));
        // nanoTime % 1000 appends a number from 0 to 999, so the question text differs between
        // runs on the shared server.
        String consultId = QuestionsTest.asked("孩子写字慢怎么办" + System.nanoTime() % 1000);
        QuestionsTest.answer(consultId, "5002");
        AppStart.follow(main, 2500);
        assertEquals(0, notifications());
        // With pushes off, the answer is kept as a system message for user "1", found through its
        // logo_id.
        JSONObject kept = store().find("system_msg", m -> m.optString("logo_id").equals(consultId));
        assertEquals("1", kept.optString("user_id"));
        assertEquals("8", kept.optString("type"));
        AppStart.steps("tap:tv_setting_hint", "wait:500");
        assertEquals("1", store().byId("user", "1").optString("is_push"));
        // a comment on one's own topic is no event
        String topicId = Community.post("自己的帖子", "4001", "0");
        TopicDataManager.topicComment("0", "0", "补充一句", topicId, "1", null);
        // The topic was posted and commented on by the same user "1", so no system message refers
        // to it.
        assertEquals(null, store().find("system_msg", m -> m.optString("logo_id").equals(topicId)));
    }
}
