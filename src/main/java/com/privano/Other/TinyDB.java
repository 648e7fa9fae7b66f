package com.privano.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * String lists kept in the app's preferences, one joined text per key.
 */
public class TinyDB {

    private static final String SEPARATOR = "‚‗‚";
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences(Sp.mypreference, Context.MODE_PRIVATE);
    }

    /**
     * The stored list, or an empty one when the key is unset.
     */
    public ArrayList<String> getListString(String key) {
        String joined = preferences.getString(key, "");
        if (joined.length() == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(TextUtils.split(joined, SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
    }
}
