package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener for the stop request. Both outcomes end in the same final call below.
 */
final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzevk;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzevk = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            this.zzevk.zzeb("Unable to stop the remote display, result unsuccessful");
            // The error is reported only while zzeuw currently holds a callbacks object.
            if (this.zzevk.zzeuw.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zzevk.zzeuw.get())
                        .onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            this.zzevk.zzeb("remote display stopped");
        }
        // Runs whether or not the stop succeeded, always with null.
        CastRemoteDisplayLocalService.access$32300(this.zzevk, null);
    }
}
