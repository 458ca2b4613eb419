/*
 * Robolectric tests for the screens that list topics: the index, a class's list, the class
 * chooser, and two fragments that no activity hosts, which are mounted in a bare FragmentActivity.
 * Each test creates a user and posts through Community, opens the screen, and checks its texts,
 * rows or the intent it starts. The paging test posts until the newest feed's second page holds
 * one post, loads that page with a simulated upward drag, and then praises a first-page post.
 * withArgument lets a fragment receive its single string argument before it is added.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.lanletia.duida.fragment.community.CommunityFragment;
import com.lanletia.duida.fragment.topic.TopicTopicClassListFragment;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.topic.TopicIndexActivity;
import com.lanletia.duida.ui.topic.TopicListActivity;
import com.lanletia.duida.ui.topic.TopicTopicClassActivity;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {

    @Test
    public void theTopicIndexHasAPageForEachOrderAndClass() {
        Community.newUser();
        Community.post("亲子阅读打卡第一天", "4003", "0");
        Activity index = Community.open(TopicIndexActivity.class);
        assertTrue(Community.shows(index, "学习交流"));
        assertTrue(Community.shows(index, "亲子育儿"));
        // rowShows looks at list rows, so the new post must appear in the index's default page and
        // not only in some label.
        assertTrue(Community.rowShows(index, "亲子阅读打卡第一天"));
    }

    @Test
    public void aClassListCountsItsPostsAndTheAuthorDeletesOne() {
        LoginModel me = Community.newUser();
        String topicId = Community.post("书法作品：静以修身", "4002", "0");
        Activity list = Community.open(TopicListActivity.class, "class_id", "4002");
        // The label text shows that the class list rendered its header with the post count.
        assertTrue(Community.shows(list, "话题总数："));
        int before = Community.rows(list);
        assertTrue(before >= 1);
        // The operate icon of the first row opens the popup whose report entry deletes the post
        // for its author, once confirmed.
        Community.tapInRow(list, 0, "iv_topic_list_operate");
        Community.tapInPopup(list, "reportPopupWindow", "tv_moments_function_report");
        AppStart.steps("dialog:确定");
        assertEquals(null, Community.topic(topicId));
    }

    @Test
    public void theClassChooserListsTheClasses() {
        Community.newUser();
        Activity chooser = Community.open(TopicTopicClassActivity.class);
        // Three rows here match the three data rows that the class list fragment test expects.
        assertEquals(3, Community.rows(chooser));
        Community.tapRow(0);
        assertTrue(chooser.isFinishing());
        // Tapping row 0 finishes the chooser with its class id in the result intent instead of
        // starting a new screen.
        assertEquals("4001", org.robolectric.Shadows.shadowOf(chooser).getResultIntent().getStringExtra("class_id"));
    }

    /** Two parts that no screen of the first commit hosts: the staggered feed and the class list fragment. */
    @Test
    public void theUnhostedFeedAndClassListShowTheServersRows() {
        Community.newUser();
        Community.post("瀑布流里的新帖", "4001", "0");
        // setup() brings the bare activity to resumed, and commitNow attaches the fragment at
        // once, so its loading starts before idle runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, withArgument(new CommunityFragment(), "order_mark", "1")).commitNow();
        AppStart.idle(2500);
        // The texts found are passed as the failure message, so a miss shows what the feed did
        // display.
        assertTrue(AppStart.texts(host).toString(), AppStart.texts(host).stream().anyMatch(t -> t.contains("瀑布流里的新帖")));

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, withArgument(new TopicTopicClassListFragment(), "class_id", "")).commitNow();
        AppStart.idle(2500);
        ListView list = AppStart.find(host.getWindow().getDecorView(), ListView.class);
        // Header views come before the data in the adapter, so the first data row is at position
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        // Headers and footers are subtracted so that only the class rows are counted: 3.
        assertEquals(3, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // The click is made at the adapter position of the first data row, which then starts the
        // class's list with that row's id.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("class_id"));
    }

    /** The newest feed with a second page loaded: a praise on a post of the first page praises that post. */
    @Test
    public void aPraiseInTheNewestFeedAfterItsSecondPagePraisesThatPost() throws Exception {
        LoginModel me = Community.newUser();
        // posts until the feed's second page (30 a page) holds a single post
        int n = 0;
        try {
            // Page 2 at 30 a page holds exactly one post once 31 match the query, so the loop
            // posts one at a time and stops there; n gives each post its own text.
            while (new org.json.JSONObject(com.lanletia.duida.data.CommunityDataManager.getTopicHomeList("", "0", me.getUser_id(),
                    "1", "", 2)).optJSONObject("result").optJSONArray("topic_list").length() != 1) {
                Community.post("新帖第" + (++n) + "条", "4001", "0");
            }
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, withArgument(new com.lanletia.duida.fragment.community.CommunityFindFragment(),
                            "order_mark", "1")).commitNow();
            AppStart.idle(2500);
            android.support.v7.widget.RecyclerView feed = AppStart.find(host.getWindow().getDecorView(),
                    android.support.v7.widget.RecyclerView.class);
            // the finger pulls the feed up at its end: the second page loads
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            AppStart.idle(500);
            // The gesture goes to the RecyclerView's parent, the view that handles the pull.
            android.view.View refresh = (android.view.View) feed.getParent();
            long t = android.os.SystemClock.uptimeMillis();
            // Down at y 1000, moves in 20 px steps from 980 up to 400, then up at 400: a 600 px
            // upward drag with one timestamp for every event.
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 1000, 0));
            for (int y = 980; y >= 400; y -= 20) {
                refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
            AppStart.idle(4000);
            // After the second page the adapter has 32 items, so the feed kept the first page and
            // appended the second.
            assertEquals(32, feed.getAdapter().getItemCount());
            // back at the top, the second post's praise
            feed.scrollToPosition(0);
            AppStart.idle(500);
            // The card at adapter position 2 is read back at the top, so its view holder is bound
            // to a first-page item.
            android.view.View card = feed.findViewHolderForAdapterPosition(2).itemView;
            String content = ((android.widget.TextView) card.findViewById(com.lanletia.duida.R.id.tv_post_title)).getText().toString();
            card.findViewById(com.lanletia.duida.R.id.tv_post_likes_num).performClick();
            AppStart.idle(1500);
            // The post is found again by its text, because the card gives only what is drawn and
            // the praise row is keyed by the post's id.
            org.json.JSONObject topic = Community.store().find("topic", p -> p.optString("topic_content").equals(content));
            assertEquals(1, Community.count("topic_praise", p -> p.optString("user_id").equals(me.getUser_id())
                    && p.optString("key_id").equals(topic.optString("id"))));
        } finally {
            // its posts go again, so that the other tests find the lists as they were
            Community.store().delete("topic", p -> p.optString("topic_content").startsWith("新帖第"));
        }
    }

    /**
     * Sets a one-entry Bundle as the fragment's arguments and returns the same fragment, so the
     * call fits inside add(); it must come before the fragment is added.
     */
    private static Fragment withArgument(Fragment fragment, String key, String value) {
        Bundle arguments = new Bundle();
        arguments.putString(key, value);
        fragment.setArguments(arguments);
        return fragment;
    }
}
