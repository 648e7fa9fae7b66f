/*
 * Fetches the current Dropbox account on a background thread and reports on the main thread
 * through TaskDelegate: onAccountReceived with the account, or onError with the caught
 * DbxException.
 */
package com.privano.Other.Backup;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Fetches the signed-in Dropbox account off the main thread and hands it to the delegate.
 */
public class UserAccountTask extends AsyncTask<Void, Void, FullAccount> {

    /**
     * Implemented by the caller; onPostExecute calls exactly one of its two methods.
     */
    public interface TaskDelegate {
        void onAccountReceived(FullAccount account);

        void onError(Exception error);
    }

    private final DbxClientV2 client;
    private final TaskDelegate delegate;
    private Exception error;

    public UserAccountTask(DbxClientV2 client, TaskDelegate delegate) {
        this.client = client;
        this.delegate = delegate;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException e) {
            // A null account sends onPostExecute down the error path with this stored cause.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        if (account != null) {
            delegate.onAccountReceived(account);
        } else {
            delegate.onError(error);
        }
    }
}
