/*
 * Reads and writes app settings in one private SharedPreferences file, with typed get/set pairs
 * for strings, ints and booleans, key checks, removal, and a Gson round trip that stores a list as
 * one JSON string. The setters use commit, which writes synchronously and returns whether it
 * succeeded. removePref uses apply, which returns at once and writes in the background. Callers
 * match keys across methods themselves, as QuestionDialog does when it writes a string and later
 * checks it with isContainsKey.
 */
package com.privano.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privano.Models.ModelRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

/**
 * Static helpers over the single private preferences file "com.privano"; every method opens it again
 * per call.
 */
public class Sp {


  /**
   * Name of the preferences file. Changing it would leave every value already saved under the old
   * name unread.
   */
  public static final String mypreference = "com.privano";
  public static final String Keyword = "KEY1";
  public static final String CurrentVideoPosition = "KEY2";

    /**
     * True when the key holds a stored value of any type; isPrefrenceExist gives the same answer.
     */
    public static boolean isContainsKey(Context context, String key)
    {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        if(!settings.contains(key))
        {
            return false;
        }
        else

        {
            return true;
        }
    }



  /**
   * Returns def when the key is absent, and null only if getSharedPreferences returned null.
   * getString throws ClassCastException if the key holds a non-string value.
   */
  public static String getStringPref(Context context, String key, String def) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        if(settings != null)
            return settings.getString(key, def);
        return null;
    }

    public static boolean setStringPref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        // A null or empty key is refused and reported as false with nothing written. A null value
        // passed to putString removes the key.
        if (settings != null && !TextUtils.isEmpty(key)) {

            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            return editor.commit();
        }

        return false;
    }

    /**
     * Like getBoolPref, this throws ClassCastException if the key holds another type, for example
     * a string written by setStringPref.
     */
    public static int getIntegerPref(Context context, String key, int def) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        if(settings != null)
            return settings.getInt(key, def);

        return def;
    }

    /**
     * Unlike setStringPref, this does not check the key.
     */
    public static boolean setIntegerPref(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    public static boolean getBoolPref(Context context, String key, boolean def) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        if(settings != null)
            return settings.getBoolean(key, def);
        return def;
    }

    public static boolean setBoolPref(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return false;
    }

    public static void removePref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        // apply returns before the write reaches disk, but reads in the same process already see
        // the removal.
        if(settings != null)
            settings.edit().remove(key).apply();
    }

    public static boolean isPrefrenceExist(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(mypreference, MODE_PRIVATE);
        if (!settings.contains(key)) {
            return false;
        } else {
            return true;
        }
    }

    //Save Model Class
    public static <T> void setObjectList(Context context, List<T> arrList, String key) {

        // Serializes the whole list to JSON with Gson and stores it as one string under key,
        // replacing any earlier list. The result of commit is discarded.
        SharedPreferences prfs = context.getSharedPreferences(mypreference, MODE_PRIVATE);

        SharedPreferences.Editor editor = prfs.edit();
        Gson gson  = new Gson();
        String json = gson.toJson(arrList);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Always parses into ModelRecord, whatever element type setObjectList was given. When nothing
     * is stored, the default "" makes Gson return null, so callers get null rather than an empty
     * list.
     */
    public static ArrayList<ModelRecord> getObjectList(Context context, String key) {


        SharedPreferences prfs = context.getSharedPreferences(mypreference, MODE_PRIVATE);
         Gson gson  = new Gson();
         ArrayList<ModelRecord> arrList = new ArrayList<>();
         String json = prfs.getString(key, "");
                    // The anonymous TypeToken subclass keeps the generic element type, which
                    // ArrayList.class alone would lose to erasure.
                    Type type = new TypeToken<ArrayList<ModelRecord>>() {
        }.getType();

        return  gson.fromJson(json, type);
    }

}
