/*
 * Keeps a static handle to the running Application, set in onCreate, so code that has no Context
 * can still reach the application context.
 */
package com.evrenor.library;

import android.app.Application;
import android.content.Context;

public class XApp extends Application {

    private static XApp _instance;

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has stored _instance.
        return _instance.getApplicationContext();
    }

    public static synchronized XApp getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;

    }
}
