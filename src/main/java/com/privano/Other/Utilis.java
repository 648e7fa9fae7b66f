package com.privano.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import es.dmoral.toasty.Toasty;

/**
 * Small shared helpers: the date and time texts recordings are stored under, contact names,
 * the network check and the success toast.
 */
public class Utilis {

    /**
     * Today as dd-MM-yyyy, the name of the day's recordings folder.
     */
    public static String todaydate() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /**
     * Now as hh:mm:ss aa; with todaydate() it makes the "dd-MM-yyyy hh:mm:ss aa" text DBHelper
     * sorts by.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("hh:mm:ss aa").format(new Date());
    }

    /**
     * The contact's display name for the number, or "" when the number is unknown or the
     * contacts cannot be read; never null.
     */
    public static String getContactName(String number, Context context) {
        if (number == null || number.length() == 0) {
            return "";
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                return name == null ? "" : name;
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    public static SharedPreferences getAutoCallRecordShared(Context context) {
        return context.getSharedPreferences(Sp.mypreference, Context.MODE_PRIVATE);
    }

    /**
     * True when a network is connected; otherwise tells the user and gives false.
     */
    public static boolean showInternetDialog(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void showSuccessToast(Context context, String message) {
        Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
    }
}
