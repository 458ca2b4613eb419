// Stand-in for the Getui push SDK's message service (not on any registry): PushManager starts the app's subclass with
// the client id, or with a pass-through message pushed to it, and this calls the app's callback for it.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    static final String EXTRA_CID = "getui.cid";
    static final String EXTRA_TASK_ID = "getui.taskid";
    static final String EXTRA_MESSAGE_ID = "getui.messageid";
    static final String EXTRA_PAYLOAD = "getui.payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_CID) == null) {
            return;
        }
        if (!intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CID));
            return;
        }
        GTTransmitMessage message = new GTTransmitMessage();
        message.setAppid(getPackageName());
        message.setPkgName(getPackageName());
        message.setClientId(intent.getStringExtra(EXTRA_CID));
        message.setTaskId(intent.getStringExtra(EXTRA_TASK_ID));
        message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
        message.setPayload(intent.getByteArrayExtra(EXTRA_PAYLOAD));
        onReceiveMessageData(this, message);
    }

    /**
     * In this stub, onHandleIntent calls only onReceiveClientId and onReceiveMessageData, so this
     * and the other four callbacks, which the Getui SDK also calls, never run.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
