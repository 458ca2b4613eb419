/*
 * Receives Rong push notifications and returns false from both callbacks, leaving the notification
 * itself to the push SDK.
 */
package com.lanletia.duida.ui.rong;

import android.content.Context;

import com.lanletia.duida.utils.CommonUtils;

import io.rong.imlib.model.Conversation;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongYunNotificationReceiver extends PushMessageReceiver {
    private Conversation con;
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        pushNotificationMessage.getObjectName().equals("HH:CustomMsg");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        // Passes the clicked notification's target id to CommonUtils.destroyChat before the SDK
        // handles the click.
        CommonUtils.destroyChat(pushNotificationMessage.getTargetId());
        return false;
    }


}
