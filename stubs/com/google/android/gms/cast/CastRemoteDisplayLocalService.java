/*
 * Stand-in for Play Services' CastRemoteDisplayLocalService (a cast device service, not served
 * by any registry): just the members the two listeners in this package use.
 */
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public class CastRemoteDisplayLocalService extends Service {

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    public static final class NotificationSettings {
    }

    final AtomicReference<Callbacks> zzeuw = new AtomicReference<>();
    Display display;
    NotificationSettings notificationSettings;

    void zzeb(String message) {
        Log.d("CastRemoteDisplay", message);
    }

    static void access$32300(CastRemoteDisplayLocalService service, Display display) {
        service.display = display;
    }

    static void access$31400(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
