package com.privano.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.privano.Act_Home;
import com.privano.Other.Constants;
import com.privano.Other.DBHelper;
import com.privano.Other.Sp;
import com.privano.Other.Utilis;
import com.privano.R;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone whenever it is started with a status and number, and shows a single
 * notification while recording.
 */
public class RecordService extends Service implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    private static final int RECORDING_NOTIFICATION_ID = 1;

    String Phoneinout = "";
    private static final String TAG = "CallRecorder";
    private SharedPreferences prefs;

    private String PhoneNumber = "";

    // Creating file
    private File AudioNamefile;

    private MediaRecorder recorder = null;
    private boolean isRecording = false;
    private File recording = null;

    DBHelper dbHelper;

    private File makeOutputFile(String PhoneInoutType,
                                String typenumber) {

        dbHelper = new DBHelper(this);

        File sampleDir = new File(
                Constants.DEFAULT_STORAGE_LOCATION
        );

        File folderdir = new File(
                Constants.DEFAULT_STORAGE_LOCATION
        );

        if (!new File(Constants.DEFAULT_STORAGE_LOCATION).exists()) {
            if(!folderdir.exists())
            folderdir.mkdir();
        }

        String todayDate = Utilis.todaydate();
        String currentTime = Utilis.getCurrentTime();

        String outputName = "call_"+todayDate+"_"+currentTime+"_"+PhoneInoutType+"_"+typenumber+"_";

        // Defaults to 3, which gives ".amr". Values outside 1..5 leave the suffix empty. The
        // recorder below always writes AMR_NB, whatever suffix is picked here.
        int pos= Sp.getIntegerPref(this,"formatposition",3);
        String suff="";

        if(pos==1)
            suff = ".3gpp";
        else if(pos==2)
            suff = ".mpg";
        else if(pos==3)
            suff = ".amr";
        else if(pos==4)
            suff = ".wav";
        else if(pos==5)
            suff = ".aac";

        Toast.makeText(RecordService.this, "Suff :- "+suff, Toast.LENGTH_SHORT).show();
        Log.e("TAG", "Suffix: -"+suff );

        try {

            // Builds a name like "call_<date>_<time>_<status>_<number>_.amr" in the storage
            // folder.
            String url = folderdir+"/" + outputName+ suff;

            AudioNamefile = new File(url);

            AudioNamefile.createNewFile();

            String call_time = todayDate + " " + currentTime;

            // The row is written before the recorder is prepared, so it exists even if recording
            // never starts. "00:00" is the initial duration.
            dbHelper.insertEntry(

                    "A",
                    PhoneInoutType,
                    typenumber,
                    todayDate,
                    call_time,
                    Utilis.todaydate(),
                    url,
                    AudioNamefile.getAbsolutePath(),
                    "00:00"
            );


            return AudioNamefile;

        } catch (IOException e) {
            // On failure the method returns null, and onStart then skips recording.
            Log.e(TAG,
                    "RecordService::makeOutputFile unable to create temp file in "
                            + sampleDir + ": " + e);
            Toast.makeText(getApplicationContext(), "CallRecorder was unable to create temp file in " + sampleDir + ": " + e, Toast.LENGTH_LONG).show();
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = Utilis.getAutoCallRecordShared(this);
    }

    // ===========================================================
    // Life-cycle Events
    // ===========================================================
    @Override
    public void onStart(Intent intent, int startId) {

        // A null intent keeps the status and number from the previous start.
        if (intent!=null) {
            Phoneinout = intent.getStringExtra("phonestatus");
            PhoneNumber = intent.getStringExtra("phonenumber");
        }

        // if a recording is in progress, we can't start a new one
        if (isRecording) {
            return;
        }

        // Defaults to true, so auto-recording is on unless the user turned it off.
        boolean isAutoCallSettings = Sp.getBoolPref(this, "is_auto_call_record", true);
        if (!isAutoCallSettings) {
            return;
        }

        // A non-empty number with a non-null status is enough to record; a start without either
        // extra records nothing.
        if (Phoneinout!=null && PhoneNumber!=null && PhoneNumber.length() > 0) {
            // start recording

            if(PhoneNumber.contains("*") || PhoneNumber.contains("#"))
                return;

            recording = makeOutputFile(Phoneinout, PhoneNumber);

            if (recording == null) {
                recorder = null;
                return;
            }

            try {
                recorder = new MediaRecorder();

                recorder.setAudioSource( MediaRecorder.AudioSource.MIC);

                recorder.setOutputFormat(    MediaRecorder.OutputFormat.AMR_NB );

                recorder.setAudioEncoder( MediaRecorder.AudioEncoder.AMR_NB );

                recorder.setOutputFile(recording.getAbsolutePath());
                recorder.setAudioEncodingBitRate(16);
                recorder.setOnInfoListener(this);
                recorder.setOnErrorListener(this);

                try {
                    recorder.prepare();

                } catch (IOException e) {

                    Toast.makeText(getApplicationContext(), "recording: "+e, Toast.LENGTH_LONG).show();
                    recorder.release();
                    recorder = null;
                    return;
                }

                Toast.makeText(this, "Recording Started .....",Toast.LENGTH_LONG ).show();

                // isRecording is set only after start() returns, so a failed prepare leaves the
                // flag false.
                recorder.start();
                isRecording = true;

                // notify somebody we've started recording
                updateNotification(true);

            } catch (Exception e) {

                Toast.makeText(getApplicationContext(), "Start start recording: "+e, Toast.LENGTH_LONG).show();
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }

        }
    }




    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();

        if (recorder != null) {
            isRecording = false;
            recorder.release();

            Toast.makeText(getApplicationContext(), "CallRecorder finished", Toast.LENGTH_LONG).show();

            String contactname = Utilis.getContactName(PhoneNumber, this);

            if (contactname != null && contactname.length() > 0) {
            }
        }



    }

    /**
     * Shows the "Recording Call" notification in the notification bar.
     *
     */
    private void updateNotification(Boolean active) {


        String notification_text = "Recorded Call Number "+ PhoneNumber;

        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = "Recording Call";

        NotificationCompat.InboxStyle s = new NotificationCompat.InboxStyle();

        CharSequence contentTitle = "Recording Call";

        CharSequence contentText = notification_text;

        Intent notificationIntent = new Intent(this, Act_Home.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // The notification carries a time of 0 rather than the current time.
        long blank = 0;

        Notification notification = new NotificationCompat.Builder(this)

                 .setSmallIcon(icon)
                .setTicker(tickerText)
                .setWhen(blank)
                .setAutoCancel(false)
                .setContentTitle(contentTitle)
                .setStyle(s)
                .setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentText(contentText) .build();

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed ID, so each new recording replaces the previous notification instead of
        // stacking.
        mNotificationManager.notify( RECORDING_NOTIFICATION_ID  , notification);


    }

    // ===========================================================
    // Interface Methods
    // ===========================================================

    /*
     * Callback from MediaRecorder.OnInfoListener
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.i(TAG, "RecordService got MediaRecorder onInfo callback"
                + " with what: " + what + " extra: " + extra);
        // Any info event clears the flag, so the next start command may begin a new recording.
        isRecording = false;
    }

    /*
     * Callback from MediaRecorder.OnErrorListener
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e(TAG, "RecordService got MediaRecorder onError callback"
                + " with what: " + what + " extra: " + extra);

        isRecording = false;
        mr.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }
}
