// Stand-in for the Getui push SDK (not on any registry): keeps the registered service classes; no push connection, no messages arrive.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        this.context = context == null ? null : context.getApplicationContext();
        this.pushServiceClass = pushService;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        this.intentServiceClass = intentService;
    }

    public Class<? extends Service> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<? extends GTIntentService> getIntentServiceClass() {
        return intentServiceClass;
    }

    /**
     * Without a push connection no client id is ever assigned.
     */
    public String getClientid(Context context) {
        return null;
    }

    /**
     * A receipt can only be sent over the push connection, which is never up here.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
