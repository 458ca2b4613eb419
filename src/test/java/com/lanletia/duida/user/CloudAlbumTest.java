package com.lanletia.duida.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.CloudDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.user.UserResuambleUploadImgModel;
import com.lanletia.duida.model.user.UserResuambleUploadModel;
import com.lanletia.duida.ui.user.UserCloudAddImgDirActivity;
import com.lanletia.duida.ui.user.UserCloudAddImgDirDetailsActivity;
import com.lanletia.duida.ui.user.UserCloudAddImgPreviewActivity;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.ui.user.UserResuambleUploadTaskActivity;
import com.lanletia.server.Store;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The album screen as the user center opens it (UserCloudAlbumListActivity.openActivity). */
    private static Intent album(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCloudAlbumListActivity.class);
        intent.putExtra("key_id", userId);
        intent.putExtra("gallery_type", "1");
        intent.putExtra("work_name", "相册");
        intent.putExtra("is_can_edit", true);
        return intent;
    }

    /** An upload task as the album screen adds it, its pictures marked uploaded as the OSS callback marks them. */
    private static void uploadedTask(String userId, int pictures) throws Exception {
        UserResuambleUploadModel task = new UserResuambleUploadModel();
        ArrayList<UserResuambleUploadImgModel> images = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            UserResuambleUploadImgModel image = new UserResuambleUploadImgModel();
            File file = File.createTempFile("photo", ".png");
            image.setLocal_file_path(file.getAbsolutePath());
            image.setNet_file_path("cloudImg/android/user_" + userId + "/20261217/" + System.nanoTime() + "_" + i + ".png");
            images.add(image);
        }
        task.setImageList(images);
        task.setType("1");
        task.setWork_sn("");
        task.setWork_name("相册");
        task.setUser_id(userId);
        task.setAdd_time("2026-12-17 10:00");
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.addResuambleUploadTask(task);
        for (UserResuambleUploadImgModel image : images) {
            db.updateImgUploadState(image.getNet_file_path());
        }
    }

    @Test
    public void anUploadedTaskIsRecordedInTheAlbumAndAChosenPictureDeleted() throws Exception {
        String userId = TestServer.signIn(Screens.newUser("album"), "123456").getUser_id();
        Activity empty = AppStart.open(album(userId));
        assertTrue(AppStart.texts(empty).contains(empty.getString(R.string.hh_no_data)));

        uploadedTask(userId, 2);
        Activity tasks = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), UserResuambleUploadTaskActivity.class));
        AppStart.follow(tasks, 2000);
        assertEquals(2, store.select("cloud_gallery", g -> g.optString("key_id").equals(userId)).length());

        Activity albums = AppStart.open(album(userId));
        assertEquals(1, Screens.rows(albums));
        ListView list = AppStart.find(albums.getWindow().getDecorView(), ListView.class);
        View day = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        GridView pictures = day.findViewById(R.id.gv_ical);
        assertEquals(2, pictures.getAdapter().getCount());

        // edit: choose the first picture and delete it
        AppStart.steps("tap:hh_ll_top_more");
        View edit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pcal_edit_photo);
        edit.performClick();
        AppStart.idle(300);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.img_icalg_state).performClick();
        AppStart.steps("tap:tv_cal_delete");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.select("cloud_gallery", g -> g.optString("key_id").equals(userId)).length());
    }

    /** The device's picture albums: two photos in its "Camera" folder. */
    private static void devicePhotos() throws Exception {
        final String[] files = {File.createTempFile("IMG_", ".jpg").getAbsolutePath(), File.createTempFile("IMG_", ".jpg").getAbsolutePath()};
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor photos = new android.database.MatrixCursor(projection);
                for (String file : files) {
                    photos.addRow(new Object[]{file, "Camera"});
                }
                return photos;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return null;
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void picturesChosenFromTheDevicesAlbumBecomeAnUploadTask() throws Exception {
        devicePhotos();
        String userId = TestServer.signIn(Screens.newUser("picker"), "123456").getUser_id();
        Activity album = AppStart.open(album(userId));
        AppStart.steps("tap:hh_ll_top_more");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pcal_add_photo).performClick();
        Activity folders = AppStart.follow(album, 1500);
        assertTrue(folders instanceof UserCloudAddImgDirActivity);
        // the folder's photos, started for a result; the intents go through a Parcel as on a device
        ListView dirs = AppStart.find(folders.getWindow().getDecorView(), ListView.class);
        int first = dirs.getHeaderViewsCount();
        dirs.performItemClick(dirs.getAdapter().getView(first, null, dirs), first, first);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(folders).getNextStartedActivityForResult();
        Activity photos = AppStart.open(Screens.parcelled(started.intent));
        AppStart.follow(photos, 1000);
        assertTrue(photos instanceof UserCloudAddImgDirDetailsActivity);
        AppStart.steps("item:gv_sccild=0", "item:gv_sccild=1");
        assertEquals("完成(2/10)", ((android.widget.TextView) AppStart.view(photos, "hh_tv_top_more")).getText().toString());
        AppStart.steps("tap:hh_ll_top_more");
        Shadows.shadowOf(folders).receiveResult(started.intent, Shadows.shadowOf(photos).getResultCode(),
                Screens.parcelled(Shadows.shadowOf(photos).getResultIntent()));
        AppStart.follow(folders, 500);
        assertEquals(folders.getString(R.string.caid_format_preview, "2", "10"),
                ((android.widget.TextView) AppStart.view(folders, "tv_cucaid_preview")).getText().toString());
        assertTrue(AppStart.steps("tap:tv_cucaid_preview") instanceof UserCloudAddImgPreviewActivity);
        AppStart.steps("back");
        Activity tasks = AppStart.steps("tap:hh_ll_top_more");
        assertTrue(tasks instanceof UserResuambleUploadTaskActivity);
        // the task waits for its upload (OSS can't be reached here): both pictures kept, none uploaded yet
        java.util.List<UserResuambleUploadModel> waiting = DBManager.getInstance(tasks).getResuambleUploadTaskList("0");
        assertEquals(1, waiting.size());
        assertEquals(userId, waiting.get(0).getUser_id());
        assertEquals(2, waiting.get(0).getImageList().size());
        assertEquals("0", waiting.get(0).getImageList().get(0).getIs_upload());
        assertEquals(0, store.select("cloud_gallery", g -> g.optString("key_id").equals(userId)).length());
    }

    @Test
    public void theServerRefusesAnUnknownAlbumAndAnEmptyChoice() {
        assertEquals(104, JsonParse.getResponceCode(CloudDataManager.addCloudeEffect("999999", "1", "cloudImg/a.png,100")));
        assertEquals(101, JsonParse.getResponceCode(CloudDataManager.getCloudAlbumInfo("999999", "1", 1)));
        assertEquals(103, JsonParse.getResponceCode(CloudDataManager.deleteCloudGallery("1", "1", "")));
        // a picture larger than the album's space
        String userId = Screens.user(Screens.newUser("full")).optString("id");
        assertEquals(103, JsonParse.getResponceCode(CloudDataManager.addCloudeEffect(userId, "1", "cloudImg/big.png,2147483648")));
    }
}
