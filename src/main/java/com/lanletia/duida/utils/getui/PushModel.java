/*
 * Holds the fields of one push message. obtainPushModel parses a JSON string into a new instance,
 * and the getters and setters only read and write those fields.
 */
package com.lanletia.duida.utils.getui;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 个推透传消息的内容
 */
public class PushModel implements Serializable {
    /**
     * 消息类型：-1 账号在别处登录，其他值见 GetuiIntentService 的跳转
     */
    private int type;
    private String id;
    private String title;
    private String content;
    /**
     * 跳转页面要用的id（课程、新闻、订单等）
     */
    private String logo_id;
    private String info_url;

    /**
     * 解析透传的json字符串
     *
     * @param json 透传内容
     * @return 解析出的消息
     * @throws JSONException 内容不是json时抛出
     */
    public PushModel obtainPushModel(String json) throws JSONException {
        // Input that is not a JSON object throws here, before any field is read.
        JSONObject object = new JSONObject(json);
        // A new model is filled and returned; the instance the method is called on is left
        // unchanged.
        PushModel model = new PushModel();
        // A missing type reads as 0.
        model.setType(object.optInt("type", 0));
        // optString gives an empty string for missing keys, so these fields are not null after
        // parsing even when the payload omits them.
        model.setId(object.optString("id"));
        model.setTitle(object.optString("title"));
        model.setContent(object.optString("content"));
        model.setLogo_id(object.optString("logo_id"));
        model.setInfo_url(object.optString("info_url"));
        return model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo_id() {
        return logo_id;
    }

    public void setLogo_id(String logo_id) {
        this.logo_id = logo_id;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }
}
