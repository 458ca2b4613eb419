/*
 * Starts the app's local server, the storage server and the chat and push services once, each on a
 * free port, and keeps their addresses in static fields. Every get() call then points
 * ConstantParam and the system properties at those addresses again, so a test that changed one
 * gets it back. signIn logs in through the app's own request code and stores the result as the
 * app's signed-in user.
 */
package com.lanletia.duida;

import com.huahan.hhbaseutils.HHModelUtils;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.cloud.GetuiCloud;
import com.lanletia.cloud.RongCloud;
import com.lanletia.oss.OssServer;
import com.lanletia.server.AppServer;

import org.robolectric.RuntimeEnvironment;

/** The stand-in server, storage, chat and push services, started once for the tests, with the app pointed at them. */
public final class TestServer {
    /**
     * Stays null until the first get(). The null check under the synchronized lock starts the
     * services only once.
     */
    private static AppServer server;
    private static String url;
    private static String oss;

    private TestServer() {
    }

    public static synchronized AppServer get() {
        if (server == null) {
            try {
                server = new AppServer();
                // start(0) takes any free port and returns the base address the app is pointed at.
                url = server.start(0);
                oss = new OssServer().start(0);
                System.setProperty("rong.cloud", new RongCloud().start(0));
                System.setProperty("getui.cloud", new GetuiCloud().start(0));
                    } catch (Exception e) {
                // A start-up failure is rethrown unchecked, so the calling test fails at its
                // setup.
                throw new IllegalStateException(e);
            }
        }
        ConstantParam.SERVER_URL = url;
        ConstantParam.OSS_ENDPOINT = oss;
        // The token address is the storage address with "/user/alitoken" appended.
        ConstantParam.STS_URL = oss + "/user/alitoken";
        System.setProperty("duida.oss", oss);
        return server;
    }

    /** Signs in by password as LoginActivity does and keeps the user as the app keeps it. */
    public static LoginModel signIn(String phone, String password) {
        get();
        String json = LoginDataManager.userLogin("1", phone, password, "", "", true);
        LoginModel model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
        // A null model means the reply carried no usable result, for example after a wrong
        // password. Failing here shows the reply instead of a null pointer later.
        if (model == null) {
            throw new IllegalStateException("sign-in refused: " + json);
        }
        // The phone is saved under login_name in addition to the model's own fields.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "login_name", phone);
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), model);
        return model;
    }
}
