/*
 * Handles the finished Task for stopping the remote display: it logs the outcome through the
 * service, reports a failure with Status code 2202 to the listener held in zzeuw when one is set,
 * and on either outcome calls access$32300 with null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            this.service.zzeb("Unable to stop the remote display, result unsuccessful");
            // Skips the error callback when zzeuw holds no listener.
            if (this.service.zzeuw.get() != null) {
                this.service.zzeuw.get()
                        .onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            this.service.zzeb("remote display stopped");
        }
        CastRemoteDisplayLocalService.access$32300(this.service, null);
    }
}
