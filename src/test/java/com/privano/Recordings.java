package com.privano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.privano.Other.Constants;
import com.privano.Other.DBHelper;
import com.privano.Other.Sp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.Calendar;

/** Test helper: a user past onboarding, and recordings stored as the recorder stores them. */
final class Recordings {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "ucall-external-storage");

    /**
     * An empty external storage at one path for every test: Constants keeps the path it first
     * sees, as on a phone, where that path never changes.
     */
    static void emptyStorage() {
        deleteTree(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * Permissions and consent given and the folders made, as the guide leaves them; the host has
     * no Play Services to bind for ads.
     */
    static void onboarded() {
        emptyStorage();
        Act_Home.createAppFolder("Ucall");
        Act_Home.createBackupFolder(".backup");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        Sp.setBoolPref(app(), "is_user_agree_privacy_policy", true);
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /**
     * Stores a recording made daysAgo days ago at the given time, with a file of size bytes
     * (none when size is negative) whose audio lasts durationMillis.
     */
    static int add(String name, String status, String number, int daysAgo, String time, int size, int durationMillis) throws IOException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        String date = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        File folder = new File(Constants.DEFAULT_STORAGE_LOCATION, date);
        folder.mkdirs();
        File file = new File(folder, "Call_" + date + "_" + time.replace(':', '-') + "_" + status + "_" + number + "_.amr");
        if (size >= 0) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[size]);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        }
        return new DBHelper(app()).insertEntry(name, status, number, date, date + " " + time, date,
                file.getName(), file.getAbsolutePath(), "00:00");
    }

    /**
     * Runs the main looper, frames included, for a moment: what a user sees before the next tap.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, as a user does, for work on other threads to show. */
    static void waitFor(BooleanSupplier shown) {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            settle();
        }
        if (!shown.getAsBoolean()) {
            throw new AssertionError("not shown in time");
        }
    }

    /** Opens the home screen and waits until its first two lists have loaded. */
    static Act_Home openHome() {
        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        waitFor(() -> home.findViewById(R.id.all_progressBar_fr_all).getVisibility() == View.GONE
                && home.findViewById(R.id.inc_progressBar_fr_all).getVisibility() == View.GONE);
        settle();
        return home;
    }

    private Recordings() {
    }
}
