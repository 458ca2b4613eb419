/*
 * Tests the news feature through its screens and through NewsDataManger calls to the test server.
 * Most tests sign in the seeded teacher account and open an article with news, which supplies the
 * article id; comments, praises, collects and reports are then checked as rows in the store. Some
 * setup writes comments directly through the data layer before opening screens, so the screens
 * load existing data. The last test calls the data layer alone and checks the server's refusals by
 * response code and message.
 */
package com.lanletia.duida.user;

import android.app.Activity;
import android.content.Intent;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.news.NewsCommentInfoActivity;
import com.lanletia.duida.ui.news.NewsCommentListActivity;
import com.lanletia.duida.ui.news.NewsCommentReportActivity;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.ui.news.NewsListActivity;
import com.lanletia.server.AppServer;
import com.lanletia.server.Store;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private Store store;

    @Before
    public void setUp() {
        // A fresh store handle per test, used to read what the screens and calls wrote.
        store = TestServer.get().store();
    }

    /**
     * The title extra is a fixed label; only news_id changes which article opens.
     */
    private static Intent news(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("title", "资讯详情");
        return intent;
    }

    @Test
    public void theListShowsTheArticlesOfTheUsersCityAndOrganizationAndOneIsCollectedFromItsPage() {
        // Signs in with a phone number and password that are already in the seed data.
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        Activity list = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class));
        // 1000 ms lets the list load before its rows are counted.
        AppStart.follow(list, 1000);
        // the pinned article first, then the newest; the organization's own article is among them
        assertEquals(4, Screens.rows(list));
        assertTrue(AppStart.texts(list).contains("寒假少儿艺术课程报名开始"));

        // Opens the second row and returns the page it starts.
        Activity page = Screens.item(list, 1);
        assertTrue(page instanceof NewsInfoActivity);
        assertTrue(AppStart.texts(page).contains("启航艺术培训中心新年汇报演出"));
        // Collect toggles: the first tap adds a news_collect row for this user and article 4, the
        // second tap removes it.
        AppStart.steps("tap:iv_topic_bottom_collect");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(store.find("news_collect", c -> c.optString("user_id").equals(teacher.getUser_id())
                && c.optString("key_id").equals("4")));
        AppStart.steps("tap:iv_topic_bottom_collect");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("news_collect", c -> c.optString("user_id").equals(teacher.getUser_id())
                && c.optString("key_id").equals("4")));
    }

    @Test
    public void aCommentWrittenUnderTheArticleIsKeptAndCounted() {
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        Activity page = AppStart.open(news("2"));
        // The count text is read before commenting so the check below can compare the new count
        // with this value plus one, e.g. "5" must become 6.
        String before = ((android.widget.TextView) AppStart.view(page, "tv_news_comment_count")).getText().toString();
        AppStart.steps("tap:tv_news_to_comment");
        Screens.sendComment(page, "注意安全");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.parseInt(before) + 1,
                Integer.parseInt(((android.widget.TextView) AppStart.view(page, "tv_news_comment_count")).getText().toString()));
        // Found by content, which is unique to this test, then checked for the writer and article
        // 2.
        JSONObject comment = store.find("news_comment", c -> c.optString("content").equals("注意安全"));
        assertEquals(teacher.getUser_id(), comment.optString("user_id"));
        assertEquals("2", comment.optString("news_id"));
    }

    @Test
    public void aCommentIsWrittenFromTheCommentListScreen() {
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        AppStart.open(news("3"));
        // Tapping the comment count opens the comment list screen.
        Activity comments = AppStart.steps("tap:fl_news_comment_count");
        assertTrue(comments instanceof NewsCommentListActivity);
        AppStart.steps("tap:tv_news_to_comment");
        Screens.sendComment(comments, "列表里写的评论");
        JSONObject comment = store.find("news_comment", c -> c.optString("content").equals("列表里写的评论"));
        assertNotNull(comment);
        assertEquals(teacher.getUser_id(), comment.optString("user_id"));
        assertEquals("3", comment.optString("news_id"));
        // The list shows the new comment without being reopened.
        assertTrue(AppStart.texts(comments).contains("列表里写的评论"));
    }

    @Test
    public void aCommentIsPraisedItsRepliesShownAndItIsDeletedByItsWriter() {
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        // A top-level comment with "0" in the places where the reply below passes the teacher's id
        // and the comment's id.
        NewsDataManger.addNewsCommentInfo(teacher.getUser_id(), "0", "0", "3", "0", "考试加油");
        JSONObject comment = store.find("news_comment", c -> c.optString("content").equals("考试加油"));
        String reader = Screens.user(Screens.newUser("reader")).optString("id");
        NewsDataManger.addNewsCommentInfo(reader, teacher.getUser_id(), comment.optString("id"), "3", comment.optString("id"), "一起加油");

        Activity page = AppStart.open(news("3"));
        Activity comments = AppStart.steps("tap:fl_news_comment_count");
        assertTrue(comments instanceof NewsCommentListActivity);
        assertTrue(AppStart.texts(comments).contains("考试加油"));
        // The praise control in the list; the row is checked for this comment and this user.
        AppStart.steps("tap:tv_news_comment_list_praise");
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(store.find("news_praise", p -> p.optString("comment_id").equals(comment.optString("id"))
                && p.optString("user_id").equals(teacher.getUser_id())));

        Activity replies = Screens.item(comments, 0);
        assertTrue(replies instanceof NewsCommentInfoActivity);
        // The replies screen lists one row, the reply written above.
        assertEquals(1, Screens.rows(replies));
        assertTrue(Screens.row(replies, 0).contains("一起加油"));
        // texts is a list, so contains checks that some text on the screen is exactly "1".
        assertTrue(AppStart.texts(replies).contains("1"));

        // the writer deletes it: it goes with its replies, and the list reloads without it
        Activity back = AppStart.steps("tap:tv_news_comment_info_del",
                "dialog:确定");
        assertNull(store.byId("news_comment", comment.optString("id")));
        // The reply is removed along with its comment, found here by its content.
        assertNull(store.find("news_comment", c -> c.optString("content").equals("一起加油")));
        assertTrue(back instanceof NewsCommentListActivity);
        assertFalse(AppStart.texts(back).contains("考试加油"));
    }

    @Test
    public void anotherUsersCommentIsReportedWithAReason() {
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        String other = Screens.newUser("reader");
        String otherId = Screens.user(other).optString("id");
        assertEquals(AppServer.OK, JsonParse.getResponceCode(NewsDataManger.addNewsCommentInfo(otherId, "0", "0", "3", "0", "广告评论")));
        String commentId = store.find("news_comment", c -> c.optString("content").equals("广告评论")).optString("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentReportActivity.class);
        intent.putExtra("comment_id", commentId);
        Activity report = AppStart.open(intent);
        // Submitting with no reason shows us_topic_list_report_msg and writes no report row.
        AppStart.steps("tap:tv_user_topiclist_report_sure");
        assertEquals(report.getString(com.lanletia.duida.R.string.us_topic_list_report_msg), ShadowToast.getTextOfLatestToast());
        assertNull(store.find("news_report", r -> r.optString("comment_id").equals(commentId)));

        // wait:1000 runs after typing so the reason is in place before submit is tapped.
        AppStart.steps("type:et_userinfo_topiclist_report_reason=内容与资讯无关", "wait:1000");
        AppStart.tap(report, "tv_user_topiclist_report_sure");
        AppStart.follow(report, 1500);
        // A successful report closes the screen; the row keeps the reporter and the reason.
        assertTrue(report.isFinishing());
        JSONObject row = store.find("news_report", r -> r.optString("comment_id").equals(commentId));
        assertEquals(teacher.getUser_id(), row.optString("user_id"));
        assertEquals("内容与资讯无关", row.optString("report_reason"));
    }

    @Test
    public void theServerRefusesOthersDeletionsBlankCommentsAndMissingArticles() {
        String writer = Screens.user(Screens.newUser("writer")).optString("id");
        NewsDataManger.addNewsCommentInfo(writer, "0", "0", "1", "0", "第一条");
        String commentId = store.find("news_comment", c -> c.optString("content").equals("第一条")).optString("id");

        // User "1" is not the writer, so deletion is refused with a message and the comment stays.
        String json = NewsDataManger.delNewsCommentInfo("1", commentId);
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(json));
        assertEquals("只能删除自己的评论", JsonParse.getParamInfo(json, "msg"));
        assertNotNull(store.byId("news_comment", commentId));
        // Content of a single space counts as blank and is refused.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(NewsDataManger.addNewsCommentInfo(writer, "0", "0", "1", "0", " ")));
        // Article 999 does not exist, giving NO_DATA.
        assertEquals(AppServer.NO_DATA, JsonParse.getResponceCode(NewsDataManger.getNewsInfo(writer, "999")));
        // a praise given twice is taken back
        NewsDataManger.addNewPraiseInfo(writer, commentId);
        // Only the second call's message is checked; the first call's response is ignored.
        assertEquals("已取消点赞", JsonParse.getParamInfo(NewsDataManger.addNewPraiseInfo(writer, commentId), "msg"));
    }
}
