// Stand-in for the huahan base library (not on any registry): toasts and one shared progress dialog.
package com.huahan.hhbaseutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class HHTipUtils {

	private static HHTipUtils instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Toast toast;
	private ProgressDialog progressDialog;
	private Context dialogContext;

	private HHTipUtils() {
	}

	public static synchronized HHTipUtils getInstance() {
		if (instance == null) {
			instance = new HHTipUtils();
		}
		return instance;
	}

	public void showToast(Context context, int resID) {
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resID));
	}

	/**
	 * Shows the text as a short toast, replacing the one still on screen; may be called from any thread.
	 */
	public void showToast(final Context context, final String msg) {
		if (context == null || msg == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public void showProgressDialog(Context context, int resID) {
		showProgressDialog(context, resID, true);
	}

	public void showProgressDialog(Context context, int resID, boolean cancelable) {
		if (context == null) {
			return;
		}
		showProgressDialog(context, context.getString(resID), cancelable);
	}

	public void showProgressDialog(Context context, String msg) {
		showProgressDialog(context, msg, true);
	}

	/**
	 * Shows a spinner dialog with the message over the activity; an open one just gets the new message.
	 */
	public void showProgressDialog(final Context context, final String msg, final boolean cancelable) {
		if (!(context instanceof Activity)) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Activity activity = (Activity) context;
				if (activity.isFinishing()) {
					return;
				}
				if (progressDialog != null && progressDialog.isShowing() && dialogContext == context) {
					progressDialog.setMessage(msg);
					progressDialog.setCancelable(cancelable);
					return;
				}
				dismissNow();
				progressDialog = new ProgressDialog(context);
				dialogContext = context;
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(cancelable);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		});
	}

	/**
	 * Closes the progress dialog if one is open; may be called from any thread.
	 */
	public void dismissProgressDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismissNow();
			}
		});
	}

	private void dismissNow() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (RuntimeException e) {
				// The window of a finished activity is already gone.
			}
			progressDialog = null;
			dialogContext = null;
		}
	}

	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}
}
