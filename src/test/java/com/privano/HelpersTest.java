/*
 * Exercises helpers around the recording list: the Google Drive screen's log lines, the audio
 * preference getters and setters, the date-grouping background task, the list that gets an ad row
 * and its adapter, and the loader that fills an adapter for one call status. Tests store
 * recordings through Recordings and then read them back with DBHelper, so expected values come
 * from stored rows rather than fixed dates. Background tasks report through a listener or straight
 * into an adapter. Each test polls with Recordings.waitFor until the expected number of results
 * has arrived before asserting.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privano.Adapters.AdapterAllCall_AD;
import com.privano.Adapters.MyRecyclerViewAdapter;
import com.privano.Background.GetGroupedList;
import com.privano.Background.GetRecordingList;
import com.privano.Models.DateGroupModel;
import com.privano.Models.ModelRecord;
import com.privano.Other.DBHelper;
import com.privano.Other.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The Google Drive screen and the helpers' rules. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Returns the messages logged under the tag "TAG", in logging order, so the drive test can
     * compare the whole sequence at once.
     */
    private static List<String> driveLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void driveScreenLogsEachRecordDateOnce() throws Exception {
        Recordings.onboarded();
        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        // Opened with no recordings stored, the drive screen must log nothing and must not finish.
        Act_GoogleDrive empty = Robolectric.buildActivity(Act_GoogleDrive.class).setup().get();
        assertTrue(driveLog().isEmpty());
        assertFalse(empty.isFinishing());

        // Records for today, one day ago and nine days ago; the fourth argument decides the day,
        // as HomeTest shows 0 under "Today" and 1 under "Yesterday".
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 10, 1000);
        Recordings.add("Bob", "OUT", "+15550102", 0, "09:00:00 AM", 10, 1000);
        Recordings.add("Cy", "INC", "+15550103", 1, "07:00:00 PM", 10, 1000);
        Recordings.add("Di", "INC", "+15550104", 1, "06:00:00 PM", 10, 1000);
        Recordings.add("Ed", "OUT", "+15550105", 9, "08:00:00 AM", 10, 1000);
        // The expected lines take indexes 0, 2 and 4, so this list must keep same-day records next
        // to each other: two for today, two for the previous day, then the older one.
        List<ModelRecord> records = new DBHelper(home).getCompleteList();
        // The screen is started from the home menu so it receives the Intent that the home
        // activity builds.
        shadowOf(home).clickMenuItem(R.id.action_google_drive);
        Robolectric.buildActivity(Act_GoogleDrive.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Five records over three dates must give exactly three "=> date" lines, one per date and
        // none repeated.
        List<String> expected = new ArrayList<>();
        expected.add("=> " + records.get(0).getOnlyDate());
        expected.add("=> " + records.get(2).getOnlyDate());
        expected.add("=> " + records.get(4).getOnlyDate());
        assertEquals(expected, driveLog());
    }

    @Test
    public void audioSourceAndFormatAreKeptApart() {
        // The source is MIC before anything has been stored.
        assertEquals(MediaRecorder.AudioSource.MIC, (int) PrefUtils.getAudioSource(Recordings.app()));
        // changeAudioSource takes a list position; the asserts map position 3 to VOICE_CALL and 5
        // to VOICE_COMMUNICATION.
        PrefUtils.changeAudioSource(Recordings.app(), 3);
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, (int) PrefUtils.getAudioSource(Recordings.app()));
        PrefUtils.changeAudioSource(Recordings.app(), 5);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, (int) PrefUtils.getAudioSource(Recordings.app()));
        PrefUtils.changeAudioFormat(Recordings.app(), 0);
        assertEquals("the format keeps the source", MediaRecorder.AudioSource.VOICE_COMMUNICATION, (int) PrefUtils.getAudioSource(Recordings.app()));
        // Position 1 gives ".mp3", and position 7, past the known formats, gives null rather than
        // throwing.
        assertEquals(".mp3", PrefUtils.getSelectedFormtFromPosition(Recordings.app(), 1));
        assertNull(PrefUtils.getSelectedFormtFromPosition(Recordings.app(), 7));
        assertEquals("VOICE_RECOGNITION", PrefUtils.getSelectedAudioSourceName(Recordings.app(), 4));
    }

    @Test
    public void groupedListGroupsByDateAndAdListBindsRecordsAroundAdRow() throws Exception {
        Recordings.onboarded();
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 10, 1000);
        // This name starts with a symbol and ends with a space, and the record is one day old, so
        // the three records span two dates.
        Recordings.add("@Cy ", "INC", "+15550103", 1, "07:00:00 PM", 10, 1000);
        Recordings.add("Bob", "OUT", "+15550102", 0, "09:00:00 AM", 10, 1000);
        DBHelper db = new DBHelper(Recordings.app());
        List<List<DateGroupModel>> result = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // One listener collects both outcomes, so the wait can count finished tasks whichever
        // callback each task calls.
        GetGroupedList.OnTaskCompleted listener = new GetGroupedList.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(List<DateGroupModel> listGrouped) {
                result.add(listGrouped);
            }

            @Override
            public void OnError(String error) {
                errors.add(error);
            }
        };
        new GetGroupedList(Recordings.app(), db.getCompleteList(), listener).execute();
        // An empty input reports "List Size is 0" through OnError instead of an empty grouping.
        new GetGroupedList(Recordings.app(), new ArrayList<>(), listener).execute();
        // Only the first task can succeed, so result.get(0) is its grouping whichever task
        // finishes first.
        Recordings.waitFor(() -> result.size() + errors.size() == 2);
        // Three records over two dates give two groups, and each record must sit in the group of
        // its own date.
        assertEquals(2, result.get(0).size());
        for (DateGroupModel group : result.get(0)) {
            for (ModelRecord record : group.getCustomizedList()) {
                assertEquals(group.getDate(), record.getOnlyDate());
            }
        }
        assertEquals("[List Size is 0]", errors.toString());

        // Days oldest first and each day's calls by time, though neither sorts so as text.
        List<ModelRecord> records = new ArrayList<>();
        // Dates and times are mixed so that text order would be wrong: "01-02-2019" sorts before
        // "15-01-2019" as text, and "01:00:00 PM" before "09:00:00 AM".
        records.add(record("15-01-2019", "01:00:00 PM"));
        records.add(record("01-02-2019", "09:00:00 AM"));
        records.add(record("15-01-2019", "09:00:00 AM"));
        records.add(record("15-01-2019", "12:30:00 PM"));
        new GetGroupedList(Recordings.app(), records, listener).execute();
        // The earlier grouping stays at index 0, so this run's grouping is result.get(1).
        Recordings.waitFor(() -> result.size() == 2);
        // The January day comes first even though its string sorts last, so the dates are parsed
        // as day-month-year.
        assertEquals("15-01-2019", result.get(1).get(0).getDate());
        List<String> times = new ArrayList<>();
        for (ModelRecord record : result.get(1).get(0).getCustomizedList()) {
            times.add(record.getFullDate());
        }
        assertEquals("[15-01-2019 09:00:00 AM, 15-01-2019 12:30:00 PM, 15-01-2019 01:00:00 PM]", times.toString());
        // Records are equal by their time, in a set too, and nothing else equals one.
        assertTrue(new HashSet<>(records).contains(record("15-01-2019", "01:00:00 PM")));
        // A String holding the same date and time, or a ModelRecord with no fields set, must
        // compare unequal without throwing.
        assertFalse(records.get(0).equals("15-01-2019 01:00:00 PM"));
        assertFalse(records.get(0).equals(new ModelRecord()));

        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        Recordings.add("Di", "INC", "+15550104", 0, "08:00:00 AM", 10, 1000);
        // The four stored records plus one ad row make five entries, with the ad row (view type 1)
        // at index 3.
        List<ModelRecord> withAd = db.getCompleteListWithAd();
        assertEquals(5, withAd.size());
        assertEquals(1, withAd.get(3).getViewType());
        // A detached list measured and laid out at 480 by 4000 pixels binds all five rows at once,
        // which the child count of 5 confirms.
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new AdapterAllCall_AD(home, withAd, home));
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(5, list.getChildCount());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.list_recording_title)).getText().toString());
        // The ad row inflates the native ad layout, found by its call-to-action view.
        assertTrue(list.getChildAt(3).findViewById(R.id.native_ad_call_to_action) != null);
        assertEquals("Di", ((TextView) list.getChildAt(4).findViewById(R.id.list_recording_title)).getText().toString());
        // The record after the ad row shows its date header.
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.list_group_date).getVisibility());
    }

    /**
     * Only the date and time vary; the id, name, status, number and file fields are the same in
     * every record, so comparisons turn on the date and time alone.
     */
    private static ModelRecord record(String date, String time) {
        return new ModelRecord(1, "Ann", "INC", "+15550101", date, date + " " + time, date, "f.amr", "/f.amr");
    }

    @Test
    public void recordingListLoaderHandsItsRowsToTheAdapter() throws Exception {
        Recordings.onboarded();
        // Stray leading, doubled and trailing spaces in the names must still give the initials
        // "AL" and "B".
        Recordings.add(" Ann  Lee", "INC", "+15550101", 0, "10:30:00 AM", 10, 1000);
        Recordings.add("Bob ", "OUT", "+15550102", 0, "09:00:00 AM", 10, 1000);
        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(home, new ArrayList<>(), home);
        // The "OUT" filter loads one of the two records.
        new GetRecordingList(home, "OUT", adapter).execute();
        Recordings.waitFor(() -> adapter.getItemCount() == 1);
        // Loading "ALL" into the same adapter ends at two rows, not three, so a load replaces the
        // earlier rows.
        new GetRecordingList(home, "ALL", adapter).execute();
        Recordings.waitFor(() -> adapter.getItemCount() == 2);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("AL", ((TextView) list.getChildAt(0).findViewById(R.id.txt_avtar_sort_name)).getText().toString());
        assertEquals("B", ((TextView) list.getChildAt(1).findViewById(R.id.txt_avtar_sort_name)).getText().toString());
        List<Integer> tapped = new ArrayList<>();
        // The listener records each tapped position, so an empty list means no tap was handled.
        adapter.setOnItemClickListener((view, position, model) -> tapped.add(position));
        // notifyDataSetChanged leaves the bound rows without a valid position until the next
        // layout, and the tap below comes before that layout.
        adapter.notifyDataSetChanged();
        list.getChildAt(0).findViewById(R.id.clickble_layout).performClick();
        assertTrue("a tap while the list refreshes does nothing", tapped.isEmpty());
    }
}
