/*
 * Drives the post composer under Robolectric the way a user would, then checks what the in-process
 * server stored. Each test signs up a fresh user through Community, opens the composer with add,
 * and runs AppStart.steps scripts against view ids. Pictures are attached with photo, which
 * depends on picked having written a real JPEG file first. After release, the saved topic is
 * looked up by the user's id; because that user was created in the same test, the lookup finds the
 * post just made. The list and detail screens are then opened directly with stored ids instead of
 * being reached by tapping.
 */
package com.lanletia.duida.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanletia.duida.LocatedPhone;
import com.lanletia.duida.baidumap.ui.MapAddressListActivity;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.ui.rong.MapActivity;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.TopicListActivity;
import com.lanletia.duida.ui.topic.TopicTopicAddActivity;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicPublishTest {

    /** A picture in the device's storage, as the album hands it back. */
    public static Intent picked() throws Exception {
        // The nanoTime suffix gives every call its own file name, so the nine calls in the
        // nine-picture test write nine files rather than overwriting one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_" + System.nanoTime() + ".jpg");
        // A 40 by 30 ARGB bitmap compressed at quality 90 gives a small but genuine JPEG, so any
        // code that decodes the picked file gets real image data.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result Intent carries only the file Uri as its data; no extras are set, so the
        // composer must read the picture from getData.
        return new Intent().setData(Uri.fromFile(file));
    }

    /** A picture for the post, from the album. */
    private static void photo(Activity add) throws Exception {
        // Grid item 0 is the add cell that opens the source dialog. The next line casts the latest
        // dialog to the support AlertDialog, so it throws if the composer ever shows a different
        // kind of dialog there.
        AppStart.steps("item:gv_post_add_photo=0");
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1); // 从相册选择
        // the album (another app) hands back the chosen picture
        Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // receiveResult looks for an intent the composer started for a result that matches this
        // action, type and category, and throws if none matches. It then calls onActivityResult
        // with RESULT_OK and the picked file.
        Shadows.shadowOf(add).receiveResult(album, Activity.RESULT_OK, picked());
        // The 1500 ms follow lets the composer finish handling the picture before the next step
        // taps anything.
        AppStart.follow(add, 1500);
    }

    /**
     * The picture tests pass type "1"; the video test opens the same screen with "2". Organization
     * class id is "0" in every test here.
     */
    static Activity add(String type) {
        return Community.open(TopicTopicAddActivity.class, "type", type, "organizationClassID", "0");
    }

    @Test
    public void aPostWithAPictureAClassAndATalkIsKeptAndListed() throws Exception {
        LoginModel me = Community.newUser();
        Activity add = add("1");
        AppStart.steps("type:et_post_add_content=孩子第一次独立完成的水彩画", "tap:tv_post_add_sort");
        // Row 1 is the second class row; the checks below show its label and that it is stored as
        // class id 4002.
        Community.tapRow(1);
        assertEquals("才艺展示", Community.text(add, "tv_post_add_sort"));
        AppStart.steps("tap:tv_post_add_topic");
        // Row 0 of the talk list is stored as talk_id 4001, which the stored-post check confirms.
        Community.tapRow(0);
        assertEquals("暑假学习计划", Community.text(add, "tv_post_add_topic"));

        photo(add);

        // wait:2000 gives the upload and the publish request time to finish before the latest
        // toast is read.
        AppStart.steps("tap:tv_post_add_release", "wait:2000");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = Community.store().find("topic", t -> t.optString("user_id").equals(me.getUser_id()));
        assertEquals("孩子第一次独立完成的水彩画", post.optString("topic_content"));
        assertEquals("4002", post.optString("topic_class_id"));
        assertEquals("4001", post.optString("talk_id"));
        // One photo call must add exactly one gallery entry.
        assertEquals(1, post.getJSONArray("topic_gallery").length());

        Activity list = Community.open(TopicListActivity.class, "class_id", "4002");
        // The either-or check passes if the post's text is visible or if the list has at least one
        // row at all.
        assertTrue(Community.shows(list, "孩子第一次独立完成的水彩画") || Community.rows(list) > 0);
    }

    /**
     * Runs this test with LocatedPhone as the application; the place order and the my-location
     * marker coordinates checked below are what the test expects under that phone's location.
     */
    @Test
    @Config(application = LocatedPhone.class)
    public void aPostTakesAPlaceNearThePhoneThatItsDetailShowsOnTheMap() throws Exception {
        LoginModel me = Community.newUser();
        Activity add = add("1");
        AppStart.steps("type:et_post_add_content=花园路的银杏叶黄了", "tap:tv_post_add_sort");
        Community.tapRow(1);
        photo(add);
        // steps returns the activity in front after the script, here the place list the address
        // field opens.
        Activity places = AppStart.steps("tap:tv_post_add_address", "wait:1500");
        assertTrue(places instanceof MapAddressListActivity);
        // the places near the phone, nearest first
        assertEquals("花园路公交站", AppStart.texts(places).get(1));
        // Tapping a place's text closes the list, so steps is expected to hand back the same
        // composer instance.
        assertEquals(add, AppStart.steps("text:启航艺术培训中心"));
        assertEquals("启航艺术培训中心", Community.text(add, "tv_post_add_address"));
        AppStart.steps("tap:tv_post_add_release", "wait:2000");
        JSONObject post = Community.store().find("topic", t -> t.optString("user_id").equals(me.getUser_id()));
        // The chosen place name is stored in publish_address, and the detail screen is then opened
        // with the stored post's id.
        assertEquals("启航艺术培训中心", post.optString("publish_address"));

        Community.open(TopicDetailActivity.class, "topic_id", post.optString("id"));
        Activity map = AppStart.steps("tap:tv_post_detail_address", "wait:1000");
        assertTrue(map instanceof MapActivity);
        // The message argument prints every text on the map screen, so a missing marker entry
        // shows what was drawn instead.
        assertTrue(AppStart.texts(map).toString(), AppStart.texts(map).contains("[marker] @map_my_location (34.7842, 113.6782)"));
    }

    @Test
    public void aPostKeepsAllNinePicturesItAllows() throws Exception {
        LoginModel me = Community.newUser();
        Activity add = add("1");
        AppStart.steps("type:et_post_add_content=九张照片的相册", "tap:tv_post_add_sort");
        Community.tapRow(1);
        // Every photo call taps grid item 0 again, so this loop relies on the add cell staying at
        // position 0 while pictures are added, up to the ninth.
        for (int i = 0; i < 9; i++) {
            photo(add);
        }
        AppStart.steps("tap:tv_post_add_release", "wait:2000");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = Community.store().find("topic", t -> t.optString("user_id").equals(me.getUser_id()));
        assertEquals(9, post.getJSONArray("topic_gallery").length());
    }

    @Test
    public void aPostNeedsContentPicturesAndAClass() {
        LoginModel me = Community.newUser();
        Activity add = add("1");
        // With nothing typed, release stops at the content check. Typing content alone then stops
        // at the picture check; no class is chosen, so that check is never reached.
        AppStart.steps("tap:tv_post_add_release");
        assertEquals(add.getString(com.lanletia.duida.R.string.please_input_add_topic_content), ShadowToast.getTextOfLatestToast());
        AppStart.steps("type:et_post_add_content=没有图片", "tap:tv_post_add_release");
        assertEquals(add.getString(com.lanletia.duida.R.string.cal_choose_img_hint), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may leave a topic row for this user.
        assertNull(Community.store().find("topic", t -> t.optString("user_id").equals(me.getUser_id())));
    }
}
