/*
 * Runs the PIN lock from start to end: sets a PIN from the home menu, answers the security
 * question dialog that follows, opens a recording to check that the player hands over to the lock
 * screen, and clears the PIN with the "Forgot?" dialog. The helpers share the home field, which
 * each test must assign before calling them. Lock state lives in SettingsManager and Sp
 * preferences. The timeout on Application.lockManager decides whether a player opened right after
 * unlocking asks again.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privano.AppLock.CustomPinActivity;
import com.privano.Other.Sp;
import com.privano.Settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN lock in front of the player, with the security question. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Assigned at the start of each test; openRecording and setPin read it.
     */
    private Act_Home home;

    /** Opens the first recording from the home list: the player, or the lock screen before it. */
    private Intent openRecording() {
        RecyclerView list = home.findViewById(R.id.all_call_recycler_view);
        Recordings.settle();
        // The tap on the first row makes the home activity start the player.
        list.getChildAt(0).findViewById(R.id.clickble_layout).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        // The player decides during setup whether to start the lock screen, so its next started
        // activity is the lock Intent, or null when it plays without one.
        ActivityController<AudioPlayer> controller = Robolectric.buildActivity(AudioPlayer.class, player).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // The player is torn down so each call starts from a fresh player.
        controller.pause().stop().destroy();
        return next;
    }

    /** The lock screen's views: its title, the PIN field and the "Forgot?" control. */
    private static View lockView(Activity lock, int index) {
        // Depends on the lock layout: the content's first child is a ViewGroup whose children are
        // the title at 0, the PIN field at 1 and "Forgot?" at 2.
        ViewGroup content = lock.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /**
     * Setting all four digits is enough to submit; setPin shows the PIN screen finishing with no
     * button press.
     */
    private static void type(Activity lock, String digits) {
        ((EditText) lockView(lock, 1)).setText(digits);
    }

    /** Sets the PIN 1234 from the home menu; returns the security question that opens next. */
    private DialogFragment setPin() {
        shadowOf(home).clickMenuItem(R.id.action_set_pin);
        Intent setPin = shadowOf(home).getNextStartedActivity();
        CustomPinActivity creator = Robolectric.buildActivity(CustomPinActivity.class, setPin).setup().get();
        type(creator, "1234");
        assertTrue(creator.isFinishing());
        // Delivering RESULT_OK for the set-PIN request turns the PIN on and shows the question
        // dialog tagged "question".
        shadowOf(home).receiveResult(setPin, Activity.RESULT_OK, null);
        Recordings.settle();
        assertTrue(SettingsManager.getPINStatus(home));
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("question");
    }

    @Test
    public void pinSetFromHomeLocksThePlayerAndForgotClearsIt() throws Exception {
        Recordings.onboarded();
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 3000, 125000);
        home = Recordings.openHome();

        DialogFragment question = setPin();
        // Submitting an empty answer shows a toast and leaves the dialog open.
        question.getView().findViewById(R.id.btn_answer_submit_44).performClick();
        assertEquals("Please Enter Answer!", ShadowToast.getTextOfLatestToast());
        ((EditText) question.getView().findViewById(R.id.editText_888)).setText("blue");
        question.getView().findViewById(R.id.btn_answer_submit_44).performClick();
        Recordings.settle();
        // The preference keys are read spelled exactly as they are stored.
        assertEquals("What is your favourite colour?", Sp.getStringPref(home, "selectd_question", ""));
        assertEquals("blue", Sp.getStringPref(home, "selectd_question_answer", ""));
        // After an answer is saved, the PIN dialog status reads "DISABLED" and the question dialog
        // is removed.
        assertEquals("DISABLED", SettingsManager.getPinDialogStatus(home));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("question"));

        Intent lockIntent = openRecording();
        // With a PIN set, the player starts the lock screen instead of playing.
        assertEquals(CustomPinActivity.class.getName(), lockIntent.getComponent().getClassName());
        CustomPinActivity lock = Robolectric.buildActivity(CustomPinActivity.class, lockIntent).setup().get();
        // A wrong four-digit PIN is refused.
        type(lock, "9999");
        assertFalse("a wrong PIN keeps the lock", lock.isFinishing());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNull("within the timeout the player opens unlocked", openRecording());

        // A timeout of 0 makes every opening ask for the PIN again.
        Application.lockManager.getAppLock().setTimeout(0);
        lock = Robolectric.buildActivity(CustomPinActivity.class, openRecording()).setup().get();
        // Index 2 is the "Forgot?" control, which opens a dialog showing the saved question.
        lockView(lock, 2).performClick();
        MaterialDialog forgot = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("What is your favourite colour?", ((TextView) forgot.getCustomView().findViewById(R.id.textview_question)).getText().toString());
        ((EditText) forgot.getCustomView().findViewById(R.id.editText_455)).setText("red");
        // A wrong answer only shows a toast; the dialog stays and accepts another try.
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("You entered wrong answer!", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.getCustomView().findViewById(R.id.editText_455)).setText("blue");
        // The right answer finishes the lock, turns the PIN off and sets PIN_State back to "New".
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(lock.isFinishing());
        assertFalse(SettingsManager.getPINStatus(home));
        assertEquals("New", Sp.getStringPref(home, "PIN_State", ""));
        assertNull("without a PIN the player opens", openRecording());
    }

    @Test
    public void forgotWithoutAStoredAnswerKeepsThePin() throws Exception {
        Recordings.onboarded();
        Recordings.add("Ann", "INC", "+15550101", 0, "10:30:00 AM", 3000, 125000);
        home = Recordings.openHome();
        // Closing the question dialog without answering leaves no answer saved.
        setPin().getView().findViewById(R.id.uniq_4_close).performClick();
        Recordings.settle();

        Application.lockManager.getAppLock().setTimeout(0);
        CustomPinActivity lock = Robolectric.buildActivity(CustomPinActivity.class, openRecording()).setup().get();
        lockView(lock, 2).performClick();
        MaterialDialog forgot = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) forgot.getCustomView().findViewById(R.id.editText_455)).setText("*****");
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("You entered wrong answer!", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertTrue(SettingsManager.getPINStatus(home));
    }
}
