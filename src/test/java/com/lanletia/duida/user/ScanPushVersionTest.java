/*
 * Tests the QR scanner, the scan result screen, the sign-out push dialog and the version check
 * under Robolectric. Each test opens one screen with `AppStart`, supplies what a device would (a
 * preview surface, an intent extra, a parcelled push model, package manager entries) and checks
 * the dialog, texts, toast or follow-up intent that results. The download test changes the seeded
 * `soft_version` row and puts its fields back in a `finally` block, so later tests see the seeded
 * version again.
 */
package com.lanletia.duida.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.getui.DiaLogActivity;
import com.lanletia.duida.utils.getui.PushModel;
import com.lanletia.huahansoftqrcodeutils.activity.CaptureResultActivity;
import com.lanletia.start.AppStart;
import com.lanletia.utils.qrcode.CaptureActivity;
import com.lanletia.utils.version.VersionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanPushVersionTest {

    @Before
    public void setUp() {
        // Only fetches the shared test server; its return value is not kept.
        TestServer.get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
    }

    @Test
    public void theScannerReportsThatThereIsNoCameraAndCloses() {
        TestServer.signIn("13800000001", "123456");
        Activity scan = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        // the preview surface comes up, as on a device: the camera is opened then, and there is none here
        SurfaceView preview = AppStart.find(scan.getWindow().getDecorView(), SurfaceView.class);
        // Robolectric never creates the preview surface by itself, so each registered holder
        // callback is told it was created, which starts the camera opening.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Lets the failed camera open reach the screen and show its dialog.
        AppStart.follow(scan, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((android.widget.TextView) AppStart.find(dialog.getWindow().getDecorView(), android.widget.TextView.class))
                .getText().toString().equals(scan.getString(R.string.scan_camera_open_failed)));
        // Confirming the dialog must close the scanner.
        AppStart.steps("dialog:" + scan.getString(R.string.sure));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aScannedTextIsShownAsTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureResultActivity.class);
        // The scanned text arrives in the "result" extra; the screen must show it after the result
        // label, a colon and a line break.
        intent.putExtra("result", "班级口令 2026");
        Activity result = AppStart.open(intent);
        assertTrue(AppStart.texts(result).contains(result.getString(R.string.barcode_result) + ":\n班级口令 2026"));
    }

    @Test
    public void aSignOutPushShowsItsMessageAndLeadsToSignIn() {
        TestServer.signIn("13800000001", "123456");
        PushModel push = new PushModel();
        push.setType(-1);
        push.setTitle("下线通知");
        push.setContent("您的账号已在其他设备登录");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaLogActivity.class);
        // The push model is handed over as an extra, which the dialog screen reads on opening.
        intent.putExtra("model", push);
        Activity dialog = AppStart.open(intent);
        assertTrue(AppStart.texts(dialog).contains("下线通知"));
        assertTrue(AppStart.texts(dialog).contains("您的账号已在其他设备登录"));
        // Once the dialog has opened, the stored user id reads "0" even before the user taps
        // anything.
        assertEquals("0", UserInfoUtils.getUserID(dialog));
        Activity login = AppStart.steps("tap:tv_dialog_sure");
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void theMainScreenOffersANewerVersionAndHandsItsDownloadToTheInstaller() throws Exception {
        // the device: the app installed signed, a package installer, the storage the app's paths were taken from
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The installed package and the archive at the download path are given the same signer.
        android.content.pm.Signature signer = new android.content.pm.Signature("0a0b0c0d");
        Shadows.shadowOf(pm).getInternalMutablePackageInfo(app).signatures = new android.content.pm.Signature[]{signer};
        android.content.pm.PackageInfo archive = new android.content.pm.PackageInfo();
        archive.packageName = app;
        archive.signatures = new android.content.pm.Signature[]{signer};
        Shadows.shadowOf(pm).setPackageArchiveInfo(ConstantParam.APK_DOWNLOAD_PATH, archive);
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "InstallStart");
        // A package installer activity that accepts content URIs of the APK type, so the install
        // intent the download screen sends has somewhere to go.
        Shadows.shadowOf(pm).addActivityIfNotPresent(installer);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        Shadows.shadowOf(pm).addIntentFilterForActivity(installer, filter);
        // External storage is set to the parent of the app's cache directory, the storage the
        // app's fixed paths are taken from.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(ConstantParam.BASE_CACHR_DIR).getParentFile().toPath());

        // the operator publishes version 2 and its package
        byte[] apk = "version 2".getBytes("UTF-8");
        // The seeded row for category "1" is changed in place; `before` keeps its text for the
        // restore in `finally`.
        JSONObject version = TestServer.get().store().find("soft_version", v -> "1".equals(v.optString("category")));
        String before = version.toString();
        version.put("version_num", "2").put("update_content", "修复已知问题")
                .put("itunes_url", TestServer.get().fileUrl(TestServer.get().putFile("duida-2.apk", apk)));
        try {
            TestServer.signIn("13800000001", "123456");
            // Gives the main screen time to fetch the version and show its prompt.
            Activity main = AppStart.follow(AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), 2500);
            // The update prompt is a view added straight to the window manager rather than a
            // dialog, so it is found among the window's views by its sure button.
            View prompt = Shadow.<ShadowWindowManagerImpl>extract(main.getSystemService(Context.WINDOW_SERVICE)).getViews().stream()
                    .filter(v -> v.findViewById(R.id.tv_update_sure) != null).findFirst().get();
            assertEquals("修复已知问题", ((TextView) prompt.findViewById(R.id.tv_update_content)).getText().toString());
            prompt.findViewById(R.id.tv_update_sure).performClick();
            Activity download = AppStart.open(Shadows.shadowOf(main).getNextStartedActivity());
            // Polls in 100 ms idles, at most 50 times (about 5 s), until the download screen
            // finishes.
            for (int i = 0; i < 50 && !download.isFinishing(); i++) {
                AppStart.idle(100);
            }
            // The saved file must hold exactly the bytes the server published.
            assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(new java.io.File(ConstantParam.APK_DOWNLOAD_PATH).toPath())));
            Intent install = Shadows.shadowOf(download).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is offered through the app's FileProvider authority under its "apk"
            // path, not as a file path.
            assertEquals("content://" + app + ".FileProvider/apk/duida.apk", install.getData().toString());
        } finally {
            JSONObject seeded = new JSONObject(before);
            // Only the three changed keys are restored, from the copy taken before the change.
            for (String key : new String[]{"version_num", "update_content", "itunes_url"}) {
                version.put(key, seeded.get(key));
            }
        }
    }

    @Test
    public void theVersionCheckFindsNoNewerVersion() {
        Activity about = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), com.lanletia.duida.base.AboutUpwardDaysActivity.class));
        // With the seeded version left as it is, the check started from the about screen must
        // report the app as the latest version.
        VersionUtils.getInstence().updateNewVersion(about, true);
        AppStart.follow(about, 1500);
        assertEquals(about.getString(R.string.new_last_version), ShadowToast.getTextOfLatestToast());
    }
}
