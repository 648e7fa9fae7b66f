package com.privano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.privano.OnAppStart.Act_Privacy_Policy;
import com.privano.OnAppStart.GuideActivity;
import com.privano.Other.Constants;
import com.privano.Other.Sp;

/**
 * Launcher: sends a user who has not granted every permission to the guide, one who has not
 * agreed to the privacy policy to the policy screen, and everyone else home.
 */
public class Act_Splash_Screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (!GuideActivity.hasPermissions(this, GuideActivity.PERMISSIONS)) {
            next = GuideActivity.class;
        } else if (!Sp.getBoolPref(this, Constants.Pref_is_user_agree, false)) {
            next = Act_Privacy_Policy.class;
        } else {
            next = Act_Home.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
