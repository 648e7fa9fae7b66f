/*
 * Shows whether a Dropbox access token is stored and, when one is, fetches the account in the
 * background to show its profile photo. The token is read from preferences in onCreateView and
 * again on each onResume, and updateUi turns it into the sign-in panel's visibility and the label
 * text, then starts getUserAccount. The sign-in button opens Act_DropBox after an internet check,
 * so coming back from it runs onResume, which rereads the token and refreshes the screen. The
 * fragment also hides the shared select-all menu item.
 */
package com.privano.Frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dropbox.core.v2.users.FullAccount;
import com.privano.Act_DropBox;
import com.privano.Other.Backup.DropboxClient;
import com.privano.Other.Backup.UserAccountTask;
import com.privano.Other.Sp;
import com.privano.Other.Utilis;
import com.privano.R;

public class Fr_Backup extends Fragment {

    TextView txt_no_image, txt_name;
    Button btn_sign_in;
    /**
     * Holds the stored token, or the fallback "@@@" that every check in this class treats as no
     * token.
     */
    String ACCESS_TOKEN;
    LinearLayout frm_full;

    @Override
    public void onResume() {
        super.onResume();
        // Reread here because the token may have been saved while Act_DropBox was in front.
        // onResume runs after onViewCreated, so the views that updateUi touches are already bound.
        ACCESS_TOKEN = Sp.getStringPref(getActivity(), "access-token", "@@@");

        updateUi();
    }

    public Fr_Backup() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fr__backup, container, false);
        // Needed so that onCreateOptionsMenu is called and can hide the select-all item.
        setHasOptionsMenu(true);
        ACCESS_TOKEN = Sp.getStringPref(getActivity(), "access-token", "@@@");

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        frm_full = view.findViewById(R.id.root_view_454656);
        btn_sign_in = view.findViewById(R.id.button_drop_signin_4566);
        txt_name = view.findViewById(R.id.drop_name);

        if (ACCESS_TOKEN.equals("@@@")){
            frm_full.setVisibility(View.VISIBLE);
            txt_name.setText("Not Authorized");
        }else {
            frm_full.setVisibility(View.GONE);
            txt_name.setText("Authorized with Ucall");
        }
        // The panel state is set above, before the listener, so the screen already matches the
        // token before the updateUi call below.
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Act_DropBox starts the OAuth flow and stores the token it returns.
                if (Utilis.showInternetDialog(getActivity())){
                    startActivity(new Intent(getActivity(), Act_DropBox.class));
                }
            }
        });
        updateUi();

    }

    /**
     * The sign-in panel shows only when there is no token. Otherwise it is hidden and the label
     * reads authorized. The account request is started in both branches, with whatever value
     * ACCESS_TOKEN holds.
     */
    public void updateUi(){
        if (ACCESS_TOKEN.equals("@@@")){
            frm_full.setVisibility(View.VISIBLE);
            txt_name.setText("Not Authorized");

        }else {
            frm_full.setVisibility(View.GONE);
            txt_name.setText("Authorized with Ucall");
        }
        getUserAccount();
    }

    /**
     * On success the label is set again and the profile photo is loaded, with the launcher icon as
     * placeholder, unless the user has left the screen by then. onError only logs, so the label
     * keeps whatever updateUi set.
     */
    protected void getUserAccount() {
        new UserAccountTask(DropboxClient.getClient(ACCESS_TOKEN), new UserAccountTask.TaskDelegate() {
            @Override
            public void onAccountReceived(FullAccount account) {
                if (getView() == null) {
                    return;
                }
                txt_name.setText("Authorized with Ucall");

                // Glide is bound to the activity, and the photo URL comes from the account the
                // task returned.
                Glide.with(getActivity())
                        .load(account.getProfilePhotoUrl())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))

                        .into(((ImageView)getView().findViewById(R.id.uniq_8_55)));
            }

            @Override
            public void onError(Exception e) {
                Log.e("TAG", "Account request failed", e);
            }
        }).execute();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // hide the select-all item
        menu.findItem(R.id.action_select_all).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Builds up to two initials. An empty name gives "?". For a name with a space, the first
     * letters of the first two words are used, so "Ann Lee" gives "AL". A single word gives its
     * first letter, unless that letter is "+", as in "+123", which gives "?". Spaces are swapped
     * for "@" before splitting, so an "@" already in the name also counts as a separator.
     */
    private String  getSortName(@NonNull String name){

        if (name.length()==0){
            return "?";
        }

        String initials = String.valueOf(name.charAt( 0));
        String title = name.replace(" ","@");
        if (title.contains("@")) {

            String words[] = title.split("@");
            initials =  String.valueOf(words[0].charAt(0))
                    +  String.valueOf(words[1].charAt(0));
        }else {

            if ("+".equals(initials)){
                initials = "?";
            }else {
                initials =  String.valueOf(name.charAt(0));
            }


        }

        return initials;
    }


}
