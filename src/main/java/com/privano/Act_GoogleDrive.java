package com.privano;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.privano.Models.ModelRecord;
import com.privano.Other.DBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs the distinct dates of the records stored in the database.
 */
public class Act_GoogleDrive extends AppCompatActivity {
    DBHelper dbHelper;
    ArrayList<ModelRecord> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act__google_drive);

        dbHelper = new DBHelper(this);

        // Fetch all records from the database and store them in the list
        modelList = dbHelper.getCompleteList();

        // joinedDateList() rebuilds its result on every call, which here is twice per iteration.
        for (int i = 0; i < joinedDateList().size(); i++) {
            Log.e("TAG", "=> " + joinedDateList().get(i));

        }

    }

    /**
     * Keeps the first record's date, then the date of each record whose stored folder differs from
     * the previous record's. For example, folders A, A, B, B give the dates of records 1 and 3. An
     * empty modelList gives an empty list.
     */
    public List<String> joinedDateList() {
        ArrayList<String> onlyDateList = new ArrayList<>();

        for (int i = 0; i < modelList.size(); i++) {
            if (i == 0) {
                onlyDateList.add(modelList.get(0).getOnlyDate());
            } else if (!modelList.get(i - 1).getStoredFolder().equals(
                    modelList.get(i).getStoredFolder())) {

                onlyDateList.add(modelList.get(i).getOnlyDate());
            }
        }

        return removeDuplicates(onlyDateList);
    }

    /**
     * Keeps the first occurrence of each element in its original order, comparing with equals. The
     * contains check makes this quadratic in the list size.
     */
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {

        // Create a new ArrayList
        ArrayList<T> newList = new ArrayList<T>();

        // Traverse through the first list
        for (T element : list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }


    public void doUpload() {
        Intent shareIntent = new Intent();
        // ACTION_SEND_MULTIPLE expects its URIs as a list in EXTRA_STREAM.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        shareIntent.setType("*/*");

        File[] fileArray = new File("/sdcard/myDocs").listFiles();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File file : fileArray) {
            uris.add(Uri.fromFile(file));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(shareIntent);
    }
}
