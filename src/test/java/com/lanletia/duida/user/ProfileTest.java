/*
 * Drives the profile and settings screens under Robolectric against the shared test server and
 * checks each change in the server's rows, not only on screen. Each test registers its own user
 * through `Screens.newUser` or signs in as a seeded one, opens a screen with `AppStart` and
 * scripts taps and typing as step strings. It then reads back the `store` rows the server wrote.
 * Verification codes are read straight from the `verify_code` table, as if they had arrived by
 * SMS.
 */
package com.lanletia.duida.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.base.AboutUpwardDaysActivity;
import com.lanletia.duida.base.HelpAndFeedbackActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.topic.TopicPublishTest;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.user.UserEditBundPhoneActivity;
import com.lanletia.duida.ui.user.UserEditIdNumActivity;
import com.lanletia.duida.ui.user.UserEditPwdActivity;
import com.lanletia.duida.ui.user.UserInfoEditInfoActivity;
import com.lanletia.duida.ui.user.UserSettingActivity;
import com.lanletia.duida.ui.user.UserSettingHintActivity;
import com.lanletia.duida.ui.user.UserStudentFamilyPhoneActivity;
import com.lanletia.duida.ui.user.UserStudentInfoActivity;
import com.lanletia.duida.ui.user.UserTeacherInfoActivity;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The server's table store, shared by every test in the class; it is refreshed in `setUp`
     * before each test.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // Storage and camera permissions are granted up front so that screens which check them,
        // such as the album picker in the feedback test, proceed without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A code sent by the server for a phone and purpose, as the SMS would bring it. */
    private String code(String phone, String operType) {
        // Takes the first `verify_code` row whose phone and operation type both match, so a second
        // code for the same phone and purpose could hide the later one.
        return store.find("verify_code", c -> c.optString("user_tel").equals(phone)
                && c.optString("oper_type").equals(operType)).optString("verify_code");
    }

    @Test
    public void settingsLeadToAboutPushAndFeedback() throws Exception {
        String phone = Screens.newUser("settings");
        TestServer.signIn(phone, "123456");
        AppStart.open(intent(UserSettingActivity.class));
        // Each step returns the activity in front once it has run, here the about screen opened by
        // the tap.
        Activity about = AppStart.steps("tap:tv_setting_about_we");
        assertTrue(about instanceof AboutUpwardDaysActivity);
        assertTrue(AppStart.texts(about).contains("版本号：V1.0"));

        AppStart.steps("back");
        Activity hint = AppStart.steps("tap:tv_setting_news_hint");
        assertTrue(hint instanceof UserSettingHintActivity);
        AppStart.steps("tap:tv_setting_hint");
        assertEquals("已关闭消息提醒", ShadowToast.getTextOfLatestToast());
        // Switching reminders off is checked in the user's row: `is_push` must be stored as "0",
        // not just acknowledged by the toast.
        assertEquals("0", Screens.user(phone).optString("is_push"));

        AppStart.steps("back");
        Activity feedback = AppStart.steps("tap:tv_setting_suggest");
        assertTrue(feedback instanceof HelpAndFeedbackActivity);
        AppStart.steps("tap:hh_tv_top_more");
        // Submitting feedback with nothing filled in must be refused with the screen's "describe
        // the question" string before anything reaches the server.
        assertEquals(feedback.getString(R.string.detailed_description_question), ShadowToast.getTextOfLatestToast());
        // two pictures from the album go with it
        AppStart.steps("item:gv_add_avtivities=0", "dialog:从相册选择");
        // The same picked image URI is added twice, so the album answer carries two clip items and
        // the feedback row below must list two gallery entries.
        android.content.ClipData chosen = android.content.ClipData.newRawUri("", TopicPublishTest.picked().getData());
        chosen.addItem(new android.content.ClipData.Item(TopicPublishTest.picked().getData()));
        Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent answer = new Intent();
        answer.setClipData(chosen);
        // Delivers the picker's result to the feedback screen as if the album app had returned it
        // for the `GET_CONTENT` request.
        Shadows.shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, answer);
        // Gives the screen time to load both picked images before the form is filled in.
        AppStart.follow(feedback, 1000);
        AppStart.steps("tap:rb_feed_back_type_2", "type:et_feed_back_content=打开相册时闪退", "type:et_feed_back_phone=13900000000",
                "tap:hh_tv_top_more");
        // The feedback row is located by its unique content text and then checked field by field,
        // including the sender's user id.
        JSONObject row = store.find("feed_back", f -> f.optString("feed_back_content").equals("打开相册时闪退"));
        assertEquals("2", row.optString("feed_back_type"));
        assertEquals("13900000000", row.optString("tel_phone"));
        assertEquals(Screens.user(phone).optString("id"), row.optString("user_id"));
        assertEquals(2, row.optJSONArray("gallery_list").length());
    }

    @Test
    public void theProfileShowsTheUserAndAnEditedFieldIsKept() {
        String phone = Screens.newUser("profile");
        TestServer.signIn(phone, "123456");
        Activity info = AppStart.open(intent(UserStudentInfoActivity.class));
        // The new user's phone, which is also its login name, must appear among the profile's
        // texts.
        assertTrue(AppStart.texts(info).contains(phone));
        Activity edit = AppStart.steps("tap:linearLayout_studentinfo_nickname");
        assertTrue(edit instanceof UserInfoEditInfoActivity);
        // Saving the nickname leads back to the info screen, which must show the new name as well
        // as store it.
        Activity back = AppStart.steps("type:edit_teacherinfo_changenickname=小明", "tap:tv_teactherinfo_changenickname");
        assertEquals("小明", Screens.user(phone).optString("nick_name"));
        assertTrue(back instanceof UserStudentInfoActivity);
        assertEquals("小明", ((TextView) AppStart.view(back, "tv_studentinfo_nickname")).getText().toString());

        // the ID number typed in (the card's camera reader is a stand-in that reads nothing)
        Activity idNum = AppStart.steps("tap:tv_user_info_id_num");
        assertTrue(idNum instanceof UserEditIdNumActivity);
        AppStart.steps("type:et_user_info_id_num=41010519900307283x", "tap:tv_user_info_sure");
        // The ID number was typed with a lowercase final x; the server row must hold it
        // uppercased.
        assertEquals("41010519900307283X", Screens.user(phone).optString("id_card_no"));
    }

    @Test
    public void theSeededShopperAndExpertHaveTheirProfiles() {
        // seeded apart from the others: the shop's family and the questions' experts
        for (String[] user : new String[][]{{"13960000001", "男"}, {"13900005002", "女"}}) {
            TestServer.signIn(user[0], "123456");
            Activity info = AppStart.open(intent(UserStudentInfoActivity.class));
            assertTrue(AppStart.texts(info).contains(user[1]));
            // Only the province-and-city prefix is compared, so whatever follows it in the city
            // field does not matter.
            assertTrue(((TextView) AppStart.view(info, "tv_student_info_city")).getText().toString().startsWith("河南省郑州市"));
        }
    }

    @Test
    public void theTeachersProfileShowsTheOperatorsRow() {
        TestServer.signIn("13800000001", "123456");
        Activity info = AppStart.open(intent(UserTeacherInfoActivity.class));
        assertTrue(AppStart.texts(info).contains("王芳"));
        // The teacher's screen must show both the real name and the title-form name of the seeded
        // operator row.
        assertTrue(AppStart.texts(info).contains("王老师"));
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheRightOldOne() {
        String phone = Screens.newUser("password");
        TestServer.signIn(phone, "123456");
        Activity screen = AppStart.open(intent(UserEditPwdActivity.class));
        // The old-password field gets a wrong value on purpose; the new and repeated fields
        // already match, so the wrong old password is the only reason to refuse.
        AppStart.steps("type:et_set_login_pwd_old=654321", "type:et_set_login_pwd_new=abcdef",
                "type:et_set_login_pwd_new_again=abcdef", "tap:tv_set_login_pwd_submit");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Only the old-password field is retyped; the new values typed before stay in their
        // fields.
        AppStart.steps("type:et_set_login_pwd_old=123456", "tap:tv_set_login_pwd_submit");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The change is proved through real logins: the new password is accepted and the old one
        // is refused.
        assertEquals(AppServer.OK, JsonParse.getResponceCode(LoginDataManager.userLogin("1", phone, "abcdef", "", "", true)));
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(LoginDataManager.userLogin("1", phone, "123456", "", "", true)));
        // Either the login screen is already in front or the edit screen is closing, because the
        // test does not pin which of the two the app does first.
        assertTrue(AppStart.current() instanceof LoginActivity || screen.isFinishing());
    }

    @Test
    public void thePhoneIsChangedByTheNewPhonesCodeAndSignsTheUserOut() {
        String phone = Screens.newUser("phone");
        String newPhone = Screens.newUser("taken");
        TestServer.signIn(phone, "123456");
        AppStart.open(intent(UserEditBundPhoneActivity.class));
        // a registered number gets no code
        AppStart.steps("type:et_edit_bund_phone_phone=" + newPhone, "tap:tv_edit_bund_phone_get_code");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        // `newUser` makes numbers "13970" plus six digits; replacing the prefix with "13971" gives
        // an unregistered number, e.g. 13970000003 becomes 13971000003.
        String fresh = "13971" + phone.substring(5);
        AppStart.steps("type:et_edit_bund_phone_phone=" + fresh, "tap:tv_edit_bund_phone_get_code");
        Activity login = AppStart.steps("type:et_edit_bund_phone_code=" + code(fresh, "4"), "type:et_edit_bund_phone_pwd=123456",
                "tap:tv_edit_bund_phone_submit");
        // The user row found by the new phone must carry it as `login_name`.
        assertEquals(fresh, store.byId("user", Screens.user(fresh).optString("id")).optString("login_name"));
        // No row has the old phone as login name any more.
        assertNull(Screens.user(phone));
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void aFamilyPhoneIsBoundWithTheCodeSentToIt() {
        String student = Screens.newUser("student");
        String parent = Screens.newUser("parent");
        TestServer.signIn(student, "123456");
        Activity screen = AppStart.open(intent(UserStudentFamilyPhoneActivity.class));
        AppStart.steps("type:et_family_phone=" + parent, "tap:tv_family_phone_get_code",
                "type:et_family_phone_code=000000", "tap:tv_family_phone_submit");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        AppStart.steps("type:et_family_phone_code=" + code(parent, "2"), "tap:tv_family_phone_submit");
        assertTrue(screen.isFinishing());
        String studentId = Screens.user(student).optString("id");
        assertEquals(Screens.user(parent).optString("id"),
                store.find("user_relative", r -> r.optString("user_id").equals(studentId)).optString("relative_user_id"));
        assertEquals("1", Screens.user(student).optString("is_have_relative"));
    }

    @Test
    public void aHeadImageIsUploadedKeptAndServed() throws Exception {
        String id = Screens.user(Screens.newUser("head")).optString("id");
        // A four-byte temporary file is enough, since only the byte count is compared after the
        // round trip through the server.
        java.io.File picture = java.io.File.createTempFile("head", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        String json = TeacherInfoDataManager.editUserHeadImg(id, picture.getAbsolutePath());
        String url = JsonParse.getResult(json, "result", "head_img");
        // The URL returned by the upload must be the one stored on the user row.
        assertEquals(url, store.byId("user", id).optString("head_img"));
        // Fetching the URL proves the server serves the file it kept: the four bytes come back.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals(4, readAll(in).length);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        // Reads until `read` returns -1, appending each chunk; the four-byte head image, for
        // example, arrives in one 64-byte read followed by -1.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void theServerRefusesEmptyAndMalformedFields() {
        String id = Screens.user(Screens.newUser("fields")).optString("id");
        // A blank first value is refused outright.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(TeacherInfoDataManager.updataTeacherInfo(id, " ", "1")));
        // A malformed ID number is refused with a specific message, which is read from the
        // answer's `msg` field.
        assertEquals("请输入正确的身份证号", JsonParse.getParamInfo(TeacherInfoDataManager.updataTeacherInfo(id, "12345", "10"), "msg"));
        // A well-formed call succeeds, and the stored `student_relation` is checked afterwards.
        assertEquals(AppServer.OK, JsonParse.getResponceCode(TeacherInfoDataManager.updataTeacherInfo(id, "2", "6")));
        assertEquals("妈妈", store.byId("user", id).optString("student_relation"));
    }
}
