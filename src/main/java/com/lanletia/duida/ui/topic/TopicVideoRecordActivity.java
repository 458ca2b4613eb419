/*
 * Records a short clip with the system camera app and hands back a file path. onCreate launches
 * the capture intent once, and onActivityResult copies the returned content into app storage on a
 * plain thread. The result is set on the UI thread just before finishing: RESULT_OK with "path",
 * or RESULT_CANCELED when capture is cancelled, unavailable or the copy fails. The activity shows
 * no layout of its own.
 */
package com.lanletia.duida.ui.topic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.huahan.hhbaseutils.HHTipUtils;
import com.lanletia.duida.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录制视频
 * 用系统相机录制一段视频（最长10秒），保存到本应用的视频目录，
 * 以RESULT_OK返回，"path"为视频文件的路径；取消或失败时返回RESULT_CANCELED
 */
public class TopicVideoRecordActivity extends AppCompatActivity {

	private static final int REQUEST_CODE_RECORD = 1;
	/**
	 * 录制的最长时间（秒），和发布页对本地视频的限制一致
	 */
	private static final int MAX_DURATION = 10;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页面重建时相机已经打开，不再重复打开
		if (savedInstanceState == null) {
			startRecord();
		}
	}

	private void startRecord() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// EXTRA_DURATION_LIMIT is in seconds, so the camera stops after MAX_DURATION seconds.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION);
		try {
			startActivityForResult(intent, REQUEST_CODE_RECORD);
		} catch (ActivityNotFoundException | SecurityException e) {
			// 没有相机应用，或者相机权限没有授予
			HHTipUtils.getInstance().showToast(this, R.string.record_video_no_camera);
			// Without a usable camera, the page finishes at once with RESULT_CANCELED rather than
			// staying open and empty.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_RECORD) {
			return;
		}
		// A cancelled capture, or a reply without a content URI, ends with RESULT_CANCELED like a
		// failed copy, but without the toast.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		final Uri uri = data.getData();
		// 复制到本应用目录，发布页按文件路径读取和上传
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The copy can be large, so it runs off the main thread; the result and finish()
				// are posted back with runOnUiThread.
				final String path = copyToFile(uri);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							HHTipUtils.getInstance().showToast(TopicVideoRecordActivity.this, R.string.record_video_failed);
							setResult(RESULT_CANCELED);
						} else {
							Intent intent = new Intent();
							intent.putExtra("path", path);
							setResult(RESULT_OK, intent);
						}
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * @return 保存后的文件路径，失败时为null
	 */
	private String copyToFile(Uri uri) {
		// getExternalFilesDir returns null when shared storage is unavailable; the internal
		// "video" folder is used then.
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = new File(getFilesDir(), "video");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The millisecond timestamp makes each saved clip a new file rather than overwriting the
		// previous one.
		File file = new File(dir, "topic_video_" + System.currentTimeMillis() + ".mp4");
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = getContentResolver().openInputStream(uri);
			if (inputStream == null) {
				return null;
			}
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partly written file, so a failed copy leaves nothing behind.
			file.delete();
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
