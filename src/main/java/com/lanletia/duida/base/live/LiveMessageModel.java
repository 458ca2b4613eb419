package com.lanletia.duida.base.live;

import io.rong.imlib.model.Message;

/**
 * 直播聊天室消息列表的一行：融云消息及其文字显示的行数
 */
public class LiveMessageModel {
    private Message message;
    /**
     * 消息内容的行数，0表示还没统计过
     */
    private int line_count;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getLine_count() {
        return line_count;
    }

    public void setLine_count(int line_count) {
        this.line_count = line_count;
    }
}
