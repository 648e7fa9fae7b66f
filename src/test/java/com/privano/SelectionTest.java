/*
 * Drives the home screen's list of recordings through the gestures a user makes: a long press
 * starts selecting, taps add or drop rows, and the title and bottom sheet follow the count. Each
 * test starts from three stored recordings and a loaded home screen. It then acts through the
 * sheet's buttons and the menu, and checks the result in the adapter, in the databases read by
 * DBHelper and BackupDBHelper, in the files on storage and in the intents the activity starts.
 * Deleting moves rows and files into the trash, whose screen can play, share and delete them for
 * good.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privano.Models.ModelRecord;
import com.privano.Other.BackupDBHelper;
import com.privano.Other.DBHelper;
import com.privano.Other.Sp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Selecting recordings, acting on them, and the trash. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private Act_Home home;
    /**
     * Its children are indexed by place on screen; child 1 is Bob's row, the one the delete test
     * leaves after removing rows 0 and 2.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Storage, folders, permissions and consent are set up as the guide leaves them, so the
        // home screen opens straight onto its lists.
        Recordings.onboarded();
        // Two recordings of today and one of the day before, each with its own size and length.
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 3000, 125000);
        Recordings.add("Bob", "OUT", "+15550102", 0, "09:00:00 AM", 2000, 60000);
        Recordings.add("Cy ", "INC", "+15550103", 1, "07:00:00 PM", 1000, 30000);
        // openHome returns only once both progress bars are gone, so the list already holds its
        // rows.
        home = Recordings.openHome();
        list = home.findViewById(R.id.all_call_recycler_view);
    }

    /**
     * Settles first, so that rows changed by the last action are laid out again before getChildAt
     * reads them.
     */
    private View row(int position) {
        Recordings.settle();
        return list.getChildAt(position).findViewById(R.id.clickble_layout);
    }

    /**
     * The sheet holding the selection buttons: expanded while anything is selected, and collapsed
     * once nothing is.
     */
    private int sheetState() {
        return BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet_menu_dialog_all)).getState();
    }

    @Test
    public void longPressThenTapsSelectAndTitleCounts() {
        // The long press only starts selecting, and the tap picks the row; the share test shows
        // this, because a long press on row 0 and a tap on row 1 share one file.
        row(0).performLongClick();
        row(0).performClick();
        Recordings.settle();
        assertEquals("1 Selected", Act_Home.mTitle.getText().toString());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
        row(2).performClick();
        Recordings.settle();
        assertEquals("2 Selected", Act_Home.mTitle.getText().toString());
        // Tapping both picked rows again empties the selection, which restores the app's title and
        // collapses the sheet.
        row(0).performClick();
        row(2).performClick();
        Recordings.settle();
        assertEquals("Ucall", Act_Home.mTitle.getText().toString());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState());

        // Select all picks all three rows, and a second press drops them again.
        shadowOf(home).clickMenuItem(R.id.action_select_all);
        Recordings.settle();
        assertEquals("3 Selected", Act_Home.mTitle.getText().toString());
        shadowOf(home).clickMenuItem(R.id.action_select_all);
        Recordings.settle();
        assertEquals("Ucall", Act_Home.mTitle.getText().toString());
    }

    @Test
    public void deleteMovesToTrashWhichPlaysSharesAndDeletesForGood() {
        // Read before the delete, so the first record's stored path can be matched against the
        // trash later.
        List<ModelRecord> before = new DBHelper(home).getCompleteList();
        row(0).performLongClick();
        row(0).performClick();
        row(2).performClick();
        home.findViewById(R.id.menu_btn_delete_all).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Recordings.settle();

        assertEquals(1, list.getAdapter().getItemCount());
        List<ModelRecord> left = new DBHelper(home).getCompleteList();
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).getUserName());
        // The two removed records move to the trash database, and their files stay on storage.
        List<ModelRecord> trash = new BackupDBHelper(home).getCompleteList();
        assertEquals(2, trash.size());
        for (ModelRecord record : trash) {
            assertTrue("the trash row names a file that is there", new File(record.getStoredPath()).exists());
        }

        shadowOf(home).clickMenuItem(R.id.action_trash);
        // The trash screen loads on its own, so the wait lasts until its progress bar exists and
        // is hidden.
        Recordings.waitFor(() -> home.findViewById(R.id.progressBar_fr_trash) != null
                && home.findViewById(R.id.progressBar_fr_trash).getVisibility() == View.GONE);
        RecyclerView trashList = home.findViewById(R.id.trash_call_recycler_view);
        assertEquals(2, trashList.getAdapter().getItemCount());
        // A tap outside selection opens the player; the first trash row plays the first record
        // that was read before the delete.
        trashList.getChildAt(0).findViewById(R.id.clickble_layout).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(before.get(0).getStoredPath(), play.getStringExtra("file_path"));

        trashList.getChildAt(0).findViewById(R.id.clickble_layout).performLongClick();
        trashList.getChildAt(0).findViewById(R.id.clickble_layout).performClick();
        home.findViewById(R.id.menu_btn_share_trash).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        home.findViewById(R.id.menu_btn_delete_trash).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Recordings.settle();
        assertEquals(1, new BackupDBHelper(home).getCompleteList().size());
        // The row leaves the trash database by the time the screen settles, but the file goes on
        // another thread, hence the wait.
        Recordings.waitFor(() -> !new File(before.get(0).getStoredPath()).exists());
    }

    @Test
    public void afterDeletingTheSelectionStartsAfresh() {
        // Kept after its row is deleted, so a later tap lands on a view that no longer belongs to
        // a record.
        View gone = row(0);
        gone.performLongClick();
        gone.performClick();
        row(2).performClick();
        home.findViewById(R.id.menu_btn_delete_all).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Recordings.settle();
        assertEquals("Ucall", Act_Home.mTitle.getText().toString());
        gone.performClick();
        assertNull("a tap on a removed row does nothing", shadowOf(home).getNextStartedActivity());
        // A fresh long press and tap count from one, not from the selection that was deleted.
        row(0).performLongClick();
        row(0).performClick();
        Recordings.settle();
        assertEquals("1 Selected", Act_Home.mTitle.getText().toString());

        shadowOf(home).clickMenuItem(R.id.action_trash);
        Recordings.waitFor(() -> home.findViewById(R.id.progressBar_fr_trash) != null
                && home.findViewById(R.id.progressBar_fr_trash).getVisibility() == View.GONE);
        RecyclerView trashList = home.findViewById(R.id.trash_call_recycler_view);
        trashList.getChildAt(1).findViewById(R.id.clickble_layout).performLongClick();
        trashList.getChildAt(1).findViewById(R.id.clickble_layout).performClick();
        home.findViewById(R.id.menu_btn_delete_trash).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Recordings.settle();
        assertEquals("Ucall", Act_Home.mTitle.getText().toString());
    }

    @Test
    public void shareAndDropboxTakeTheSelection() {
        row(0).performLongClick();
        row(1).performClick();
        home.findViewById(R.id.menu_btn_share_all).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // Files are shared as content URIs of the app's file provider.
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("com.privano.fileprovider", uris.get(0).getAuthority());

        // The upload button starts the tracker screen and leaves the selected records in
        // preferences under list_for_upload_into_drive.
        home.findViewById(R.id.menu_btn_dropbox_all).performClick();
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(Act_Upload_Tracker.class.getName(), upload.getComponent().getClassName());
        List<ModelRecord> queued = Sp.getObjectList(home, "list_for_upload_into_drive");
        assertEquals(1, queued.size());
        assertEquals("Bob", queued.get(0).getUserName());
    }
}
