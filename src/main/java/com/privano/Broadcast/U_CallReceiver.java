/*
 * Drives Ucall_RecordService from call broadcasts while the "is_auto_call_record" preference is
 * true (default true). NEW_OUTGOING_CALL only saves the dialed number. Phone-state broadcasts are
 * mapped to state codes and, unless savedNumber is in the TinyDB "block_list", passed to
 * onCallStateChanged. That method tracks the previous state in static fields: OFFHOOK after
 * RINGING starts an incoming recording, and OFFHOOK from any other state starts an outgoing one.
 * IDLE after OFFHOOK shows a toast and stops the service. Crashlytics keys store the last number
 * seen, for crash reports.
 */
package com.privano.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.privano.Other.Sp;
import com.privano.Other.TinyDB;
import com.privano.Services.Ucall_RecordService;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class U_CallReceiver extends BroadcastReceiver {

    static final String TAG = "U_CallReceiver";
    /**
     * Static so the call state carries over between the separate receiver instances that handle
     * each broadcast.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    public U_CallReceiver(){
    }

    public String getDateIntoString(Date d) {
        // "hh" is the 12-hour clock with no AM/PM marker, so 13:05:09 formats as 01:05:09. It is
        // used only in log lines.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        return sdf.format(d);
    }

    public boolean isBlockedContact(Context ctx, String number) {
        TinyDB tinydb = new TinyDB(ctx);
        // Matching is exact string equality. A number saved with a country prefix does not match
        // the same number received without it.
        ArrayList<String> blockedArray = tinydb.getListString("block_list");
        if (blockedArray.contains(number)) {
            return true;
        } else
            return false;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("My","On Receive");

        boolean is_auto_call_stat = Sp.getBoolPref(context,"is_auto_call_record",true);
        // When the preference is off, broadcasts are dropped before onCallStateChanged, so
        // lastState is not updated while recording is off.
        if (is_auto_call_stat) {
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                // Concatenating with "" turns a missing extra into the text "null", which is then
                // saved as the number.
                savedNumber = "" + intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
                Crashlytics.setString("U_CallReceiver", "android.intent.action.NEW_OUTGOING_CALL " + savedNumber);

            } else {
                int state = 0;
                // A missing state extra becomes "null", matches no branch and leaves state 0,
                // which is CALL_STATE_IDLE.
                String stateStr = "" + intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String number = "" + intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Only a broadcast that carries a number replaces savedNumber, so OFFHOOK for an
                // outgoing call without one keeps the number saved from NEW_OUTGOING_CALL.
                if (intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER) != null) {
                    savedNumber = number;
                }
                Crashlytics.setString("U_CallReceiver", "android.intent.action.NEW_OUTGOING_CALL " + savedNumber);

                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    state = TelephonyManager.CALL_STATE_IDLE;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }

                // The block check uses savedNumber, not this broadcast's number. For a blocked
                // number, onCallStateChanged is skipped, so no recording starts and lastState
                // stays unchanged.
                if (!isBlockedContact(context, savedNumber)) {
                    onCallStateChanged(context, state, number);
                }
                Log.e("My", "Phone Number" + number);
            }
        }
        else {
            Log.i("U_CallReceiver","Auto Call Recording is Off");
        }
    }

    public void onCallStateChanged(Context context, int state, String number) {
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // On RINGING, savedNumber takes this broadcast's number, which is "null" text if
                // the extra was absent.
                savedNumber = number;
                onIncomingCallReceived(context, number, callStartTime);
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                } else {
                    isIncoming = true;
                    // The start time is reset at pickup, so an incoming call's start is the answer
                    // time, not the ring time.
                    callStartTime = new Date();
                    onIncomingCallAnswered(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // RINGING straight to IDLE means no service was started, so there is nothing to
                // stop.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {

                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {

                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {

                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }

        lastState = state;
    }
    private void onMissedCall(Context context, String number, Date date) {
        Log.e(TAG, "Missed Call");
    }

    /*outgoing call record start*/
    private void onOutgoingCallStarted(Context context, String number, Date date) {
        Crashlytics.setString(TAG, "onOutgoingCallStarted() " + number);
        // Start intents carry STATUS, PHONE_NUMBER and the "test.action.start" action; the stop
        // intents below carry only an action.
        Intent intent = new Intent(context,Ucall_RecordService.class);
        intent.putExtra("STATUS", "OUT");
        intent.putExtra("PHONE_NUMBER", ""+number);
        intent.setAction("test.action.start");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /*outgoing call record ended*/
    private void onOutgoingCallEnded(Context context, String number, Date date, Date date1) {
        Crashlytics.setString(TAG, "onOutgoingCallEnded() " + number);

        Log.e(TAG,"onOutgoingCallStarted");

        // stopService ends the service whatever action the intent has; the intent is not delivered
        // to onStartCommand.
        Toasty.success(context,"Recording Saved!",Toast.LENGTH_SHORT,true).show();
        Intent intentservice = new Intent(context,Ucall_RecordService.class);
        intentservice.setAction("test.action.stop");
        context.stopService(intentservice);


    }

    /*Income Call Recieve*/
    private void onIncomingCallReceived(Context context, String number2, Date date) {
        Log.e(TAG,"onIncomingCall  Received");
    }

    /*Income Call Answered*/
    private void onIncomingCallAnswered(Context context, String number, Date start) {
        Log.e(TAG, "Recording Started Time :- " + getDateIntoString(start));
        Crashlytics.setString(TAG, "onIncomingCallAnswered() " + number);
        Intent intent = new Intent(context, Ucall_RecordService.class);
        intent.putExtra("STATUS", "INC");
        intent.putExtra("PHONE_NUMBER", ""+number);
        intent.setAction("test.action.start");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /*Income Call Finished*/
    private void onIncomingCallEnded(Context context, String number, Date start, Date end) {

       // As with outgoing calls, the toast is shown and then the service is stopped with a bare
       // stop intent.
       Toasty.success(context,"Recording Saved!",Toast.LENGTH_SHORT,true).show();
        Log.e(TAG, "Recording Ended Time :- " + getDateIntoString(start));
        Intent intentservice = new Intent(context,Ucall_RecordService.class);
        intentservice.setAction("test.action.stop");
        context.stopService(intentservice);

    }
}
