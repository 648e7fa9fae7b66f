/*
 * Robolectric tests of the Dropbox flows against a local API server that DropboxHost starts and
 * routes the SDK's dropboxapi.com traffic to. They cover signing in and seeing the account on the
 * backup page, and leaving that page while the account fetch is still pending. They also cover the
 * upload tracker with no token or an empty list. The last test runs a full upload and checks it
 * through the events, the uploaded bytes, the rows and the database.
 */
package com.privano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.core.android.AuthActivity;
import com.privano.Models.ModelRecord;
import com.privano.Other.DBHelper;
import com.privano.Other.MyEvents.Event_From_Act_Home;
import com.privano.Other.Sp;
import com.privano.Services.DropboxUploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Dropbox sign-in, account and upload, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

    private DropboxHost dropbox;

    @Before
    public void setUp() throws Exception {
        Recordings.onboarded();
        // Each test gets a fresh server and temp storage; the HTTPS routing is installed once per
        // JVM and reads the port property on each connection.
        dropbox = new DropboxHost();
    }

    @After
    public void tearDown() {
        dropbox.server.stop();
        // AuthActivity.result is static, so clearing it keeps one test's sign-in result from
        // reaching the next test.
        AuthActivity.result = null;
    }

    @Test
    public void signInStoresTokenAndBackupPageShowsAccount() {
        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        shadowOf(home).clickMenuItem(R.id.action_backup);
        Recordings.settle();
        TextView name = home.findViewById(R.id.drop_name);
        // Without a stored token, the page shows Not Authorized and the sign-in area.
        assertEquals("Not Authorized", name.getText().toString());
        assertTrue(home.findViewById(R.id.root_view_454656).isShown());

        home.findViewById(R.id.button_drop_signin_4566).performClick();
        // Sign-in goes through Act_DropBox, which in turn starts the Dropbox AuthActivity.
        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_DropBox.class.getName(), signIn.getComponent().getClassName());
        ActivityController<Act_DropBox> dropBox = Robolectric.buildActivity(Act_DropBox.class, signIn).setup();
        Intent auth = shadowOf(dropBox.get()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());

        // What the Dropbox app hands back after the user allows access.
        AuthActivity.result = new Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, DropboxHost.TOKEN).putExtra(AuthActivity.EXTRA_UID, "1");
        // The pause and resume cycle makes Act_DropBox pick up the auth result; it then finishes,
        // and the token from the secret extra ends up stored under access-token.
        dropBox.pause().resume();
        assertTrue(dropBox.get().isFinishing());
        assertEquals(DropboxHost.TOKEN, Sp.getStringPref(home, "access-token", "@@@"));

        ImageView photo = home.findViewById(R.id.uniq_8_55);
        assertNull(photo.getDrawable());
        // The backup fragment is resumed by hand so that it loads the account with the new token;
        // the photo appears only once that load completes.
        home.getSupportFragmentManager().getFragments().get(0).onResume();
        Recordings.waitFor(() -> photo.getDrawable() != null);
        assertEquals("Authorized with Ucall", name.getText().toString());
        assertFalse(home.findViewById(R.id.root_view_454656).isShown());
    }

    @Test
    public void leavingTheBackupPageBeforeTheAccountArrives() {
        Sp.setStringPref(Recordings.app(), "access-token", DropboxHost.TOKEN);
        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        // AsyncTask background work is held in this list instead of running, which acts like a
        // slow network.
        List<Runnable> slowNetwork = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(slowNetwork::add);
        shadowOf(home).clickMenuItem(R.id.action_backup);
        shadowOf(Looper.getMainLooper()).idle();
        // The authorized text shows from the stored token alone, before the account fetch has run.
        assertEquals("Authorized with Ucall", ((TextView) home.findViewById(R.id.drop_name)).getText().toString());
        shadowOf(home).clickMenuItem(R.id.action_trash);
        shadowOf(Looper.getMainLooper()).idle();
        // The held fetch completes only after the user has moved to the trash page; the activity
        // must survive that late result.
        slowNetwork.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void uploadTrackerWithoutTokenAsksToLogIn() throws Exception {
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 3000, 1000);
        Sp.setObjectList(Recordings.app(), new DBHelper(Recordings.app()).getCompleteList(), "list_for_upload_into_drive");
        Act_Upload_Tracker tracker = Robolectric.setupActivity(Act_Upload_Tracker.class);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With no token, the tracker asks the user to log in and starts no upload service;
        // confirming the dialog closes the tracker.
        assertEquals("Please Login", dialog.getTitleView().getText().toString());
        assertNull(shadowOf(tracker).getNextStartedService());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(tracker.isFinishing());

        // The empty-list case is also checked with no token stored.
        Sp.setObjectList(Recordings.app(), Collections.emptyList(), "list_for_upload_into_drive");
        Robolectric.setupActivity(Act_Upload_Tracker.class);
        assertEquals("No Items Uploading.", ShadowToast.getTextOfLatestToast());
    }

    /** Records the tracker's events in the order they come. */
    public static class EventLog {
        /**
         * Synchronized because the service posts from its worker thread while the test reads from
         * its own thread.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(Event_From_Act_Home.CurrentPosition e) {
            events.add("position " + e.value);
        }

        @Subscribe
        public void on(Event_From_Act_Home.Max_Progress e) {
            events.add("max " + e.value);
        }

        @Subscribe
        public void on(Event_From_Act_Home.OnProgress e) {
            // Collapses each run of progress events into one entry, so the log does not depend on
            // how many chunks are reported; it expects a position or max entry to be logged first.
            if (!events.get(events.size() - 1).startsWith("progress")) {
                events.add("progress");
            }
        }

        @Subscribe
        public void on(Event_From_Act_Home.OnProgressComplete e) {
            events.add("complete " + e.value);
        }
    }

    @Test
    public void selectedRecordingsUploadIntoDateFolders() throws Exception {
        Sp.setStringPref(Recordings.app(), "access-token", DropboxHost.TOKEN);
        // Judging by the expected log, the first record's file is 3000 bytes and the second reads
        // as 0 bytes.
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 3000, 1000);
        Recordings.add("Bob", "OUT", "+15550102", 1, "09:00:00 AM", -1, 0);
        List<ModelRecord> records = new DBHelper(Recordings.app()).getCompleteList();
        // Both the tracker and the service read this saved list.
        Sp.setObjectList(Recordings.app(), records, "list_for_upload_into_drive");
        EventLog log = new EventLog();
        EventBus.getDefault().register(log);

        Act_Upload_Tracker tracker = Robolectric.setupActivity(Act_Upload_Tracker.class);
        assertEquals("Service Started!", ShadowToast.getTextOfLatestToast());
        // Robolectric only records the service start; the service is run by hand further down.
        Intent start = shadowOf(tracker).getNextStartedService();
        assertEquals(DropboxUploadService.class.getName(), start.getComponent().getClassName());
        RecyclerView rows = tracker.findViewById(R.id.upload_recyclerview);
        Recordings.settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        // Each row's bar max is set to its file size.
        assertEquals(3000, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.progressBar_789)).getMax());

        // Runs the requested service; IntentService handles the intent on a worker thread, so the
        // test waits for at least five events.
        Robolectric.buildService(DropboxUploadService.class, start).create().startCommand(0, 1);
        Recordings.waitFor(() -> log.events.size() >= 5);
        Recordings.settle();
        EventBus.getDefault().unregister(log);
        // The first record uploads fully. The second stops after max 0 with no progress or
        // complete event, so its upload failed and the loop ended.
        assertEquals("[position 0, max 3000, progress, complete 0, position 1, max 0]", log.events.toString());

        File first = new File(records.get(0).getStoredPath());
        File uploaded = new File(dropbox.storage, records.get(0).getOnlyDate() + "/" + first.getName());
        // The server stores the upload under the date folder, and the stored bytes match the local
        // file.
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(uploaded.toPath()));
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.img_done_all)).getDrawable());
        // Whichever view holder shows a row later shows its own state.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        // A fresh holder bound first to row 0 and then to row 1 shows each row's own done state,
        // so that state follows the row rather than the view.
        rows.getAdapter().bindViewHolder(holder, 0);
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.img_done_all)).getDrawable());
        rows.getAdapter().bindViewHolder(holder, 1);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.img_done_all)).getDrawable());
        // The last progress event brought the first row's bar to its 3000 max.
        assertEquals(3000, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.progressBar_789)).getProgress());
        List<ModelRecord> after = new DBHelper(tracker).getCompleteList();
        // Only the uploaded record is flagged "1"; the failed one keeps "0".
        assertEquals("1", after.get(0).getIsDropbox());
        assertEquals("0", after.get(1).getIsDropbox());
    }
}
