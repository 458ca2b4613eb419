/*
 * Playback callbacks, called before start, on completion and on setup failure.
 */
package com.lanletia.duida.utils.voice;

/**
 * 播放录音的接口
 */

public interface HHMediaPlayImp {
    void onPreExecute();

    void onPostExecute(Object o);

    void onError();
}
