package com.lanletia.duida.topic;

import android.app.Activity;

import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.topic.TopicIndexActivity;
import com.lanletia.duida.ui.topic.TopicListActivity;
import com.lanletia.duida.ui.topic.TopicTopicClassActivity;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(Community.rowShows(index, "亲子阅读打卡第一天"));
    }

    @Test
    public void aClassListCountsItsPostsAndTheAuthorDeletesOne() {
        LoginModel me = Community.newUser();
        String topicId = Community.post("书法作品：静以修身", "4002", "0");
        Activity list = Community.open(TopicListActivity.class, "class_id", "4002");
        assertTrue(Community.shows(list, "话题总数："));
        int before = Community.rows(list);
        assertTrue(before >= 1);
        Community.tapInRow(list, 0, "iv_topic_list_operate");
        Community.tapInPopup(list, "reportPopupWindow", "tv_moments_function_report");
        AppStart.steps("dialog:OK");
        assertEquals(null, Community.topic(topicId));
    }

    @Test
    public void theClassChooserListsTheClasses() {
        Community.newUser();
        Activity chooser = Community.open(TopicTopicClassActivity.class);
        assertEquals(3, Community.rows(chooser));
        Community.tapRow(0);
        assertTrue(chooser.isFinishing());
        assertEquals("4001", org.robolectric.Shadows.shadowOf(chooser).getResultIntent().getStringExtra("class_id"));
    }
}
