// Stand-in for the video processor library's progress callback (not on any registry).
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    /** @param progress done so far, 0 to 1 */
    void onProgress(float progress);
}
