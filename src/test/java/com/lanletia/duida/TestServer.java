package com.lanletia.duida;

import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.server.AppServer;

/** The stand-in server, started once for the tests, with the app pointed at it. */
public final class TestServer {
    private static AppServer server;
    private static String url;

    private TestServer() {
    }

    public static synchronized AppServer get() {
        if (server == null) {
            try {
                server = new AppServer();
                url = server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        ConstantParam.SERVER_URL = url;
        return server;
    }
}
