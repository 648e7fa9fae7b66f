/*
 * Holds shared constants: preference keys read and written through the Sp helper, storage paths, a
 * broadcast action, a FileProvider authority, service action and state codes, and playback skip
 * lengths. The storage paths are built once, when the class loads, from the external storage root.
 */
package com.privano.Other;

import android.os.Environment;

public class Constants {



    public static final String Pref_Completed_List = "complited_list";
    public static final String Pref_Upload_List = "list_for_upload_into_drive";

    public static final String Pref_PIN = "pin";

    public static final String DirectoryName="Ucall";

    public static final String Hidden_Directory_Name=".backup"; //Name for backup hidden folder
    public static final String Pref_Base_Path = "base_storage_location";

    /**
     * Built once from the external storage root, for example "<root>/Ucall" when the root is
     * "<root>".
     */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/"+DirectoryName;

    /**
     * Nested inside the default location, for example "<root>/Ucall/.backup". The leading dot
     * hides the folder from file browsers that hide dot-files.
     */
    public static final String BACKUP_STORAGE_LOCATION = Environment.getExternalStorageDirectory() + "/"+DirectoryName+"/"+ Hidden_Directory_Name;


    public static final String Pref_Access_Token = "access-token";

    public static final String Pref_Is_User_Logged_In = "is_user_logged_in";

    public static final String Pref_Drop_Box_Name = "pref_dropbox_logged_in_user_name";

    /**
     * Must match the authority declared for the FileProvider, or content URIs for shared files
     * cannot be resolved.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.callrecpro.fileprovider";

    public static final String Pref_Is_PIN_Protection_On = "is_pin_protection_on";
    public static final String Pref_PIN_Status = "pin_Status";
    public static final String Pref_Complete_Exit_Pin = "complete_exit_pin_state";

    public static final String Pref_Format_Position = "formatposition";
    public static final String Pref_Is_Auto_Call_Record = "is_auto_call_record";
    public static final String Pref_Audio_Source = "audiosource";
    public static final String Pref_Audio_Source_Temp = "temp_format_position";
    public static final String Pref_Is_last_Time_Crashed = "Is_last_Time_Crashed";

    public static final String PIN_STATE = "PIN_State";


    public static final String App_Folder_Name = "Ucall"; //app main directory

    public static final String BROADCAST_ACTION = "com.privano.upload.file.progress";

    //store user Selected Question and Answer
    public static final String Pref_is_user_answered = "user_is_answerd_questions";
    public static final String Pref_Selected_Question = "selectd_question";
    public static final String Pref_Answer = "selectd_question_answer";

    public static final String Pref_Is_Question_Dialog_Enabled = "pref_is_question_dialog_enabled";

    //Notification ID for foreground service
    public static final int NOTIFICATION_ID_FOREGROUND_SERVICE = 8466503 ;


    public static final String Log_Audio_Player = "AudioPlayer";

    public static final Integer Next_Forward_Duration_Sec = 10 ; //value in seconds
    /**
     * The seconds and milliseconds forms must agree: 10 seconds is 10000 ms. Change both together.
     */
    public static final Integer Next_Forward_Duration_Millis = 10000 ; //value in milli seconds

    public static final Integer Previous_Forward_Duration_Sec = 10 ; //value in seconds
    public static final Integer Previous_Forward_Duration_Millis = 10000 ; //value in milli seconds


    //Key For Shared Preference
    public static final String Pref_is_user_agree = "is_user_agree_privacy_policy" ;



    /**
     * Intent action strings for starting, stopping and opening the service.
     */
    public static class ACTION {
        public static final String MAIN_ACTION = "test.action.main";
        public static final String START_ACTION = "test.action.start";
        public static final String STOP_ACTION = "test.action.stop";
    }


    /**
     * Connection state codes; only the two values 0 and 10 are defined.
     */
    public static class STATE_SERVICE {
        public static final int NOT_CONNECTED = 0;
        public static final int CONNECTED = 10;
    }

}
