/*
 * Shows the privacy policy as an activity. Continuing needs both check boxes ticked; the agreement
 * is then saved as a boolean preference, the home screen opens and this activity finishes. A
 * second card opens the policy page in a browser.
 */
package com.privano.OnAppStart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.widget.CheckBox;

import com.crashlytics.android.Crashlytics;
import com.privano.Act_Home;
import com.privano.Other.Sp;
import com.privano.R;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Act_Privacy_Policy extends AppCompatActivity {

    CheckBox chk1, chk2;
    CardView btn_continue, btn_url;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so this screen's view inflation runs through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_act__privacy__policy);

        btn_continue = findViewById(R.id.uniq_7_8);
        btn_url = findViewById(R.id.uniq_7_48);
        chk1 = findViewById(R.id.check_1);
        chk2 = findViewById(R.id.check_2);


        btn_continue.setOnClickListener(view -> {

            // If either box is unticked, the tap does nothing and shows no message.
            if (chk1.isChecked() && chk2.isChecked()) {

                Sp.setBoolPref(getApplicationContext(), "is_user_agree_privacy_policy", true);

                Intent intent = new Intent(Act_Privacy_Policy.this, Act_Home.class);
                // CLEAR_TOP removes activities above an existing home instance. finish() then
                // drops this one, so Back does not return to the policy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        btn_url.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacypolicy.php"));
            startActivity(browserIntent);
        });
    }
}
