/*
 * Robolectric test of the home screen's block list. It adds a number through the dialog, then
 * checks that the number shows in the list and is stored in TinyDB under block_list. It then
 * removes the number and checks the dialog's country-code prefill, which depends on the SIM
 * country.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privano.Other.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The block list screen. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    /**
     * Sets the SIM country that the add dialog reads for its prefix, then opens the dialog and
     * returns it.
     */
    private MaterialDialog openAddDialog(Act_Home home, String simIso) {
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simIso);
        home.findViewById(R.id.button_add).performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void numbersAreAddedWithCountryCodeAndRemoved() {
        Recordings.onboarded();
        Act_Home home = Robolectric.setupActivity(Act_Home.class);
        shadowOf(home).clickMenuItem(R.id.action_block);
        Recordings.settle();

        MaterialDialog dialog = openAddDialog(home, "gb");
        EditText number = dialog.getCustomView().findViewById(R.id.editText_block);
        // With SIM country gb, the number field starts with the +44 prefix.
        assertEquals("+44", number.getText().toString());
        number.setText("+447700900123");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Recordings.settle();

        RecyclerView list = home.findViewById(R.id.block_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+447700900123", ((TextView) list.getChildAt(0).findViewById(R.id.textview_contact_no)).getText().toString());
        // The entry is persisted as a one-item list under block_list.
        assertEquals(Arrays.asList("+447700900123"), new TinyDB(home).getListString("block_list"));

        View minus = list.getChildAt(0).findViewById(R.id.uniq_855);
        // The minus view is clicked twice before settling; afterwards both the shown list and the
        // stored list are empty.
        minus.performClick();
        minus.performClick();
        Recordings.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new TinyDB(home).getListString("block_list").size());

        MaterialDialog unknownCountry = openAddDialog(home, "zz");
        // For a country code with no known prefix, the field starts with only the plus sign.
        assertEquals("+", ((EditText) unknownCountry.getCustomView().findViewById(R.id.editText_block)).getText().toString());
    }
}
