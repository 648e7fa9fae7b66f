/*
 * Uploads the recordings list saved in preferences to Dropbox in the background, one folder per
 * recording date. IntentService runs onHandleIntent on a worker thread, so the progress events are
 * posted from that thread. For each record it posts CurrentPosition and Max_Progress, then streams
 * the file through UploadTask.upload with cumulative OnProgress byte counts. After that it marks
 * the row uploaded in the database and posts OnProgressComplete.
 */
package com.privano.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.privano.Models.ModelRecord;
import com.privano.Other.Backup.DropboxClient;
import com.privano.Other.Backup.UploadTask;
import com.privano.Other.DBHelper;
import com.privano.Other.MyEvents.Event_From_Act_Home;
import com.privano.Other.Sp;
import com.dropbox.core.v2.DbxClientV2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * Uploads the recordings stored under "list_for_upload_into_drive" with the stored token, one
 * Dropbox folder per recording date, and posts the upload tracker's progress events. Uploaded
 * rows are marked with is_audio_in_dropbox = "1".
 */
public class DropboxUploadService extends IntentService {

    private static final String TAG = "DropboxUploadService";

    public DropboxUploadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<ModelRecord> records = Sp.getObjectList(this, "list_for_upload_into_drive");
        // With no saved list there is nothing to upload.
        if (records == null) {
            return;
        }
        DbxClientV2 client = DropboxClient.getClient(Sp.getStringPref(this, "access-token", "@@@"));
        DBHelper dbHelper = new DBHelper(this);
        EventBus bus = EventBus.getDefault();
        for (int i = 0; i < records.size(); i++) {
            ModelRecord record = records.get(i);
            File file = new File(record.getStoredPath());
            bus.post(new Event_From_Act_Home.CurrentPosition(i));
            bus.post(new Event_From_Act_Home.Max_Progress((int) file.length()));
            try {
                // The path is the record's date folder followed by the file name, and overwrite
                // mode replaces any earlier copy there.
                UploadTask.upload(client, file, "/" + record.getOnlyDate() + "/" + file.getName(),
                        bytesWritten -> bus.post(new Event_From_Act_Home.OnProgress((int) bytesWritten)));
                dbHelper.editIsDropbox(record.getId(), "1");
                bus.post(new Event_From_Act_Home.OnProgressComplete(i));
            } catch (Exception e) {
                Log.e(TAG, "Upload of " + file + " failed", e);
            }
        }
    }
}
