// Stand-in for the RongCloud IM image message (not on any registry): a picture, sent from its local file and carried
// over the wire as the address the chat service serves it at, encoded as JSON and decoded from it.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {

    private ImageMessage() {
    }

    /** The body as it comes over the wire (encode's JSON). */
    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            setMediaUrl(json.has("imageUri") ? Uri.parse(json.optString("imageUri")) : null);
        } catch (JSONException e) {
            setMediaUrl(null);
        }
    }

    /** the picture in a file of this phone (file://), sent once the client has uploaded it */
    public static ImageMessage obtain(Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.setLocalUri(localUri);
        return message;
    }

    @Override
    public byte[] encode() {
        return encode("imageUri");
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            ImageMessage message = new ImageMessage();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
