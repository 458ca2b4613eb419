/*
 * Tests the cloud album: choosing device photos, uploading them through the resumable task screen,
 * viewing, saving and deleting, plus server-side refusals. setUp grants storage permissions and
 * keeps the test server's store for row checks. devicePhotos writes two temp files and registers a
 * media provider that reports them in a Camera folder, so it must run before any screen queries
 * pictures. The main test then walks the screens in order and polls the task list until the upload
 * finishes; the second test calls CloudDataManager directly and checks only response codes.
 */
package com.lanletia.duida.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.base.ImageBrowerActivity;
import com.lanletia.duida.data.CloudDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.ui.user.UserCloudAddImgDirActivity;
import com.lanletia.duida.ui.user.UserCloudAddImgDirDetailsActivity;
import com.lanletia.duida.ui.user.UserCloudAddImgPreviewActivity;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.ui.user.UserResuambleUploadTaskActivity;
import com.lanletia.server.AppServer;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {
    private Store store;

    @Before
    public void setUp() {
        // Rows written by the screens are read straight from this store to check what the server
        // kept.
        store = TestServer.get().store();
        // Both storage permissions are granted before any screen opens, so reading device pictures
        // and saving one from the viewer proceed without a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The album screen as the user center opens it (UserCloudAlbumListActivity.openActivity). */
    private static Intent album(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCloudAlbumListActivity.class);
        intent.putExtra("key_id", userId);
        // Each call builds a new Intent, so opening the album twice gives two separate screens,
        // with the second one reloading from the server.
        intent.putExtra("gallery_type", "1");
        intent.putExtra("work_name", "相册");
        intent.putExtra("is_can_edit", true);
        return intent;
    }

    /** The device's picture albums: two photos in its "Camera" folder. */
    private static String[] devicePhotos() throws Exception {
        // final so the anonymous provider can still read the array when it is queried later.
        final String[] files = new String[2];
        for (int i = 0; i < files.length; i++) {
            File photo = File.createTempFile("IMG_", ".jpg");
            // Each file holds its index and a nanoTime, so the two differ and the viewer check can
            // tell whether a saved file matches one of them.
            java.nio.file.Files.write(photo.toPath(), ("photo " + i + " " + System.nanoTime()).getBytes());
            files[i] = photo.getAbsolutePath();
        }
        // Registering under the "media" authority makes the app's MediaStore queries reach this
        // provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                // Columns follow whatever projection is asked for, but each row always has exactly
                // two values, the path then "Camera"; MatrixCursor throws if the projection has a
                // different number of columns. The uri, selection and order are ignored.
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
        return files;
    }

    @Test
    public void picturesChosenForTheAlbumUploadAndShowThereUntilDeleted() throws Exception {
        String[] files = devicePhotos();
        String userId = TestServer.signIn(Screens.newUser("picker"), "123456").getUser_id();
        Activity album = AppStart.open(album(userId));
        assertTrue(AppStart.texts(album).contains(album.getString(R.string.hh_no_data)));
        // the device's folders, the photos of one, two chosen and previewed
        Activity folders = AppStart.steps("tap:hh_ll_top_more", "pop:上传照片", "item:rlv_cucaid=1", "item:gv_sccild=0",
                "item:gv_sccild=1", "tap:hh_ll_top_more");
        // The script's last tap returns to the folder screen, which now counts the chosen photos.
        assertTrue(folders instanceof UserCloudAddImgDirActivity);
        // The preview label is built from the same format string with "2" and "10", so the screen
        // must report two chosen pictures.
        assertTrue(AppStart.texts(folders).contains(folders.getString(R.string.caid_format_preview, "2", "10")));
        assertTrue(AppStart.steps("tap:tv_cucaid_preview") instanceof UserCloudAddImgPreviewActivity);
        // back leaves the preview; the top button then opens the upload task screen.
        Activity tasks = AppStart.steps("back", "tap:hh_ll_top_more");
        assertTrue(tasks instanceof UserResuambleUploadTaskActivity);

        // both pictures go up to the storage, the server records them, and the task moves to the finished tab
        for (int i = 0; i < 20 && !AppStart.texts(tasks).contains(tasks.getString(R.string.urut_no_task)); i++) {
            AppStart.follow(tasks, 500);
        }
        assertTrue(AppStart.texts(tasks).contains(tasks.getString(R.string.urut_no_task)));
        AppStart.steps("tap:rb_upload_task_completed");
        // The finished tab shows "2" followed by the catalog number suffix for the finished task.
        assertTrue(AppStart.texts(tasks).contains("2" + tasks.getString(R.string.rc_picsel_catalog_number)));
        assertEquals(2, store.select("cloud_gallery", g -> g.optString("key_id").equals(userId)).length());

        // the album shows them; one opens in the image viewer, which saves what the storage kept
        Activity albums = AppStart.open(album(userId));
        // A newly opened album must show both pictures in its grid.
        assertEquals(2, AppStart.find(albums.getWindow().getDecorView(), GridView.class).getAdapter().getCount());
        Activity viewer = AppStart.steps("item:gv_ical=0");
        assertTrue(viewer instanceof ImageBrowerActivity);
        AppStart.steps("tap:hh_tv_top_more");
        // The toast reads down_finish_save_to followed by the saved path, so dropping that
        // prefix's length leaves the path. For example, a prefix of 6 characters leaves everything
        // from index 6 on.
        String saved = ShadowToast.getTextOfLatestToast().toString().substring(viewer.getString(R.string.down_finish_save_to).length());
        // The saved file's text must equal one of the two device photos; since they differ by
        // index and time, a match shows the stored picture came back unchanged.
        assertTrue(java.util.Arrays.asList(read(files[0]), read(files[1])).contains(read(saved)));
        // back must return to the same album instance.
        assertSame(albums, AppStart.steps("back"));

        // edit: choose the first picture and delete it
        AppStart.steps("tap:hh_ll_top_more", "pop:编辑照片", "scroll:img_icalg_state", "tap:img_icalg_state", "tap:tv_cal_delete");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting one of the two pictures leaves one row.
        assertEquals(1, store.select("cloud_gallery", g -> g.optString("key_id").equals(userId)).length());
    }

    private static String read(String file) throws Exception {
        // Reads the whole file as text in the platform's default charset; both sides of each
        // comparison use this method, so the charset is the same on each.
        return new String(java.nio.file.Files.readAllBytes(new File(file).toPath()));
    }

    @Test
    public void theServerRefusesAnUnknownAlbumAndAnEmptyChoice() {
        // The picture reference is a path and a size joined by a comma; album 999999 belongs to no
        // user and gets code 104.
        assertEquals(104, JsonParse.getResponceCode(CloudDataManager.addCloudeEffect("999999", "1", "cloudImg/a.png,100")));
        assertEquals(AppServer.NO_DATA, JsonParse.getResponceCode(CloudDataManager.getCloudAlbumInfo("999999", "1", 1)));
        // An empty id list is refused.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(CloudDataManager.deleteCloudGallery("1", "1", "")));
        // a picture larger than the album's space
        String userId = Screens.user(Screens.newUser("full")).optString("id");
        // 2147483648 is 2 to the 31st, 2 GiB, which the comment above says is larger than the
        // album's space.
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(CloudDataManager.addCloudeEffect(userId, "1", "cloudImg/big.png,2147483648")));
    }
}
