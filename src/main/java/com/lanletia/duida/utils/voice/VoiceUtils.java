/*
 * Maps a voice URL to a file in the voice cache directory named after the URL's last path segment,
 * creating the directory first.
 */
package com.lanletia.duida.utils.voice;

import com.huahan.hhbaseutils.HHFileUtils;
import com.lanletia.duida.constant.ConstantParam;

/**
 * 语音工具
 */

public class VoiceUtils {
    /**
     * 获取声音缓存文件名
     *
     * @param url
     * @return 路径
     */
    public static  String getSoundPath(String url) {
        HHFileUtils.createDir(ConstantParam.VOICE_CACHE_DIR);
        String fileName = "";
        String[] split = url.split("/");
        if (split.length > 0) {
            fileName = ConstantParam.VOICE_CACHE_DIR + split[split.length - 1];
        }
        return fileName;
    }
}
