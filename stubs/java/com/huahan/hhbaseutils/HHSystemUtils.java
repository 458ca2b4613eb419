// Stand-in for the huahan base library (not on any registry): keyboard, resource-id, album and image-crop helpers.
package com.huahan.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huahan.hhbaseutils.model.HHSystemPhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HHSystemUtils {

	/** The request code with which {@link #cropImage} reports back to onActivityResult. */
	private static final int REQUEST_CODE_CROP = 1002;

	/**
	 * Hides the soft keyboard opened for the view's window.
	 */
	public static void hideSystemKeyBoard(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the soft keyboard when it is hidden and hides it when it is shown.
	 */
	public static void toogleKeyboard(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The id of the app resource with this name and type ("id", "string", "layout"...); 0 if none.
	 */
	public static int getResourceID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Asks the media scanner to add the saved file to the system album.
	 */
	public static void updateImageForAlbum(Context context, String filePath) {
		if (context == null || filePath == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(intent);
	}

	/**
	 * The photos of the system album, newest first, each with its file path and the name of its
	 * folder; only the folder dirName when that is not empty. An empty list when there are none.
	 */
	public static List<HHSystemPhotoModel> getSystemPhotoList(Context context, String dirName) {
		List<HHSystemPhotoModel> list = new ArrayList<HHSystemPhotoModel>();
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		String selection = null;
		String[] selectionArgs = null;
		if (dirName != null && dirName.length() > 0) {
			selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
			selectionArgs = new String[]{dirName};
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor == null) {
				return list;
			}
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					list.add(new HHSystemPhotoModel(path, cursor.getString(1)));
				}
			}
		} catch (RuntimeException e) {
			HHLog.e("HHSystemUtils", "cannot read the album: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Cuts the middle of the image at srcPath to the ratio aspectX:aspectY, scales it to outputX
	 * pixels wide and saves it as JPEG at savePath. The activity then gets onActivityResult(1002,
	 * RESULT_OK or RESULT_CANCELED, intent whose data is the saved file) on the main thread.
	 */
	public static void cropImage(final Activity activity, final String srcPath, final String savePath,
			final int aspectX, final int aspectY, final int outputX) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result;
				try {
					result = cropToFile(srcPath, savePath, aspectX, aspectY, outputX);
				} catch (RuntimeException | OutOfMemoryError e) {
					HHLog.e("HHSystemUtils", "cannot crop " + srcPath + ": " + e);
					result = false;
				}
				final boolean success = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Intent data = new Intent();
						if (savePath != null) {
							data.setData(Uri.fromFile(new File(savePath)));
						}
						deliverResult(activity, REQUEST_CODE_CROP, success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
					}
				});
			}
		}).start();
	}

	private static boolean cropToFile(String srcPath, String savePath, int aspectX, int aspectY, int outputX) {
		if (srcPath == null || savePath == null || aspectX <= 0 || aspectY <= 0 || outputX <= 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		int outputY = outputX * aspectY / aspectX;
		int sample = 1;
		while (options.outWidth / (sample * 2) >= outputX && options.outHeight / (sample * 2) >= outputY) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeFile(srcPath, options);
		if (source == null) {
			return false;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		int cropHeight = width * aspectY / aspectX;
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = height * aspectX / aspectY;
		}
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;
		Bitmap result = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
		new android.graphics.Canvas(result).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight),
				new Rect(0, 0, outputX, outputY), null);
		source.recycle();
		File file = new File(savePath);
		if (file.getParentFile() != null) {
			HHFileUtils.createDir(file.getParentFile().getAbsolutePath());
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return result.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			HHLog.e("HHSystemUtils", "cannot save the cropped image: " + e);
			return false;
		} finally {
			result.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Calls the activity's (protected) onActivityResult as if a started activity had answered.
	 */
	private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		try {
			Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			method.setAccessible(true);
			method.invoke(activity, requestCode, resultCode, data);
		} catch (Exception e) {
			HHLog.e("HHSystemUtils", "cannot deliver the crop result: " + e);
		}
	}
}
