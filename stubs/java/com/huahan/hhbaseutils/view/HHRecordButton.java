// Stand-in for the huahan base library (not on any registry): a press-to-talk button that records an AMR voice file
// with MediaRecorder; when the device cannot record, a toast says so and no file is reported.
package com.huahan.hhbaseutils.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHPathUtils;
import com.huahan.hhbaseutils.HHTipUtils;

import java.io.File;

public class HHRecordButton extends Button {

	private static final long MIN_RECORD_TIME = 1000;
	private static final String TEXT_RECORDING = "松开 结束";
	private static final String TEXT_CANCEL = "松开手指，取消发送";
	private static final String TIP_TOO_SHORT = "录音时间太短";
	private static final String TIP_FAILED = "录音失败";

	public interface OnFinishedRecordListener {
		/**
		 * @param filePath   the recorded AMR file
		 * @param recordTime its length in whole seconds (at least 1)
		 */
		void onFinishedRecord(String filePath, int recordTime);
	}

	private OnFinishedRecordListener listener;
	private String cacheDirName;
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;
	private boolean willCancel;
	private CharSequence normalText;

	public HHRecordButton(Context context) {
		super(context);
	}

	public HHRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Name of the cache folder the recordings are kept under. */
	public void setCacheDirName(String cacheDirName) {
		this.cacheDirName = cacheDirName;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				startRecord();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (recorder != null) {
					boolean outside = event.getY() < -getHeight();
					if (outside != willCancel) {
						willCancel = outside;
						setText(willCancel ? TEXT_CANCEL : TEXT_RECORDING);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				finishRecord(willCancel);
				return true;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				finishRecord(true);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void startRecord() {
		if (recorder != null) {
			return;
		}
		willCancel = false;
		filePath = HHPathUtils.getInstance().getVoicePath(getContext(), cacheDirName) + "/" + System.currentTimeMillis() + ".amr";
		MediaRecorder mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(filePath);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			HHLog.e("HHRecordButton", "cannot record: " + e);
			mediaRecorder.release();
			deleteFile();
			HHTipUtils.getInstance().showToast(getContext(), TIP_FAILED);
			return;
		}
		recorder = mediaRecorder;
		startTime = System.currentTimeMillis();
		normalText = getText();
		setText(TEXT_RECORDING);
	}

	private void finishRecord(boolean cancel) {
		if (recorder == null) {
			return;
		}
		long duration = System.currentTimeMillis() - startTime;
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when nothing was captured, e.g. for a very short press.
			stopped = false;
		}
		recorder.release();
		recorder = null;
		setText(normalText);
		if (cancel) {
			deleteFile();
			return;
		}
		if (!stopped || duration < MIN_RECORD_TIME) {
			deleteFile();
			HHTipUtils.getInstance().showToast(getContext(), TIP_TOO_SHORT);
			return;
		}
		if (listener != null) {
			listener.onFinishedRecord(filePath, (int) Math.max(1, duration / 1000));
		}
	}

	private void deleteFile() {
		if (filePath != null) {
			new File(filePath).delete();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		finishRecord(true);
	}
}
