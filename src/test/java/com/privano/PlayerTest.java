/*
 * Exercises the audio player on a stored recording opened from the home list: its labels, the
 * play/pause icon, seek bar progress, the ten-second skip buttons, drag-to-seek, playing to the
 * end, sharing and deleting from the popup menu, and resuming after the activity stops. Time
 * passes only through play, which advances the main looper's clock, so progress checks allow slack
 * for when updates land. tapFirstRow returns null when the tap starts no activity.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privano.Other.DBHelper;
import com.privano.Other.MyFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Playing a recording. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static String text(AudioPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Identifies the play/pause button's current icon by the resource id its drawable was created
     * from.
     */
    private static int icon(AudioPlayer player) {
        return shadowOf(((ImageButton) player.findViewById(R.id.button_pause)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the main looper's clock, running the progress updates and completion posted within
     * that time.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the player's popup menu and taps its item at position (0 share, 1 delete). */
    private static void popupMenuItem(AudioPlayer player, int position) {
        player.findViewById(R.id.audio_player_option_menu).performClick();
        // Idling lets the popup show before the latest popup window is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(Recordings.app()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        // Clicks the item view at that position, passing the position as its id too.
        items.performItemClick(items.getChildAt(position), position, position);
    }

    /**
     * Depth-first search of the view tree; returns null when it holds no ListView.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition checks for a ViewGroup on every pass, so a plain view ends the search
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the home list's first row and opens what it starts. */
    private static ActivityController<AudioPlayer> tapFirstRow() {
        Act_Home home = Recordings.openHome();
        RecyclerView list = home.findViewById(R.id.all_call_recycler_view);
        list.getChildAt(0).findViewById(R.id.clickble_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(AudioPlayer.class, intent).setup();
    }

    @Test
    public void tappedRecordingPlaysPausesSeeksAndDeletes() throws Exception {
        Recordings.onboarded();
        int id = Recordings.add("Ann Lee", "INC", "+15550101", 0, "10:30:00 AM", 3000, 125000);
        // The stored path is read by the row's id, so the delete step can check that the file is
        // gone.
        String path = new DBHelper(Recordings.app()).getDataById("" + id).getStoredPath();
        ActivityController<AudioPlayer> controller = tapFirstRow();
        AudioPlayer player = controller.get();

        assertEquals(MyFileUtil.getFile_Name_Without_Extension(path), text(player, R.id.audio_player_file_name));
        // A 3000-byte file is 3000 / 1024 ≈ 2.93 KB, shown as "2.9 KB".
        assertEquals("2.9 KB", text(player, R.id.audio_player_file_length));
        assertTrue(text(player, R.id.textview_556).endsWith(" 10:30:00 AM"));
        assertEquals("AL", text(player, R.id.first_letter));
        assertEquals("02:05", text(player, R.id.audio_player_end_duration));
        assertEquals("02:05", text(player, R.id.audio_player_total_duraion));
        // Playback starts on opening, so the button already shows the pause icon.
        assertEquals(R.drawable.ic_pause_button_my, icon(player));

        play(3000);
        SeekBar seekBar = player.findViewById(R.id.seekbar_audio);
        // The seek bar's maximum equals the recording's 125000 ms length.
        assertEquals(125000, seekBar.getMax());
        // After 3 s at least 2500 ms of progress must show, allowing for update spacing.
        assertTrue(seekBar.getProgress() >= 2500);
        assertEquals("00:03", text(player, R.id.audio_player_start_duration));

        player.findViewById(R.id.button_pause).performClick();
        assertEquals(R.drawable.ic_play_button_my, icon(player));
        int paused = seekBar.getProgress();
        play(3000);
        // While paused, idling 3 s leaves progress unchanged.
        assertEquals(paused, seekBar.getProgress());

        player.findViewById(R.id.button_next).performClick();
        play(100);
        // Skip forward adds exactly 10000 ms: about 3 s plus 10 s shows as "00:13".
        assertEquals(paused + 10000, seekBar.getProgress());
        assertEquals("00:13", text(player, R.id.audio_player_start_duration));
        player.findViewById(R.id.button_reverse).performClick();
        play(100);
        assertEquals(paused, seekBar.getProgress());
        // A second skip back starts from about 3 s, which is inside the first 10 s, so it resets
        // to 0.
        player.findViewById(R.id.button_reverse).performClick();
        play(100);
        assertEquals("within the first 10 s it resets", 0, seekBar.getProgress());
        assertEquals(R.drawable.ic_play_button_my, icon(player));

        // Dragging seeks on release; within the last 10 s, +10 s does nothing.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // 120000 ms is within 10 s of the 125000 ms end, so the skip forward below cannot move it.
        drag.onProgressChanged(seekBar, 120000, true);
        drag.onStopTrackingTouch(seekBar);
        play(100);
        assertEquals("02:00", text(player, R.id.audio_player_start_duration));
        player.findViewById(R.id.button_next).performClick();
        play(100);
        assertEquals(120000, seekBar.getProgress());

        // The button shows play at this point, so this tap resumes; idling 130 s then runs past
        // the end.
        player.findViewById(R.id.button_pause).performClick();
        play(130000);
        assertEquals("completion shows play", R.drawable.ic_play_button_my, icon(player));

        popupMenuItem(player, 0);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The share chooser wraps the send Intent, whose stream Uri is served by the app's file
        // provider.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.callrecpro.fileprovider", shared.getAuthority());

        // Deleting finishes the player, removes the file and leaves no rows in the database.
        popupMenuItem(player, 1);
        assertTrue(player.isFinishing());
        assertFalse(new File(path).exists());
        assertEquals(0, new DBHelper(player).getCompleteList().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void playerPlaysAgainAfterTheEndAndAfterLeaving() throws Exception {
        Recordings.onboarded();
        // A 20 s recording, so idling 21 s plays it to the end.
        Recordings.add(" Ann  Lee ", "INC", "+15550101", 0, "10:30:00 AM", 3000, 20000);
        ActivityController<AudioPlayer> controller = tapFirstRow();
        AudioPlayer player = controller.get();
        assertEquals("AL", text(player, R.id.first_letter));
        SeekBar seekBar = player.findViewById(R.id.seekbar_audio);

        play(21000);
        assertEquals(R.drawable.ic_play_button_my, icon(player));
        player.findViewById(R.id.button_pause).performClick();
        assertEquals("one tap plays it again", R.drawable.ic_pause_button_my, icon(player));
        play(3000);
        // Progress between 2.5 s and 20 s shows that playback restarted from the start, not from
        // the end.
        assertTrue(seekBar.getProgress() >= 2500 && seekBar.getProgress() < 20000);

        // The share chooser covers the player; coming back, it plays on from where it paused.
        controller.pause().stop();
        // Stopping the activity pauses playback, so the icon shows play.
        assertEquals(R.drawable.ic_play_button_my, icon(player));
        int left = seekBar.getProgress();
        controller.restart().start().resume();
        // After the activity comes back, one tap resumes from where it was paused, so progress
        // grows by at least 2.5 s.
        player.findViewById(R.id.button_pause).performClick();
        play(3000);
        assertTrue(seekBar.getProgress() >= left + 2500);
        controller.pause().stop().destroy();
    }

    @Test
    public void recordingWithoutFileOpensNothing() throws Exception {
        Recordings.onboarded();
        // With size -1 there is no file, so the tap shows a toast and starts no player.
        Recordings.add("Bob", "INC", "+15550102", 0, "08:05:00 AM", -1, 0);
        assertNull(tapFirstRow());
        assertEquals("Sorry,Call not recorded!", ShadowToast.getTextOfLatestToast());
    }
}
