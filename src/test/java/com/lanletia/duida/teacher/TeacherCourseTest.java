/*
 * Robolectric tests of a course of the teacher's class: its page, task publishing, editing, coin
 * rewards, comments, parents' replies and roll call. newCourse builds a separate class, member and
 * course for each test that changes a course, so no two tests share such rows. Tests of replies
 * and roll call use the seeded course 3001 or 3002 of Teach.CLASS instead. Every test signs in as
 * the teacher first, opens the course page with class_course_id and goes on with taps; results are
 * read from the TestServer store rows.
 */
package com.lanletia.duida.teacher;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.LocatedPhone;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.second.ui.ClassNamingActivity;
import com.lanletia.duida.second.ui.ClassRecordActivity;
import com.lanletia.duida.ui.teacher.TeacherClassAddClassCourseActivity;
import com.lanletia.duida.ui.teacher.TeacherCommentMouldListActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseCommentReplyListActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseStudentCommentActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseStudentListActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseTaskPublishActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A course of a class: its page, task, edit, its students (coins, comments), parents' replies, roll call. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCourseTest {

    /** a fresh class of the teacher (fixed term) with one course and one member (the seeded student 3001) */
    private static String newCourse(String theme) {
        String classId = Teach.insert("organization_class", "{\"organization_id\":\"1\",\"organization_class_name\":\""
                + Teach.unique("课程测试班") + "\",\"class_type\":\"0\",\"teacher_id\":\"1\",\"start_time\":\"2026-01-01\","
                + "\"end_time\":\"2099-12-31\",\"is_live\":\"0\",\"is_shelf\":\"1\"}").optString("id");
        // The member starts with hours "0" and a paid order_state "2". That makes student 3001 the
        // course's only student.
        Teach.insert("class_member", "{\"organization_class_id\":\"" + classId + "\",\"user_id\":\"3001\",\"order_sn\":\"\","
                + "\"order_state\":\"2\",\"hours\":\"0\",\"end_time\":\"\"}");
        // The course is not yet named (is_naming "0"), has an empty task and no task images. Only
        // the course id is returned; the class id stays inside.
        return Teach.insert("class_course", "{\"organization_class_id\":\"" + classId + "\",\"course_theme\":\"" + theme
                + "\",\"course_desc\":\"\",\"course_time\":\"2026-12-01\",\"course_start_time\":\"09:00\","
                + "\"course_end_time\":\"10:00\",\"course_address\":\"花园路88号\",\"link_type\":\"1\",\"task_content\":\"\","
                + "\"task_gallery_list\":[],\"is_naming\":\"0\"}").optString("id");
    }

    @Test
    public void theCoursePageShowsTheCourseAndPublishesItsTask() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("节奏训练");
        Activity page = Teach.open(TeacherCourseInfoActivity.class, "class_course_id", course);
        assertTrue(AppStart.texts(page).contains("2026-12-01  09:00—10:00"));
        // The student count text ends in 1, the one member newCourse added.
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.course_info_student_num) + "1"));
        Activity publish = AppStart.steps("tap:tv_top_publish");
        assertTrue(publish instanceof TeacherCourseTaskPublishActivity);
        AppStart.steps("tap:tv_course_task_sure");
        // Publishing an empty task only toasts hint_course_task_content and does not leave the
        // screen.
        assertEquals(publish.getString(R.string.hint_course_task_content), Teach.toast());
        // Once content is typed, publishing returns to the course page, which shows the task, and
        // the task is stored on the course row.
        page = AppStart.steps("type:et_course_task_content=每天练习十分钟", "tap:tv_course_task_sure", "wait:1500");
        assertTrue(page instanceof TeacherCourseInfoActivity);
        assertEquals("每天练习十分钟", Teach.row("class_course", course).optString("task_content"));
        assertTrue(AppStart.texts(page).contains("每天练习十分钟"));
    }

    @Test
    public void theEditButtonChangesTheCourse() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("旧主题");
        Teach.open(TeacherCourseInfoActivity.class, "class_course_id", course);
        // The edit button opens the same add-course screen as the class page's add cell, filled
        // with this course.
        Activity edit = AppStart.steps("tap:tv_top_edit");
        assertTrue(edit instanceof TeacherClassAddClassCourseActivity);
        AppStart.steps("type:et_add_class_course_theme=新主题");
        AppStart.tap(edit, "tv_add_class_course_start_time");
        Teach.pickTime(10, 0);
        AppStart.tap(edit, "tv_add_class_course_end_time");
        Teach.pickTime(11, 30);
        Activity page = AppStart.steps("tap:tv_add_class_course_sure", "wait:1500");
        assertTrue(page instanceof TeacherCourseInfoActivity);
        JSONObject row = Teach.row("class_course", course);
        assertEquals("新主题", row.optString("course_theme"));
        // Only the end time is asserted as a time, so a change of the end alone would show.
        assertEquals("11:30", row.optString("course_end_time"));
    }

    @Test
    public void anEditThatLeavesTheCalendarAloneKeepsTheCourseDate() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("日期不变");
        Teach.open(TeacherCourseInfoActivity.class, "class_course_id", course);
        Activity edit = AppStart.steps("tap:tv_top_edit");
        AppStart.tap(edit, "tv_add_class_course_start_time");
        Teach.pickTime(14, 0);
        AppStart.tap(edit, "tv_add_class_course_end_time");
        Teach.pickTime(15, 0);
        // Only the times are picked and the date is never touched, so course_time must stay the
        // date newCourse gave.
        AppStart.steps("tap:tv_add_class_course_sure", "wait:1500");
        JSONObject row = Teach.row("class_course", course);
        assertEquals("14:00", row.optString("course_start_time"));
        assertEquals("2026-12-01", row.optString("course_time"));
    }

    @Test
    @Config(application = LocatedPhone.class)
    public void aCourseTakesItsAddressFromThePlacesNearThePhone() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("户外写生");
        Teach.open(TeacherCourseInfoActivity.class, "class_course_id", course);
        Activity edit = AppStart.steps("tap:tv_top_edit");
        AppStart.tap(edit, "tv_add_class_course_start_time");
        Teach.pickTime(9, 0);
        AppStart.tap(edit, "tv_add_class_course_end_time");
        Teach.pickTime(10, 30);
        // Choosing the place by its text must return to the edit screen, so the steps end on that
        // same activity.
        assertEquals(edit, AppStart.steps("tap:tv_add_class_course_address", "wait:1500", "text:启航艺术培训中心"));
        AppStart.steps("tap:tv_add_class_course_sure", "wait:1500");
        JSONObject row = Teach.row("class_course", course);
        assertEquals("启航艺术培训中心", row.optString("course_address"));
        assertEquals("34.7842", row.optString("lat"));
        assertEquals("113.6782", row.optString("lng"));
    }

    @Test
    public void aTypedCoinAmountIsSentAfterTheInputIsTappedAgain() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("输入奖励");
        Teach.open(TeacherCourseInfoActivity.class, "class_course_id", course);
        Activity students = AppStart.steps("tap:tv_course_info_student_info");
        ListView list = Teach.list(students);
        int ming = Teach.rowWithText(list, "李小明");
        assertTrue(ming >= 0);

        Teach.inRow(list, ming, "tv_student_list_coin").performClick();
        PopupWindow reward = Teach.popup();
        EditText input = (EditText) reward.getContentView().findViewById(R.id.et_reward_coin_input);
        // The input gets focus and a first click before the amount is typed. The click after
        // typing then falls on a field that already has focus, and the amount typed before it must
        // still be sent.
        input.requestFocus();
        input.performClick();
        input.setText("7");
        // the input, already focused, tapped again before confirming
        input.performClick();
        reward.getContentView().findViewById(R.id.tv_reward_sure).performClick();
        AppStart.follow(students, 1500);
        JSONObject record = TestServer.get().store().find("points_record", r -> r.optString("class_course_id").equals(course)
                && r.optString("user_id").equals("3001"));
        assertNotNull(record);
        // The reward is stored as a points_record of this course and student 3001, with the typed
        // 7 as account_change_fees.
        assertEquals("7", record.optString("account_change_fees"));
    }

    @Test
    public void theStudentListRewardsCoinsAndSendsACommentFromATemplate() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("奖励与点评");
        Teach.open(TeacherCourseInfoActivity.class, "class_course_id", course);
        Activity students = AppStart.steps("tap:tv_course_info_student_info");
        assertTrue(students instanceof TeacherCourseStudentListActivity);
        ListView list = Teach.list(students);
        int ming = Teach.rowWithText(list, "李小明");
        assertTrue(ming >= 0);

        Teach.inRow(list, ming, "tv_student_list_coin").performClick();
        PopupWindow reward = Teach.popup();
        GridView values = AppStart.find(reward.getContentView(), GridView.class);
        // Item 1 of the reward grid (position 1, id 1) is clicked as a user would. Its amount is
        // not asserted, only that it is above 0 and that the row shows the same number.
        values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1);
        reward.getContentView().findViewById(R.id.tv_reward_sure).performClick();
        AppStart.follow(students, 1500);
        JSONObject record = TestServer.get().store().find("points_record", r -> r.optString("class_course_id").equals(course)
                && r.optString("user_id").equals("3001"));
        assertTrue(Integer.parseInt(record.optString("account_change_fees")) > 0);
        // The coin view is read from a row built again after the reload, so it reflects the
        // refreshed data.
        assertEquals(record.optString("account_change_fees"),
                ((TextView) Teach.inRow(Teach.list(students), ming, "tv_student_list_coin")).getText().toString());

        Teach.inRow(Teach.list(students), ming, "tv_student_list_comment").performClick();
        Activity comment = AppStart.follow(students, 1000);
        assertTrue(comment instanceof TeacherCourseStudentCommentActivity);
        assertTrue(AppStart.texts(comment).contains(comment.getString(R.string.send_to) + "李小明"));
        // Sending an empty comment only toasts hint_student_comment.
        AppStart.steps("tap:tv_student_comment_sure");
        assertEquals(comment.getString(R.string.hint_student_comment), Teach.toast());
        Activity moulds = AppStart.steps("tap:iv_student_comment_mould");
        assertTrue(moulds instanceof TeacherCommentMouldListActivity);
        // Picking a template row returns to the comment screen with the template's text in the
        // input.
        Teach.item(Teach.list(moulds), Teach.rowWithText(Teach.list(moulds), "课堂表现认真，回家请多练习。"));
        AppStart.follow(moulds, 1000);
        assertEquals("课堂表现认真，回家请多练习。", ((EditText) AppStart.view(comment, "et_student_comment_conetnt")).getText().toString());
        // Sending returns to the student list and stores a course_comment whose puser_id is the
        // student.
        students = AppStart.steps("tap:tv_student_comment_sure", "wait:1500");
        assertTrue(students instanceof TeacherCourseStudentListActivity);
        assertNotNull(TestServer.get().store().find("course_comment", c -> c.optString("class_course_id").equals(course)
                && c.optString("puser_id").equals("3001") && c.optString("comment_content").equals("课堂表现认真，回家请多练习。")));
        // The student's row then shows the comment_yes label.
        assertTrue(Teach.rowWithText(Teach.list(students), students.getString(R.string.comment_yes)) >= 0);
    }

    @Test
    public void theParentsRepliesListShowsACommentWithItsReplyAndTheTeacherAnswers() {
        Teach.signIn(Teach.TEACHER);
        // the teacher lets the app record (voice replies)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The seeded course 3001 already holds a comment and its reply, and both must be listed.
        Activity page = Teach.open(TeacherCourseInfoActivity.class, "class_course_id", "3001");
        Activity replies = AppStart.steps("tap:tv_course_info_parents_reply");
        assertTrue(replies instanceof TeacherCourseCommentReplyListActivity);
        ListView list = Teach.list(replies);
        int row = Teach.rowWithText(list, "指法进步明显，注意手腕放松。");
        assertTrue(row >= 0);
        assertTrue(Teach.rowWithText(list, "谢谢老师，回家会多练。") >= 0);
        String text = Teach.unique("周末见");
        // The reply button opens the message input on the list screen itself; send stores a
        // comment whose post_id is 3001 and whose user_id is "1", the teacher_id the seeded
        // classes use.
        Teach.inRow(list, row, "tv_course_comment_list_reply").performClick();
        AppStart.steps("type:et_msg=" + text, "tap:btn_send");
        assertNotNull(TestServer.get().store().find("course_comment", c -> c.optString("post_id").equals("3001")
                && c.optString("user_id").equals("1") && c.optString("comment_content").equals(text)));
        assertTrue(Teach.rowWithText(Teach.list(replies), text) >= 0);
    }

    @Test
    public void aNewCourseHasNoRepliesAndAStudentWithoutRollCallNoRecord() {
        Teach.signIn(Teach.TEACHER);
        String course = newCourse("空列表");
        Activity replies = Teach.open(TeacherCourseCommentReplyListActivity.class, "class_course_id", course);
        // A new course has no replies and user 3004 has no roll-call record, so each screen shows
        // its empty-data text.
        assertTrue(AppStart.texts(replies).contains("暂无数据"));
        Activity record = Teach.open(ClassRecordActivity.class, "user_id", "3004");
        assertTrue(AppStart.texts(record).contains("暂无数据"));
    }

    @Test
    public void theRollCallWantsEveryStudentMarkedAndKeepsWhoCame() {
        Teach.signIn(Teach.TEACHER);
        // Course 3002 is an ended course of the seeded hours class.
        Teach.open(TeacherCourseInfoActivity.class, "class_course_id", "3002");
        Activity naming = AppStart.steps("tap:tv_course_info_roll_call");
        assertTrue(naming instanceof ClassNamingActivity);
        GridView students = AppStart.find(naming.getWindow().getDecorView(), GridView.class);
        int ming = Teach.rowWithText(students, "李小明");
        int keke = Teach.rowWithText(students, "张可可");
        // Submitting before every student is marked toasts add_sign_state and keeps the screen
        // open.
        AppStart.steps("tap:hh_ll_top_more");
        assertEquals(naming.getString(R.string.add_sign_state), Teach.toast());

        Teach.inRow(students, ming, "iv_naming_state").performClick();
        AppStart.steps("wait:300", "dialog:已到");
        Teach.inRow(students, keke, "iv_naming_state").performClick();
        AppStart.steps("wait:300", "dialog:未到");
        // The hours are read before the submit, so the asserts compare against whatever the seed
        // left.
        int mingHours = Teach.row("class_member", "3001").optInt("hours");
        int kekeHours = Teach.row("class_member", "3002").optInt("hours");
        AppStart.steps("tap:hh_ll_top_more", "wait:1500");
        assertTrue(naming.isFinishing());
        // The present student is stored with naming_state "1".
        assertEquals("1", TestServer.get().store().find("course_naming", n -> n.optString("class_course_id").equals("3002")
                && n.optString("user_id").equals("3001")).optString("naming_state"));
        // a class by hours counts the course off the hours of who came
        assertEquals(mingHours - 1, Teach.row("class_member", "3001").optInt("hours"));
        assertEquals(kekeHours, Teach.row("class_member", "3002").optInt("hours"));

        // The roll call is reopened on the same course; the positions found earlier are reused, so
        // this relies on the students coming in the same order.
        naming = Teach.open(ClassNamingActivity.class, "class_course_id", "3002");
        students = AppStart.find(naming.getWindow().getDecorView(), GridView.class);
        // The student's head image opens that student's class record, which lists the seeded
        // entry.
        Teach.inRow(students, ming, "iv_naming_head_img").performClick();
        Activity record = AppStart.follow(naming, 1500);
        assertTrue(record instanceof ClassRecordActivity);
        assertTrue(AppStart.texts(record).contains("小汤普森第一册"));
        // marked absent again, the course is given back
        AppStart.steps("back");
        // The student is marked again and the roll call submitted; the member's hours return to
        // the value read before the first submit.
        Teach.inRow(students, ming, "iv_naming_state").performClick();
        AppStart.steps("tap:hh_ll_top_more", "wait:1500");
        assertEquals(mingHours, Teach.row("class_member", "3001").optInt("hours"));
    }
}
