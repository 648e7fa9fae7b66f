/*
 * Starts and stops RecordService from phone-call broadcasts. A NEW_OUTGOING_CALL broadcast saves
 * the dialed number and starts an "OUT" recording at once. Phone-state broadcasts are turned into
 * TelephonyManager state codes and passed to onCallStateChanged, which compares them with the
 * previous state held in static fields. RINGING then OFFHOOK starts an incoming recording, and
 * OFFHOOK from idle starts an outgoing one. IDLE after a call stops the service; RINGING straight
 * to IDLE counts as missed and does nothing.
 */
package com.privano.Broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privano.Services.RecordService;

import java.util.Date;

public class MyPhonecallReceiver extends BroadcastReceiver{

	/**
	 * Static because the system creates a new receiver for each broadcast. The state lasts between
	 * broadcasts only while the process lives.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
	private static Date callStartTime;
	private static boolean isIncoming;
	private static String savedNumber;

	public MyPhonecallReceiver(){

	}



	@Override
	public void onReceive(Context context, Intent intent) {
		
		//We listen to two intents.  The new outgoing call intent gives us the number and starts recording right away.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");


			Intent it = new Intent(context, RecordService.class);
			it.putExtra("phonestatus", "OUT");
			it.putExtra("phonenumber", savedNumber);
			// Below Android 8, startService is used and its null result, meaning no service was
			// found, is logged. From Android 8 a start from the background must go through
			// startForegroundService, and the service must then call startForeground soon.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				ComponentName cn = context.startService(it);

				if (cn == null) {
					Log.e("CallRecorder", "incoming startService for RecordService returned null ComponentName");
				}
				else {
					Log.i("CallRecorder", "startService returned " + cn.flattenToString());
				}
			} else {
				ContextCompat.startForegroundService(context, it);
			}




		}
		else{
			String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
			String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

			// A state string that matches none of the three branches leaves 0, which equals
			// CALL_STATE_IDLE.
			int state = 0;
			if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
				state = TelephonyManager.CALL_STATE_IDLE;


			}
			else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
				state = TelephonyManager.CALL_STATE_OFFHOOK;


			}
			else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
				state = TelephonyManager.CALL_STATE_RINGING;
			}


			onCallStateChanged(context, state, number);
		}
	}
	
	public void onIncomingCallStarted(Context ctx, String number, Date start){

		Intent it = new Intent(ctx, RecordService.class);
		it.putExtra("phonestatus", "INC");
		it.putExtra("phonenumber", number);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			ComponentName cn = ctx.startService(it);

			if (cn == null) {
				Log.e("CallRecorder", "incoming startService for RecordService returned null ComponentName");
			}
			else {
				Log.i("CallRecorder", "startService returned " + cn.flattenToString());
			}
		} else {
			ContextCompat.startForegroundService(ctx, it);
		}

	}
	
	public void onOutgoingCallStarted(Context ctx, String number, Date start){

		Intent it = new Intent(ctx, RecordService.class);
		it.putExtra("phonestatus", "OUT");
		it.putExtra("phonenumber", number);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			ComponentName cn = ctx.startService(it);

			if (cn == null) {
				Log.e("CallRecorder", "incoming startService for RecordService returned null ComponentName");
			}
			else {
				Log.i("CallRecorder", "startService returned " + cn.flattenToString());
			}
		} else {
			ContextCompat.startForegroundService(ctx, it);
		}

	}
	
	public void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
		ctx.stopService(new Intent(ctx, RecordService.class));
	}
	
	public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){
		ctx.stopService(new Intent(ctx, RecordService.class));
	}
	
	public void onMissedCall(Context ctx, String number, Date start){
	
	}
	
	
	//Deals with actual events
	public void onCallStateChanged(Context context, int state, String number) {
		// Repeated broadcasts with an unchanged state are ignored, so each transition is handled
		// once.
		if(lastState == state){
			//No change, debounce extras
			return;
		}
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			isIncoming = true;
			callStartTime = new Date();
			savedNumber = number;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			//Transition of ringing->offhook is the pickup of an incoming call
			if(lastState != TelephonyManager.CALL_STATE_RINGING){
				isIncoming = false;
				callStartTime = new Date();
				onOutgoingCallStarted(context, savedNumber, callStartTime);
			}
			else
			{
				// The number and start time come from the RINGING broadcast that came before this
				// pickup.
				onIncomingCallStarted(context, savedNumber, callStartTime);
			}

			break;
		case TelephonyManager.CALL_STATE_IDLE:
			//Went to idle-  this is the end of a call.  What type depends on previous state(s)
			if(lastState == TelephonyManager.CALL_STATE_RINGING){
				//Ring but no pickup-  a miss
				onMissedCall(context, savedNumber, callStartTime);
			}
			else if(isIncoming){
				// Both end paths just stop the service, with no extras; the incoming and outgoing
				// handlers differ only in name.
				onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
			}
			else{
				onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
			}
			break;
		}
		// Updated only after the handlers run, so each handler still sees the previous state.
		lastState = state;
	}	
}
