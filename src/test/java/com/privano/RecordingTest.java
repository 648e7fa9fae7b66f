/*
 * Simulates the phone's call broadcasts, both outgoing-call and phone-state Intents, and checks
 * which recording service the app's receivers start, with which extras, and what a started service
 * stores. Each broadcast helper idles the main looper so the receivers have run before the next
 * step. Every test starts onboarded and ends with an idle state, so the receivers' static call
 * state is reset for the next test. started drains the app's queue of started services, so each
 * call consumes the Intents it reads.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privano.Models.ModelRecord;
import com.privano.Other.DBHelper;
import com.privano.Other.Sp;
import com.privano.Other.TinyDB;
import com.privano.Other.Utilis;
import com.privano.Services.RecordService;
import com.privano.Services.Ucall_RecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls are recorded from the phone's broadcasts to the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @Before
    public void setUp() {
        Recordings.onboarded();
    }

    @After
    public void hangUp() {
        // The receivers keep the call state in static fields, as one phone does across calls.
        state(TelephonyManager.EXTRA_STATE_IDLE, "");
    }

    /**
     * A null number leaves the number extra out, like a state broadcast that carries none.
     */
    private static void state(String state, String number) {
        Intent intent = new Intent("android.intent.action.PHONE_STATE");
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        Recordings.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dial(String number) {
        Intent intent = new Intent("android.intent.action.NEW_OUTGOING_CALL");
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        Recordings.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The services the phone was asked to start, by class. */
    private static List<Intent> started(Class<?> service) {
        List<Intent> intents = new ArrayList<>();
        // Reads until the queue is empty; Intents for other services are dropped along the way.
        for (Intent i; (i = shadowOf(Recordings.app()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                intents.add(i);
            }
        }
        return intents;
    }

    /**
     * Inflates the foreground notification's RemoteViews into a throwaway parent to read the
     * tv_state text.
     */
    private static String notificationState(Ucall_RecordService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        FrameLayout parent = new FrameLayout(service);
        return ((TextView) notification.contentView.apply(service, parent).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void outgoingCallIsRecordedUntilIdle() {
        // Dialling and then going off-hook is the outgoing-call sequence.
        dial("+15550123");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550123");
        List<Intent> starts = started(Ucall_RecordService.class);
        assertEquals(1, starts.size());
        Intent start = starts.get(0);
        assertEquals("test.action.start", start.getAction());
        assertEquals("OUT", start.getStringExtra("STATUS"));

        // The captured start Intent is delivered by hand, with flags 0 and start id 1.
        ServiceController<Ucall_RecordService> controller = Robolectric.buildService(Ucall_RecordService.class, start).create().startCommand(0, 1);
        Ucall_RecordService service = controller.get();
        // The notification reads "DISCONNECTED" at first and "CONNECTED" after 10 s of looper
        // time.
        assertEquals("DISCONNECTED", notificationState(service));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("CONNECTED", notificationState(service));

        // The row is already stored while the call is being recorded.
        List<ModelRecord> rows = new DBHelper(service).getCompleteList();
        assertEquals(1, rows.size());
        ModelRecord row = rows.get(0);
        assertEquals("OUT", row.getPhonestatus());
        assertEquals("+15550123", row.getPhonenumber());
        // A number with no known name is stored with an empty user name.
        assertEquals("", row.getUserName());
        assertEquals(Utilis.todaydate(), row.getOnlyDate());
        File file = new File(row.getStoredPath());
        assertTrue(file.exists());
        // The file sits in a folder named after today's date, under the stored base location or
        // the default one.
        assertEquals(new File(Sp.getStringPref(service, "base_storage_location",
                com.privano.Other.Constants.DEFAULT_STORAGE_LOCATION), Utilis.todaydate()), file.getParentFile());
        assertTrue(file.getName().startsWith("Call_" + Utilis.todaydate() + "_"));
        assertTrue(file.getName().endsWith("_OUT_+15550123_.amr"));

        // Going idle ends the recording: a "Recording Saved!" toast and a request to stop the
        // service.
        state(TelephonyManager.EXTRA_STATE_IDLE, "+15550123");
        assertEquals("Recording Saved!", ShadowToast.getTextOfLatestToast());
        Intent stop = shadowOf(Recordings.app()).getNextStoppedService();
        assertNotNull(stop);
        controller.destroy();
    }

    @Test
    public void outgoingCallKeepsTheDialledNumberWhenPhoneStateHasNone() {
        new TinyDB(Recordings.app()).putListString("block_list", new ArrayList<>(Arrays.asList("+15550777")));
        dial("+15550777");
        // The off-hook broadcast carries no number, so the dialled number is the only one to check
        // against the block list.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue("a blocked number", started(Ucall_RecordService.class).isEmpty());
        state(TelephonyManager.EXTRA_STATE_IDLE, null);

        dial("+15550123");
        // With no number in the state broadcast, the start Intent keeps the number from the dial
        // broadcast.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        List<Intent> starts = started(Ucall_RecordService.class);
        assertEquals(1, starts.size());
        assertEquals("+15550123", starts.get(0).getStringExtra("PHONE_NUMBER"));
    }

    @Test
    public void incomingCallIsRecordedButMissedCallIsNot() {
        // Ringing followed by idle with no off-hook is a missed call, and nothing is recorded.
        state(TelephonyManager.EXTRA_STATE_RINGING, "+15550999");
        state(TelephonyManager.EXTRA_STATE_IDLE, "+15550999");
        assertTrue(started(Ucall_RecordService.class).isEmpty());

        // Each state arrives twice, and still exactly one service start results.
        state(TelephonyManager.EXTRA_STATE_RINGING, "+15550888");
        state(TelephonyManager.EXTRA_STATE_RINGING, "+15550888");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550888");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550888");
        List<Intent> starts = started(Ucall_RecordService.class);
        assertEquals("repeated states act once", 1, starts.size());
        assertEquals("INC", starts.get(0).getStringExtra("STATUS"));
        assertEquals("+15550888", starts.get(0).getStringExtra("PHONE_NUMBER"));
    }

    @Test
    public void blockedNumbersAndAutoRecordOffRecordNothing() {
        new TinyDB(Recordings.app()).putListString("block_list", new ArrayList<>(Arrays.asList("+15550777")));
        state(TelephonyManager.EXTRA_STATE_RINGING, "+15550777");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550777");
        assertTrue(started(Ucall_RecordService.class).isEmpty());
        state(TelephonyManager.EXTRA_STATE_IDLE, "+15550777");

        // With auto-record off, a normal incoming call starts no service; the flag is turned back
        // on afterwards.
        Sp.setBoolPref(Recordings.app(), "is_auto_call_record", false);
        state(TelephonyManager.EXTRA_STATE_RINGING, "+15550666");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550666");
        assertTrue(started(Ucall_RecordService.class).isEmpty());
        Sp.setBoolPref(Recordings.app(), "is_auto_call_record", true);
    }

    @Test
    public void olderPathRecordsThroughRecordService() {
        Robolectric.buildService(RecordService.class, new Intent()).create().startCommand(0, 1).destroy();
        Recordings.emptyStorage();
        // On this path the dial broadcast alone starts RecordService, before any off-hook state,
        // with the status in a "phonestatus" extra.
        dial("+15550555");
        Intent start = started(RecordService.class).get(0);
        assertEquals("OUT", start.getStringExtra("phonestatus"));
        ServiceController<RecordService> controller = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        // Starting the service stores one row whose file already exists.
        List<ModelRecord> rows = new DBHelper(controller.get()).getCompleteList();
        assertEquals(1, rows.size());
        assertTrue(new File(rows.get(0).getStoredPath()).exists());
        // Off-hook then idle leads to a request to stop the service.
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550555");
        state(TelephonyManager.EXTRA_STATE_IDLE, "+15550555");
        assertNotNull(shadowOf(Recordings.app()).getNextStoppedService());
        controller.destroy();
    }
}
