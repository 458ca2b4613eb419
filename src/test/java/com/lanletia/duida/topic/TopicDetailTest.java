/*
 * Robolectric tests that drive the topic detail screen against the store reached through
 * Community. Each test creates users and posts, opens TopicDetailActivity with a topic_id extra,
 * acts through AppStart.steps or the comment helper, and then checks both the screen and the rows
 * counted in store tables such as topic_praise, topic_comment and user_relation. The assertions
 * rely on the acting user being the one that Community.newUser or signInAs set last, so the order
 * of those calls decides who praises, comments or deletes. The comment helper needs its dialog to
 * be showing already, so each call to it follows a tap that opens that dialog.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.rong.MapActivity;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    /** Writes in the comment dialog the screen opened and taps send. */
    static void comment(Activity screen, String content) {
        // The dialog is found by the tag "tag" in the support fragment manager, so screen must be
        // an AppCompatActivity. If no dialog with that tag is showing, the lookup yields null and
        // the next line throws.
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("tag");
        Dialog window = dialog.getDialog();
        ((EditText) Community.view(window.getWindow().getDecorView(), screen, "et_comment")).setText(content);
        Community.view(window.getWindow().getDecorView(), screen, "tv_send").performClick();
        // The screen gets time to handle the send before isAdded is checked, because that check is
        // what tells an accepted send from a refused one.
        AppStart.follow(screen, 2000);
        // A dialog that is still added after the send means the send was not taken. Closing it
        // here keeps it from covering the screen for the caller's next steps, and idle(300) lets
        // the dismissal settle.
        if (dialog.isAdded()) {
            // refused: the user closes the dialog by tapping beside it
            Community.view(window.getWindow().getDecorView(), screen, "view_comment_blank").performClick();
            AppStart.idle(300);
        }
    }

    @Test
    public void aReaderPraisesCollectsFollowsAndComments() {
        LoginModel author = Community.newUser();
        // The reader is created only after the post, so the author owns the post and the reader is
        // the user who acts from here on.
        String topicId = Community.post("周末带孩子去科技馆，收获很多", "4001", "4001");
        LoginModel reader = Community.newUser();

        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        // Content, author nick and topic label all come from the server's detail, so this confirms
        // the screen loaded the right topic.
        assertEquals("周末带孩子去科技馆，收获很多", Community.text(detail, "tv_post_detail_content"));
        assertEquals(author.getNick_name(), Community.text(detail, "tv_post_detail_name"));
        assertEquals("暑假学习计划", Community.text(detail, "tv_post_detail_topic"));

        // The three taps run in order as the reader: praise, collect, then follow the author.
        AppStart.steps("tap:tv_topic_bottom_praise", "tap:tv_topic_bottom_collect", "tap:tv_post_detail_follow");
        assertEquals("1", Community.text(detail, "tv_topic_bottom_praise"));
        assertEquals("1", Community.text(detail, "tv_topic_bottom_collect"));
        // The praise row stores the topic id in key_id, not in topic_id, and is tied to the
        // reader's user_id; exactly one row means a single tap made a single praise.
        assertEquals(1, Community.count("topic_praise", p -> p.optString("key_id").equals(topicId) && p.optString("user_id").equals(reader.getUser_id())));
        assertEquals(1, Community.count("topic_collect", c -> c.optString("topic_id").equals(topicId)));
        // a_user_id is the follower and p_user_id the one followed, so this row is reader →
        // author.
        assertEquals(1, Community.count("user_relation", f -> f.optString("a_user_id").equals(reader.getUser_id())
                && f.optString("p_user_id").equals(author.getUser_id())));

        // This tap opens the comment dialog that comment() looks up by tag.
        AppStart.steps("tap:tv_news_to_comment");
        comment(detail, "讲解员很专业");
        assertEquals(1, Community.count("topic_comment", c -> c.optString("topic_id").equals(topicId)
                && c.optString("content").equals("讲解员很专业")));
        // One row in the detail list shows that the screen reloaded and now lists the new comment.
        assertEquals(1, Community.rows(detail));
    }

    @Test
    public void aPostsPlaceOpensTheMapWhichStopsLocatingWhenClosed() throws Exception {
        Community.newUser();
        String topicId = Community.post("公园里的读书角", "4001", "4001");
        // topic returns the stored JSON object itself, so putting publish_address here changes
        // what the detail screen loads when it opens on the next line.
        Community.topic(topicId).put("publish_address", "郑州市金水区花园路88号");
        Community.open(TopicDetailActivity.class, "topic_id", topicId);
        // the phone's location is off: the map asks for it, and after the map has closed asks no more
        assertTrue(AppStart.steps("tap:tv_post_detail_address", "wait:1000") instanceof MapActivity);
        // Two back presses are made so that the map is closed before the baseline is taken.
        AppStart.steps("back", "back");
        // The dialogs shown so far are the baseline; a later location request would add one more
        // to this list.
        int asked = ShadowDialog.getShownDialogs().size();
        // Eleven seconds of idle time give any repeating location request a chance to fire after
        // the map has closed.
        AppStart.idle(11000);
        assertEquals(asked, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theAuthorRepliesToACommentAndDeletesThePost() {
        LoginModel author = Community.newUser();
        String topicId = Community.post("今天的书法课练习了楷书", "4002", "0");
        LoginModel reader = Community.newUser();
        // A parent of "0" makes a top-level comment; the reply test below passes a comment id here
        // to reply to it.
        String commentId = Community.comment(topicId, "0", "写得真工整");
        // The author signs in again, since only the post's owner gets the delete entry in the
        // detail menu.
        Community.signInAs(author);

        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        assertEquals(1, Community.rows(detail));
        // Reply in row 0 opens the dialog aimed at that comment, so the sent text gets post_id =
        // commentId and puser_id = the reader who wrote it.
        Community.tapInRow(detail, 0, "tv_reply");
        comment(detail, "谢谢鼓励");
        assertEquals(1, Community.count("topic_comment", c -> c.optString("post_id").equals(commentId)
                && c.optString("user_id").equals(author.getUser_id()) && c.optString("puser_id").equals(reader.getUser_id())));

        // Menu, then the 删除 entry of the dialog, then the 确定 confirmation; each step waits for the
        // one before it.
        AppStart.steps("tap:iv_post_detail_menu", "dialog:删除", "dialog:确定");
        assertTrue(detail.isFinishing());
        // The topic is gone from the store, the activity is finishing, and the next line shows
        // that its comments went with it.
        assertEquals(null, Community.topic(topicId));
        assertEquals(0, Community.count("topic_comment", c -> c.optString("topic_id").equals(topicId)));
    }

    @Test
    public void aReplyIsAnsweredAndDeletedFromItsOwnRow() {
        Community.newUser();
        String topicId = Community.post("周末一起去图书馆吗", "4001", "0");
        LoginModel reader = Community.newUser();
        String commentId = Community.comment(topicId, "0", "好呀，几点出发");
        LoginModel replier = Community.newUser();
        String replyId = Community.comment(topicId, commentId, "九点门口见");
        Community.signInAs(reader);

        // a tap on the reply answers the reply
        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        // The list is scrolled to position 2 so that the reply row is on screen before the
        // replier's nick is tapped.
        AppStart.steps("scroll:hh_lv_base=2", "text:" + replier.getNick_name());
        comment(detail, "好的，不见不散");
        // The answer hangs under the top comment (post_id = commentId) but is addressed to the
        // replier through puser_id, so a reply to a reply stays one level deep.
        assertEquals(1, Community.count("topic_comment", c -> c.optString("post_id").equals(commentId)
                && c.optString("content").equals("好的，不见不散") && c.optString("puser_id").equals(replier.getUser_id())));

        // a long press on one's own reply offers its delete, which takes that reply alone
        Community.signInAs(replier);
        // The screen is opened again as the replier, so the long press below finds the replier's
        // own reply and offers its delete.
        detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        AppStart.steps("scroll:hh_lv_base=2");
        Community.hold(detail, replier.getNick_name());
        AppStart.steps("pop:删除", "dialog:确定");
        assertEquals(null, Community.store().byId("topic_comment", replyId));
        // Two comments remain, the top comment and the reader's answer, so the delete removed only
        // the reply.
        assertEquals(2, Community.count("topic_comment", c -> c.optString("topic_id").equals(topicId)));
    }

    @Test
    public void aReaderDeletesHisCommentButMayNotDeleteOthers() {
        Community.newUser();
        String topicId = Community.post("分享一个记单词的小方法", "4001", "0");
        LoginModel reader = Community.newUser();
        String commentId = Community.comment(topicId, "0", "学到了");

        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        // The comment's owner is the signed-in reader, so tv_report in the row deletes the comment
        // after confirmation rather than reporting it.
        Community.tapInRow(detail, 0, "tv_report");
        AppStart.steps("dialog:确定");
        assertEquals(null, Community.store().byId("topic_comment", commentId));
        assertEquals(0, Community.rows(detail));

        // the server keeps the rule as well: someone else's comment is refused
        String other = Community.comment(topicId, "0", "再来一条");
        Community.newUser();
        // delReply is called straight on the data layer with the new user's id read from detail,
        // which bypasses the screen to test the server's own check.
        String json = com.lanletia.duida.data.TopicDataManager.delReply(
                com.lanletia.duida.utils.UserInfoUtils.getUserID(detail), other);
        assertEquals(AppServer.FAILED, com.lanletia.duida.data.JsonParse.getResponceCode(json));
        assertEquals("只能删除自己的评论", com.lanletia.duida.data.JsonParse.getParamInfo(json, "msg"));
    }

    @Test
    public void commentingOnADeletedPostIsRefused() {
        Community.newUser();
        String topicId = Community.post("这条帖子马上删除", "4001", "0");
        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", topicId);
        // The post is deleted behind the open screen's back, so the screen still offers commenting
        // on a post that no longer exists.
        com.lanletia.duida.data.TopicDataManager.deleteTopic(com.lanletia.duida.utils.UserInfoUtils.getUserID(detail), topicId);
        AppStart.steps("tap:tv_news_to_comment");
        comment(detail, "还在吗");
        // The refusal shows as a toast, and the next line confirms that no comment row was
        // written.
        assertEquals("该帖子已被删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, Community.count("topic_comment", c -> c.optString("topic_id").equals(topicId)));
    }
}
