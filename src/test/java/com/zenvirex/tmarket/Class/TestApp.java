package com.zenvirex.tmarket.Class;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this Application for the tests (Test + the manifest's App): Fresco's SoLoader has
 * no native library folder on the JVM, so it runs in test mode before App.onCreate runs as it is.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
