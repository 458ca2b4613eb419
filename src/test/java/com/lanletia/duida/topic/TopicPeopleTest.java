/*
 * Robolectric tests for screens about people and their topics: another user's page, one's own page
 * with two pages of posts, the fans and follows list, the my-topics tabs and the report screen.
 * Each test sets up users, posts, comments or relations through Community and TopicDataManager,
 * opens the screen with its extras, acts on rows, popups or buttons, and checks the screen, the
 * latest toast or the rows in the store. Two tests reach private fields through reflection, a
 * load-more listener and a popup window, to trigger what a scroll or a long press would. The
 * acting user is the one created or signed in last.
 */
package com.lanletia.duida.topic;

import android.app.Activity;

import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.topic.UserFansListActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.ui.topic.UserTopicListReportActivity;
import com.lanletia.duida.ui.topic.UserTopicMainActivity;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicPeopleTest {

    @Test
    public void anotherUsersPageShowsHisPostsAndFollowsHim() {
        LoginModel author = Community.newUser();
        Community.post("分享几本适合小学生的课外书", "4001", "0");
        Community.post("周末亲子手工：纸杯小花", "4003", "0");
        LoginModel me = Community.newUser();

        Activity page = Community.open(UserInfoTopicListActivity.class, "p_user_id", author.getUser_id());
        assertEquals(author.getNick_name(), Community.text(page, "tv_userinfo_topiclist_nick"));
        // Both of the author's posts are listed, whatever their classes.
        assertEquals(2, Community.rows(page));
        // No one follows the author yet, so the fan count starts at 0 and the follow at the end is
        // the first.
        assertEquals("0", Community.text(page, "tv_userinfo_topiclist_fans"));
        Community.tapInRow(page, 0, "tv_topic_list_praise");
        assertEquals(1, Community.count("topic_praise", p -> p.optString("user_id").equals(me.getUser_id())));
        // the row keeps the praise when the list draws it again
        android.widget.ListView posts = Community.list(page);
        // Asking for the first data row, at header count, with no view to reuse makes the adapter
        // bind a fresh row from its current data.
        android.view.View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);
        assertEquals("1", ((android.widget.TextView) Community.view(row, page, "tv_topic_list_praise")).getText().toString());
        // tapped again, the row shows the praise; drawn again for the post below it, that post unpraised
        Community.view(row, page, "tv_topic_list_praise").performClick();
        AppStart.follow(page, 500);
        // The praised row is passed back as the view to reuse for the next post, so a praise mark
        // left over from binding would show on a post no one has praised.
        row = posts.getAdapter().getView(posts.getHeaderViewsCount() + 1, row, posts);
        // Index 0 of the relative compound drawables is the start drawable, which must be null for
        // the unpraised post.
        assertEquals(null, ((android.widget.TextView) Community.view(row, page, "tv_topic_list_praise")).getCompoundDrawablesRelative()[0]);

        Community.view(page.getWindow().getDecorView(), page, "tv_userinfo_topiclist_attention").performClick();
        AppStart.follow(page, 1500);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Community.count("user_relation", f -> f.optString("a_user_id").equals(me.getUser_id())
                && f.optString("p_user_id").equals(author.getUser_id())));
    }

    @Test
    public void afterTheSecondPageAFirstPageRowOfMyPageStillDeletesItsPost() throws Exception {
        LoginModel me = Community.newUser();
        // 32 posts fill a 30-row first page and leave 2 for the second.
        for (int i = 0; i < 32; i++) {
            Community.post("我的第" + i + "条分享", "4001", "0");
        }
        Activity page = Community.open(UserInfoTopicListActivity.class, "p_user_id", me.getUser_id());
        assertEquals(30, Community.rows(page));
        // the list reaches its last row: the next page loads
        android.widget.ListView posts = Community.list(page);
        // The private listener is read by reflection and called directly, which stands in for
        // scrolling the list to its end.
        java.lang.reflect.Field more = com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView.class.getDeclaredField("mLoadMoreListener");
        more.setAccessible(true);
        ((com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView.OnLoadMoreListener) more.get(posts)).onLoadMore();
        AppStart.follow(page, 1500);
        assertEquals(32, Community.rows(page));

        // The id is read from row 10, a first-page row, while it is still in the adapter, so the
        // deletion can be checked by id afterwards.
        String topicId = ((com.lanletia.duida.model.topic.TopicTopicModel) posts.getAdapter()
                .getItem(posts.getHeaderViewsCount() + 10)).getTopic_id();
        Community.tapInRow(page, 10, "iv_topic_list_operate");
        Community.tapInPopup(page, "reportPopupWindow", "tv_moments_function_report");
        AppStart.steps("dialog:确定", "wait:1500");
        assertEquals(null, Community.topic(topicId));
    }

    @Test
    public void fansAndFollowsListEachOtherAndFollowBack() throws Exception {
        LoginModel star = Community.newUser();
        LoginModel fan = Community.newUser();
        // This makes fan follow star, so star's fans list shows fan.
        TopicDataManager.addUserRelation("1", fan.getUser_id(), star.getUser_id());
        Community.signInAs(star);

        Activity fans = Community.open(UserFansListActivity.class);
        assertTrue(Community.shows(fans, fan.getNick_name()));
        // Follow back from the fans row writes the star → fan relation that the next assertion
        // counts.
        Community.tapInRow(fans, 0, "tv_my_fans_isfollow");
        assertEquals(1, Community.count("user_relation", f -> f.optString("a_user_id").equals(star.getUser_id())
                && f.optString("p_user_id").equals(fan.getUser_id())));
        // the follows tab, empty when the screen opened, lists him now
        AppStart.steps("tap:rb_us_my_attention", "wait:1000");
        assertTrue(Community.shows(fans, fan.getNick_name()));
        // now they follow each other: the fan sees the star in his follows, marked so
        String json = TopicDataManager.getMyFansList(fan.getUser_id(), "2", 1);
        assertEquals("2", com.lanletia.duida.data.JsonParse.getParamInfo(
                new org.json.JSONObject(json).getJSONArray("result").get(0).toString(), "is_follow"));
    }

    @Test
    public void myTopicsShowWhatOthersRepliedWhatIPostedAndWhatICollected() {
        LoginModel me = Community.newUser();
        String mine = Community.post("我家孩子最近爱上了围棋", "4003", "0");
        LoginModel other = Community.newUser();
        Community.comment(mine, "0", "围棋很锻炼专注力");
        String theirs = Community.post("推荐一个练字的好方法", "4001", "0");
        Community.signInAs(me);
        // The collect is made as me on the other user's post, to fill the collect tab.
        TopicDataManager.collectUpdate(me.getUser_id(), theirs, "0");

        Activity main = Community.open(UserTopicMainActivity.class);
        // The tab the screen opens on lists replies to my posts, so the other user's comment shows
        // without a tap.
        assertTrue(Community.shows(main, "围棋很锻炼专注力"));
        AppStart.steps("tap:rb_user_topic_publish", "tap:rb_user_topic_collect");
        assertTrue(Community.rowShows(main, "我家孩子最近爱上了围棋"));
        assertTrue(Community.rowShows(main, "推荐一个练字的好方法"));
    }

    @Test
    public void theWriterRepliesToACommentAndDeletesItFromHisRepliesList() throws Exception {
        LoginModel me = Community.newUser();
        String mine = Community.post("周末去博物馆的路线", "4003", "0");
        Community.newUser();
        String commentId = Community.comment(mine, "0", "打扰一下，推荐地铁几号线？");
        Community.signInAs(me);

        Activity main = Community.open(UserTopicMainActivity.class);
        // Tapping the first reply row opens the popup with 回复; the reply is then typed and sent
        // from the screen's own input.
        Community.tapRow(0);
        AppStart.steps("pop:回复", "type:et_topic_reply=2号线到博物馆站", "tap:tv_topic_send");
        assertEquals(1, Community.count("topic_comment", c -> c.optString("post_id").equals(commentId)
                && c.optString("content").equals("2号线到博物馆站") && c.optString("user_id").equals(me.getUser_id())));
        // A second tap on the row opens the menu again; its delete entry is reached through the
        // fragment's private popupWindow field below.
        Community.tapRow(0);
        android.support.v4.app.Fragment replies = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // The reply list fragment is searched by its type among the attached fragments; if
            // more than one matches, the last one found is used.
            if (f instanceof com.lanletia.duida.fragment.topic.TopicReplyTopicListFragment) {
                replies = f;
            }
        }
        java.lang.reflect.Field field = replies.getClass().getDeclaredField("popupWindow");
        field.setAccessible(true);
        android.view.View menu = ((android.widget.PopupWindow) field.get(replies)).getContentView();
        ((android.view.ViewGroup) Community.view(menu, main, "ll_window_bottom_list_content")).getChildAt(0).performClick(); // 删除
        AppStart.follow(main, 1500);
        // The original comment itself is gone, not the reply just sent.
        assertEquals(null, Community.store().byId("topic_comment", commentId));
    }

    @Test
    public void aReportNeedsAReasonAndIsKept() {
        LoginModel author = Community.newUser();
        String topicId = Community.post("这是一条需要举报的帖子", "4001", "0");
        Community.newUser();
        // as the post's menu opens it: the author and the post
        Activity report = Community.open(UserTopicListReportActivity.class, "user_id", author.getUser_id(), "key_id", topicId, "type", "0");
        // Sure with no reason given is refused with the us_topic_list_report_msg toast, and no
        // report is kept.
        AppStart.steps("tap:tv_user_topiclist_report_sure");
        assertEquals(report.getString(com.lanletia.duida.R.string.us_topic_list_report_msg), ShadowToast.getTextOfLatestToast());
        AppStart.steps("type:et_userinfo_topiclist_report_reason=内容与话题无关", "tap:tv_user_topiclist_report_sure");
        // The report is stored with the post's id and the typed reason.
        assertEquals(1, Community.count("topic_report", p -> p.optString("key_id").equals(topicId)
                && p.optString("report_reason").equals("内容与话题无关")));
    }
}
