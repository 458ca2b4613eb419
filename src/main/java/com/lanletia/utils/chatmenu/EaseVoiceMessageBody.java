/*
 * Plain holder for a voice message's local file path and its duration, the latter kept as a
 * String; the accessors only read and write the two fields.
 */
package com.lanletia.utils.chatmenu;

/**
 * 语音消息内容：录音文件路径和时长
 */
public class EaseVoiceMessageBody {
    /**
     * 录音文件的本地路径
     */
    private String filePath;
    /**
     * 录音时长
     */
    private String duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
