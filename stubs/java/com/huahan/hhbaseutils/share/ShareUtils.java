// Stand-in for the huahan base library (not on any registry): the share window. The WeChat/QQ/Weibo SDKs behind the
// original are not available, so the title, description and link are offered to the system share sheet instead.
package com.huahan.hhbaseutils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.model.HHShareModel;

public class ShareUtils {

	private static ShareUtils instance;

	private ShareUtils() {
	}

	public static synchronized ShareUtils getInstance() {
		if (instance == null) {
			instance = new ShareUtils();
		}
		return instance;
	}

	/**
	 * Opens the share choice for the model: its title, description and link as plain text.
	 *
	 * @param handler the page's handler; the system share sheet reports no result, so nothing is posted to it
	 */
	public void showShareWindow(Activity activity, HHShareModel model, Handler handler) {
		if (activity == null || model == null || activity.isFinishing()) {
			return;
		}
		StringBuilder text = new StringBuilder();
		appendLine(text, model.getTitle());
		appendLine(text, model.getDescription());
		appendLine(text, model.getLinkUrl());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (!TextUtils.isEmpty(model.getTitle())) {
			intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		try {
			activity.startActivity(Intent.createChooser(intent, model.getTitle()));
		} catch (ActivityNotFoundException e) {
			HHLog.e("ShareUtils", "no app can share: " + e);
		}
	}

	private static void appendLine(StringBuilder builder, String line) {
		if (TextUtils.isEmpty(line)) {
			return;
		}
		if (builder.length() > 0) {
			builder.append('\n');
		}
		builder.append(line);
	}
}
