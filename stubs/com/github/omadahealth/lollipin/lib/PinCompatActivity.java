/*
 * Stand-in for lollipin's PinCompatActivity (the library is not served by any registry): an
 * activity that shows the lock screen when it comes to the front while the lock is enabled, a
 * passcode is set and the timeout has passed since the app was last in front.
 */
package com.github.omadahealth.lollipin.lib;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;

public class PinCompatActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        LockManager lockManager = LockManager.getInstance();
        if (lockManager.isAppLockEnabled() && lockManager.getAppLock().shouldLockScreen()) {
            Intent intent = lockManager.newLockIntent(this);
            intent.putExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LockManager lockManager = LockManager.getInstance();
        if (lockManager.isAppLockEnabled() && !lockManager.getAppLock().shouldLockScreen()) {
            lockManager.getAppLock().setLastActiveMillis();
        }
    }
}
