package com.privano;

import com.crashlytics.android.Crashlytics;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.privano.AppLock.CustomPinActivity;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.viewpump.ViewPump;

/**
 * Starts what the libraries need and turns the PIN lock on with CustomPinActivity as its screen.
 */
public class Application extends android.app.Application {

    public static LockManager lockManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ViewPump.init(ViewPump.builder().build());
        Fabric.with(this, new Crashlytics());
        lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
    }
}
