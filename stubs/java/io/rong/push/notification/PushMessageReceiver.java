// Stand-in for the RongCloud push receiver (not on any registry): the app's callbacks; no push connection, so no notification ever arrives.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // no push connection: nothing to dispatch
    }

    /** @return true when the app shows the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true when the app handles the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
