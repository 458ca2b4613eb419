package com.lanletia.duida;

import com.lanletia.duida.base.HuahanApplication;

/**
 * The app on a phone whose location is on from the app's start, where the tests' phone has it off (pom.xml): a test
 * runs it with {@code @Config(application = LocatedPhone.class)} and moves the phone with the duida.location setting.
 */
public class LocatedPhone extends HuahanApplication {

    @Override
    public void onCreate() {
        System.setProperty("duida.location", "");
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        System.setProperty("duida.location", "off");
        super.onTerminate();
    }
}
