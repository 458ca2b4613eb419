// Stand-in for the Getui push SDK (not on any registry): connects this phone to the push cloud whose address the system
// property "getui.cloud" gives (the stand-in in stubs/cloud), trying again while it can't be reached. The client id
// (cid) the cloud gives is kept in the app's own storage (a new install, or cleared data, gets a new one); the cid, and
// then each message pushed to it, reach the app through its registered intent service, started with them
// (GTIntentService calls the app's callbacks), as the SDK hands them on.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanletia.standin.CloudForm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class PushManager {

    /** the system property naming the push cloud's address */
    public static final String CLOUD = "getui.cloud";
    /** how long one poll of the cloud waits for a message */
    private static final int POLL_MS = 1000;

    private static final PushManager INSTANCE = new PushManager();

    private volatile Context context;
    private Class<? extends Service> pushServiceClass;
    private volatile Class<? extends GTIntentService> intentServiceClass;
    private volatile String cid;
    /** whether the app has been handed the cid since it started */
    private volatile boolean cidHanded;
    private Thread connection;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> pushService) {
        this.context = context.getApplicationContext();
        this.pushServiceClass = pushService;
        this.cid = storage(this.context).getString("cid", null);
        this.cidHanded = false;
        if (connection == null) {
            connection = new Thread(this::stayConnected, "getui");
            connection.setDaemon(true);
            connection.start();
        }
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

    /** The cid, null until the cloud has given one. */
    public String getClientid(Context context) {
        return cid;
    }

    /** A receipt for a message: true when the cloud took it (it knows that task for this phone). */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        try {
            return "ok".equals(call("feedback", "cid", cid, "taskid", taskId, "messageid", messageId,
                    "actionid", String.valueOf(actionId)).optString("result"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The connection: a cid first, handed to the app, then polls for pushes, each handed on; a failure waits and tries again. */
    private void stayConnected() {
        while (true) {
            try {
                if (System.getProperty(CLOUD) == null || context == null) {
                    Thread.sleep(500);
                    continue;
                }
                Context app = context;
                if (cid == null) {
                    String given = call("register", "app", app.getPackageName()).getString("cid");
                    storage(app).edit().putString("cid", given).commit();
                    cid = given;
                }
                if (!cidHanded && intentServiceClass != null) {
                    hand(app, new Intent().putExtra(GTIntentService.EXTRA_CID, cid));
                    cidHanded = true;
                }
                JSONArray messages = call("pull", "cid", cid, "wait", String.valueOf(POLL_MS)).optJSONArray("messages");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    hand(app, new Intent().putExtra(GTIntentService.EXTRA_CID, cid)
                            .putExtra(GTIntentService.EXTRA_TASK_ID, message.optString("taskid"))
                            .putExtra(GTIntentService.EXTRA_MESSAGE_ID, message.optString("messageid"))
                            .putExtra(GTIntentService.EXTRA_PAYLOAD, message.optString("payload").getBytes(StandardCharsets.UTF_8)));
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    /** Starts the app's intent service with what it is handed. */
    private void hand(Context app, Intent intent) {
        intent.setClass(app, intentServiceClass);
        app.startService(intent);
    }

    private static SharedPreferences storage(Context context) {
        return context.getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
    }

    private static JSONObject call(String path, String... fields) throws Exception {
        return CloudForm.post(CLOUD, POLL_MS, path, fields);
    }
}
