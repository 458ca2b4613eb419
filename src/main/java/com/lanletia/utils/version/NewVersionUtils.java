/*
 * Checks a server for a newer app build and offers it in an overlay dialog. getNewVersion runs the
 * subclass's getNewVersionInfo on a new thread and passes the VersionModel, or null, to a Handler,
 * so the comparison and all UI run on the constructing thread's Looper. When the numeric
 * version_num exceeds the local version code, a view is added directly to the WindowManager; its
 * confirm button starts VersionDownloadActivity with the model. isShow switches progress and
 * result toasts on, and with is_must_update decides whether Cancel finishes the host Activity.
 */
package com.lanletia.utils.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHAppUtils;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;

/** 
 * 更新类
 *  
 */
public abstract class NewVersionUtils {
	public static final String tag = NewVersionUtils.class.getName();
	public static final int GET_NEW_VERSION = 2000;// 获取新版本信息
	public static final int APP_DOWNLOAD_COMPLETE = 2001;// 下载完成
	public static final int APP_DOWNLOAD_ING = 2002;// 下载中
	public static final int APP_DOWNLOAD_FAILED = 2003;// 下载失败

	private Context context;
	/**
	 * True for a user-started check, which shows progress and toasts. False for a silent check,
	 * where cancelling a forced update also finishes the Activity.
	 */
	private boolean isShow;
	// 进度条ID
	private int processTextID, processBarID;
	private NotificationManager manager;
	public static final int NOTIFY_ID = 10000;// 通知id
	private boolean flag = false;// 中断下载标记
	private VersionModel versionModel;
    private String savePath;

	private boolean installDirect = false;

	protected NewVersionUtils() {
	}

	/**
	 *
	 * @param context
	 * @param isShow
	 *            是否显示检查结果的提示（true显示）
	 */
	public NewVersionUtils(Context context, String savePath, boolean isShow) {
		this.context = context;
		this.isShow = isShow;
		// 获取NotificationManager对象
		this.manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 进度条ID
		this.processTextID = HHSystemUtils.getResourceID(context, "tv_progress", "id");
		this.processBarID = HHSystemUtils.getResourceID(context, "pb_version_count","id");
        this.savePath = savePath;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GET_NEW_VERSION: {// 获取最新版本
				// Dismissed on every result, matching the dialog getNewVersion shows when isShow
				// is set.
				HHTipUtils.getInstance().dismissProgressDialog();
				// A null model means the fetch produced nothing; it is reported as a network error
				// only for user-started checks.
				if (msg.obj == null) {
					if (isShow) {
						int ID = HHSystemUtils.getResourceID(NewVersionUtils.this.context, "net_error", "string");
						HHTipUtils.getInstance().showToast(NewVersionUtils.this.context, ID);
					}
				} else {
					versionModel = (VersionModel) msg.obj;
					// 新版本信息
					String version_code = versionModel.getVersion_num();
					Log.i(tag, "get new vertion.version code is===" + version_code);
					if (!TextUtils.isEmpty(version_code)) {
						// 本地版本信息
						int versionLocalCode = HHAppUtils.getVerCode(
								context, null);
						// Parsed as a base-10 int. Example: server "12" against local code 11
						// shows the dialog; "11" or lower reports the latest-version toast when
						// isShow.
						int i = Integer.valueOf(versionModel.getVersion_num());
						if (i > versionLocalCode) {
							getVersionUpdateDialog(versionModel);
						} else {
							if (isShow) {
								int ID = HHSystemUtils.getResourceID(
										NewVersionUtils.this.context, "new_last_version",
										"string");
								HHTipUtils.getInstance().showToast(
										NewVersionUtils.this.context, ID);
							}
						}
					} else {
						if (isShow) {
							int ID = HHSystemUtils.getResourceID(
									NewVersionUtils.this.context, "version_null",
									"string");
							HHTipUtils.getInstance().showToast(
									NewVersionUtils.this.context, ID);
						}
					}
				}

			}
				break;

			default:
				break;
			}
		};
	};
	private Notification notification;

	/**
	 * Layout and view ids are looked up by name, so the host app must define dialog_version_update
	 * and its three TextView ids.
	 */
	private void getVersionUpdateDialog(final VersionModel model) {
		int layoutID = HHSystemUtils.getResourceID(context, "dialog_version_update", "layout");
		int cancelID = HHSystemUtils.getResourceID(context, "tv_update_cancel", "id");
		int contentID = HHSystemUtils.getResourceID(context, "tv_update_content", "id");
		int sureID = HHSystemUtils.getResourceID(context, "tv_update_sure", "id");
		// The view is added straight to this WindowManager, so every button must remove it again
		// with removeView.
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final View view1 = View.inflate(context, layoutID, null);
		TextView cancel = (TextView) view1.findViewById(cancelID);
		TextView sure = (TextView) view1.findViewById(sureID);
		TextView content = (TextView) view1.findViewById(contentID);

		content.setText(model.getUpdate_content());

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windowManager.removeView(view1);
				if ("1".equals(model.getIs_must_update())&&!isShow){//强制升级且是自动检测的版本更新，则关闭更新提示时，直接关闭当前页面
					((Activity)context).finish();
				}
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windowManager.removeView(view1);
				Intent intent = new Intent(context,VersionDownloadActivity.class);
				// When installDirect is set, marks the model so the download activity installs the
				// file when finished instead of only reporting the save path.
				if (installDirect) {
					versionModel.setInstall_direct("1");
				}
				// Sent as a Serializable extra; VersionDownloadActivity reads it back under the
				// same "model" key.
				intent.putExtra("model",versionModel);
				context.startActivity(intent);

			}
		});

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Example: a 1080px-wide screen at density 3 makes 40dp 120px, giving a 960px-wide panel;
		// the height is half the screen.
		params.width = HHScreenUtils.getScreenWidth(context)- HHDensityUtils.dip2px(context, 40);
		params.height = HHScreenUtils.getScreenHeight(context)/2;
		// With dimAmount 0.5, what lies behind the panel is darkened by half.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		windowManager.addView(view1,params);

	}

	// 获取新版本
	public void getNewVersion() {
		if (isShow) {
			int ID = HHSystemUtils.getResourceID(context, "check_version_update", "string");
			HHTipUtils.getInstance().showProgressDialog(context, ID);
		}

		// The fetch runs off the calling thread; its result reaches the UI only through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = GET_NEW_VERSION;
				// May be null; the handler treats that as a failed check.
				msg.obj = getNewVersionInfo();
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Read in the confirm click, so it must be set before the user confirms.
	 */
	public void installDirect(boolean isInstall){
		installDirect = isInstall;
	}

	/**
	 * 停止下载
	 */
	public void stopUpdate() {
		// 清除下载通知
		manager.cancelAll();
		flag = false;
	}
	
	//获取更新信息
	public abstract VersionModel getNewVersionInfo();

}
