/*
 * Stand-in for lollipin's AppLock (the library is not served by any registry): keeps the
 * passcode (as a SHA-256 hash), the lock timeout and the time the app was last in front.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLock {

    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int UNLOCK_PIN = 4;
    public static final long DEFAULT_TIMEOUT = 10 * 1000L;

    private static final String PASSCODE = "PASSCODE";
    private static final String TIMEOUT = "TIMEOUT";
    private static final String LAST_ACTIVE = "LAST_ACTIVE_MILLIS";

    private final SharedPreferences prefs;

    AppLock(Context context) {
        prefs = context.getSharedPreferences("lollipin_app_lock", Context.MODE_PRIVATE);
    }

    public void setPasscode(String passcode) {
        if (passcode == null) {
            prefs.edit().remove(PASSCODE).commit();
        } else {
            prefs.edit().putString(PASSCODE, hash(passcode)).commit();
        }
    }

    public boolean isPasscodeSet() {
        return prefs.contains(PASSCODE);
    }

    public boolean checkPasscode(String passcode) {
        return isPasscodeSet() && prefs.getString(PASSCODE, "").equals(hash(passcode));
    }

    public void setTimeout(long timeout) {
        prefs.edit().putLong(TIMEOUT, timeout).commit();
    }

    public long getTimeout() {
        return prefs.getLong(TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setLastActiveMillis() {
        prefs.edit().putLong(LAST_ACTIVE, System.currentTimeMillis()).commit();
    }

    /** True when a passcode is set and the timeout has passed since the app was last in front. */
    public boolean shouldLockScreen() {
        return isPasscodeSet()
                && System.currentTimeMillis() - prefs.getLong(LAST_ACTIVE, 0) >= getTimeout();
    }

    private static String hash(String passcode) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(passcode.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
