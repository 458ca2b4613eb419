/*
 * Drives the app's login and phone-code requests against the local server and checks how JsonParse
 * and HHModelUtils read each kind of reply. An accepted password gives the OK code with a "result"
 * that becomes a LoginModel. A refused one gives FAILED with a "msg" and no model. A server that
 * cannot be reached gives no reply at all, which the code reader turns into -1.
 */
package com.lanletia.duida;

import com.huahan.hhbaseutils.HHModelUtils;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.model.LoginModel;

import com.lanletia.server.AppServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    @Before
    public void setUp() {
        // get() sets ConstantParam.SERVER_URL on every call, so this also undoes an address that
        // an earlier test changed.
        TestServer.get();
    }

    @Test
    public void successReadsTheResultIntoTheModel() {
        // the teacher account the operator entered (stubs/server/data/user.json), password 123456
        String json = LoginDataManager.userLogin("1", "13800000001", "123456", "", "", true);
        assertEquals(AppServer.OK, JsonParse.getResponceCode(json));
        LoginModel model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
        assertEquals("1", model.getUser_type());
        assertEquals("王老师", model.getNick_name());
    }

    @Test
    public void aRefusalCarriesItsCodeAndMessage() {
        String json = LoginDataManager.userLogin("1", "13800000001", "wrong-password", "", "", true);
        assertEquals(AppServer.FAILED, JsonParse.getResponceCode(json));
        assertEquals("账号或密码错误", JsonParse.getParamInfo(json, "msg"));
        assertNull(HHModelUtils.getModel("code", "result", LoginModel.class, json, true));
    }

    @Test
    public void noConnectionIsANetworkError() throws Exception {
        String url = ConstantParam.SERVER_URL;
        // Port 0 lets the system pick a free port. Closing the socket at once leaves an address
        // that nothing listens on, so the request is refused rather than answered.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        ConstantParam.SERVER_URL = "http://localhost:" + port + "/";
        try {
            String json = LoginDataManager.getPhoneCode("13800000001", "5");
            assertNull(json);
            assertEquals(-1, JsonParse.getResponceCode(json));
        } finally {
            // SERVER_URL is static and shared by later tests, so it is put back even when an
            // assertion above fails.
            ConstantParam.SERVER_URL = url;
        }
    }
}
