/*
 * Tests how a teacher manages a class's students under Robolectric, driving the app's screens and
 * checking the class_member rows in the server store. Each test makes its own class with newClass,
 * so its edits never reach another test's data. The tests then work through either the per-row
 * edit menu of the student list or the class page's more menu. member reads back one student's
 * membership, and a null result means the student was removed.
 */
package com.lanletia.duida.teacher;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.ui.teacher.TeacherAddStudentActivity;
import com.lanletia.duida.ui.teacher.TeacherClassInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherClassStudentListActivity;
import com.lanletia.duida.ui.user.UserAddHourActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The students of a class: the list with its edit menu (remove, paid or not, hours) and adding a student by phone. */
@RunWith(RobolectricTestRunner.class)
public class TeacherStudentTest {

    /** a fresh class of the teacher counted in hours, with the seeded students 3001 and 3002 */
    private static String newClass() {
        // Inserts the class straight into the store and keeps only its generated id. The unique
        // name keeps it apart from classes made by earlier tests.
        String id = Teach.insert("organization_class", "{\"organization_id\":\"1\",\"organization_class_name\":\""
                + Teach.unique("学员测试班") + "\",\"class_type\":\"2\",\"teacher_id\":\"1\",\"start_time\":\"2026-01-01\","
                + "\"end_time\":\"2099-12-31\",\"is_live\":\"0\",\"is_shelf\":\"1\"}").optString("id");
        // Both seeded students start paid (order_state 2) with 10 hours each. These are the values
        // the assertions compare against, for example 10 + 5 = 15 hours.
        for (String user : new String[]{"3001", "3002"}) {
            Teach.insert("class_member", "{\"organization_class_id\":\"" + id + "\",\"user_id\":\"" + user
                    + "\",\"order_sn\":\"\",\"order_state\":\"2\",\"hours\":\"10\",\"end_time\":\"2099-12-31 00:00\"}");
        }
        return id;
    }

    /**
     * Matches on class and user together, because the same seeded users join every class newClass
     * makes.
     */
    private static JSONObject member(String classId, String userId) {
        return TestServer.get().store().find("class_member", m -> m.optString("organization_class_id").equals(classId)
                && m.optString("user_id").equals(userId));
    }

    @Test
    public void theEditMenuRemovesAStudentMarksOneUnpaidAndAddsHours() {
        Teach.signIn(Teach.TEACHER);
        String id = newClass();
        Teach.open(TeacherClassInfoActivity.class, "id", id);
        Activity students = AppStart.steps("tap:tv_clazz_info_student_msg");
        assertTrue(students instanceof TeacherClassStudentListActivity);
        ListView list = Teach.list(students);
        // Both members start paid, so the paid label pay_state0 must appear in some row.
        assertTrue(Teach.rowWithText(list, students.getString(R.string.pay_state0)) >= 0);

        Teach.inRow(list, Teach.rowWithText(list, "张可可"), "img_teacher_class_student_edit").performClick();
        // The 300 ms wait lets the edit menu's dialog appear before its item is picked; the 1000
        // ms wait lets the delete request finish.
        AppStart.steps("wait:300", "dialog:删除学员", "wait:1000");
        // Removing the student deletes user 3002's membership row, and the reloaded list no longer
        // shows that row.
        assertNull(member(id, "3002"));
        assertEquals(-1, Teach.rowWithText(Teach.list(students), "张可可"));

        // The list is fetched again after each action because the screen reloads its rows.
        list = Teach.list(students);
        Teach.inRow(list, Teach.rowWithText(list, "李小明"), "img_teacher_class_student_edit").performClick();
        AppStart.steps("wait:300", "dialog:标记为未缴费", "wait:1500");
        // Marking the student unpaid moves order_state from 2 to 1, and the row's label switches
        // to pay_state1.
        assertEquals("1", member(id, "3001").optString("order_state"));
        assertTrue(Teach.rowWithText(Teach.list(students), students.getString(R.string.pay_state1)) >= 0);

        list = Teach.list(students);
        Teach.inRow(list, Teach.rowWithText(list, "李小明"), "img_teacher_class_student_edit").performClick();
        Activity hours = AppStart.steps("wait:300", "dialog:增加课时");
        assertTrue(hours instanceof UserAddHourActivity);
        // Confirming with no hours entered must show the input_class_hour toast and keep the hours
        // screen open.
        AppStart.steps("tap:tv_add_hour_sure");
        assertEquals(hours.getString(R.string.input_class_hour), Teach.toast());
        // Adding 5 to the seeded 10 gives the expected 15, and the hours screen closes back to the
        // student list.
        students = AppStart.steps("type:et_user_hour=5", "tap:tv_add_hour_sure", "wait:1500");
        assertTrue(students instanceof TeacherClassStudentListActivity);
        assertEquals("15", member(id, "3001").optString("hours"));
    }

