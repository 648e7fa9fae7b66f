package com.privano.Other;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File names, sizes, durations and URIs of recordings.
 */
public class MyFileUtil {

    /**
     * The recording's length as mm:ss, read the way the player reads it; "00:00" when the file
     * cannot be read.
     */
    public static String getAudioDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return getDurationStringFromSecond(getSecondFromMillis(player.getDuration()));
        } catch (Exception e) {
            return "00:00";
        } finally {
            player.release();
        }
    }

    public static String getFile_Name(String path) {
        return new File(path).getName();
    }

    public static String getFile_Name_Without_Extension(String path) {
        String name = getFile_Name(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The file path behind a picked URI: a file URI's own path, else the media store's data
     * column.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Bytes as B, KB, MB or GB with at most one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String getReadableFileSize(int size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static int getSecondFromMillis(int millis) {
        return millis / 1000;
    }

    /**
     * Seconds as mm:ss, e.g. 75 gives "01:15".
     */
    public static String getDurationStringFromSecond(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
