/*
 * Covers organizations from the student's side: the search and detail pages, collecting and
 * uncollecting, the discount application, comments, category and keyword filters, a page opened as
 * if from a scan, and the server's search rules. UI tests sign in a fresh student, open the search
 * with tv_student_main_organization and pick rows by index. They therefore depend on the order in
 * which the search lists the seeded organizations. Assertions read screen texts, toasts and the
 * test server's tables through Student. The last test calls StudentDataManager directly to check
 * distances, the 1 km range, paging and an unknown id.
 */
package com.lanletia.duida.student;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.fragment.user.UserCollectOrganizationListFragment;
import com.lanletia.duida.model.student.SearchOrganizationModel;
import com.lanletia.duida.ui.student.ClassHotCourseListActivity;
import com.lanletia.duida.ui.student.OrganizationAddCommentActivity;
import com.lanletia.duida.ui.student.OrganizationCommentActivity;
import com.lanletia.duida.ui.student.OrganizationDetailActivity;
import com.lanletia.duida.ui.student.SearchOrganizationActivity;
import com.lanletia.duida.ui.student.StudentAllOrganizationListActivity;
import com.lanletia.duida.ui.user.UserCollectMainActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finding organizations from the student home and what their page offers. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

    @Test
    public void theSearchListsTheCityOrganizationsAndTheDetailItsClasses() {
        Student.signIn(Student.newStudent(true));
        Activity search = Student.steps("tap:tv_student_main_organization");
        assertTrue(search instanceof SearchOrganizationActivity);
        // 郑州市, the student's city: three organizations, the one with most classes first; 洛阳 is left out
        assertEquals(3, Student.rows(search));
        // visit_count is read from the server before the detail opens. Opening row 0 (QIHANG) must
        // raise it by exactly one.
        int visits = Student.row("organization", Student.QIHANG).optInt("visit_count");
        Activity detail = Student.item(search, 0);
        assertTrue(detail instanceof OrganizationDetailActivity);
        assertEquals("启航艺术培训中心", Student.text(detail, "tv_organization_detail_name"));
        assertEquals(visits + 1, Student.row("organization", Student.QIHANG).optInt("visit_count"));
        ListView classes = (ListView) detail.findViewById(com.lanletia.duida.R.id.lv_organization_detail);
        // its classes on the shelf (a teacher's test may have taken one off or added one)
        int onShelf = TestServer.get().store().select("organization_class", c -> c.optString("organization_id").equals(Student.QIHANG)
                && !"0".equals(c.optString("is_shelf")) && !"2".equals(c.optString("is_audit"))).length();
        assertEquals(onShelf, classes.getAdapter().getCount());

        // The more link opens the hot course list, which must include the free sketch class.
        Activity hot = Student.steps("tap:ll_organization_detail_more");
        assertTrue(hot instanceof ClassHotCourseListActivity);
        assertTrue(Student.shows(hot, "少儿素描基础班"));
    }

    @Test
    public void aCollectedOrganizationIsListedInCollectionsAndUncollectingThereRemovesIt() {
        Student.signIn(Student.newStudent(true));
        Student.steps("tap:tv_student_main_organization");
        // Row 1 of the search, 博学英语学校 by the assertion further down, is collected from its detail
        // page.
        Activity detail = Student.item(AppStart.current(), 1);
        Student.steps("tap:tv_organization_detail_collect");
        assertEquals("收藏成功", Student.toast());
        assertEquals("已收藏", Student.text(detail, "tv_organization_detail_collect"));
        // the organization search tells of no location fix each time it shows (twice by now): each dialog takes a back
        Student.steps("back", "back", "back", "back", "tap:rb_main_user");

        // page:vp_my_collect_page=1 moves the collections pager to its second page, which holds
        // the organization list.
        Activity collections = Student.steps("tap:tv_user_center_my_collect", "page:vp_my_collect_page=1");
        assertTrue(collections instanceof UserCollectMainActivity);
        ListView list = Student.list(collections, UserCollectOrganizationListFragment.class);
        assertEquals(1, Student.rows(list));
        detail = Student.item(collections, list, 0);
        assertEquals("博学英语学校", Student.text(detail, "tv_organization_detail_name"));
        Student.steps("tap:tv_organization_detail_collect");
        assertEquals("已取消收藏", Student.toast());
        // Leaving the detail returns to the collections, which must now show the empty text 暂无数据.
        collections = Student.steps("tap:img_organization_detail_back");
        assertTrue(collections instanceof UserCollectMainActivity);
        assertFalse(Student.shows(collections, "博学英语学校"));
        assertTrue(Student.shows(collections, "暂无数据"));
        // No collect row remains on the server for this user after uncollecting.
        assertEquals(0, Student.rows("collect", "user_id", Student.userId()).length());
    }

    @Test
    public void aDiscountIsAppliedForOnceAndSignedOrganizationsOfferNone() {
        Student.signIn(Student.newStudent(true));
        Student.steps("tap:tv_student_main_organization");
        Activity signed = Student.item(AppStart.current(), 0);
        // The first row's organization hides its discount block entirely: the view is GONE, not
        // just empty.
        assertEquals(View.GONE, signed.findViewById(com.lanletia.duida.R.id.ll_organization_detail_discount).getVisibility());
        Student.steps("back");

        Student.item(AppStart.current(), 1);
        // Row 1 is applied for twice. The second apply is refused by toast, and only one
        // discount_apply row exists, for organization 2.
        Student.steps("tap:tv_organization_detail_discount", "dialog:确定");
        assertEquals("申请已提交", Student.toast());
        Student.steps("tap:tv_organization_detail_discount", "dialog:确定");
        assertEquals("您已提交过申请，请耐心等待", Student.toast());
        JSONArray applies = Student.rows("discount_apply", "user_id", Student.userId());
        assertEquals(1, applies.length());
        assertEquals("2", applies.optJSONObject(0).optString("organization_id"));
    }

    @Test
    public void anOrganizationCommentNeedsTextAndThenShowsWithItsScore() {
        Student.signIn(Student.newStudent(true));
        Student.steps("tap:tv_student_main_organization");
        // Row 2 of the search; the last assertion finds its comment stored under organization 3.
        Student.item(AppStart.current(), 2);
        Activity comments = Student.steps("tap:ll_organization_detail_comment");
        assertTrue(comments instanceof OrganizationCommentActivity);
        Activity add = Student.steps("text:我要评价");
        assertTrue(add instanceof OrganizationAddCommentActivity);
        // Submitting with no text is refused with 请输入评价内容 before the rating is even set.
        Student.steps("tap:tv_organization_comment_submit");
        assertEquals("请输入评价内容", Student.toast());
        ((android.widget.RatingBar) add.findViewById(com.lanletia.duida.R.id.rb_organization_comment_content)).setRating(4);
        comments = Student.steps("type:et_organization_content=实验课很有趣", "tap:tv_organization_comment_submit");
        assertTrue(comments instanceof OrganizationCommentActivity);
        assertTrue(Student.shows(comments, "实验课很有趣"));
        assertTrue(Student.shows(comments, "综合评分：4.0分"));
        assertEquals("4", Student.rows("organization_comment", "organization_id", "3").optJSONObject(0).optString("score"));
    }

    @Test
    public void keywordsAndACategoryNarrowTheSearch() {
        Student.signIn(Student.newStudent(true));
        Student.steps("tap:tv_student_main_organization");
        // the phone's location is off: the search's offer to turn it on is closed
        AppStart.closeWindows();
        Activity search = Student.steps("tap:tv_search_organization_class");
        // the categories popup: "all" first, then the operator's categories; 英语 is the fourth
        ListView categories = AppStart.find(Student.popup().getContentView(), ListView.class);
        assertEquals("全部", ((com.lanletia.duida.model.student.ClassTypeModel) categories.getAdapter().getItem(0)).getClass_category_name());
        // Clicks position 3 (the fourth entry, 英语) with a null view, then follows the search for
        // 1500 ms while it reloads.
        categories.performItemClick(null, 3, 3);
        AppStart.follow(search, 1500);
        // Only one organization remains under 英语, and the filter label shows the chosen category.
        assertEquals(1, Student.rows(search));
        assertEquals("英语", Student.text(search, "tv_search_organization_class"));

        // A keyword search opens a separate list screen. The keyword 艺术 matches only 启航艺术培训中心.
        Activity all = Student.steps("tap:tv_search_organization_key_words", "type:et_key_word=艺术", "tap:img_key_search");
        assertTrue(all instanceof StudentAllOrganizationListActivity);
        assertEquals(1, Student.rows(all));
        assertTrue(Student.shows(all, "启航艺术培训中心"));
    }

    @Test
    public void aScannedOrganizationCollectedBecomesTheStudentsOrganization() {
        Student.signIn(Student.newStudent(true));
        // the scanner opens an organization's page this way
        Activity detail = Student.open(OrganizationDetailActivity.class, "organization_id", "3");
        // isCapture is added after the page has opened, so the test relies on the extra being read
        // when collect is tapped, not when the page starts.
        detail.getIntent().putExtra("isCapture", true);
        // Collecting on a scanned page leads back to MainActivity and stores organization 3 and
        // its name as the user's organization.
        Activity main = Student.steps("tap:tv_organization_detail_collect");
        assertTrue(main instanceof com.lanletia.duida.ui.MainActivity);
        assertEquals("3", UserInfoUtils.getUserInfo(main, "organization_id"));
        assertEquals("小牛顿科学馆", UserInfoUtils.getUserInfo(main, "organization_name"));
    }

    @Test
    public void theSearchRulesOfTheServer() {
        // Signs in the seeded student on the server only; no screen is opened in this test.
        TestServer.signIn(Student.XIAOMING, "123456");
        // standing at 启航 (金水区), within 1 km there is only 启航; all the city has three
        String near = StudentDataManager.getSearchOrganizationList("1", "1", "1", "", "0", "113.6782", "34.7842", 1);
        List<SearchOrganizationModel> found = HHModelUtils.getModelList(SearchOrganizationModel.class, near);
        assertEquals(1, found.size());
        // Searching from 启航's own coordinates gives it a distance of 0.0km.
        assertEquals("0.0km", found.get(0).getDistance());
        String city = StudentDataManager.getSearchOrganizationList("1", "1", "0", "", "0", "113.6782", "34.7842", 1);
        assertEquals(3, HHModelUtils.getModelList(SearchOrganizationModel.class, city).size());
        // a second page of a short list is "no data", as the lists read it
        assertEquals(AppServer.NO_DATA, JsonParse.getResponceCode(StudentDataManager.getSearchOrganizationList("1", "1", "0", "", "0", "0", "0", 2)));
        // an unknown organization has no page
        assertEquals(AppServer.NO_DATA, JsonParse.getResponceCode(StudentDataManager.getOrganizationDetail("999", Student.userId(), "0", "0")));
    }
}
