// Part of the stand-in server: system/* (devices, cities and districts).
package com.lanletia.server;

class SystemApi {
    static void register(AppServer server) throws Exception {
        Store store = server.store();
        server.route("system/updatedevicestate", r -> {
            org.json.JSONObject user = store.byId("user", r.get("user_id"));
            if (user != null) {
                user.put("device_token", r.get("device_token"));
            }
            return AppServer.ok("更新成功", null);
        });
    }
}
