// Stand-in for the RongCloud IM file message (not on any registry): a file's name and size, sent from its local copy
// and carried over the wire with the address the chat service serves it at, encoded as JSON and decoded from it.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {

    private String name;
    private long size;

    private FileMessage(String name, long size) {
        this.name = name;
        this.size = size;
    }

    /** The body as it comes over the wire (encode's JSON). */
    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name");
            size = json.optLong("size");
            setMediaUrl(json.has("fileUrl") ? Uri.parse(json.optString("fileUrl")) : null);
        } catch (JSONException e) {
            name = "";
        }
    }

    /** the file of this phone (file://), by its name and size, sent once the client has uploaded it */
    public static FileMessage obtain(Uri localUri) {
        File file = new File(localUri.getPath());
        FileMessage message = new FileMessage(file.getName(), file.length());
        message.setLocalUri(localUri);
        return message;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Override
    public byte[] encode() {
        return encode("fileUrl", "name", name, "size", size);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, name);
        dest.writeLong(size);
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            FileMessage message = new FileMessage(ParcelUtils.readFromParcel(source), source.readLong());
            message.readFromParcel(source);
            return message;
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
