/*
 * Opens LiveActivity to play a video, passing the URL and thumbnail as extras "live_url" and
 * "img", and in one overload an "end_time" int as well.
 */
package com.lanletia.duida.utils;

import android.content.Context;
import android.content.Intent;

import com.lanletia.duida.ui.LiveActivity;

public class VideoUtils {
    public static void playVideo(Context context, String videoURL, String thumbnailImg, int endTime) {
        Intent i = new Intent(context, LiveActivity.class);
        i.putExtra("live_url",videoURL);
        i.putExtra("img",thumbnailImg);
        i.putExtra("end_time",endTime);
        context.startActivity(i);
    }

    /**
     * Sends no "end_time" extra, so LiveActivity sees that key as absent.
     */
    public static void playVideo(Context context, String videoURL, String thumbnailImg) {
        Intent i = new Intent(context, LiveActivity.class);
        i.putExtra("live_url",videoURL);
        i.putExtra("img",thumbnailImg);
        context.startActivity(i);
    }
}
