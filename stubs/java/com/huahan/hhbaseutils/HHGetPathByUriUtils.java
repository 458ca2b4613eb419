// Stand-in for the huahan base library (not on any registry): turns a picked content/file Uri into a file path.
package com.huahan.hhbaseutils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class HHGetPathByUriUtils {

	private static HHGetPathByUriUtils instance;

	private HHGetPathByUriUtils() {
	}

	public static synchronized HHGetPathByUriUtils getInstance() {
		if (instance == null) {
			instance = new HHGetPathByUriUtils();
		}
		return instance;
	}

	/**
	 * The file path behind a Uri from the gallery or file picker: file:// Uris, MediaStore
	 * content:// Uris and the documents of the external-storage, downloads and media providers;
	 * null when the Uri does not name a local file.
	 */
	public String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String documentId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] parts = documentId.split(":", 2);
				if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + parts[1];
				}
				return null;
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				if (documentId.startsWith("raw:")) {
					return documentId.substring(4);
				}
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(documentId));
					return queryData(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals(authority)) {
				String[] parts = documentId.split(":", 2);
				if (parts.length < 2) {
					return null;
				}
				Uri contentUri;
				if ("image".equals(parts[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(parts[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(parts[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				return queryData(context, contentUri, "_id=?", new String[]{parts[1]});
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri, null, null);
		}
		return null;
	}

	private String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			HHLog.e("HHGetPathByUriUtils", "cannot read " + uri + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
