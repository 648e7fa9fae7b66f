/*
 * Stores metadata for backed-up recordings in one SQLite table in its own database file. Each
 * public method opens the database, does one insert, query or delete, and closes it again, so no
 * connection is held between calls. The two queries first check that the database file exists, so
 * a read never creates an empty database. They turn each row into a ModelRecord, with the audio
 * duration read from the stored file path, and sort the list by getFullDate.
 */
package com.privano.Other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.privano.Models.ModelRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class BackupDBHelper extends SQLiteOpenHelper {

    /**
     * Column names are used both in CREATE_TABLE and in every query, so renaming one needs a
     * schema version bump.
     */
    private static final String TABLE_NAME = "backup_recordings_history";
    private static final String COLUMN_Id = "unique_id";
    private static final String COLUMN_Username = "user_name";
    private static final String COLUMN_Phone_Status = "phone_status";
    private static final String COLUMN_Phone_Number = "phone_number";
    private static final String COLUMN_Created_Only_Date = "audio_created_only_date";
    private static final String COLUMN_Date_With_Time = "audio_created__date_with_time";
    private static final String COLUMN_Stored_Folder_Name = "audio_stored_folder_name";
    private static final String COLUMN_Stored_File_Name = "audio_stored_file_name";
    private static final String COLUMN_File_Path = "audio_stored_path";
    /**
     * Filled by SQLite with the time of insert because insertEntry never sets it.
     */
    private static final String COLUMN_TIMESTAMP = "data_entry_time";


    /**
     * Used only to find the database file in checkDataBase.
     */
    Context contex;

    private static final String TAG = "DataBaseHelper";
    private static final String DATABASE_NAME = "CallRecBackupHistory.db";
    // If you change database schema, you must increment the database version.
    // Creating Table
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    COLUMN_Id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_Username + " TEXT," +
                    COLUMN_Phone_Status + " TEXT," +
                    COLUMN_Phone_Number + " TEXT," +
                    COLUMN_Created_Only_Date + " TEXT," +
                    COLUMN_Date_With_Time + " TEXT," +
                    COLUMN_Stored_Folder_Name + " TEXT," +
                    COLUMN_Stored_File_Name + " TEXT," +
                    COLUMN_File_Path + " TEXT," +
                    COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" +
                    ")";
    /**
     * Raising this number makes SQLite call onUpgrade on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public BackupDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        contex = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and every stored row, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //this method use to cheack DB is present
    private boolean checkDataBase() {
        // Checks the file directly, because getReadableDatabase would create a missing database
        // instead of reporting that it is absent.
        File dbFile = contex.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }


    /**
     * The id and timestamp are filled by SQLite. The result of insert is not checked, and the
     * method returns true in each case.
     */
    public boolean insertEntry(String User_Name, String Phone_Status, String Phone_Number, String date, String dateWithTime, String Stored_Folder_Name, String Stored_File_Name, String File_Path) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_Username, User_Name);
        contentValues.put(COLUMN_Phone_Status, Phone_Status);
        contentValues.put(COLUMN_Phone_Number, Phone_Number);
        contentValues.put(COLUMN_Created_Only_Date, date);
        contentValues.put(COLUMN_Date_With_Time, dateWithTime);
        contentValues.put(COLUMN_Stored_Folder_Name, Stored_Folder_Name);
        contentValues.put(COLUMN_Stored_File_Name, Stored_File_Name);
        contentValues.put(COLUMN_File_Path, File_Path);

        db.insert(TABLE_NAME, null, contentValues);
        if (db != null)
            db.close();
        return true;
    }


    public ArrayList<ModelRecord> getCompleteList() {
        ArrayList<ModelRecord> data = new ArrayList<>();
        if (checkDataBase()) {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
                String Phone_Number, Date, Stored_Folder_Name, Stored_File_Name, Username, Type, file_Path;
                Integer Id;


                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The id is read as text and parsed; AUTOINCREMENT keeps ids rising and
                        // never reuses a deleted one.
                        Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_Id)));
                        Username = cursor.getString(cursor.getColumnIndex(COLUMN_Username));
                        Type = cursor.getString(cursor.getColumnIndex(COLUMN_Phone_Status));
                        Phone_Number = cursor.getString(cursor.getColumnIndex(COLUMN_Phone_Number));
                        Date = cursor.getString(cursor.getColumnIndex(COLUMN_Created_Only_Date));
                        String Date_with_time = cursor.getString(cursor.getColumnIndex(COLUMN_Date_With_Time));
                        Stored_Folder_Name = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_Folder_Name));
                        Stored_File_Name = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_File_Name));
                        file_Path = cursor.getString(cursor.getColumnIndex(COLUMN_File_Path));
                        // Opens each row's audio file to get its duration, so the time this takes
                        // grows with the number of rows.
                        data.add(new ModelRecord(Id, Username, Type, Phone_Number, Date, Date_with_time, Stored_Folder_Name, Stored_File_Name, file_Path, MyFileUtil.getAudioDuration(file_Path)));
                    }
                    while (cursor.moveToNext());
                    // Sorts in ascending order of getFullDate using its compareTo; the sort runs
                    // only when at least one row was read.
                    Collections.sort(data, (o1, o2) -> o1.getFullDate().compareTo(o2.getFullDate()));

                }
            } catch (SQLException exp) {
                Log.e(TAG, "getCompleteList >>" + exp.toString());
                // Logs the error and throws it again; the finally block still closes the cursor
                // before the exception leaves the method.
                throw exp;
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            // Closed only after the cursor is closed in the finally block.
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        } else {
            // With no database file, the method returns an empty list instead of creating the
            // database.
            Log.e(TAG, "Check Database False");
        }
        return data;
    }


    public ArrayList<ModelRecord> getListByStatus(String Phone_Status) {
        ArrayList<ModelRecord> data = new ArrayList<>();
        if (checkDataBase()) {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            Cursor cursor = null;

            try {
                // The status is bound as a parameter. A null argument becomes the text "null"
                // through String.valueOf, so it matches only rows whose status is literally that
                // text.
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_Phone_Status + "=?", new String[]{String.valueOf(Phone_Status)});
                String Phone_Number, Date, Stored_Folder_Name, Stored_File_Name, Username, Type, file_Path;
                Integer Id;

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_Id)));
                        Username = cursor.getString(cursor.getColumnIndex(COLUMN_Username));
                        Type = cursor.getString(cursor.getColumnIndex(COLUMN_Phone_Status));
                        Phone_Number = cursor.getString(cursor.getColumnIndex(COLUMN_Phone_Number));
                        Date = cursor.getString(cursor.getColumnIndex(COLUMN_Created_Only_Date));
                        String Date_with_time = cursor.getString(cursor.getColumnIndex(COLUMN_Date_With_Time));
                        Stored_Folder_Name = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_Folder_Name));
                        Stored_File_Name = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_File_Name));
                        file_Path = cursor.getString(cursor.getColumnIndex(COLUMN_File_Path));
                        data.add(new ModelRecord(Id, Username, Type, Phone_Number, Date, Date_with_time, Stored_Folder_Name, Stored_File_Name, file_Path, MyFileUtil.getAudioDuration(file_Path)));
                    }
                    while (cursor.moveToNext());

                    // Rows are sorted the same way as in getCompleteList, so a filtered list keeps
                    // the same order as the full list.
                    Collections.sort(data, (o1, o2) -> o1.getFullDate().compareTo(o2.getFullDate()));

                }
            } catch (SQLException exp) {
                Log.e(TAG, "getDataByCategoryName >>" + exp.toString());
                throw exp;
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        } else {
            Log.e(TAG, "Check Database False");
        }
        return data;
    }


    /**
     * Unboxing a null Id in Integer.toString throws NullPointerException. An id that matches no
     * row deletes nothing and raises no error.
     */
    public void deleteData(Integer Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_Id + " = ? "
                , new String[]{Integer.toString(Id)});
        if (db != null)
            db.close();
    }


}
