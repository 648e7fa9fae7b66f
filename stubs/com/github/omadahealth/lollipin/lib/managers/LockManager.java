/*
 * Stand-in for lollipin's LockManager (the library is not served by any registry): the single
 * place that knows whether the app lock is on, which screen asks for the PIN, and its AppLock.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;
import android.content.Intent;

public class LockManager {

    private static LockManager instance;
    private AppLock appLock;
    private Class<? extends AppLockActivity> lockActivity;

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void enableAppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        appLock = new AppLock(context.getApplicationContext());
        lockActivity = activityClass;
    }

    public boolean isAppLockEnabled() {
        return appLock != null;
    }

    public AppLock getAppLock() {
        return appLock;
    }

    public Intent newLockIntent(Context context) {
        return new Intent(context, lockActivity);
    }
}
