/*
 * Checks the home screen's pager of all, incoming and outgoing recording lists after storing
 * recordings, and the message shown for an empty list. Rows are read by view id from the bound
 * children of each RecyclerView. The tests move the pager to the outgoing page and settle the
 * looper before looking up its list.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's three lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads the text of the TextView with the given id inside one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsShowRecordingsNewestFirstByDay() throws Exception {
        Recordings.onboarded();
        // With an empty name the row's title falls back to the number and its avatar shows "?"; a
        // day offset of 1 shows under "Yesterday".
        Recordings.add("", "OUT", "+15550100", 1, "09:15:00 PM", 2000, 65000);
        Recordings.add("Ann Lee", "INC", "+15550101", 0, "10:30:00 AM", 3000, 125000);
        // A size of -1 and a duration of 0 give a row that shows the not-duration view instead of
        // a length.
        Recordings.add("Bob", "INC", "+15550102", 0, "08:05:00 AM", -1, 0);

        Act_Home home = Recordings.openHome();
        assertEquals("Ucall", Act_Home.mTitle.getText().toString());

        ViewPager pager = home.findViewById(R.id.view_pager);
        RecyclerView all = pager.findViewById(R.id.all_call_recycler_view);
        // Three records give three rows, newest first: 10:30 AM today, then 08:05 AM today, then
        // yesterday's call.
        assertEquals(3, all.getAdapter().getItemCount());
        View first = all.getChildAt(0);
        assertEquals("Today", text(first, R.id.list_group_date));
        assertEquals("Ann Lee", text(first, R.id.list_recording_title));
        assertEquals("AL", text(first, R.id.txt_avtar_sort_name));
        assertEquals("10:30:00 AM", text(first, R.id.list_recording_date));
        // 125000 ms is 2 min 5 s, shown as "02:05".
        assertEquals("02:05", text(first, R.id.list_duration));
        View second = all.getChildAt(1);
        // The second row has the same date as the first, so its date header is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.list_group_date).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.list_not_duration).getVisibility());
        View third = all.getChildAt(2);
        assertEquals("Yesterday", text(third, R.id.list_group_date));
        assertEquals("+15550100", text(third, R.id.list_recording_title));
        assertEquals("?", text(third, R.id.txt_avtar_sort_name));

        RecyclerView incoming = pager.findViewById(R.id.inc_call_recycler_view);
        // Two of the three calls are incoming.
        assertEquals(2, incoming.getAdapter().getItemCount());
        pager.setCurrentItem(2);
        Recordings.settle();
        RecyclerView outgoing = pager.findViewById(R.id.out_call_recycler_view);
        assertEquals(1, outgoing.getAdapter().getItemCount());
        assertEquals(View.GONE, pager.findViewById(R.id.out_null_list_message).getVisibility());
    }

    @Test
    public void emptyListShowsItsMessage() {
        Recordings.onboarded();
        Act_Home home = Recordings.openHome();
        // With no recordings, both the all and incoming pages show their empty-list messages.
        assertTrue(home.findViewById(R.id.all_null_list_message).isShown());
        assertTrue(home.findViewById(R.id.inc_null_list_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void namesWithStraySpacesGetInitials() throws Exception {
        Recordings.onboarded();
        // The initials skip the empty parts that extra spaces leave in a name: " Ann  Lee" gives
        // "AL" and "Bob " gives "B".
        Recordings.add(" Ann  Lee", "OUT", "+15550101", 0, "10:30:00 AM", 10, 1000);
        Recordings.add("Bob ", "OUT", "+15550102", 0, "08:05:00 AM", 10, 1000);
        ViewPager pager = Recordings.openHome().findViewById(R.id.view_pager);
        RecyclerView all = pager.findViewById(R.id.all_call_recycler_view);
        assertEquals("AL", text(all.getChildAt(0), R.id.txt_avtar_sort_name));
        pager.setCurrentItem(2);
        Recordings.settle();
        RecyclerView outgoing = pager.findViewById(R.id.out_call_recycler_view);
        assertEquals("AL", text(outgoing.getChildAt(0), R.id.txt_avtar_sort_name));
        assertEquals("B", text(outgoing.getChildAt(1), R.id.txt_avtar_sort_name));
        // A tap while the list is being refreshed, before the rows are laid out again.
        outgoing.getAdapter().notifyDataSetChanged();
        // No assert follows, so the test passes as long as this tap does not throw.
        outgoing.getChildAt(0).findViewById(R.id.clickble_layout).performClick();
    }
}
