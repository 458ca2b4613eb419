/*
 * Exercises talk pages, following a talk, and the search screens, each test starting from a fresh
 * user. A post is made into talk 4002 so the talk page has something to show; follow and unfollow
 * are checked as talk_follow rows in the store. Search is tested in two halves: the search screen
 * only finishes with the keywords as its result, and the result screens are opened separately with
 * those same keywords. A final pass rewrites the post's gallery in the store to check the talk
 * page with a picture address that names no size.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.topic.AttentionTopicActivity;
import com.lanletia.duida.ui.topic.CommunitySearchResultActivity;
import com.lanletia.duida.ui.topic.TopicListSearchResultActivity;
import com.lanletia.duida.ui.topic.TopicPageDetailActivity;
import com.lanletia.duida.ui.topic.TopicSearchActivity;
import com.lanletia.duida.ui.topic.TopicSearchListActivity;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicTalkTest {

    @Test
    public void aTalkPageShowsItsPostsAndIsFollowedThenUnfollowedFromTheFollowedList() throws Exception {
        Community.newUser();
        // Arguments are content, class 4003 and talk 4002; the talk page below is opened for 4002,
        // so this post belongs on it.
        String topicId = Community.post("我的暑假计划：每天游泳一小时", "4003", "4002");
        LoginModel me = Community.newUser();

        Activity talk = Community.open(TopicPageDetailActivity.class, "talk_id", "4002");
        assertEquals("我的读书笔记", Community.text(talk, "tv_topic_detail_name"));
        assertTrue(Community.shows(talk, "我的暑假计划：每天游泳一小时"));
        AppStart.steps("tap:tv_topic_detail_follow");
        // One tap of follow must yield exactly one talk_follow row for this user and talk 4002.
        assertEquals(1, Community.count("talk_follow", f -> f.optString("user_id").equals(me.getUser_id()) && f.optString("talk_id").equals("4002")));

        Activity followed = Community.open(AttentionTopicActivity.class);
        assertEquals(1, Community.rows(followed));
        assertTrue(Community.shows(followed, "我的读书笔记"));
        // Tapping the state view in row 0 unfollows; afterwards no talk_follow rows remain for the
        // user at all, for any talk.
        Community.tapInRow(followed, 0, "tv_topic_followed_state");
        assertEquals(0, Community.count("talk_follow", f -> f.optString("user_id").equals(me.getUser_id())));

        // with a picture whose address names no size (its last '_' after its last '.') the page shows the post too
        Community.topic(topicId).put("topic_gallery", new org.json.JSONArray().put(new org.json.JSONObject()
                .put("topic_thumb_img", com.lanletia.duida.constant.ConstantParam.SERVER_URL + "upload/swim_cover")));
        // Reopening the page reloads its posts, so it picks up the gallery just written to the
        // topic row.
        talk = Community.open(TopicPageDetailActivity.class, "talk_id", "4002");
        assertEquals("我的暑假计划：每天游泳一小时", Community.text(talk, "tv_post_title"));
    }

    @Test
    public void searchOffersHotWordsAndTalksAndFindsPostsByKeyWords() {
        Community.newUser();
        Community.post("寻找一起练习英语口语的小伙伴", "4001", "0");
        Activity search = Community.open(TopicSearchActivity.class, "type", "11");
        // Hot words and talk names are shown before anything is typed.
        assertTrue(Community.shows(search, "学习方法"));
        assertTrue(Community.shows(search, "暑假学习计划"));

        EditText input = (EditText) AppStart.view(search, "et_search_content");
        AppStart.steps("type:et_search_content=英语口语");
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor listener as the keyboard's
        // search key would; the screen then finishes with key_words in its result rather than
        // opening results itself.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle(300);
        assertTrue(search.isFinishing());
        assertEquals("英语口语", Shadows.shadowOf(search).getResultIntent().getStringExtra("key_words"));

        Activity found = Community.open(CommunitySearchResultActivity.class, "class_id", "0", "key_words", "英语口语");
        assertTrue(Community.shows(found, "寻找一起练习英语口语的小伙伴"));
        Activity posts = Community.open(TopicSearchListActivity.class, "class_id", "0", "key_words", "英语口语");
        assertEquals(1, Community.rows(posts));
        // Talk search finds 我的读书笔记 from the shorter word 读书, so names are matched on part of their
        // text.
        Activity talks = Community.open(TopicListSearchResultActivity.class, "key_words", "读书");
        assertTrue(Community.shows(talks, "我的读书笔记"));
    }

    @Test
    public void anEmptySearchIsRefusedAndAnUnknownWordFindsNothing() {
        Community.newUser();
        Activity search = Community.open(TopicSearchActivity.class, "type", "11");
        ((EditText) AppStart.view(search, "et_search_content")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty box is refused with the hint_key toast.
        assertEquals(search.getString(com.lanletia.duida.R.string.hint_key), ShadowToast.getTextOfLatestToast());
        Activity talks = Community.open(TopicListSearchResultActivity.class, "key_words", "不存在的话题名");
        // An unmatched word leaves the talk result list with zero rows.
        assertEquals(0, Community.rows(talks));
    }
}
