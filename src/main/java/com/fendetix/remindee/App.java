package com.fendetix.remindee;

import android.app.Application;

/**
 * The application. The rest of the app reaches it, as a Context, through getInstance() and
 * getAppContext().
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static App getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
