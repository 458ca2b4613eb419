/*
 * Robolectric tests drive the main screen after sign-in against TestServer, checking both the
 * screens shown and the rows left in TestServer's store. Each test signs in by phone number
 * through openMain, or through openMainClosed when the windows over the main screen must be out of
 * the way. It then works the screens through AppStart step scripts and reads the tab fragments
 * from MainActivity's fragment manager by the tag "main_tab_" plus a tab index. freshStudent
 * inserts user rows with numbers from a static counter, so a test can start from an account with
 * no messages or collections. setUp grants the runtime permissions before any activity opens.
 */
package com.lanletia.duida.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.SystemFragment;
import com.lanletia.duida.fragment.student.MainStudentFragment;
import com.lanletia.duida.fragment.teacher.MainTeacherFragment;
import com.lanletia.duida.fragment.user.UserCenterFragment;
import com.lanletia.duida.fragment.user.UserTeacherCenterFragment;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.RewardActivity;
import com.lanletia.server.AppServer;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen after sign-in: the student and teacher tabs, the education fund, reward notices, system messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** seeded in stubs/server/data/main.json: a student, a student without a real name, a second teacher */
    private static final String STUDENT = "13900001000";
    private static final String STUDENT_NO_NAME = "13900001001";
    private static final String TEACHER = "13900001002";
    /**
     * Shared by every test in one class run and raised before use, so the first fresh number ends
     * in 1501 and the next in 1502, and each inserted login_name differs within the JVM.
     */
    private static int next = 0;

    @Before
    public void setUp() {
        // The returned server is discarded; the call comes before the permissions are granted and
        // before any screen opens.
        TestServer.get();
        // Grants storage, camera and location on the application shadow, so screens that check
        // these at runtime find them granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs in as the app keeps a user and opens the main screen as LoginActivity does. */
    private static Activity openMain(String phone) {
        // The user is signed in before MainActivity opens, because the intent below carries no
        // credentials.
        TestServer.signIn(phone, "123456");
        // Returns whatever is on top after following the opened MainActivity for 2500; for STUDENT
        // that is the RewardActivity over it, not MainActivity.
        return AppStart.follow(AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2500);
    }

    /** The main screen with the fund's offer over it closed. */
    private static Activity openMainClosed(String phone) {
        // openMain's result is dropped; closeWindows returns the screen left on top, which callers
        // use as the main screen.
        openMain(phone);
        return AppStart.closeWindows();
    }

    private static Fragment tab(Activity main, int index) {
        // Returns null when no fragment with that tag is attached, and the cast throws
        // ClassCastException if main is not a MainActivity.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    private static JSONObject user(String id) {
        // Reads the row straight from the server's store, so assertions see what the server saved
        // rather than what a screen shows.
        return TestServer.get().store().byId("user", id);
    }

    @Test
    public void teacherSignsInToTheTeacherHomeAndReceivesTheFundOnce() {
        AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The login type is switched before typing, since TEACHER's number goes into
        // et_phone_login_phone; the activity returned after the last step must be MainActivity.
        Activity main = AppStart.steps("tap:tv_login_type", "type:et_phone_login_phone=" + TEACHER,
                "type:et_login_pwd=123456", "tap:tv_login_sure", "wait:2500");
        assertTrue(main instanceof MainActivity);
        assertTrue(tab(main, MainActivity.TAB_INDEX) instanceof MainTeacherFragment);
        // the teacher's organization and the operator's teacher modules
        assertTrue(AppStart.texts(main).contains("启航艺术培训中心"));
        assertTrue(AppStart.texts(main).contains("班级管理"));

        // the fund dialog offers the operator's amount; the seeded teacher's information is complete
        AppStart.steps("dialog:立即领取", "wait:1500");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The award is checked in two tables: the flag and the balance on row 1002, and exactly
        // one edu_fund_log row for that user, so a double award would show as a count of 2.
        assertEquals("1", user("1002").optString("is_receive_fund"));
        assertEquals("200.00", user("1002").optString("user_fund_fees"));
        assertEquals(1, TestServer.get().store().select("edu_fund_log", l -> "1002".equals(l.optString("user_id"))).length());

        // Calls the data manager directly rather than through the dialog, to show the server
        // itself refuses a second claim from the same user.
        String again = UserCenterDataManager.receiveFund("1002");
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(again));
        assertEquals("您已领取过教育基金", JsonParse.getParamInfo(again, "msg"));
    }

    @Test
    public void studentHomeShowsTheRewardNoticeThenTheCityOrganizations() {
        // For this student, openMain's result is the reward notice shown over the main screen, not
        // the main screen.
        Activity top = openMain(STUDENT);
        // the operator's unread reward notice comes up over the home first
        assertTrue(top instanceof RewardActivity);
        assertTrue(AppStart.texts(top).contains("王老师打赏了您的话题5.00元"));
        AppStart.steps("tap:tv_reward_sure");
        // After the notice's confirm button, closeWindows returns the main screen beneath it.
        Activity main = AppStart.closeWindows();
        assertTrue(main instanceof MainActivity);
        // Confirming the notice sets system_msg row 1004 to state "1" in the store.
        assertEquals("1", TestServer.get().store().byId("system_msg", "1004").optString("state"));

        assertTrue(tab(main, MainActivity.TAB_INDEX) instanceof MainStudentFragment);
        // the organizations of the student's city (Zhengzhou) and the home modules
        ListView organizations = (ListView) AppStart.view(main, "atlv_student_main_organization");
        // Only a positive count is required, so any seeded organization in the student's city
        // satisfies it.
        assertTrue(organizations.getAdapter().getCount() > 0);
        assertTrue(AppStart.texts(main).contains("找机构"));
    }

    @Test
    public void studentAndTeacherGetTheirOwnUserCentre() {
        Activity student = openMainClosed(STUDENT_NO_NAME);
        AppStart.steps("tap:rb_main_user", "wait:1000");
        assertTrue(tab(student, MainActivity.TAB_USER) instanceof UserCenterFragment);
        assertTrue(AppStart.texts(student).contains("小红"));
        // sharing the app sends the operator's share text and address
        AppStart.tap(student, "tv_user_center_share_app");
        AppStart.idle(1000);
        // The share goes out through a chooser, so the text is read from the share intent carried
        // in the chooser's EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(student).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.example.com/share/download.html"));
        // The student's screen is finished before the second sign-in, so the teacher's screens are
        // opened on their own.
        student.finish();

        // This teacher is not TEACHER but the account MainTabsTest signs in with, whose user
        // centre shows a different name.
        Activity teacher = openMainClosed("13800000001");
        AppStart.steps("tap:rb_main_user", "wait:1000");
        assertTrue(tab(teacher, MainActivity.TAB_USER) instanceof UserTeacherCenterFragment);
        assertTrue(AppStart.texts(teacher).contains("王老师"));
    }

    @Test
    public void fundNeedsTheBasicInformationFirst() {
        // the dialog sends a user without a real name to fill in the information; the server refuses the fund
        openMain(STUDENT_NO_NAME);
        // For a user without a real name, the dialog's confirm leads to ForceActivity; receiveFund
        // is then called directly to check the server applies the same rule.
        Activity top = AppStart.steps("dialog:立即领取");
        assertTrue(top instanceof ForceActivity);
        String refused = UserCenterDataManager.receiveFund("1001");
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(refused));
        assertEquals("请先完善个人资料", JsonParse.getParamInfo(refused, "msg"));
        // Written as "not equal to 1" so that a missing flag passes as well as "0".
        assertFalse("1".equals(user("1001").optString("is_receive_fund")));
    }

    @Test
    public void systemMessagesAreCountedReadDeletedAndEmptied() throws Exception {
        // a fresh account, and three messages the operator sends it
        String phone = freshStudent("1", "郑州市");
        // freshStudent returns only the phone, and the store assigns the id, so the row is found
        // again by login_name.
        String userId = TestServer.get().store().find("user", u -> phone.equals(u.optString("login_name"))).optString("id");
        // Three unread rows (state "0") are inserted before the screen opens, so the badge and the
        // title count them: 3.
        for (String title : new String[]{"开课提醒", "作业提醒", "放假通知"}) {
            TestServer.get().store().insert("system_msg", new JSONObject().put("user_id", userId).put("type", "0")
                    .put("logo_id", "0").put("title", title).put("content", title + "内容").put("state", "0")
                    .put("info_url", "https://www.example.com/notice.html").put("add_time", "2026-12-10 08:00:00"));
        }
        Activity main = openMainClosed(phone);
        assertEquals("3", ((TextView) main.findViewById(com.lanletia.duida.R.id.tv_main_system_news)).getText().toString());

        AppStart.steps("tap:rb_main_message", "wait:1500");
        assertTrue(AppStart.texts(main).contains("系统消息(3)"));
        // newest first
        assertTrue(AppStart.texts(main).containsAll(java.util.Arrays.asList("放假通知", "作业提醒")));
        // Keeps the last SystemFragment among the attached fragments; if there is none, system
        // stays null and the next line throws NullPointerException.
        SystemFragment system = null;
        for (Fragment page : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            system = page instanceof SystemFragment ? (SystemFragment) page : system;
        }
        assertEquals(3, system.getListSize());

        // reading one opens its page and marks it read
        ListView list = AppStart.find(system.getView(), ListView.class);
        // Header rows shift adapter positions, so the first message sits at position headers, not
        // 0.
        int headers = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(headers, null, list), headers, 0);
        Activity page = AppStart.follow(main, 1500);
        assertTrue(page instanceof BrowerActivity);
        // Opening one message leaves 3 − 1 = 2 unread in the store.
        assertEquals(2, unread(userId));
        // Back from the web page returns the main screen, which the later steps use.
        main = AppStart.steps("back");

        // a long press deletes one (an unread one); the unread counts follow
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(headers + 1), headers + 1, 0);
        AppStart.follow(main, 300);
        AppStart.steps("dialog:确定", "wait:1000");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // 3 rows minus the deleted one leaves 2; unread is now 1, because one was read by the
        // click and one unread was deleted, and both the title and the badge show that 1.
        assertEquals(2, TestServer.get().store().select("system_msg", m -> userId.equals(m.optString("user_id"))).length());
        assertTrue(AppStart.texts(main).contains("系统消息(1)"));
        assertEquals("1", ((TextView) main.findViewById(com.lanletia.duida.R.id.tv_main_system_news)).getText().toString());

        // emptying clears them all; the list then has nothing to show
        AppStart.steps("tap:tv_message_main_clear", "dialog:确定", "wait:1500");
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestServer.get().store().select("system_msg", m -> userId.equals(m.optString("user_id"))).length());
        // With no messages the badge is hidden (GONE) rather than showing 0.
        assertEquals(View.GONE, main.findViewById(com.lanletia.duida.R.id.tv_main_system_news).getVisibility());
    }

    /** A student the operator's tables don't know yet, in the given city. */
    private static String freshStudent(String cityId, String cityName) throws Exception {
        // Numbers start at 1390000 + 1501, above the seeded 13900001000 to 13900001002, so a fresh
        // account never takes a seeded number.
        String phone = String.format("1390000%04d", 1500 + (++next));
        // city_id and city_name decide which organizations the student home lists;
        // aCityWithoutOrganizationsHidesTheirList passes a city that has none.
        JSONObject account = new JSONObject().put("login_name", phone).put("login_pwd", "14e1b600b1fd579f47433b88e8d85291")
                .put("user_type", "0").put("nick_name", "新同学").put("is_first_login", "0").put("city_id", cityId)
                .put("city_name", cityName);
        TestServer.get().store().insert("user", account);
        return phone;
    }

    @Test
    public void studentSwitchesToACollectedOrganizationAndBack() throws Exception {
        String phone = freshStudent("1", "郑州市");
        Activity main = openMainClosed(phone);
        // freshStudent does not return the id, so it is read from the user info the app stored at
        // sign-in.
        String userId = com.lanletia.duida.utils.UserInfoUtils.getUserID(main);
        // nothing collected yet
        AppStart.steps("tap:tv_student_main_title");
        // A fresh account has nothing collected, so tapping the title only shows the no_collect
        // toast.
        assertEquals(main.getString(com.lanletia.duida.R.string.no_collect), ShadowToast.getTextOfLatestToast());

        // collected as the organization page does; the title then lists it after the platform home
        com.lanletia.duida.data.NewsDataManger.addOrCancelCollectInfo(userId, "1", "2");
        AppStart.steps("tap:tv_student_main_title");
        android.widget.PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = AppStart.find(window.getContentView(), ListView.class);
        // Position 0 is the platform home and position 1 the collected organization; clicking
        // position 1 switches to it.
        assertEquals(2, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        AppStart.follow(main, 2000);
        // the organization's home offers the fund again
        AppStart.closeWindows();
        TextView title = (TextView) AppStart.view(main, "tv_student_main_title");
        assertEquals("启航艺术培训中心", title.getText().toString().trim());
        // the organization's classes (organization 1 of the organizations' data)
        assertEquals(View.VISIBLE, main.findViewById(com.lanletia.duida.R.id.rv_student_main_class).getVisibility());
        // The stored organization id is "1" inside the organization and goes back to "0" after
        // returning to the platform home below.
        assertEquals("1", com.lanletia.duida.utils.UserInfoUtils.getOrganizationID(main));
        assertEquals(View.GONE, main.findViewById(com.lanletia.duida.R.id.atlv_student_main_organization).getVisibility());

        AppStart.steps("tap:iv_student_back_index", "wait:1500");
        assertEquals("0", com.lanletia.duida.utils.UserInfoUtils.getOrganizationID(main));
        assertEquals(View.VISIBLE, main.findViewById(com.lanletia.duida.R.id.atlv_student_main_organization).getVisibility());
    }

    @Test
    public void aCityWithoutOrganizationsHidesTheirList() throws Exception {
        // City "999" has no organizations, so both the list and its "more" row are GONE while the
        // home modules still show.
        Activity main = openMain(freshStudent("999", "未开通市"));
        assertTrue(AppStart.texts(main).contains("找机构"));
        assertEquals(View.GONE, main.findViewById(com.lanletia.duida.R.id.atlv_student_main_organization).getVisibility());
        assertEquals(View.GONE, main.findViewById(com.lanletia.duida.R.id.ll_student_main_organization_more).getVisibility());
    }

    private static int unread(String userId) {
        // Counts this user's rows with state "0", for comparing before and after a message is
        // read.
        return TestServer.get().store().select("system_msg",
                m -> userId.equals(m.optString("user_id")) && "0".equals(m.optString("state"))).length();
    }
}
