/*
 * Covers video posts from recording to playback. The composer is opened with type "2", the record
 * screen is reached through a dialog, and the camera's result is fed in with receiveResult as a
 * small file in the cache directory. After release the stored topic is checked for its type and
 * video_url, then the detail screen's video area is clicked and the player must receive that same
 * URL. The second test shows release is refused when no clip was attached.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.TopicTopicAddActivity;
import com.lanletia.duida.ui.topic.TopicVideoPlayActivity;
import com.lanletia.duida.ui.topic.TopicVideoRecordActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicVideoTest {

    @Test
    public void aRecordedVideoIsPostedAndPlaysFromThePost() throws Exception {
        LoginModel me = Community.newUser();
        // Type "2" opens the composer for a video post; the stored topic is checked for type "2"
        // below.
        Activity add = Community.open(TopicTopicAddActivity.class, "type", "2", "organizationClassID", "0");
        AppStart.steps("type:et_post_add_content=第一次骑自行车", "tap:tv_post_add_sort");
        // Row 2 is the third class row.
        Community.tapRow(2);
        AppStart.steps("tap:iv_post_add_video");
        // The dialog step taps the entry whose text is the record label, looked up by its string
        // resource; steps hands back the record screen it opens.
        Activity record = AppStart.steps("dialog:" + add.getString(com.lanletia.duida.R.string.label_dialog_video_record));
        assertTrue(record instanceof TopicVideoRecordActivity);

        // the camera app hands back the clip it recorded
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera_clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Only a few bytes are written; nothing here plays the clip, and the player check just
            // looks for a VideoView.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The record screen must have started a video-capture intent for a result, or
        // receiveResult finds no match and throws.
        Shadows.shadowOf(record).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The record screen hands the clip back and closes; == checks that the composer in front
        // is the very same instance.
        assertTrue(AppStart.follow(record, 2000) == add);

        AppStart.steps("tap:tv_post_add_release", "wait:2000");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = Community.store().find("topic", t -> t.optString("user_id").equals(me.getUser_id()));
        assertEquals("2", post.optString("type"));
        // Only the /files/ part of video_url is checked, not the whole address.
        assertTrue(post.optString("video_url").contains("/files/"));

        Activity detail = Community.open(TopicDetailActivity.class, "topic_id", post.optString("id"));
        Community.view(detail.getWindow().getDecorView(), detail, "fl_post_detail_video").performClick();
        Activity play = AppStart.follow(detail, 1500);
        assertTrue(play instanceof TopicVideoPlayActivity);
        // The player is handed the post's video_url unchanged, through its url extra.
        assertEquals(post.optString("video_url"), play.getIntent().getStringExtra("url"));
        assertNotNull(AppStart.find(play.getWindow().getDecorView(), VideoView.class));
    }

    @Test
    public void aVideoPostNeedsAVideo() {
        Community.newUser();
        Community.open(TopicTopicAddActivity.class, "type", "2", "organizationClassID", "0");
        AppStart.steps("type:et_post_add_content=忘了拍视频", "tap:tv_post_add_release");
        // AppStart.current() is used because the composer returned by open was not kept; it is
        // still the screen in front.
        assertEquals(AppStart.current().getString(com.lanletia.duida.R.string.please_add_video), ShadowToast.getTextOfLatestToast());
    }
}
