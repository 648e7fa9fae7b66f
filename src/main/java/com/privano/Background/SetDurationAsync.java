/*
 * Reads the audio duration of the file at path off the UI thread, then writes it into the TextView
 * in onPostExecute. The result travels through the field dur; doInBackground always returns null.
 */
package com.privano.Background;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.privano.Other.MyFileUtil;

public class SetDurationAsync extends AsyncTask<Integer,Void,String>{


    private TextView txt;
    String path,dur;
    Context context;

    /**
     * This constructor leaves path and context unset; only the three-argument form gives
     * doInBackground a file to read.
     */
    public SetDurationAsync(TextView txt){
        this.txt = txt;
    }

    public SetDurationAsync(TextView txt,Context c,String p){
        this.txt = txt;
        this.context = c;
        path = p;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Integer... integers) {

        dur = MyFileUtil.getAudioDuration(path);

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        txt.setText(dur);
    }
}
