/*
 * Shows the privacy policy agreement as a fragment. Ticking both check boxes saves the agreement
 * preference at once, with no continue tap needed. It writes the same preference key as the policy
 * activity. A second card opens the policy page in a browser.
 */
package com.privano.OnAppStart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privano.Other.Sp;
import com.privano.R;

public class Fr_Privacy_Policy extends Fragment {

    CheckBox chk1, chk2;
    CardView btn_continue,btn_url;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fr__privacy__policy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btn_continue = view.findViewById(R.id.uniq_7_8);
        btn_url = view.findViewById(R.id.uniq_7_48);

        chk1 = view.findViewById(R.id.check_1);
        chk2 = view.findViewById(R.id.check_2);


        // Both listeners run the same check, so the order of ticking does not matter. Whichever
        // tick completes the pair saves the flag.
        chk1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chk1.isChecked() && chk2.isChecked()){

                    // Only ever writes true, so unticking a box afterwards leaves the saved
                    // agreement in place.
                    Sp.setBoolPref(getActivity(), "is_user_agree_privacy_policy", true);
                }

            }
        });

        chk2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chk1.isChecked() && chk2.isChecked()){
                    Sp.setBoolPref(getActivity(), "is_user_agree_privacy_policy", true);
                }

            }
        });



        btn_url.setOnClickListener(view1 -> {
            // Needs an installed app that handles ACTION_VIEW for http links; without one,
            // startActivity throws ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacypolicy.php"));
            startActivity(browserIntent);
        });
    }
}
