/*
 * Measures and deletes a cache directory and shows its size in a TextView, through one shared,
 * lazily created instance. getCacheSize walks the tree on an AsyncTask and stores the result in
 * the size field. clear reads that field to decide whether there is anything to remove, deletes on
 * a plain thread, then posts to a main-thread Handler that resets the label and the field.
 * clearTask cancels a pending size task so its onPostExecute returns without touching the view.
 */
package com.lanletia.duida.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.lanletia.duida.R;

import java.io.File;

/**
 *
 * @description: 缓存清理工具类
 */
public class ClearUtils {
	/**
	 * Last measured size, in KB, or in MB once onPostExecute has converted it; 0 means nothing to
	 * clear or not yet measured.
	 */
	private float size = 0;
	// 下面为清理任务代码
	private AsyncTask<Void, Void, Long> clearTask;
	private static ClearUtils clearUtils;
	private Dialog dialog;
	/**
	 * Created on first call and reused afterwards, so the size field and handler are shared by all
	 * callers.
	 */
	public static ClearUtils getInstance() {
		if (clearUtils == null) {
			clearUtils = new ClearUtils();
		}
		return clearUtils;
	}

	/**
	 * 获取某个目录下的所有缓存大小
	 * @param path 缓存路径
	 * @param sizeTextView 显示缓存大小的TextView
	 * @param context 上下文
	 */
	public void getCacheSize(final String path, final TextView sizeTextView, final Context context) {
		Log.i("cyb","缓存getCacheSize==");
		clearTask = new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				// Whole-byte total divided by 1024 truncates to KB, so a 1500-byte cache reports 1
				// KB.
				return getSize(path) / 1024;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				if(this.isCancelled()){
					return;
				}
				size = result;
				String showSize;
				// Example: 2048 KB becomes 2.00 with the MB label; 512 KB stays 512.00 with the KB
				// label.
				if (size >= 1024) {
					size = size / 1024;
					showSize = String.format("%.2f", size) + context.getString(R.string.Mb);
				} else {
					showSize = String.format("%.2f", size) + context.getString(R.string.kb);
				}
				Log.i("cyb","缓存大小 showSize=="+showSize);
				sizeTextView.setText(showSize);
			}

		};
		clearTask.execute();
	}

	/**
	 * 取消任务
	 */
	public void clearTask(){
		if(clearTask != null && clearTask.getStatus() != AsyncTask.Status.FINISHED){
			clearTask.cancel(true);
		}
	}

	/**
	 * 清理某个目录下的所有缓存
	 * @param path 缓存所在目录
	 * @param sizeTextView 显示缓存大小的TextView
	 * @param context 上下文
	 * @param is_show 是否有提示清理缓存的对话框
	 */
	public void clear(final String path, final TextView sizeTextView, final Context context, final boolean is_show) {
		// The toast path only applies when is_show is true; with is_show false, deletion runs even
		// at size 0.
		if(size==0 && is_show){
			HHTipUtils.getInstance().showToast(context, R.string.no_clear);
		}else{
			HHTipUtils.getInstance().showProgressDialog(context, R.string.clearing);
			new Thread(new Runnable() {
				@Override
				public void run() {
					deleteFile(path);
					sizeTextView.setTag(context);
					Message msg = handler.obtainMessage();
					msg.what = CLEAR;
					// The object's type picks the handler branch: a TextView gets its text reset,
					// while a Context makes the TextView cast throw and shows the success toast
					// instead.
					if(is_show) {
						msg.obj = sizeTextView;
					}else{
						msg.obj = context;
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 获取某个目录下所有内容的大小
	 * @param path 文件路径
	 * @return sizes 文件夹下面所有内容的大小
	 */
	private long getSize(String path) {
		File file = new File(path);
		long sizes = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] f = file.listFiles();
				// Sums each child recursively, so nested directories add their files' lengths.
				for (int i = 0; i < f.length; i++) {
					sizes += getSize(f[i].getAbsolutePath());
				}
			} else {
				sizes += file.length();
			}
		}
		return sizes;
	}

	/**
	 * 删除某个目录下的所有文件或文件夹
	 * @param path 文件路径
	 */
	private void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] f = file.listFiles();
				for (File value : f) {
					deleteFile(value.getAbsolutePath());
				}
				// The directory is removed only after its children, because a non-empty directory
				// cannot be deleted.
				file.delete();
			}
		}
	}

	private final int CLEAR = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			if(dialog!=null){
				dialog.dismiss();
			}
			if (msg.what == CLEAR) {
				try {
					((TextView) msg.obj).setText(R.string.size_zero);
					size = 0;
				} catch (Exception e) {
					HHTipUtils.getInstance().showToast((Context) msg.obj, R.string.clear_success);
				}
			}
		}
	};
}
