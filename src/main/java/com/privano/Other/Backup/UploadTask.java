/*
 * Uploads one file to Dropbox in two ways: the static upload() streams it to any path in overwrite
 * mode, and the AsyncTask wrapper sends it to the root under its own name. doInBackground runs
 * upload() off the main thread and keeps any failure in error. onPostExecute, back on the main
 * thread, either logs that failure and shows a failure toast or shows the uploaded name.
 */
package com.privano.Other.Backup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads one file to the root of the user's Dropbox. upload() is the one upload routine, also
 * used by DropboxUploadService.
 */
public class UploadTask extends AsyncTask<Void, Void, FileMetadata> {

    private final DbxClientV2 client;
    private final File file;
    private final Context context;
    private Exception error;

    public UploadTask(DbxClientV2 client, File file, Context context) {
        this.client = client;
        this.file = file;
        this.context = context;
    }

    /**
     * Sends the file to dropboxPath, replacing what is there; progress, when given, hears the
     * bytes sent so far.
     */
    public static FileMetadata upload(DbxClientV2 client, File file, String dropboxPath,
                                      IOUtil.ProgressListener progress) throws DbxException, IOException {
        // try-with-resources closes the file stream whether the upload finishes or throws.
        try (InputStream in = new FileInputStream(file)) {
            return client.files().uploadBuilder(dropboxPath)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(in, progress);
        }
    }

    @Override
    protected FileMetadata doInBackground(Void... voids) {
        try {
            return upload(client, file, "/" + file.getName(), null);
        } catch (DbxException | IOException e) {
            // A null result is the failure signal onPostExecute checks; error keeps the cause for
            // the log.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FileMetadata metadata) {
        if (metadata == null) {
            Log.e("UploadTask", "Upload failed", error);
            Toast.makeText(context, "Upload failed!", Toast.LENGTH_SHORT).show();
        } else {
            // The name shown comes from the metadata Dropbox returns, not from the local file.
            Toast.makeText(context, metadata.getName() + " uploaded", Toast.LENGTH_SHORT).show();
        }
    }
}
