/*
 * Exercises a student's class features against the test server: searching classes, collecting
 * courses, signing up for free, paid, shared and any-time classes, applying for a discount, and
 * commenting and replying. Most tests sign in a new student and move through screens with
 * Student.steps and Student.item. They then check toasts, what a screen shows and the rows the
 * server stored under that student's id. course() is the shared route from the home screen to a
 * course page, and replyBoxes counts chat input menus in a view tree. The last two tests call the
 * data managers directly to check the server's sign-up rules without screens.
 */
package com.lanletia.duida.student;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.lanletia.duida.R;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.fragment.user.UserCollectCourseListFragment;
import com.lanletia.duida.model.student.OrganizationClassModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.student.OrganizationCommentActivity;
import com.lanletia.duida.ui.student.SearchClassActivity;
import com.lanletia.duida.ui.student.StudentAllClassListActivity;
import com.lanletia.duida.ui.student.StudentClassCommentAddActivity;
import com.lanletia.duida.ui.student.StudentClassCourseInfoActivity;
import com.lanletia.duida.ui.student.StudentClassInfoActivity;
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Classes and their courses as a student finds, collects, joins and comments on them. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

    /** From the home screen to the page of an organization's hot class (row n of its "more" list). */
    private static int replyBoxes(android.view.View view) {
        // This counts the view itself if it is a chat input menu, then recurses into its children.
        // For a view that isn't a ViewGroup the loop condition fails at once, so the result is 0
        // or 1.
        int count = view instanceof com.lanletia.utils.chatmenu.EaseChatInputMenu ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            count += replyBoxes(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /**
     * This taps the organization tab, opens organization row organizationRow, then its "more" list
     * and class row classRow. The screen reached must be a course page.
     */
    private static Activity course(int organizationRow, int classRow) {
        Student.steps("tap:tv_student_main_organization");
        Student.item(AppStart.current(), organizationRow);
        Activity course = Student.item(Student.steps("tap:ll_organization_detail_more"), classRow);
        assertTrue(course instanceof StudentCourseInfoActivity);
        return course;
    }

    /**
     * A search by the any-time type lists only rows with class_type "1", among them 少儿拉丁舞. A
     * search for the keyword 英语 opens the full class list with two matches.
     */
    @Test
    public void theClassSearchFiltersByTypeAndKeywords() {
        Student.signIn(Student.newStudent(true));
        Student.steps("tap:tv_student_main_class");
        // the phone's location is off: the search's offer to turn it on is closed
        AppStart.closeWindows();
        Activity search = Student.steps("tap:tv_search_organization_sort");
        assertTrue(search instanceof SearchClassActivity);
        Student.tapInPopup("rb_choose_any_time_class");
        ListAdapter rows = Student.list(search).getAdapter();
        assertTrue(Student.rows(search) > 0);
        for (int i = 1; i <= Student.rows(search); i++) {
            assertEquals("1", ((OrganizationClassModel) rows.getItem(i)).getClass_type());
        }
        assertTrue(Student.shows(search, "少儿拉丁舞"));

        Activity all = Student.steps("tap:tv_search_organization_key_words", "type:et_key_word=英语", "tap:img_key_search");
        assertTrue(all instanceof StudentAllClassListActivity);
        // The keyword search opens StudentAllClassListActivity, and its first row opens a course
        // page.
        assertEquals(2, Student.rows(all));
        assertTrue(Student.item(all, 0) instanceof StudentCourseInfoActivity);
    }

    /**
     * Collecting a course lists it on the third page of collections. Uncollecting from there
     * removes it from the list and deletes the server's row.
     */
    @Test
    public void aCollectedCourseIsListedInCollectionsAndUncollectingThereRemovesIt() {
        Student.signIn(Student.newStudent(true));
        course(0, 0);
        Student.steps("tap:tv_student_course_info_collect");
        assertEquals("收藏成功", Student.toast());
        // the organization search tells of no location fix each time it shows (twice by now): each dialog takes a back
        Student.steps("back", "back", "back", "back", "back", "back", "tap:rb_main_user");
        // Page index 2 selects the third page of the collection pager, the one holding the course
        // list.
        Activity collections = Student.steps("tap:tv_user_center_my_collect", "page:vp_my_collect_page=2");
        ListView list = Student.list(collections, UserCollectCourseListFragment.class);
        assertEquals(1, Student.rows(list));
        Student.item(collections, list, 0);
        Student.steps("tap:tv_student_course_info_collect");
        assertEquals("已取消收藏", Student.toast());
        // Back returns to the collections screen, which must no longer show the course.
        collections = Student.steps("tap:tv_student_course_info_back");
        assertFalse(Student.shows(collections, "少儿素描基础班"));
        // The server keeps no collect row for this student afterwards.
        assertEquals(0, Student.rows("collect", "user_id", Student.userId()).length());
    }

    /**
     * For a free class, one tap signs up at once and the button reads 已报名. A second tap opens the
     * class page.
     */
    @Test
    public void signingUpForAFreeClassJoinsItAndOpensTheClass() {
        Student.signIn(Student.newStudent(true));
        Activity course = course(0, 0);
        Student.steps("tap:tv_student_course_on_line");
        assertEquals("报名成功", Student.toast());
        assertEquals("已报名", Student.text(course, "tv_student_course_on_line"));
        JSONObject member = Student.rows("class_member", "user_id", Student.userId()).optJSONObject(0);
        assertEquals(Student.SKETCH, member.optString("organization_class_id"));
        // A free sign-up stores order_state "2". The paid test below expects "1" for an order
        // still to be paid.
        assertEquals("2", member.optString("order_state"));
        Activity info = Student.steps("tap:tv_student_course_on_line");
        assertTrue(info instanceof StudentClassInfoActivity);
        assertTrue(Student.shows(info, "零基础少儿素描"));
    }

    /**
     * A paid class goes through the sign-up popup and a confirm dialog to PayActivity. Its intent
     * carries the price and the order number the server stored.
     */
    @Test
    public void aPaidClassOrdersAndOpensPaymentForItsPrice() {
        Student.signIn(Student.newStudent(true));
        course(0, 1);
        Student.steps("tap:tv_student_course_on_line");
        Student.tapInPopup("tv_on_line_sure");
        Activity pay = Student.steps("dialog:确定");
        assertTrue(pay instanceof PayActivity);
        // 1200.00 is the class price written with two decimals.
        assertEquals("1200.00", pay.getIntent().getStringExtra("money"));
        JSONObject member = Student.rows("class_member", "user_id", Student.userId()).optJSONObject(0);
        assertEquals("1", member.optString("order_state"));
        assertEquals(member.optString("order_sn"), pay.getIntent().getStringExtra("order_sn"));
    }

    /**
     * Sharing to the timeline records a class_share row. Ordering afterwards charges 1200 minus
     * the 50 share fund: 1150.00.
     */
    @Test
    public void aSharedClassIsRecordedAndItsShareFundComesOffThePrice() {
        Student.signIn(Student.newStudent(true));
        Activity course = Student.open(StudentCourseInfoActivity.class, "classId", Student.PIANO);
        Student.steps("tap:tv_student_course_info_share", "dialog:" + course.getString(com.lanletia.duida.R.string.share_wx_timeline));
        assertEquals("分享成功", Student.toast());
        assertEquals(Student.PIANO, Student.rows("class_share", "user_id", Student.userId()).optJSONObject(0).optString("organization_class_id"));
        // 钢琴启蒙班 1200, share fund 50
        Student.steps("scroll:tv_student_course_on_line", "tap:tv_student_course_on_line");
        Student.tapInPopup("tv_on_line_sure");
        assertEquals("1150.00", Student.steps("dialog:确定").getIntent().getStringExtra("money"));
    }

    /**
     * An any-time class lists its month options in the sign-up popup. The first reads 1 month for
     * 300.
     */
    @Test
    public void anAnyTimeClassOffersItsMonthsWithTheirPrices() {
        Student.signIn(Student.newStudent(true));
        // 少儿拉丁舞: 1 month 300, 3 months 800
        Student.open(StudentCourseInfoActivity.class, "classId", "3");
        Student.steps("scroll:tv_student_course_on_line", "tap:tv_student_course_on_line");
        // Only the first option is checked, read from the popup's content view.
        android.widget.TextView first = Student.popup().getContentView().findViewById(com.lanletia.duida.R.id.tv_window_sign_up_on_line_money);
        assertEquals("1个月，300元", first.getText().toString());
    }

    /**
     * The discount icon and the confirm dialog submit an application for class "4" of organization
     * "2".
     */
    @Test
    public void aCourseDiscountIsApplied() {
        Student.signIn(Student.newStudent(true));
        // Organization row 1, class row 0 opens class "4", the id checked on the application
        // below.
        course(1, 0);
        Student.steps("tap:iv_student_course_info_discount", "dialog:确定");
        assertEquals("优惠申请已提交，请耐心等待", Student.toast());
        JSONObject apply = Student.rows("discount_apply", "user_id", Student.userId()).optJSONObject(0);
        assertEquals("4", apply.optString("organization_class_id"));
        assertEquals("2", apply.optString("organization_id"));
    }

    /**
     * A course comment posted from the comments screen shows there at once. It heads the course
     * page's comment list when the course is opened again.
     */
    @Test
    public void aCourseCommentShowsOnTheCourseAndInItsComments() {
        Student.signIn(Student.newStudent(true));
        Activity course = course(1, 0);
        Activity comments = Student.steps("tap:ll_course_detail_comment");
        assertTrue(comments instanceof OrganizationCommentActivity);
        // The user id is appended so the text is unique to this student, and the list checks can't
        // match another test's comment.
        String text = "课时安排灵活" + Student.userId();
        comments = Student.steps("text:我要评价", "type:et_organization_content=" + text, "tap:tv_organization_comment_submit");
        assertTrue(Student.shows(comments, text));
        // The server stores a score of "5", though the steps choose none.
        assertEquals("5", Student.rows("class_comment", "user_id", Student.userId()).optJSONObject(0).optString("score"));
        // the course page shows its newest comments when opened again
        Student.steps("back", "back");
        // Two backs leave the course list on top, and its row 0 opens the course again, so the
        // comments are loaded afresh.
        course = Student.item(AppStart.current(), 0);
        ListView shown = (ListView) course.findViewById(com.lanletia.duida.R.id.lv_course_detail_comment);
        assertEquals(text, ((com.lanletia.duida.model.student.OrganizationCommentListModel) shown.getAdapter().getItem(0)).getComment_content());
    }

    /**
     * A class member can comment once. Empty content is refused, the first comment returns to the
     * class page, a second is refused, and the comment can then be edited.
     */
    @Test
    public void aMemberCommentsOnTheClassOnceAndEditsTheComment() {
        Student.signIn(Student.newStudent(true));
        Student.join(Student.SKETCH);
        Activity info = Student.open(StudentClassInfoActivity.class, "id", Student.SKETCH);
        Activity add = Student.steps("tap:tv_manger_outline_member");
        assertTrue(add instanceof StudentClassCommentAddActivity);
        Student.steps("tap:hh_ll_top_more");
        assertEquals("说点什么吧...", Student.toast());
        // A successful comment closes the form and leaves the same class page instance on top.
        assertEquals(info, Student.steps("type:et_class_comment_content=画得越来越好了", "tap:hh_ll_top_more"));
        assertEquals("评价成功", Student.toast());
        Student.steps("tap:tv_manger_outline_member", "type:et_class_comment_content=再评一次", "tap:hh_ll_top_more");
        assertEquals("您已评价过该班级", Student.toast());
        Student.steps("back");

        JSONObject comment = Student.rows("class_comment", "user_id", Student.userId()).optJSONObject(0);
        // CommentActivity opens the form this way for the student's own comment
        AppStart.open(new Intent(info, StudentClassCommentAddActivity.class).putExtra("is_edit", true)
                .putExtra("comment_id", comment.optString("id")).putExtra("comment_content", "画得越来越好了")
                .putExtra("comment_count", "5"));
        // Editing changes the content of the existing row with that id.
        Student.steps("type:et_class_comment_content=线条更稳了", "tap:hh_ll_top_more");
        assertEquals("线条更稳了", Student.row("class_comment", comment.optString("id")).optString("comment_content"));
    }

    /**
     * Before the teacher comments, the reply link is hidden. Afterwards the student replies from
     * the course page and from the class page, and each reply names the teacher as puser_id "1".
     */
    @Test
    public void theStudentRepliesToTheTeachersCourseCommentAndConfirmsIt() {
        Student.signIn(Student.newStudent(true));
        Student.join(Student.SKETCH);
        // a course without the teacher's comment offers no reply
        Activity info = Student.open(StudentClassInfoActivity.class, "id", Student.SKETCH);
        assertFalse(info.findViewById(R.id.tv_teacher_comment_reply).isShown());
        // the teacher comments on the student's course of 12-12, the one the class page selects
        TeacherCourseDataManager.sendStudentComment("1", "2", Student.userId(), "观察很仔细");
        info = Student.open(StudentClassInfoActivity.class, "id", Student.SKETCH);
        assertTrue(Student.shows(info, "观察很仔细"));
        Activity course = Student.steps("scroll:tv_clazz_info_class_msg", "tap:tv_clazz_info_class_msg");
        assertTrue(course instanceof StudentClassCourseInfoActivity);
        assertTrue(Student.shows(course, "观察很仔细"));
        // Sending an empty message is refused with 请输入内容.
        Student.steps("tap:btn_send");
        assertEquals("请输入内容", Student.toast());
        Student.steps("type:et_msg=谢谢老师", "tap:btn_send");
        // The student's first course_comment row is the reply, and its post_id names the teacher's
        // comment row it answers.
        JSONObject reply = Student.rows("course_comment", "user_id", Student.userId()).optJSONObject(0);
        assertEquals("谢谢老师", reply.optString("comment_content"));
        assertEquals("1", reply.optString("puser_id"));
        // with no reply of the teacher yet, replying also confirms the comment as read
        assertEquals("1", Student.row("course_comment", reply.optString("post_id")).optString("is_read"));
        assertEquals("已读", Student.text(AppStart.current(), "tv_course_info_sure_read"));
        // reloaded after the reply and after the confirmation, the page keeps one reply box
        assertEquals(1, replyBoxes(AppStart.current().getWindow().getDecorView()));
        // the class page shows the comment with the reply
        info = Student.open(StudentClassInfoActivity.class, "id", Student.SKETCH);
        assertTrue(Student.shows(info, "观察很仔细"));
        assertTrue(Student.shows(info, "谢谢老师"));
        // under the teacher's name the comment's time, and a reply from the class page answers the teacher too
        assertEquals(Student.row("course_comment", reply.optString("post_id")).optString("add_time"),
                Student.text(info, "tv_teacher_commen_time"));
        Student.steps("tap:tv_teacher_comment_reply", "type:et_msg=周末再练", "tap:btn_send");
        JSONArray replies = Student.rows("course_comment", "user_id", Student.userId());
        // Index 1 is the second reply, the one sent from the class page after the reply from the
        // course page.
        assertEquals("周末再练", replies.optJSONObject(1).optString("comment_content"));
        assertEquals("1", replies.optJSONObject(1).optString("puser_id"));
    }

    /**
     * Checks the server's rules through data-manager calls, without screens: a closed sign-up, a
     * missing month count, the share-fund discount, a repeated sign-up, and a comment by a
     * non-member.
     */
    @Test
    public void signUpRulesOfTheServer() {
        // Signing in directly on the server lets the calls below carry this student's id without
        // any screen.
        TestServer.signIn(Student.newStudent(true), "123456");
        // a class whose sign-up ended (趣味科学实验, closed 2026-05-31)
        assertEquals("报名已截止", JsonParse.getParamInfo(Student.join("6"), "msg"));
        // an any-time class needs one of its month counts
        String json = com.lanletia.duida.data.StudentDataManager.addOnLineSignUp("3", "1", "2", Student.userId(), "0", "0");
        assertEquals("请选择学习时长", JsonParse.getParamInfo(json, "msg"));
        // a shared class takes its share fund off the price (钢琴启蒙班 1200, share fund 50)
        assertEquals(AppServer.OK, JsonParse.getResponceCode(TeacherCourseDataManager.addClassShareRecord(Student.userId(), Student.PIANO)));
        json = com.lanletia.duida.data.StudentDataManager.addOnLineSignUp(Student.PIANO, "0", "0", Student.userId(), "1", "0");
        assertEquals("1150.00", JsonParse.getResult(json, "result", "order_total_fees"));
        // joined once is enough
        assertEquals(AppServer.OK, JsonParse.getResponceCode(Student.join(Student.SKETCH)));
        // The first join of SKETCH succeeds, so a second join for the same student is refused.
        assertEquals("您已报名该班级", JsonParse.getParamInfo(Student.join(Student.SKETCH), "msg"));
        // and a non-member can't comment on a class
        json = com.lanletia.duida.data.StudentDataManager.addClassComment("4", "5", "好", Student.userId());
        assertEquals("加入班级后才能评价", JsonParse.getParamInfo(json, "msg"));
    }

    /**
     * Signing in as DUODUO, an existing student whose profile is incomplete, makes the server
     * refuse joining SKETCH with 请先完善个人信息.
     */
    @Test
    public void anIncompleteStudentIsRefusedBySignUp() {
        TestServer.signIn(Student.DUODUO, "123456");
        assertEquals("请先完善个人信息", JsonParse.getParamInfo(Student.join(Student.SKETCH), "msg"));
    }
}
