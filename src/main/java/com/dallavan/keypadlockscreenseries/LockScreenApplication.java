package com.dallavan.keypadlockscreenseries;

import android.app.Application;

import com.dallavan.keypadlockscreenseries.preference.AppPreferences;

/**
 * Creates the AppPreferences singleton with the application context before any screen starts.
 */
public class LockScreenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);
    }
}
