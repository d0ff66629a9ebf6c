/*
 * Keeps the Application instance in a static field, set by the constructor and read through
 * getGcbApp.
 */
package com.torvatra.gcb.app;

import android.app.Application;

public class GcbApp extends Application {
    private String  TAG = "GcbApp";

    public GcbApp() {
        gcbApp = this;
    }

    /*获取全局上下文*/
    private static GcbApp gcbApp;

    public static GcbApp getGcbApp() { return gcbApp; }
}
