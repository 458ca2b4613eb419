/*
 * Callback fired when recording ends, with the audio file path and the recorded time.
 */
package com.lanletia.duida.imp;

public interface OnFinishedRecordListener {
    public void onFinishedRecord(String audioPath, long record_time);
}
