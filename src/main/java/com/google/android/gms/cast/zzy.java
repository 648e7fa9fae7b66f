package com.google.android.gms.cast;

/**
 * Defers one call, with the settings captured at construction, to whichever thread runs it.
 */
final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzevk;
    private CastRemoteDisplayLocalService.NotificationSettings zzevn;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzevk = castRemoteDisplayLocalService;
        this.zzevn = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$31400(this.zzevk, this.zzevn);
    }
}
