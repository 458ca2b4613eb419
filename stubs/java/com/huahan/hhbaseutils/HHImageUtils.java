// Stand-in for the huahan base library (not on any registry): image loading into views and image-file compression.
package com.huahan.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HHImageUtils {

	private static HHImageUtils instance;

	private HHImageUtils() {
	}

	/**
	 * @param cacheDir the directory the app keeps its images in (Glide keeps its own cache)
	 */
	public static synchronized HHImageUtils getInstance(String cacheDir) {
		if (instance == null) {
			instance = new HHImageUtils();
		}
		return instance;
	}

	/**
	 * Loads the image at the URL (or local path) into the view, showing the default image while it
	 * loads and when it cannot be loaded.
	 */
	public void loadImage(int defaultImageID, String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			imageView.setImageResource(defaultImageID);
			return;
		}
		Glide.with(imageView.getContext()).load(url).placeholder(defaultImageID).error(defaultImageID).into(imageView);
	}

	/**
	 * Decodes the image file scaled down to fit within maxWidth x maxHeight (keeping its ratio) and
	 * saves it as JPEG with the given quality (0-100) at savePath. False when the source cannot be
	 * decoded or the result cannot be written.
	 */
	public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String savePath, int quality) {
		if (srcPath == null || savePath == null || maxWidth <= 0 || maxHeight <= 0) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		int sample = 1;
		while (options.outWidth / sample > maxWidth * 2 || options.outHeight / sample > maxHeight * 2) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return false;
		}
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		File file = new File(savePath);
		if (file.getParentFile() != null) {
			HHFileUtils.createDir(file.getParentFile().getAbsolutePath());
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			HHLog.e("HHImageUtils", "cannot write " + savePath + ": " + e);
			return false;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
