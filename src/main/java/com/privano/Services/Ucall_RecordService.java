package com.privano.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.privano.Act_Home;
import com.privano.Other.Constants;
import com.privano.Other.DBHelper;
import com.privano.Other.Sp;
import com.privano.Other.Utilis;
import com.privano.R;
import com.privano.Settings.SettingsManager;

import java.io.File;
import java.io.IOException;

public class Ucall_RecordService extends Service {
    final static String TAG = "Ucall_RecordService";
    MediaRecorder recorder;
    File temp_file;
    String STATUS, PHONE_NUMBER;
    DBHelper dbHelper;
    int format_position ;
    private static final String FOREGROUND_CHANNEL_ID = "foreground_channel_id";
    // 0 = disconnected, 10 = connected
    private static int stateService;
    Integer lastId = null;
    private NotificationManager mNotificationManager;
    private Handler handler;
    private int count = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        stateService = Constants.STATE_SERVICE.NOT_CONNECTED;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as a system restart. The service stops, and START_NOT_STICKY
        // keeps it from being recreated.
        if (intent == null) {
            // Service restarted
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Only the start and stop actions are recognised. Any other action stops the service.
        switch (intent.getAction()) {
            case "test.action.start":
                // The service goes foreground before the recorder starts. Both this call and
                // connect() use one ID, so the later call replaces this notification.
                startForeground(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE, prepareNotification());
                doWork(intent);
                connect();
                break;
            case "test.action.stop":
                stopRecording();
                stopForeground(true);
                stopSelf();
                break;
            default:
                stopForeground(true);
                stopSelf();
                break;
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so the next instance's notification starts as "DISCONNECTED".
        stateService = Constants.STATE_SERVICE.NOT_CONNECTED;
        stopRecording();
        // The pending "CONNECTED" update from connect() must not bring the notification back.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Nullable


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void connect() {
        // The Handler is built on the calling (main) thread. Ten seconds later it marks the state
        // as 10 and reposts the same foreground notification showing "CONNECTED".
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Bluetooth Low Energy device is connected!!");
                stateService = Constants.STATE_SERVICE.CONNECTED;
                startForeground(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE, prepareNotification());
            }
        }, 10000);
    }

    private Notification prepareNotification() {

        // The channel is created only once. An existing channel is left as it is, because its
        // importance cannot be changed after creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager.getNotificationChannel(FOREGROUND_CHANNEL_ID) == null) {
            CharSequence channelName = getString(R.string.app_name);
            NotificationChannel chan = new NotificationChannel(FOREGROUND_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.enableVibration(false);
            mNotificationManager.createNotificationChannel(chan);
        }

        // Set the action to perform when the notification is tapped.
        Intent notificationIntent = new Intent(this, Act_Home.class);
        notificationIntent.setAction("test.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create a stop action
        Intent stopIntent = new Intent(this, Ucall_RecordService.class);
        stopIntent.setAction("test.action.stop");
        // The stop button sends "test.action.stop" back to onStartCommand. With request code 0 and
        // FLAG_UPDATE_CURRENT, every rebuild reuses the same PendingIntent.
        PendingIntent closeService = PendingIntent.getService(this, 0, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Create the notification
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification);
        view.setOnClickPendingIntent(R.id.btn_stop, closeService);

        // Any other value leaves tv_state with the layout's own text.
        switch (stateService) {
            case Constants.STATE_SERVICE.NOT_CONNECTED:
                view.setTextViewText(R.id.tv_state, "DISCONNECTED");
                break;
            case Constants.STATE_SERVICE.CONNECTED:
                view.setTextViewText(R.id.tv_state, "CONNECTED");
                break;
        }

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder
                .setContent(view)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory("service")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return builder.build();
    }

    public void  doWork(Intent intent) {

        PHONE_NUMBER = intent.getStringExtra("PHONE_NUMBER");

        // replace removes every "+91", not just a leading one. For example, "+911234567890"
        // becomes "1234567890".
        if(PHONE_NUMBER.contains("+91"))
        {
            PHONE_NUMBER = intent.getStringExtra("PHONE_NUMBER").replace("+91","");
        }

        STATUS = intent.getStringExtra("STATUS");
        // Defaults to 2. This class maps 0..4 to 3GPP/AAC, MPEG_4/AAC, 3GPP/AMR_NB, DEFAULT and
        // AAC_ADTS/AAC. preparedFilePath maps the same values to .3gpp, .mp3, .amr, .wav and .aac.
        // Other values configure nothing before prepare() is reached.
        format_position = Sp.getIntegerPref(this, "formatposition", 2);

        // A second start while a recorder exists is ignored and keeps the current file.
        if (recorder == null) {
            // Cleared so that a failed start below removes only this start's file and row.
            temp_file = null;
            lastId = null;
            recorder = new MediaRecorder();
            if (format_position == 2) {
                try {
                    // MediaRecorder requires this order: source, then output format, then output
                    // file and encoder, all before prepare().
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    // This creates the file and the DB row as a side effect, and returns null if
                    // the file cannot be created.
                    recorder.setOutputFile(preparedFilePath(STATUS, PHONE_NUMBER));
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                } catch (Exception e) {
                    Crashlytics.log("(Ucall_RecordService) Format Position Error,format_position="+format_position);

                }

            } else if (format_position == 1) {
                try {
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setOutputFile(preparedFilePath(STATUS, PHONE_NUMBER));
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                } catch (Exception e) {
                    Crashlytics.log("(Ucall_RecordService) Format Position Error,format_position="+format_position);

                }

            } else if (format_position == 3) {
                try {
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                    recorder.setOutputFile(preparedFilePath(STATUS, PHONE_NUMBER));
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                } catch (Exception e) {
                    Crashlytics.log("(Ucall_RecordService) Format Position Error,format_position="+format_position);

                }
            } else if (format_position == 4) {
                try {
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    recorder.setOutputFile(preparedFilePath(STATUS, PHONE_NUMBER));
                    recorder.setAudioEncoder( MediaRecorder.AudioEncoder.AAC);
                } catch (Exception e) {
                    Crashlytics.log("(Ucall_RecordService) Format Position Error,format_position="+format_position);

                }
            }

            else if (format_position == 0) {
                try {
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setOutputFile(preparedFilePath(STATUS, PHONE_NUMBER));
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                } catch (Exception e) {
                    Crashlytics.log("(Ucall_RecordService) Format Position Error,format_position="+format_position);
                }
            }

            // The listener is set before start, so a runtime error stops and releases the recorder
            // and clears the field.
            recorder.setOnErrorListener((mediaRecorder, what, extra) -> {
                Log.e("TAG", "Error :- " + what);
                Crashlytics.log("(Ucall_RecordService) Recording Phone Call Error="+what);
                stopRecording();
            });

            try {
                recorder.prepare();
                recorder.start();
                // "NO" is stored after a successful start and "YES" after a failed one. A failure
                // releases the recorder, removes the empty file and its row, and stops the service.
                Sp.setStringPref(this,"Is_last_Time_Crashed",  "NO");

            } catch (Exception e) {

                Crashlytics.log("recorder.prepare() -> " + e);
                Log.e("Ucall_RecordService", "prepare() failed -> " + e);
                Log.e("Dialog", "Catch " );
                Sp.setStringPref(this,"Is_last_Time_Crashed", "YES" );
                stopRecording();
                if (temp_file != null && temp_file.delete() && lastId != null) {
                    dbHelper.delete(lastId);
                }
                stopForeground(true);
                stopSelf();

            } finally {
                Log.e("Dialog", "Finally " );
            }

        }
    }

    public Notification doNotification() {
        //Create a notification
        NotificationCompat.Builder notificationBuilder;
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel("Ucall_RecordService", "Ucall_RecordService Name") : "";
        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        return notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
    }

    private void startForeground1() {
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel("Ucall_RecordService", "Ucall_RecordService Name") : "";
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(101, notification);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {

        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * stop() can throw, for example when called right after start. The finally block still
     * releases the recorder and nulls it, so the next doWork builds a fresh one.
     */
    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
                Log.i("Ucall_RecordService", "RecordService::onDestroy calling recorder.release()4");
            } catch (Throwable t) {
                Log.e("Ucall_RecordService", "Player Release Exception:", t);
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }
    File folderdir = null;
    public String preparedFilePath(String STATUS, String PHONE_NUMBER) {
        dbHelper = new DBHelper(this);

        String sdcard = SettingsManager.getBasePathForFolderStore(this);

        // mkdir creates a single level, so the base folder's parent must already exist. Each day
        // gets its own subfolder.
        if (!(new File(sdcard).exists())) {
            new File(sdcard).mkdir();
        }
        folderdir = new File(sdcard + "/" + Utilis.todaydate());
        if (!folderdir.exists())
            folderdir.mkdir();

        String todayDate = Utilis.todaydate();
        String currentTime = Utilis.getCurrentTime();

        // This gives "<base>/<date>/Call_<date>_<time>_<STATUS>_<number>_.amr" for position 2.
        String outputName = "Call" + "_" + todayDate + "_" + currentTime + "_" + STATUS + "_" + PHONE_NUMBER + "_";

        int pos = Sp.getIntegerPref(this, "formatposition", 2);
        String suff = "";

        if (pos == 0)
            suff = ".3gpp";
        else if (pos == 1)
            suff = ".mp3";
        else if (pos == 2)
            suff = ".amr";
        else if (pos == 3)
            suff = ".wav";
        else if (pos == 4)
            suff = ".aac";

        try {

            String url = folderdir + "/" + outputName + suff;

            temp_file = new File(url);

            temp_file.createNewFile();

            String call_time = todayDate + " " + currentTime;

            // lastId keeps the new row's id. The row stores both the bare file name and the
            // absolute path, with "00:00" as the initial duration.
            lastId = dbHelper.insertEntry(

                    generateUserNameFromPhoneNumber(),
                    STATUS,
                    PHONE_NUMBER,
                    todayDate,
                    call_time,
                    Utilis.todaydate(),
                    outputName + suff,
                    temp_file.getAbsolutePath(),
                    "00:00"

            );


            return temp_file.getAbsolutePath();

        } catch (IOException e) {
            Log.e("Ucall_RecordService",
                    "RecordService::makeOutputFile unable to create temp file in "
                            + folderdir + ": " + e);
            Toast.makeText(getApplicationContext(), "Ucall was unable to create temp file in " + folderdir + ": " + e, Toast.LENGTH_LONG).show();
        }

        return null;
    }

    /**
     * The contact lookup runs twice, once for the log and once for the return value.
     */
    public String generateUserNameFromPhoneNumber() {
        Log.e("Ucall_RecordService", " ### "+Utilis.getContactName(PHONE_NUMBER, this));
        return  Utilis.getContactName(PHONE_NUMBER, this);
    }
}
