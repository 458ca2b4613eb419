/*
 * Tests the community tab of the main screen under Robolectric: its list of newest posts, its
 * class pages, its same-city tab and its class tab, along with praising a post from its card.
 * Users and posts are made through the app's data managers via Community. Each test then opens the
 * main screen with community() and looks for post cards by their tv_post_title text. card searches
 * only the pager page shown now, while cardIn searches every fragment of one class, including
 * nested child fragments, whether they are shown or not. Results are checked both on screen and in
 * store tables such as topic_praise and topic.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletia.duida.LocatedPhone;
import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommunityTabsTest {

    /** Taps a tab and lets the pager's page scroll in (time passes on the main looper). */
    static void tab(String id, int page) {
        // Taps the tab button and also turns the pager to the matching page. Running the main
        // looper for two seconds lets the page scroll and start loading before follow waits for
        // requests.
        AppStart.steps("tap:" + id, "page:vp_community_index=" + page);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        AppStart.follow(AppStart.current(), 1500);
    }

    /** The main screen as sign-in opens it, on its community tab. */
    static Activity community() {
        Community.open(MainActivity.class);
        // The activity that closeWindows returns is the one each test then uses as the main
        // screen.
        Activity main = AppStart.closeWindows();
        // Switches to the community tab and waits 2.5 s for its first lists to load.
        AppStart.steps("tap:rb_main_community", "wait:2500");
        // the community locates a user without a city: the phone's location off, it offers to turn it on
        AppStart.closeWindows();
        return main;
    }

    /** Whether a post card (tv_post_title) with that text is on the page of the community pager now shown. */
    static View card(Activity screen, String content) {
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View view : views) {
            // getGlobalVisibleRect filters out titles on pages the pager has laid out off screen,
            // so only the page shown now can match.
            if (view.getId() == R.id.tv_post_title && content.equals(((TextView) view).getText().toString())
                    && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                View card = view;
                // Climbs from the title to the nearest ancestor that contains a likes counter
                // (findViewById also checks the view itself). That ancestor is treated as the
                // whole card.
                while (card.findViewById(R.id.tv_post_likes_num) == null) {
                    card = (View) card.getParent();
                }
                return card;
            }
        }
        // null means no visible card has exactly that text.
        return null;
    }

    /** The post card with that text in the list of the page (fragment) of that kind, shown or not. */
    static View cardIn(Activity screen, Class<?> page, String content) {
        // Unlike card, this also finds off-screen pages, but only fragments whose view has been
        // created.
        for (android.support.v4.app.Fragment fragment : fragments(((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager())) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                List<View> views = new ArrayList<>();
                collect(fragment.getView(), views);
                for (View view : views) {
                    if (view.getId() == R.id.tv_post_title && content.equals(((TextView) view).getText().toString())) {
                        // Returns the title view itself, not the card; callers only test the
                        // result against null.
                        return view;
                    }
                }
            }
        }
        return null;
    }

    private static List<android.support.v4.app.Fragment> fragments(android.support.v4.app.FragmentManager manager) {
        List<android.support.v4.app.Fragment> all = new ArrayList<>();
        // Null entries in the manager's list are skipped.
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (fragment != null) {
                all.add(fragment);
                // Child managers are searched only for added fragments, so pages nested inside a
                // tab's fragment are found as well.
                if (fragment.isAdded()) {
                    all.addAll(fragments(fragment.getChildFragmentManager()));
                }
            }
        }
        return all;
    }

    /**
     * Collects the whole tree depth-first, each parent before its children.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theFindTabListsTheNewestPostsAndAPraiseFromTheCardIsKept() {
        LoginModel me = Community.newUser();
        // A fresh user posts into class 4001 with talk id 0, which makes it the newest post on the
        // find tab's visible page.
        String topicId = Community.post("社区发现页的新帖子", "4001", "0");
        Activity main = community();
        View card = card(main, "社区发现页的新帖子");
        assertTrue(card != null);
        // Tapping the likes number sends the praise. The store must then hold exactly one
        // topic_praise row for this topic and user, and the card, looked up again after the
        // refresh, shows 1.
        card.findViewById(R.id.tv_post_likes_num).performClick();
        AppStart.follow(main, 1500);
        assertEquals(1, Community.count("topic_praise", p -> p.optString("key_id").equals(topicId) && p.optString("user_id").equals(me.getUser_id())));
        assertEquals("1", ((TextView) card(main, "社区发现页的新帖子").findViewById(R.id.tv_post_likes_num)).getText().toString());
    }

    @Test
    public void aClassPageOfTheFindTabPraisesItsLastPost() {
        LoginModel me = Community.newUser();
        Activity main = community();
        for (android.support.v4.app.Fragment page : fragments(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager())) {
            // Picks the find tab's class page that was built for class 4001, read from its
            // class_id argument.
            if (page instanceof com.lanletia.duida.fragment.community.CommunityFindSortFragment && "4001".equals(page.getArguments().getString("class_id"))) {
                // 学习交流's oldest post, the operator's, comes last
                android.support.v7.widget.RecyclerView posts = page.getView().findViewById(R.id.rv_community_other);
                // Scrolling to the last item and idling 300 ms makes the RecyclerView bind that
                // item; findViewHolderForAdapterPosition returns null for items that are not
                // bound.
                int last = posts.getAdapter().getItemCount() - 1;
                posts.scrollToPosition(last);
                AppStart.idle(300);
                posts.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_post_likes_num).performClick();
            }
        }
        AppStart.follow(main, 1500);
        // The praise's key_id is checked as 4001, the topic id expected for that last, oldest
        // post.
        assertEquals(1, Community.count("topic_praise", p -> p.optString("key_id").equals("4001") && p.optString("user_id").equals(me.getUser_id())));
    }

    @Test
    public void aPostPublishedFromTheMainScreenReachesTheCommunityLists() throws Exception {
        Community.newUser();
        Activity main = community();
        AppStart.steps("tap:iv_main_publish");
        // The publish button offers post kinds in a dialog, and choosing label_type_img opens the
        // topic add screen.
        Activity add = AppStart.steps("dialog:" + main.getString(R.string.label_type_img));
        assertTrue(add instanceof com.lanletia.duida.ui.topic.TopicTopicAddActivity);
        AppStart.steps("type:et_post_add_content=从首页发布的作品", "tap:tv_post_add_sort");
        // Opens the sort picker and takes the second row below the list's headers.
        Community.tapRow(1);
        AppStart.steps("item:gv_post_add_photo=0");
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Tapping the first photo cell opens a choice dialog, and its second item is taken.
        // receiveResult then hands the add screen a GET_CONTENT result holding
        // TopicPublishTest.picked(), as if the user had chosen an image.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        android.content.Intent album = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(android.content.Intent.CATEGORY_OPENABLE);
        org.robolectric.Shadows.shadowOf(add).receiveResult(album, Activity.RESULT_OK, TopicPublishTest.picked());
        AppStart.follow(add, 1500);
        // After the post is released and 3 s pass, the add screen must have closed, leaving the
        // main screen on top.
        assertTrue(AppStart.steps("tap:tv_post_add_release", "wait:3000") == main);
        // the refresh event the publish screen posts reloads the lists
        assertTrue(cardIn(main, com.lanletia.duida.fragment.community.CommunityFindFragment.class, "从首页发布的作品") != null);
    }

    @Test
    public void theSameCityTabListsPostsOfTheUsersCity() {
        Community.newUser();
        // The post of a fresh user, who has no city, must stay out of the same-city list.
        Community.post("外地家长的帖子", "4003", "0");
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        // The teacher's city id is 1, the city whose posts the same-city tab is expected to show.
        assertEquals("1", teacher.getCity_id());
        Community.post("郑州同城：周六公园写生活动", "4002", "0");
        Activity main = community();
        Class<?> city = com.lanletia.duida.fragment.community.CommunitySameCityFragment.class;
        Class<?> find = com.lanletia.duida.fragment.community.CommunityFindFragment.class;
        // Page 2 of the pager is the same-city page.
        tab("rb_community_index_city", 2);
        assertTrue(cardIn(main, city, "郑州同城：周六公园写生活动") != null);
        assertTrue(cardIn(main, city, "外地家长的帖子") == null);
        // The other user's post still appears among the newest posts, so its absence from the
        // same-city list comes from the city filter, not from a failed post.
        assertTrue(cardIn(main, find, "外地家长的帖子") != null);
    }

    @Test
    @Config(application = LocatedPhone.class)
    public void aUserWithoutACityHasTheLocatedCityForItsSameCityTab() {
        TestServer.signIn("13800000001", "123456");
        Community.post("同城：花园路亲子读书会", "4002", "0");
        Community.newUser();
        Activity main = community();
        // With LocatedPhone as the application, the tab takes the new user's city from the phone's
        // location. The tab title shows the located city name, UserInfoUtils stores city id 1, and
        // the teacher's city-1 post appears.
        tab("rb_community_index_city", 2);
        assertEquals("郑州市", ((TextView) main.findViewById(R.id.rb_community_index_city)).getText().toString());
        assertEquals("1", com.lanletia.duida.utils.UserInfoUtils.getCommunityCityID(main));
        assertTrue(cardIn(main, com.lanletia.duida.fragment.community.CommunitySameCityFragment.class, "同城：花园路亲子读书会") != null);
    }

    @Test
    public void aClassPostStaysInItsClassUntilItsTeacherRecommendsIt() throws Exception {
        LoginModel teacher = TestServer.signIn("13800000001", "123456");
        String json = CommunityDataManager.getClassClassList(teacher.getUser_id());
        // Takes the first class the teacher's class list returns. The post is tied to that class
        // through the fifth argument of addTopicInfo.
        String classId = new org.json.JSONObject(json).getJSONArray("result").getJSONObject(0).getString("organization_class_id");
        String topicId = JsonParse.getResult(TopicDataManager.addTopicInfo("0", "", "0", "0", classId, "0", "班级通知：下周一交作业",
                "4001", teacher.getUser_id(), null, null), "result", "topic_id");

        Activity main = community();
        // Page 0 of the pager is the class tab's page.
        tab("rb_community_index_class", 0);
        assertTrue("in its class", cardIn(main, com.lanletia.duida.fragment.community.CommunityClassSortFragment.class, "班级通知：下周一交作业") != null);
        assertTrue("not in the newest posts", cardIn(main, com.lanletia.duida.fragment.community.CommunityFindFragment.class, "班级通知：下周一交作业") == null);

        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        // Recommends the post from the detail menu and confirms the dialog. The topic's
        // is_recommend_index becomes 1, and the newest list fetched through the data manager then
        // holds the post.
        AppStart.steps("tap:iv_post_detail_menu", "dialog:" + detail.getString(R.string.recommend_to_index), "dialog:确定");
        assertEquals("1", Community.topic(topicId).optString("is_recommend_index"));
        String newest = CommunityDataManager.getTopicHomeList("1", "0", teacher.getUser_id(), "1", "", 1);
        assertTrue(newest.contains("班级通知：下周一交作业"));

        // someone else may not manage the class's posts
        Community.newUser();
        // A fresh user's postOpera call with operation 2 on this post must fail and leave the
        // recommendation flag at 1.
        String refused = CommunityDataManager.postOpera("2", topicId, com.lanletia.duida.utils.UserInfoUtils.getUserID(RuntimeEnvironment.getApplication()));
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(refused));
        assertEquals("1", Community.topic(topicId).optString("is_recommend_index"));
    }
}
