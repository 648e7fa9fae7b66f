/*
 * Runnable that, when run, passes the service and NotificationSettings captured at construction to
 * CastRemoteDisplayLocalService.access$31400, so the settings applied are those given when it was
 * created.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService service;
    private CastRemoteDisplayLocalService.NotificationSettings notificationSettings;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.service = castRemoteDisplayLocalService;
        this.notificationSettings = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$31400(this.service, this.notificationSettings);
    }
}
