/*
 * Checks what a student reaches under the mine tab: classroom interaction, a bound family member's
 * activity, the education fund row, offline sign-ups, collected news, a student's information page
 * and the balance format. Most tests create a fresh student with Student.newStudent and sign in.
 * They then seed data through StudentDataManager or the test server's store, walk the screens with
 * tap steps, and read list rows and shown texts through Student.
 */
package com.lanletia.duida.student;

import android.app.Activity;
import android.widget.ListView;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.fragment.student.StudentClassInteractionListFragment;
import com.lanletia.duida.fragment.user.UserCollectNewsListFragment;
import com.lanletia.duida.ui.fouredumoney.EduMoneyListActivity;
import com.lanletia.duida.ui.student.StudentClassInfoActivity;
import com.lanletia.duida.ui.student.StudentInfoActivity;
import com.lanletia.duida.ui.student.StudentSignUpOutLineListActivity;
import com.lanletia.duida.ui.user.UserStudentClassroomInteractionActivity;

import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a student finds of classes and collections under "mine". */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void theClassroomInteractionListsTheJoinedClassesByState() {
        // newStudent(true) fills real_name and birthday, which a sign-up needs. signIn closes any
        // window over the home before the steps start.
        Student.signIn(Student.newStudent(true));
        // 素描 is under way, 钢琴 begins in January (paid for it: not free, so the order stays unpaid and it is not listed)
        Student.join(Student.SKETCH);
        Student.join(Student.PIANO);
        // From the mine tab the avatar opens the student's information, whose family-activity
        // entry opens the interaction screen.
        Activity interaction = Student.steps("tap:rb_main_user", "tap:img_user_center_head", "tap:tv_studentinfo_see_her_family_activity");
        assertTrue(interaction instanceof UserStudentClassroomInteractionActivity);
        ListView going = Student.list(interaction, StudentClassInteractionListFragment.class);
        // Student.rows subtracts header and footer views, so 1 counts only the SKETCH data row.
        assertEquals(1, Student.rows(going));
        assertTrue(Student.shows(interaction, "少儿素描基础班"));
        Activity info = Student.item(interaction, going, 0);
        assertTrue(info instanceof StudentClassInfoActivity);
        // The class page receives the class id as its "id" extra, which must equal the joined
        // class.
        assertEquals(Student.SKETCH, info.getIntent().getStringExtra("id"));
    }

    @Test
    public void theFamilyActivityListsTheClassesOfTheBoundFamilyNumber() throws Exception {
        // This first student never signs in. It only holds the SKETCH sign-up, made directly by
        // its user id.
        String phone = Student.newStudent(true);
        String child = TestServer.get().store().find("user", u -> phone.equals(u.optString("login_name"))).optString("id");
        // Uses the argument order Student.join uses, but with "0" where join passes the class's
        // class_type.
        StudentDataManager.addOnLineSignUp(Student.SKETCH, "0", "0", child, "0", "0");
        // A second, separate student signs in. The user_relative row below binds the first one to
        // it.
        Student.signIn(Student.newStudent(true));
        // the family number bound as user/addrelative keeps it
        TestServer.get().store().insert("user_relative", new JSONObject().put("user_id", Student.userId()).put("relative_user_id", child));
        Activity interaction = Student.steps("tap:rb_main_user", "tap:img_user_center_head", "tap:tv_studentinfo_see_her_family_activity");
        // The interaction screen opens for the bound member: its user_id extra is the child's id,
        // not the signed-in student's.
        assertEquals(child, interaction.getIntent().getStringExtra("user_id"));
        assertTrue(Student.shows(interaction, "少儿素描基础班"));
    }

    @Test
    public void theFundReceivedUnderMineLeavesTheTabFreeForTheNextTap() {
        Student.signIn(Student.newStudent(true));
        // Taps the fund row, takes the fund with 立即领取 and waits 1500 ms for the fund list to open.
        Student.steps("tap:rb_main_user", "tap:tv_user_center_edu_money", "dialog:立即领取", "wait:1500");
        assertTrue(AppStart.current() instanceof EduMoneyListActivity);
        // no progress dialog is left over the tab: the row takes the tap and, the fund received, opens the list
        Student.steps("back", "tap:tv_user_center_edu_money");
        assertTrue(AppStart.current() instanceof EduMoneyListActivity);
    }

    @Test
    public void anOfflineSignUpIsListedOnceUnderMine() {
        Student.signIn(Student.newStudent(true));
        // as the course page's offline sign-up window sends it
        String json = StudentDataManager.addOutLineSignUp("4", "0", "想先试听一节", "123456", "2027-02-01", Student.userId());
        assertEquals(AppServer.OK, JsonParse.getResponceCode(json));
        // The same class and user with other text is refused with this msg. That is why the list
        // below holds exactly one row.
        json = StudentDataManager.addOutLineSignUp("4", "0", "再报一次", "123456", "2027-02-01", Student.userId());
        assertEquals("您已提交过线下报名", JsonParse.getParamInfo(json, "msg"));
        Activity list = Student.steps("tap:rb_main_user", "tap:tv_user_center_my_offline_sign_up");
        assertTrue(list instanceof StudentSignUpOutLineListActivity);
        // Student.rows on a screen counts the first ListView found in its decor view.
        assertEquals(1, Student.rows(list));
        assertTrue(Student.shows(list, "少儿英语口语班"));
    }

    @Test
    public void collectedNewsIsListedInCollections() {
        Student.signIn(Student.newStudent(true));
        // as the news page collects it
        assertEquals(AppServer.OK, JsonParse.getResponceCode(NewsDataManger.addOrCancelCollectInfo(Student.userId(), "1", "1")));
        Activity collections = Student.steps("tap:rb_main_user", "tap:tv_user_center_my_collect");
        // The collections screen is paged, so the news list is found by its fragment class rather
        // than as the first ListView.
        ListView news = Student.list(collections, UserCollectNewsListFragment.class);
        assertEquals(1, Student.rows(news));
        assertTrue(Student.shows(collections, "寒假少儿艺术课程报名开始"));
    }

    @Test
    public void aStudentsInformationShowsWhatTheStudentEntered() {
        Student.signIn(Student.newStudent(true));
        // the user page of a topic opens it with the author's id
        Activity info = Student.open(StudentInfoActivity.class, "user_id", "2001");
        assertTrue(Student.shows(info, "李小明"));
        assertTrue(Student.shows(info, "郑州市金水区实验小学"));
    }

    @Test
    public void aBalanceAboveTenThousandShowsInTenThousandsWithTwoDecimals() throws Exception {
        String phone = Student.newStudent(true);
        // user_fees is set before sign-in so the mine tab reads it. 12345.00 / 10000 = 1.2345,
        // which shows with two decimals as 1.23万.
        TestServer.get().store().find("user", u -> phone.equals(u.optString("login_name"))).put("user_fees", "12345.00");
        Student.signIn(phone);
        Activity mine = Student.steps("tap:rb_main_user");
        assertEquals("1.23万", Student.text(mine, "tv_user_center_free"));
    }
}
