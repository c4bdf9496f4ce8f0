/*
 * Publishes the single Application object through a static accessor.
 */
package com.mivorio.dev623844.app775342;

import android.app.Application;

/**
 * The application. Its instance serves code that has no context of its own, such as provider
 * messages and the static device checks.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }
}
