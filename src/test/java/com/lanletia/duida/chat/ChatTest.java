/*
 * Exercises chat through the local chat service with users who take turns on one emulated phone.
 * The tests treat the last user made by Community.newUser as the one on the phone. home() opens
 * the main screen, where the chat connection is made, and chatWith opens a private chat from the
 * partner's page. Sent and received messages are checked on screen as "nickname：text" rows.
 * Switching user with signInAs or TestServer.signIn, followed by home(), reconnects as that user,
 * which lets one test see both sides of a chat. Connection outcomes are read back from the
 * RONG_ERROR user setting.
 */
package com.lanletia.duida.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanletia.duida.LocatedPhone;
import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.signin.SignIn;
import com.lanletia.duida.topic.Community;
import com.lanletia.duida.topic.TopicPublishTest;
import com.lanletia.duida.ui.AccountManagerActivity;
import com.lanletia.duida.ui.LiveInfoActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.rong.ConversationActivity;
import com.lanletia.duida.ui.rong.ConversationListActivity;
import com.lanletia.duida.ui.rong.ConversationSettingActivity;
import com.lanletia.duida.ui.rong.MapActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.standin.CloudForm;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat through the chat service: the connection at the main screen, private chats, the conversation list and its menu, the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Re-points the app at the shared services before each test.
        TestServer.get();
    }

    /**
     * Builds intents on the application context. PushTest also uses it, and home(), through static
     * imports.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The main screen of the user signed in now: it connects to the chat service (and the push SDK binds this phone);
     * the dialogs over it (the education fund's offer, the located district), closed.
     */
    static Activity home() {
        // The 1500 ms wait gives the connection and the dialogs over the main screen time to
        // appear before closeWindows dismisses them. The screen it returns is the one left on top.
        AppStart.follow(AppStart.open(intent(MainActivity.class)), 1500);
        return AppStart.closeWindows();
    }

    /** The user's page, and its 私信: the private chat with him. */
    static Activity chatWith(LoginModel other) {
        // p_user_id chooses whose page opens. The 800 ms wait lets the page load before its chat
        // button is tapped.
        AppStart.follow(AppStart.open(intent(UserInfoTopicListActivity.class).putExtra("p_user_id", other.getUser_id())), 800);
        return AppStart.steps("tap:tv_userinfo_topiclist_chat", "wait:800");
    }

    /** The drawable a setting row shows on its right (on: R.drawable.map_on). */
    private static int icon(Activity screen, String id) {
        TextView row = (TextView) AppStart.view(screen, id);
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // drawable. The shadow reports the resource it was created from, which the tests compare
        // with map_on or check_privacy_close.
        return Shadows.shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    @Config(application = LocatedPhone.class)
    public void twoUsersChatATextThenAPlaceAndTheOtherListsItUnreadPinsAndDeletesIt() {
        // The user made second is the one on the phone, "me", so the first is the partner.
        LoginModel other = Community.newUser();
        LoginModel me = Community.newUser();
        home();
        Activity chat = chatWith(other);
        assertTrue(chat instanceof ConversationActivity);
        // Types into the field with id edit and sends with button1. The row then reads as my
        // nickname, a full-width colon, and the text.
        AppStart.steps("type:edit=你好，周末一起去图书馆吗", "tap:button1", "wait:500");
        assertTrue(AppStart.texts(chat).toString(), AppStart.texts(chat).contains(me.getNick_name() + "：你好，周末一起去图书馆吗"));
        // the "+" panel's place: the map, a tap on it, 确定
        Activity map = AppStart.steps("tap:button2", "text:位置", "wait:500");
        assertTrue(map instanceof MapActivity);
        // The map step taps that latitude and longitude, and hh_ll_top_more confirms the place,
        // which brings the chat back.
        AppStart.steps("map:34.7466,113.6253", "wait:300", "tap:hh_ll_top_more", "wait:800");
        // The place row must carry some text after the "[位置] " prefix, not only the prefix itself.
        assertTrue(AppStart.texts(chat).toString(), AppStart.texts(chat).stream().anyMatch(t -> t.startsWith(me.getNick_name() + "：[位置] ")
                && t.length() > (me.getNick_name() + "：[位置] ").length()));

        // the other, signed in on this phone: both in his list, unread
        Community.signInAs(other);
        // home() reconnects the chat as the partner who is now signed in.
        Activity main = home();
        AppStart.steps("tap:rb_main_message", "tap:rb_message_main_chat", "wait:800");
        List<String> shown = AppStart.texts(main);
        // "2" is the unread count for the two messages sent above: the text and the place.
        assertTrue(shown.toString(), shown.contains(me.getNick_name()) && shown.contains("2"));
        // Holding the row's title for 1000 ms opens its menu. Pinning adds a 置顶 mark, and 删除 then
        // removes the conversation, so my name is gone from the list.
        AppStart.steps("hold:text1=1000", "dialog:置顶聊天", "wait:500");
        assertTrue(AppStart.texts(main).contains("置顶"));
        AppStart.steps("hold:text1=1000", "dialog:删除", "wait:500");
        assertFalse(AppStart.texts(main).contains(me.getNick_name()));
    }

    /** The "+" panel's 图片 and 文件: the album hands back a picture, the file picker a file of that name (17 bytes). */
    private static void sendPictureAndFile(Activity chat, String name) throws Exception {
        AppStart.steps("tap:button2", "text:图片");
        // receiveResult hands the result to the request started with a matching intent. The
        // action, type and category here therefore mirror the ones the picker was opened with.
        Shadows.shadowOf(chat).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), Activity.RESULT_OK, TopicPublishTest.picked());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The text is 17 bytes in UTF-8: 第一题 is 9 bytes, the full-width colon is 3, and "3+5=8" is
        // 5. This gives the "17 B" the file row shows.
        Files.write(file.toPath(), "第一题：3+5=8".getBytes(StandardCharsets.UTF_8));
        AppStart.steps("tap:button2", "text:文件");
        Shadows.shadowOf(chat).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // 1500 ms covers sending both the picture and the file.
        AppStart.follow(chat, 1500);
    }

    /** The chat shows his picture (fetched from the chat service: each picture row on screen has it) and his file. */
    private static void seesPictureAndFile(Activity chat, String sender, String file) {
        List<String> shown = AppStart.texts(chat);
        assertTrue(shown.toString(), shown.contains(sender + "：[图片]")
                && shown.contains(sender + "：[文件] " + file + " 17 B"));
        // Only rows that have an android.R.id.icon view count as picture rows. Each must hold a
        // bitmap 40 pixels wide. Requiring at least one keeps the loop from passing on a list
        // without pictures.
        int pictures = 0;
        android.widget.ListView list = chat.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView picture = list.getChildAt(i).findViewById(android.R.id.icon);
            if (picture != null) {
                assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
                pictures++;
            }
        }
        assertTrue(pictures > 0);
    }

    @Test
    public void twoUsersSendAPictureAndAFileAndTheListNamesAPartnerWhoNeverSignedIn() throws Exception {
        // he has registered, not signed in: the chat service has no name of his
        String phone = SignIn.register("abc123");
        String his = SignIn.user(phone).optString("nick_name");
        // Only his id is set, which is all chatWith reads from the model.
        LoginModel him = new LoginModel();
        him.setUser_id(SignIn.user(phone).optString("id"));
        LoginModel me = Community.newUser();
        home();
        Activity chat = chatWith(him);
        sendPictureAndFile(chat, "作业.txt");
        seesPictureAndFile(chat, me.getNick_name(), "作业.txt");
        // Backs out of the chat and the user's page, then opens the chat list on the main screen's
        // message tab.
        Activity main = AppStart.steps("back", "back", "tap:rb_main_message", "tap:rb_message_main_chat", "wait:800");
        List<String> shown = AppStart.texts(main);
        // The list must show his nickname from the server although he never connected to the chat
        // service.
        assertTrue(shown.toString(), shown.contains(his) && shown.contains("[文件] 作业.txt"));

        // he, signed in on this phone: mine in his list and chat; he sends his back
        TestServer.signIn(phone, "abc123");
        main = home();
        AppStart.steps("tap:rb_main_message", "tap:rb_message_main_chat", "wait:800");
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains("[文件] 作业.txt"));
        // Taps my name in his list to open our chat, which must already hold my picture and file.
        chat = AppStart.steps("text:" + me.getNick_name(), "wait:800");
        seesPictureAndFile(chat, me.getNick_name(), "作业.txt");
        sendPictureAndFile(chat, "订正.txt");
        // His reply rows carry his own nickname.
        seesPictureAndFile(chat, his, "订正.txt");

        // I see his
        Community.signInAs(me);
        main = home();
        AppStart.steps("tap:rb_main_message", "tap:rb_message_main_chat", "wait:800");
        assertTrue(AppStart.texts(main).toString(), AppStart.texts(main).contains("[文件] 订正.txt"));
        seesPictureAndFile(AppStart.steps("text:" + his, "wait:800"), his, "订正.txt");
    }

    @Test
    public void theConversationListScreenListsAndUnpins() {
        LoginModel other = Community.newUser();
        Community.newUser();
        home();
        chatWith(other);
        // Sends 在吗, then pins the chat from its settings screen, so the list opened next shows the
        // pin.
        AppStart.steps("type:edit=在吗", "tap:button1", "wait:500", "tap:hh_tv_top_more", "tap:conversation_setting_chat_top", "wait:500");
        Activity list = AppStart.follow(AppStart.open(intent(ConversationListActivity.class)), 800);
        assertTrue(AppStart.texts(list).toString(), AppStart.texts(list).contains("置顶"));
        // 取消置顶 removes the pin mark while the conversation and its last message stay listed.
        AppStart.steps("hold:text1=1000", "dialog:取消置顶", "wait:500");
        assertFalse(AppStart.texts(list).contains("置顶"));
        assertTrue(AppStart.texts(list).contains("在吗"));
    }

    @Test
    public void theChatSettingsPinTurnOnQuietHoursAndClearTheMessages() {
        LoginModel other = Community.newUser();
        Community.newUser();
        home();
        Activity chat = chatWith(other);
        AppStart.steps("type:edit=作业写完了吗", "tap:button1", "wait:500");
        Activity settings = AppStart.steps("tap:hh_tv_top_more", "wait:500");
        assertTrue(settings instanceof ConversationSettingActivity);
        // By default the chat is not pinned and the new-message notice is on. Each tap below flips
        // its row.
        assertEquals(R.drawable.check_privacy_close, icon(settings, "conversation_setting_chat_top"));
        assertEquals(R.drawable.map_on, icon(settings, "conversation_setting_new_chat_bordcast"));
        AppStart.steps("tap:conversation_setting_chat_top", "tap:conversation_setting_new_chat_bordcast", "wait:500");
        assertEquals(R.drawable.map_on, icon(settings, "conversation_setting_chat_top"));
        assertEquals(R.drawable.check_privacy_close, icon(settings, "conversation_setting_new_chat_bordcast"));
        // Clearing the record asks for confirmation and reports success in a toast. After going
        // back, the chat no longer shows the sent text.
        AppStart.steps("tap:conversation_setting_del_chat_record", "dialog:确定", "wait:500");
        assertEquals("清空聊天记录成功", ShadowToast.getTextOfLatestToast());
        AppStart.steps("back", "wait:500");
        assertFalse(AppStart.texts(chat).toString(), AppStart.texts(chat).toString().contains("作业写完了吗"));

        // kept: the screen opened again shows them so; the quiet hours are this user's, not the other's
        settings = AppStart.follow(AppStart.open(intent(ConversationSettingActivity.class).putExtra("targetId", other.getUser_id())
                .putExtra("conversationType", io.rong.imlib.model.Conversation.ConversationType.PRIVATE)), 800);
        // A fresh settings screen for the same partner, opened with targetId and conversationType,
        // shows the flipped states, so they were saved.
        assertEquals(R.drawable.map_on, icon(settings, "conversation_setting_chat_top"));
        assertEquals(R.drawable.check_privacy_close, icon(settings, "conversation_setting_new_chat_bordcast"));
        Community.signInAs(other);
        home();
        settings = AppStart.follow(AppStart.open(intent(ConversationSettingActivity.class).putExtra("targetId", "1")
                .putExtra("conversationType", io.rong.imlib.model.Conversation.ConversationType.PRIVATE)), 800);
        // As the partner, the notice row still shows on, so turning it off above did not carry
        // over to his account.
        assertEquals(R.drawable.map_on, icon(settings, "conversation_setting_new_chat_bordcast"));
    }

    @Test
    public void afterSwitchingAccountTheChatConnectsAgainWithTheNewToken() {
        LoginModel family = Community.newUser();
        home();
        AppStart.follow(AppStart.open(intent(AccountManagerActivity.class)), 800);
        // Adding an account from the account manager signs the current user out.
        AppStart.steps("tap:tv_account_manager_add", "wait:500");
        // signed out: still connecting
        assertEquals("000", UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.RONG_ERROR));
        AppStart.steps("tap:tv_login_type", "type:et_phone_login_phone=13800000001", "type:et_login_pwd=123456",
                "tap:tv_login_sure", "wait:2500");
        // After the new sign-in, RONG_ERROR is empty. chatWith then reaches ConversationActivity,
        // which it does not while a connection is refused, as the 31004 test shows.
        assertEquals("", UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.RONG_ERROR));
        assertTrue(chatWith(family) instanceof ConversationActivity);
    }

    @Test
    public void aLiveRoomShowsWhatAnotherMemberSaysAndCountsAgainAfterEveryFifth() throws Exception {
        LoginModel other = Community.newUser();
        Community.newUser();
        home();
        // targetId 5003 names the live room. The member count reads 1 before anyone else joins.
        Activity room = AppStart.follow(AppStart.open(intent(LiveInfoActivity.class).putExtra("targetId", "5003")), 1000);
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_live_count)).getText().toString());
        // his phone, in the room, says five things
        String user = "{\"id\":\"" + other.getUser_id() + "\",\"name\":\"" + other.getNick_name() + "\",\"portrait\":\"\"}";
        // Joins the partner to room 5003 with his own chat token, as his phone would.
        CloudForm.post("rong.cloud", 0, "chatroom/join", "token", other.getUser_rong_token(), "roomId", "5003", "count", "0");
        for (int i = 1; i <= 5; i++) {
            // Five text messages numbered 第1条 through 第5条, each from the partner.
            CloudForm.post("rong.cloud", 0, "send", "token", other.getUser_rong_token(), "type", "4", "targetId", "5003",
                    "objectName", "RC:TxtMsg", "content", "{\"content\":\"第" + i + "条\"}", "user", user, "counted", "1");
        }
        AppStart.follow(room, 2500);
        assertEquals(5, ((android.widget.ListView) room.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(AppStart.texts(room).toString(), AppStart.texts(room).toString().contains("第5条"));
        // The count is read again after the fifth message and now includes the partner, so it
        // changes from 1 to 2.
        assertEquals("2", ((TextView) room.findViewById(R.id.tv_live_count)).getText().toString());
    }

    @Test
    public void aConnectionRefusedKeepsItsCodeAndTheChatSaysSo() {
        LoginModel other = Community.newUser();
        Community.newUser();
        // a token the chat service never gave
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.USER_RONG_TOKEN, "0123456789abcdef");
        home();
        // The refusal code is kept in RONG_ERROR. The chat then does not open, and the toast
        // quotes the same code.
        assertEquals("31004", UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.RONG_ERROR));
        assertFalse(chatWith(other) instanceof ConversationActivity);
        assertEquals("连接聊天服务器失败：31004", ShadowToast.getTextOfLatestToast());
        // the chat service out of reach
        String service = System.getProperty("rong.cloud");
        // Without rong.cloud the app has no chat service address. System properties outlive a
        // test, so the finally block restores it.
        System.clearProperty("rong.cloud");
        try {
            Community.signInAs(other);
            home();
        } finally {
            System.setProperty("rong.cloud", service);
        }
        // An unreachable service leaves a code different from the refused token's.
        assertEquals("30002", UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.RONG_ERROR));
    }
}