    @Test
    public void anUnpaidStudentGetsAMemberTimeAndIsPaidAgain() {
        Teach.signIn(Teach.TEACHER);
        String id = newClass();
        // User 3001 is set unpaid directly in the store, so the test can check that setting a
        // member time brings order_state back to 2.
        Teach.set(member(id, "3001"), "order_state", "1");
        // Opens the student list directly with the class id and class_type extras rather than
        // going through the class page.
        Activity students = Teach.open(TeacherClassStudentListActivity.class, "organization_class_id", id, "class_type", "2");
        ListView list = Teach.list(students);
        Teach.inRow(list, Teach.rowWithText(list, "李小明"), "img_teacher_class_student_edit").performClick();
        AppStart.steps("wait:300", "dialog:设置会员时间");
        PopupWindow window = Teach.popup();
        // The time row in the member-time popup opens a picker; pickTime fills it in before the
        // popup's confirm button is tapped.
        window.getContentView().findViewById(R.id.linear_select_time).performClick();
        AppStart.idle(300);
        Teach.pickTime(-1, 0);
        window.getContentView().findViewById(R.id.tv_pop_sure).performClick();
        // Waits up to 1500 ms for the request the confirm sends and the list reload that follows.
        AppStart.follow(students, 1500);
        assertEquals("2", member(id, "3001").optString("order_state"));
        assertTrue(Teach.rowWithText(Teach.list(students), students.getString(R.string.pay_state0)) >= 0);
    }

    @Test
    public void theMoreMenuAddsARegisteredStudentByPhoneAndRefusesAnUnknownOne() {
        Teach.signIn(Teach.TEACHER);
        String id = newClass();
        Activity page = Teach.open(TeacherClassInfoActivity.class, "id", id);
        AppStart.tap(page, "tv_top_more");
        // The add-student entry lives in the class page's more popup and is found by its title
        // text.
        Teach.tapText(Teach.popup().getContentView(), page.getString(R.string.title_addstudent));
        Activity add = AppStart.follow(page, 1000);
        assertTrue(add instanceof TeacherAddStudentActivity);
        // A seven-digit number fails the phone check, which stops the request and shows the
        // input_true_phone toast.
        AppStart.steps("type:edit_teacher_add_student=1390000", "tap:tv_teacther_add_student");
        assertEquals(add.getString(R.string.input_true_phone), Teach.toast());
        // The end time and the 8 hours are entered only once; later attempts retype just the
        // phone, so these values carry over to the student who is finally added.
        AppStart.tap(add, "linear_select_end_time");
        Teach.pickTime(-1, 0);
        AppStart.steps("type:edit_teacher_add_student=13900009999", "type:et_user_hour=8", "tap:tv_teacther_add_student");
        // The server refuses a number that no user has registered and returns its message as the
        // toast.
        assertEquals("该手机号未注册", Teach.toast());
        AppStart.steps("type:edit_teacher_add_student=13900003001", "tap:tv_teacther_add_student");
        // User 3001 is already a member of the class, so the server refuses to add them again.
        assertEquals("该学员已在班级中", Teach.toast());
        // A registered number that is not in the class succeeds, and within the 2000 ms wait the
        // add screen returns to the class page.
        page = AppStart.steps("type:edit_teacher_add_student=13900003004", "tap:tv_teacther_add_student", "wait:2000");
        assertTrue(page instanceof TeacherClassInfoActivity);
        JSONObject added = member(id, "3004");
        assertNotNull(added);
        assertEquals("8", added.optString("hours"));
        // The class page now counts three students: the two seeded ones plus 3004.
        assertTrue(AppStart.texts(page).contains("3名学员"));
    }
}
