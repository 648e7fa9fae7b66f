/*
 * Converts between settings list positions and the values stored through Sp: MediaRecorder audio
 * source constants, a position for the source list, and a format position that maps to a file
 * extension. The audio source positions 0 to 5 follow one order in the three source methods: MIC,
 * VOICE_UPLINK, VOICE_DOWNLINK, VOICE_CALL, VOICE_RECOGNITION, VOICE_COMMUNICATION. Format
 * positions 0 to 4 are stored as they are and mapped to extensions by
 * getSelectedFormtFromPosition.
 */
package com.privano.Other;

import android.content.Context;
import android.media.MediaRecorder;

public class PrefUtils {

    public static Integer getAudioSource(Context context) {

        // Fallback result: any stored value that matches none of the five other constants below
        // ends up as MIC.
        Integer tempAudioSource = MediaRecorder.AudioSource.MIC;
        // Pref_Audio_Source holds a MediaRecorder.AudioSource constant; MIC is the default when
        // nothing is stored.
        Integer tempNumber = Sp.getIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.MIC);

        // The comparisons unbox to int, so they compare values: a stored VOICE_CALL returns
        // VOICE_CALL, and an unknown number returns MIC.
        if (tempNumber != MediaRecorder.AudioSource.MIC) {

            if (tempNumber == MediaRecorder.AudioSource.VOICE_UPLINK) {
                tempAudioSource = MediaRecorder.AudioSource.VOICE_UPLINK;
            } else if (tempNumber == MediaRecorder.AudioSource.VOICE_DOWNLINK) {
                tempAudioSource = MediaRecorder.AudioSource.VOICE_DOWNLINK;
            } else if (tempNumber == MediaRecorder.AudioSource.VOICE_CALL) {
                tempAudioSource = MediaRecorder.AudioSource.VOICE_CALL;
            } else if (tempNumber == MediaRecorder.AudioSource.VOICE_RECOGNITION) {
                tempAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
            } else if (tempNumber == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                tempAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            }

        }


        return tempAudioSource;

    }


    public static String getSelectedAudioSourceName(Context context, int tempPosition) {

        // Positions 0 to 5 return the source name and store the position under
        // "temp_format_position"; any other position writes nothing and returns null.
        String tempStirng = null;

        if (tempPosition == 0) {
            Sp.setIntegerPref(context, "temp_format_position", 0);
            tempStirng = "MIC";
        } else if (tempPosition == 1) {
            Sp.setIntegerPref(context, "temp_format_position", 1);
            tempStirng = "VOICE_UPLINK";
        } else if (tempPosition == 2) {
            Sp.setIntegerPref(context, "temp_format_position", 2);
            tempStirng = "VOICE_DOWNLINK";
        } else if (tempPosition == 3) {
            Sp.setIntegerPref(context, "temp_format_position", 3);
            tempStirng = "VOICE_CALL";
        } else if (tempPosition == 4) {
            Sp.setIntegerPref(context, "temp_format_position", 4);
            tempStirng = "VOICE_RECOGNITION";
        } else if (tempPosition == 5) {
            Sp.setIntegerPref(context, "temp_format_position", 5);
            tempStirng = "VOICE_COMMUNICATION";
        }


        return tempStirng;

    }


    public static void changeAudioSource(Context context, Integer tempFormat) {

        // stores the MediaRecorder.AudioSource value for the chosen list position
        if (tempFormat == 0) {
            Sp.setIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.MIC);
        } else if (tempFormat == 1) {
            Sp.setIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.VOICE_UPLINK);
        } else if (tempFormat == 2) {
            Sp.setIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.VOICE_DOWNLINK);
        } else if (tempFormat == 3) {
            Sp.setIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.VOICE_CALL);
        } else if (tempFormat == 4) {
            Sp.setIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.VOICE_RECOGNITION);
        } else if (tempFormat == 5) {
            Sp.setIntegerPref(context, Constants.Pref_Audio_Source, MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        }

    }


    /**
     * Writes "formatposition", the recorders' format key; the audio source has a key of its own.
     */
    public static void changeAudioFormat(Context context, Integer tempFormat) {
        // Positions 0 to 4 match the five extensions getSelectedFormtFromPosition knows; other
        // values leave the stored format unchanged.
        if (tempFormat == 0) {
            Sp.setIntegerPref(context, "formatposition", 0);
        } else if (tempFormat == 1) {
            Sp.setIntegerPref(context, "formatposition", 1);
        } else if (tempFormat == 2) {
            Sp.setIntegerPref(context, "formatposition", 2);
        } else if (tempFormat == 3) {
            Sp.setIntegerPref(context, "formatposition", 3);
        } else if (tempFormat == 4) {
            Sp.setIntegerPref(context, "formatposition", 4);
        }

    }


    public static String getSelectedFormtFromPosition(Context context, Integer position) {
        // Position 3 gives ".wav"; anything outside 0 to 4 returns null, so callers building a
        // file name must handle that case.
        String temp = null;
        if (position == 0) {
            temp = ".3gpp";
        } else if (position == 1) {
            temp = ".mp3";
        } else if (position == 2) {
            temp = ".amr";
        } else if (position == 3) {
            temp = ".wav";
        } else if (position == 4) {
            temp = ".aac";
        }
        return temp;
    }

}
