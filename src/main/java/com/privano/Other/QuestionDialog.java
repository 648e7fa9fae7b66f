/*
 * Shows a non-cancelable dialog where the user picks one of three radio-button questions, types an
 * answer and submits, with a spinner of three fixed question strings beside them. onViewCreated
 * styles the window and binds the views, then wires the spinner and the submit button. A submit
 * with a non-empty answer writes the chosen question's text, the answer and a "DISABLED" flag
 * through Sp, then closes the dialog. Spinner choices go to SettingsManager instead. The
 * categories list built in spinnerMenu is shared with defaultSelected, which reads it.
 */
package com.privano.Other;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.privano.R;
import com.privano.Settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class QuestionDialog extends DialogFragment {
    /**
     * Stores the title under the "title" argument key; nothing here reads it back.
     */
    public static QuestionDialog newInstance(String title) {
        QuestionDialog frag = new QuestionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Null until spinnerMenu fills it, so defaultSelected must not run before spinnerMenu.
     */
    List<String> categories;
    private RadioGroup radioGroup;
    private RadioButton q1,q2,q3;
    EditText edt;
    RelativeLayout btn_submit;
    ImageButton btn_close;
    Spinner sp_questions;
        @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the spinner, the three radio buttons, the answer field and the submit
        // and close controls that onViewCreated binds by id.
        return inflater.inflate(R.layout.custom_dialog_security_questions,container);



    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the title bar, gives the window a transparent background so only the inflated
        // layout draws, and asks for the soft keyboard to be shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // With outside touches and back both blocked, the dialog closes through the close button
        // or a successful submit.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        sp_questions = view.findViewById(R.id.spinner1233);
        radioGroup =  view.findViewById(R.id.myRadioGroup);
        q1 = view.findViewById(R.id.qq_1);
        q2 = view.findViewById(R.id.qq_2);
        q3 = view.findViewById(R.id.qq_3);

        edt = view.findViewById(R.id.editText_888);
        btn_submit = view.findViewById(R.id.btn_answer_submit_44);
        btn_close = view.findViewById(R.id.uniq_4_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        // Only log whether an answer is stored, never the answer itself
        Log.e("DIALOG", "=> "+ Sp.isContainsKey(getActivity(),"selectd_question_answer"));
        Log.e("DIALOG", "=> "+ Sp.getStringPref(getActivity(),"user_is_answerd_questions","#####"));
        // Must run after the views are bound, since both methods use the fields set above.
        spinnerMenu();
        onSubmit();
    }

    public void onSubmit() {
        btn_submit.setOnClickListener((View v) -> {
            // The checked id is read at click time, so the saved question matches the button
            // checked at submit.
            int radioId = radioGroup.getCheckedRadioButtonId();
            // An empty answer only shows a toast and keeps the dialog open. Whitespace-only text
            // still passes because the length is not trimmed.
            if(edt.getText().toString().length()>0) {
                SaveData(radioId);
                Sp.setStringPref(getActivity(),"selectd_question_answer",edt.getText().toString());
                // Each Sp write commits synchronously, so these values are stored before dismiss
                // runs.
                Sp.setStringPref(getActivity(),"pref_is_question_dialog_enabled","DISABLED");
                getDialog().dismiss();
            }else {
                Toast.makeText(getActivity(), "Please Enter Answer!", Toast.LENGTH_SHORT).show();
            }


        });

    }
    /**
     * Maps the checked radio id to that button's label and stores it under "selectd_question". Any
     * other id, including -1 when no button is checked, falls through to the third button's text.
     */
    public void SaveData(int id) {
        if(id==R.id.qq_1) {
            Sp.setStringPref(getActivity(),"selectd_question",q1.getText().toString());
        }else if (id==R.id.qq_2) {
            Sp.setStringPref(getActivity(),"selectd_question",q2.getText().toString());
        }else {
            Sp.setStringPref(getActivity(),"selectd_question",q3.getText().toString());
        }

    }

    public void RadioButton() {
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            SaveData(checkedId);

        });

    }
    /**
     * Binds the fixed strings through an ArrayAdapter with custom item and dropdown layouts,
     * restores the stored choice, then attaches the listener.
     */
    public void spinnerMenu() {
        categories = new ArrayList<>();
        categories.add("This is for testing purpose and check stability of all Thigs soo.");
        categories.add("This is for testing purpose and check stability of all Thigs soo 2");
        categories.add("Question 3");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.custom_layout_spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.custom_layout_spinner_dropdown_item);
        sp_questions.setAdapter(dataAdapter);
        // The selection is restored before the listener is attached.
        defaultSelected();
        sp_questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected = adapterView.getItemAtPosition(i).toString();
                // Stores the item's text, not its position, so defaultSelected can find it again
                // by string match.
                SettingsManager.setSelectedQuestion(getActivity(), selected);
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
// When No Item Selected
                defaultSelected();
            }
        });
    }
    /**
     * Scans categories for an exact match of the stored question and selects that index. For
     * example, a stored "Question 3" selects index 2. A value matching no entry leaves the spinner
     * on its current item.
     */
    public void defaultSelected() {
        String selectedQuestion = SettingsManager.getSelectedQuestion(getActivity());
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).equals(selectedQuestion)) {
                sp_questions.setSelection(i);
            }
        }
    }


}
