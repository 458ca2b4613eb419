package com.lanletia.duida.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.getui.DiaLogActivity;
import com.lanletia.duida.utils.getui.PushModel;
import com.lanletia.huahansoftqrcodeutils.activity.CaptureResultActivity;
import com.lanletia.start.AppStart;
import com.lanletia.utils.qrcode.CaptureActivity;
import com.lanletia.utils.version.VersionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanPushVersionTest {

    @Before
    public void setUp() {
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
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        AppStart.follow(scan, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((android.widget.TextView) AppStart.find(dialog.getWindow().getDecorView(), android.widget.TextView.class))
                .getText().toString().equals(scan.getString(R.string.scan_camera_open_failed)));
        AppStart.steps("dialog:" + scan.getString(android.R.string.ok));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aScannedTextIsShownAsTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureResultActivity.class);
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
        intent.putExtra("model", push);
        Activity dialog = AppStart.open(intent);
        assertTrue(AppStart.texts(dialog).contains("下线通知"));
        assertTrue(AppStart.texts(dialog).contains("您的账号已在其他设备登录"));
        assertEquals("0", UserInfoUtils.getUserID(dialog));
        Activity login = AppStart.steps("tap:tv_dialog_sure");
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void theVersionCheckFindsNoNewerVersion() {
        Activity about = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), com.lanletia.duida.base.AboutUpwardDaysActivity.class));
        VersionUtils.getInstence().updateNewVersion(about, true);
        AppStart.follow(about, 1500);
        assertEquals(about.getString(R.string.new_last_version), ShadowToast.getTextOfLatestToast());
    }
}
