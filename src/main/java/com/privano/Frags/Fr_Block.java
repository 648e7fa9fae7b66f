/*
 * Keeps a list of blocked phone numbers, stored as a string list under "block_list" in TinyDB and
 * shown in a RecyclerView. setAdapter loads the stored list and binds a new adapter whose click
 * handler deletes the tapped entry and saves the list again. The add button opens a dialog whose
 * field is prefilled with "+" and the calling code looked up from the SIM's country. Confirming
 * appends the text, saves it and rebuilds the adapter. Every change is written to storage before
 * the view is refreshed.
 */
package com.privano.Frags;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privano.Adapters.AdapterBlockingList;
import com.privano.Other.TinyDB;
import com.privano.R;

import java.util.ArrayList;

public class Fr_Block extends Fragment {

    RecyclerView recyclerView;
    AdapterBlockingList mAdapter;
    FloatingActionButton btn_add;

    TinyDB tinydb;

    public Fr_Block() {
        // Required empty public constructor
    }

    public final String TAG = "Block_Frag";

    /**
     * Replaced by a fresh load in setAdapter, so the adapter and its click handler share this same
     * instance.
     */
    private ArrayList<String> modelList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fr__block, container, false);


        recyclerView = v.findViewById(R.id.block_recycler_view);
        btn_add = v.findViewById(R.id.button_add);

        // Must be created before setAdapter below, which loads the list through it.
        tinydb = new TinyDB(getActivity());


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addItem();
            }
        });

        setAdapter();

        return v;
    }

    /**
     * Set in addItem after the dialog is shown, and read in the Block callback, which can only run
     * once the dialog is on screen.
     */
    EditText edt;
    public void setAdapter(){

        modelList = tinydb.getListString("block_list");

        mAdapter = new AdapterBlockingList(getActivity(), modelList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterBlockingList.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, String item) {
                // Removes the first entry equal to the tapped text. The adapter is then told that
                // the row at position went away and that the rows after it shifted, and the
                // shorter list is written back.
                modelList.remove(item);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, modelList.size());

                tinydb.putListString("block_list", modelList);
            }
        });
    }

    public void addItem(){


        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Block This Number")

                .customView(R.layout.custom_dialog_block, true)

                .positiveText("Block")
                .positiveColor(getResources().getColor(R.color.flat_color_3))
                .negativeText("Cancle")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Whatever the field holds is added as an entry, even just the prefilled
                        // "+" and code.
                        addItemToList(edt.getText().toString());
                        dialog.dismiss();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();
                    }
                })

                .build();
        dialog.show();
        View view = dialog.getCustomView();
         edt = view.findViewById(R.id.editText_block);

        // Shows the looked-up code as "-> " followed by the code, which is empty when no country
        // matched.
        Toast.makeText(getActivity(),"-> "+getCountryCallingCode(),Toast.LENGTH_SHORT).show();

        // If getCountryCallingCode returns "44", the field starts as "+44". With no match, it
        // starts as just "+".
        edt.setText("+"+getCountryCallingCode());
    }


    /**
     * Reloads the stored list before appending, so the addition is made to what is saved. It then
     * saves and reloads again, and setAdapter binds a new adapter to that list, so
     * notifyDataSetChanged refreshes the adapter that was just set.
     */
    public void addItemToList(String txt){
        modelList = tinydb.getListString("block_list");
        modelList.add(txt);
        tinydb.putListString("block_list", modelList);
        modelList = tinydb.getListString("block_list");

        setAdapter();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Each CountryCodes entry is split on ",", with codeAndCountry[0] as the code and
     * codeAndCountry[1] as the ISO. For example, an entry "44,GB" with SIM ISO "gb" returns "44".
     * The first match wins, and the result is "" when nothing matches.
     */
    public String getCountryCallingCode(){
        String CountryID= "";
        String countryCallingCode="";

        TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // Upper-cased so that the lowercase ISO from the SIM can equal the trimmed ISO half of an
        // entry.
        CountryID= manager.getSimCountryIso().toUpperCase();
        String[] countryCodes=this.getResources().getStringArray(R.array.CountryCodes);
        for(int i=0;i<countryCodes.length;i++){
            String[] codeAndCountry=countryCodes[i].split(",");
            if(codeAndCountry[1].trim().equals(CountryID.trim())){
                countryCallingCode=codeAndCountry[0];
                break;
            }
        }
        return countryCallingCode;
    }


}
