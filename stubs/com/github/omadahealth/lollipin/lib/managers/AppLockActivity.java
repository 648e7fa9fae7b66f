/*
 * Stand-in for lollipin's AppLockActivity (the library is not served by any registry): the lock
 * screen. It takes getPinLength() digits; opened with EXTRA_TYPE = ENABLE_PINLOCK it sets the
 * passcode, otherwise it checks it, calling onPinSuccess / onPinFailure with the attempt count and
 * closing on success. Its "Forgot?" control calls showForgotDialog().
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AppLockActivity extends AppCompatActivity {

    private int type;
    private int attempts = 1;
    protected TextView titleView;
    protected EditText pinView;
    protected TextView forgotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);

        // The screen is a plain EditText with a "Forgot?" label; lollipin draws its own keypad and
        // PIN dots.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        titleView = new TextView(this);
        titleView.setText(type == AppLock.ENABLE_PINLOCK ? "Set your PIN" : "Enter your PIN");
        pinView = new EditText(this);
        pinView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinView.setGravity(Gravity.CENTER);
        forgotView = new TextView(this);
        forgotView.setText("Forgot?");
        forgotView.setOnClickListener(v -> showForgotDialog());
        root.addView(titleView);
        root.addView(pinView);
        root.addView(forgotView);
        setContentView(root);

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == getPinLength()) {
                    onPinEntered(s.toString());
                }
            }
        });
    }

    private void onPinEntered(String pin) {
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (type == AppLock.ENABLE_PINLOCK) {
            // A new PIN is saved from a single entry here, whereas lollipin asks for it a second
            // time and saves it only when both entries match.
            appLock.setPasscode(pin);
            setResult(RESULT_OK);
            onPinSuccess(attempts);
            finish();
        } else if (appLock.checkPasscode(pin)) {
            appLock.setLastActiveMillis();
            onPinSuccess(attempts);
            finish();
        } else {
            onPinFailure(attempts++);
            pinView.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the unlock screen must not reveal the locked screen below it.
        if (type == AppLock.UNLOCK_PIN) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    public int getPinLength() {
        return 4;
    }

    public abstract void showForgotDialog();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);
}
