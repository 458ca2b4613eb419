// Part of the stand-ins for the RongCloud and Getui SDKs (stubs/java/io/rong, stubs/java/com/igexin): how either posts a
// form to its service (the stand-ins in stubs/cloud, at the address a system property gives) and reads its JSON answer;
// the app's server stand-in asks those services for tokens and pushes the same way (Notices).
package com.lanletia.standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class CloudForm {

    private CloudForm() {
    }

    /**
     * Posts the fields (name, value, name, value...) to the path of the service the property names; its JSON answer.
     * An answer may take up to waitMs (a poll that waits for something to come).
     */
    public static JSONObject post(String property, int waitMs, String path, String... fields) throws Exception {
        String service = System.getProperty(property);
        if (service == null) {
            throw new IOException("no service at " + property);
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(service + path).openConnection();
        try {
            http.setConnectTimeout(5000);
            http.setReadTimeout(waitMs + 10000);
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, len);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            http.disconnect();
        }
    }
}
