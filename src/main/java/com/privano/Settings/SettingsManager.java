/*
 * Wraps Sp reads and writes for the storage location, the PIN flag and security question settings,
 * each stored under a fixed string key with a default passed on every read. Each getter must use
 * the same key string as its setter, or values written by one will not be found by the other.
 */
package com.privano.Settings;

import android.content.Context;

import com.privano.Other.Constants;
import com.privano.Other.Sp;

public class SettingsManager {

    // Data Storage Location
    public static String getBasePathForFolderStore(Context context){

        // Constants.DEFAULT_STORAGE_LOCATION is passed as the default for this read.
        return Sp.getStringPref(context, "base_storage_location", Constants.DEFAULT_STORAGE_LOCATION);
    }

    public static void setBasePathForFolderStore(Context context, String path) {

        Sp.setStringPref(context, "base_storage_location", path);
    }


    // PIN SECURITY FOR UCALL
    public static boolean getPINStatus(Context context){

        return Sp.getBoolPref(context, "pin_Status", false);
    }

    public static void setPINStatus(Context context, boolean status) {

        Sp.setBoolPref(context, "pin_Status", status);
    }


    public static void setSelectedQuestion(Context context, String selectedQuestion) {

        Sp.setStringPref(context, "selectd_question", selectedQuestion);
    }

    public static String getSelectedQuestion(Context context) {

        // Reads the key that setSelectedQuestion writes, so the selected question and its answer
        // are kept under separate keys.
        return Sp.getStringPref(context, "selectd_question", "Question 1");
    }


    public static void setAnswer(Context context, String Answer) {

        Sp.setStringPref(context, "selectd_question_answer", Answer);
    }

    public static String getAnswer(Context context) {

        return Sp.getStringPref(context,"selectd_question_answer", "000");

    }

    public static void setIsUserAnswered(Context context, Boolean status) {

        Sp.setBoolPref(context, "user_is_answerd_questions", status);
    }

    public static Boolean getIsUserAnswered(Context context) {

        return Sp.getBoolPref(context,"user_is_answerd_questions", false);

    }

    /**
     * The dialog status is stored as a string rather than a boolean, and getPinDialogStatus reads
     * it with "DISABLE" as the default, so callers compare string values.
     */
    public static void setPINDialogStatus(Context context, String status) {

        Sp.setStringPref(context, "pref_is_question_dialog_enabled", status);
    }

    public static String getPinDialogStatus(Context context) {

        return Sp.getStringPref(context,"pref_is_question_dialog_enabled", "DISABLE");
    }


}
