/*
 * Defines a Rong IM custom message, tagged HH:CustomMsg, that carries two strings: content and
 * extra. The message is encoded to and decoded from UTF-8 JSON bytes for sending, and written to
 * and read from a Parcel for passing between components. Both formats use the same two fields in
 * the same order.
 */
package com.lanletia.duida.ui.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义发送消息
 */
@MessageTag(value = "HH:CustomMsg", flag = 0)
public class AddFirendMessage extends MessageContent {

    /**
     * Fields default to empty strings, so a message built with no setters, or decoded from JSON
     * missing a key, still holds non-null values.
     */
    String extra = "";
    String content = "";

    public AddFirendMessage() {
    }

    /**
     * Reads content first and then extra, the same order in which writeToParcel writes them.
     * Swapping either order would exchange the two fields.
     */
    public AddFirendMessage(Parcel in) {
        //这里可继续增加你消息的属性
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Decodes the JSON made by encode. A missing key keeps that field's empty default, and a JSON
     * parse error is swallowed, which leaves both fields empty.
     */
    public AddFirendMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                setContent(jsonObj.getString("content"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.getString("extra"));
            }
        } catch (JSONException e) {
        }
    }
    /**
     * 给消息赋值。
     *
     * @param content 消息内容
     * @param extra 附加信息
     * @return 消息实体。
     */
    public static AddFirendMessage obtain(String content, String extra) {
        AddFirendMessage model = new AddFirendMessage();
        model.setContent(content);
        model.setExtra(extra);
        return model;
    }
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            // The keys "content" and "extra" must match the names the byte constructor looks for.
            // For example, content "hi" with extra "" encodes as {"content":"hi","extra":""}.
            jsonObj.put("content", getContent());
            jsonObj.put("extra", getExtra());
        } catch (JSONException e) {
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is reached only if UTF-8 were unsupported, and the Java platform always supports
        // UTF-8.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor's read order.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<AddFirendMessage> CREATOR = new Parcelable.Creator<AddFirendMessage>() {

        @Override
        public AddFirendMessage createFromParcel(Parcel source) {
            return new AddFirendMessage(source);
        }

        @Override
        public AddFirendMessage[] newArray(int size) {
            return new AddFirendMessage[size];
        }
    };
}
