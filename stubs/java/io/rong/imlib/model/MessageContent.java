// Stand-in for the RongCloud IM library's message body base (not on any registry): the sender's info plus the body's own encoding.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    public MessageContent() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** the body as it goes over the wire */
    public abstract byte[] encode();
}
