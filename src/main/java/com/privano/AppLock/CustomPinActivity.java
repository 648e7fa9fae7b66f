/*
 * Lock screen that uses the PIN-lock library's activity and adds a way to recover from a forgotten
 * PIN. The forgot dialog shows a saved security question. If the typed answer matches the saved
 * one, the library passcode is cleared, PIN is switched off in settings, "PIN_State" is set to
 * "New" and the task closes. The answer field is kept in a field because it is found only after
 * the dialog is shown, and the Unlock callback reads it later.
 */
package com.privano.AppLock;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;
import com.privano.Application;
import com.privano.Other.Sp;
import com.privano.R;
import com.privano.Settings.SettingsManager;

public class CustomPinActivity extends AppLockActivity {

    /**
     * Assigned in showForgotDialog right after the dialog is shown. The Unlock callback reads it,
     * so it is only valid once that dialog exists.
     */
    EditText edt;

    @Override
    public void showForgotDialog() {

        // The custom layout holds the question text and the answer box. The true argument wraps it
        // in a scroll view.
        MaterialDialog internetDialogNew = new MaterialDialog.Builder(CustomPinActivity.this)
                .title("Enter Answer")
                .customView(R.layout.custom_dialog_forgot, true)


                .positiveText("Unlock")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {

                        // With no answer ever stored nothing matches, so the PIN cannot be
                        // cleared. The comparison below is exact and case-sensitive.
                        String selectd_question_answer_orig = Sp.getStringPref(getApplicationContext(),"selectd_question_answer",null);

                        if (edt.getText().toString().equals(selectd_question_answer_orig)){

                            // Correct answer: clear the PIN and close the lock screen
                            Application.lockManager.getAppLock().setPasscode(null);
                            // The passcode is cleared and the settings flag is turned off
                            // together, so the lock manager and settings agree that no PIN is set.
                            SettingsManager.setPINStatus(getApplicationContext(),false);
                            Sp.setStringPref(getApplicationContext(),"PIN_State","New");

                            dialog.dismiss();
                            // finishAndRemoveTask needs API 21. Older devices fall back to
                            // finishAffinity, which closes this task's activities below and
                            // including this one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                            } else {
                                finishAffinity();
                            }
                        }
                        else {

                            Toast.makeText(CustomPinActivity.this, "You entered wrong answer!", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .build();

        internetDialogNew.show();
        // The custom view is read back from the built dialog to fill the question and to keep the
        // answer box for the callback.
        View view = internetDialogNew.getCustomView();
        TextView textview_question = view.findViewById(R.id.textview_question);
        edt = view.findViewById(R.id.editText_455);

        // If no question was ever saved, the placeholder "*****" is shown instead.
        String selectd_question_orig = Sp.getStringPref(getApplicationContext(),"selectd_question","*****");
        textview_question.setText(selectd_question_orig);

    }



    public int getPinLength(){
        return super.getPinLength();
    }

    @Override
    public void onPinFailure(int attempts) {

    }
    @Override
    public void onPinSuccess(int attempts) {

    }
}
