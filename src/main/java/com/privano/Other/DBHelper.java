/*
 * Stores one row per call recording in the recordings_history table of CallRec.db and turns rows
 * into ModelRecord objects and back. The methods open their own handle through SQLiteOpenHelper,
 * run a single insert, update, delete or query, then close the handle, so no connection is held
 * between calls. The three list readers first check that the database file exists, build one
 * ModelRecord per row, and then either sort by each record's full date, newest first, or insert ad
 * placeholder entries between records. ColumnIndexCache lets a read loop look up a column index
 * once per cursor instead of once per row.
 */
package com.privano.Other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.ArrayMap;
import android.util.Log;

import com.privano.Models.ModelRecord;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Kept only so checkDataBase can resolve the database file's path.
     */
    Context contex;
    private static final String TAG = "DataBaseHelper";
    private static final String DATABASE_NAME = "CallRec.db";
    private static final String TABLE_NAME = "recordings_history";

    private static final String COLUMN_Id = "unique_id";
    private static final String COLUMN_Username = "user_name";
    private static final String COLUMN_Phone_Status = "phone_status";
    private static final String COLUMN_Phone_Number = "phone_number";
    private static final String COLUMN_Created_Only_Date = "audio_created_only_date";
    private static final String COLUMN_Date_With_Time = "audio_created__date_with_time";
    private static final String COLUMN_Stored_Folder_Name = "audio_stored_folder_name";
    private static final String COLUMN_Stored_File_Name = "audio_stored_file_name";
    private static final String COLUMN_File_Path = "audio_stored_path";
    private static final String COLUMN_Duration = "audio_duration";
    private static final String COLUMN_IS_DROPBOX = "is_audio_in_dropbox";
    private static final String COLUMN_IS_DRIVE = "is_audio_in_drive";
    /**
     * insertEntry never sets this column; SQLite fills it from the column default at insert time.
     */
    private static final String COLUMN_TIMESTAMP = "data_entry_time";


    /**
     * Every column except the id and the entry time is TEXT, so duration and the two flag columns
     * hold strings. unique_id is assigned by SQLite (1 for the first row of a fresh table), and
     * AUTOINCREMENT keeps ids of deleted rows from being handed out again.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_Id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_Username + " TEXT,"
            + COLUMN_Phone_Status + " TEXT,"
            + COLUMN_Phone_Number + " TEXT,"
            + COLUMN_Created_Only_Date + " TEXT,"
            + COLUMN_Date_With_Time + " TEXT,"
            + COLUMN_Stored_Folder_Name + " TEXT,"
            + COLUMN_Stored_File_Name + " TEXT,"
            + COLUMN_File_Path + " TEXT,"
            + COLUMN_Duration + " TEXT,"
            + COLUMN_IS_DROPBOX + " TEXT,"
            + COLUMN_IS_DRIVE + " TEXT,"
            + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";


    public DBHelper(Context contex) {
        // Schema version 1; onUpgrade runs only when an existing file carries a lower version than
        // the number passed here.
        super(contex, DATABASE_NAME, null, 1);
        this.contex = contex;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, not on every open.
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Drops the whole table before recreating it, so every stored recording row is lost on an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Tests for the file directly because calling getReadableDatabase would create an empty
     * database as a side effect.
     */
    private boolean checkDataBase() {
        File dbFile = contex.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }

    /*
     * Insert
     * */
    public int insertEntry(String receiverUserName,
                           String status,
                           String phoneNumber,
                           String createdOnlyDate,
                           String dateWithTime,
                           String folderName,
                           String fileName,
                           String filePath,
                           String duration) {

        // Writes a new row and returns its unique_id. insert returns -1 when the row cannot be
        // written, and that -1 is passed back unchanged after the cast.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_Username, receiverUserName);
        contentValues.put(COLUMN_Phone_Status, status);
        contentValues.put(COLUMN_Phone_Number, phoneNumber);
        contentValues.put(COLUMN_Created_Only_Date, createdOnlyDate);
        contentValues.put(COLUMN_Duration, duration);
        contentValues.put(COLUMN_Date_With_Time, dateWithTime);
        contentValues.put(COLUMN_Stored_Folder_Name, folderName);
        contentValues.put(COLUMN_Stored_File_Name, fileName);
        contentValues.put(COLUMN_File_Path, filePath);

        // Both cloud flags start as the string "0"; only editIsDropbox and editIsGoogleDrive
        // change them afterwards.
        contentValues.put(COLUMN_IS_DROPBOX, "0");
        contentValues.put(COLUMN_IS_DRIVE, "0");
        long result = db.insert(TABLE_NAME, null, contentValues);

        if (db != null) {
            db.close();
        }

        return (int) result;
    }

    /**
     * Edit Duration Only
     *
     * @param duration
     */

    public void updateDuration(String id, String duration) {
        // Changes only the duration column of the row whose unique_id equals id; the id is a bound
        // argument, and an id with no row updates nothing without error.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_Duration, duration);
        // update the row
        db.update(TABLE_NAME, contentValues, "unique_id = ?", new String[]{String.valueOf(id)});
        db.close();

    }


    /*
     * Select all data From data base
     * */
    public ArrayList<ModelRecord> getCompleteList() {
        // Returns all rows sorted newest first, or an empty list when the database file does not
        // exist yet or the table is empty.
        ArrayList<ModelRecord> arrList = new ArrayList<>();
        if (checkDataBase()) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
                // Fresh cache per cursor, since cached indices are valid only for this query's
                // column layout.
                ColumnIndexCache cache = new ColumnIndexCache();
                if (cursor != null && cursor.moveToFirst()) {
                    do {


                        // unique_id is read through the cursor directly and parsed to int; as an
                        // INTEGER primary key it is present on every row.
                        String Id = cursor.getString(cursor.getColumnIndex(COLUMN_Id));
                        int unique_id = Integer.parseInt(Id);
                        String userName = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Username));
                        String phoneStatus = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Phone_Status));
                        String PhoneNumber = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Phone_Number));
                        String CreatedOnlyDate = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Created_Only_Date));
                        String DateTimeWise = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Date_With_Time));
                        String StoredFolder = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Stored_Folder_Name));
                        String StoredFile = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Stored_File_Name));
                        String FilePath = cursor.getString(cache.getColumnIndex(cursor, COLUMN_File_Path));
                        String Duration = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Duration));
                        String isDropbox = cursor.getString(cache.getColumnIndex(cursor, COLUMN_IS_DROPBOX));
                        String isDrive = cursor.getString(cache.getColumnIndex(cursor, COLUMN_IS_DRIVE));

                        arrList.add(new ModelRecord(
                                unique_id,
                                userName,
                                phoneStatus,
                                PhoneNumber,
                                CreatedOnlyDate,
                                DateTimeWise,
                                StoredFolder,
                                StoredFile,
                                FilePath,
                                isDropbox,
                                isDrive,
                                Duration
                        ));

                    } while (cursor.moveToNext());

                    // Sorting happens after all rows are read. The comparator compares o2 against
                    // o1, which reverses the natural order so later dates come first.
                    Collections.sort(arrList, new Comparator<ModelRecord>() {
                        // Twelve-hour clock with an AM/PM marker, in the default locale: for two
                        // records on the same day at 09:00:00 AM and 02:00:00 PM, the PM record
                        // sorts first.
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");

                        @Override
                        public int compare(ModelRecord o1, ModelRecord o2) {
                            try {
                                return f.parse(o2.getFullDate()).compareTo(f.parse(o1.getFullDate()));
                            } catch (ParseException e) {
                                // One full date that does not match the pattern aborts the whole
                                // sort with IllegalArgumentException, and that exception passes
                                // out of this method.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                }
            } catch (SQLException e) {
                Log.e(TAG, "getCompleteList >>" + e.toString());
                // Rethrown after logging so the caller still sees the failure; the finally block
                // closes the cursor and the database either way.
                throw e;
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();

            }
        } else {
            Log.e(TAG, "Check Database False");
        }
        return arrList;
    }


    /**
     * Parses text laid out as day, full English month name, year, the literal word "at", a 24-hour
     * time and a literal "am"; other layouts throw ParseException.
     */
    public static Date toDate(String string) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy 'at' HH:mm'am'", Locale.ENGLISH);
        return format.parse(string);
    }

    /*
     * Select all data including ad views From data base
     * */
    public ArrayList<ModelRecord> getCompleteListWithAd() {
        // Unlike getCompleteList this keeps cursor order without sorting, and adds an entry with
        // view type 1 after each third database row.
        ArrayList<ModelRecord> arrList = new ArrayList<>();
        if (checkDataBase()) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
                ColumnIndexCache cache = new ColumnIndexCache();
                if (cursor != null && cursor.moveToFirst()) {
                    // Counts database rows only, not list entries, so the placeholders do not
                    // shift when the next one is added.
                    int loop = 0;
                    do {

                        String Id = cursor.getString(cursor.getColumnIndex(COLUMN_Id));
                        int unique_id = Integer.parseInt(Id);
                        String userName = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Username));
                        String phoneStatus = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Phone_Status));
                        String PhoneNumber = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Phone_Number));
                        String CreatedOnlyDate = cursor.getString(cursor.getColumnIndex(COLUMN_Created_Only_Date));
                        String DateTimeWise = cursor.getString(cursor.getColumnIndex(COLUMN_Date_With_Time));
                        String StoredFolder = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_Folder_Name));
                        String StoredFile = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_File_Name));
                        String FilePath = cursor.getString(cursor.getColumnIndex(COLUMN_File_Path));
                        String isDropbox = cursor.getString(cursor.getColumnIndex(COLUMN_IS_DROPBOX));
                        String isDrive = cursor.getString(cursor.getColumnIndex(COLUMN_IS_DRIVE));
                        String Duration = cursor.getString(cursor.getColumnIndex(COLUMN_Duration));

                        arrList.add(new ModelRecord(
                                unique_id,
                                userName,
                                phoneStatus,
                                PhoneNumber,
                                CreatedOnlyDate,
                                DateTimeWise,
                                StoredFolder,
                                StoredFile,
                                FilePath,
                                isDropbox,
                                isDrive,
                                Duration
                        ));


                        // an ad placeholder after every third record
                        if ((loop + 1) % 3 == 0) {
                            // For seven rows the list becomes r1 r2 r3 ad r4 r5 r6 ad r7: the
                            // check is true at loop 2 and 5. A placeholder holds only the view
                            // type set here.
                            ModelRecord modelHome = new ModelRecord();
                            modelHome.setViewType(1);
                            arrList.add(modelHome);
                        }

                        Log.e(TAG, "=> " + arrList.get(loop).getViewType());

                        loop++;
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
                Log.e(TAG, "getCompleteList >>" + e.toString());
                throw e;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // The database is closed after the try block, so the cursor is always closed before
            // the handle.
            if (db != null) {
                db.close();
            }
        } else {
            Log.e(TAG, "Check Database False");
        }
        return arrList;
    }


    /*
    Get Data by status
    */
    public ArrayList<ModelRecord> getListByStatus(String phoneStatus) {
        // Returns only rows whose phone_status equals the argument exactly, sorted newest first by
        // the same rule as getCompleteList.
        ArrayList<ModelRecord> arrList = new ArrayList<>();
        if (checkDataBase()) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = null;
            try {
                // The status is passed as a bound argument, so its text is never spliced into the
                // SQL.
                cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_Phone_Status + "=?", new String[]{String.valueOf(phoneStatus)});
                ColumnIndexCache cache = new ColumnIndexCache();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String Id = cursor.getString(cursor.getColumnIndex(COLUMN_Id));
                        int unique_id = Integer.parseInt(Id);
                        String userName = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Username));
                        String phoneStatus1 = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Phone_Status));
                        String PhoneNumber = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Phone_Number));
                        String CreatedOnlyDate = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Created_Only_Date));
                        String DateTimeWise = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Date_With_Time));
                        String StoredFolder = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Stored_Folder_Name));
                        String StoredFile = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Stored_File_Name));
                        String FilePath = cursor.getString(cache.getColumnIndex(cursor, COLUMN_File_Path));
                        String isDropbox = cursor.getString(cache.getColumnIndex(cursor, COLUMN_IS_DROPBOX));
                        String isDrive = cursor.getString(cache.getColumnIndex(cursor, COLUMN_IS_DRIVE));
                        String Duration = cursor.getString(cache.getColumnIndex(cursor, COLUMN_Duration));


                        arrList.add(new ModelRecord(
                                unique_id,
                                userName,
                                phoneStatus1,
                                PhoneNumber,
                                CreatedOnlyDate,
                                DateTimeWise,
                                StoredFolder,
                                StoredFile,
                                FilePath,
                                isDropbox,
                                isDrive,
                                Duration
                        ));

                    } while (cursor.moveToNext());

                    // Empties the cache once the cursor has been read; the cursor itself is closed
                    // in the finally block.
                    cache.clear();


                    // Same newest-first ordering and the same IllegalArgumentException on an
                    // unparsable full date as in getCompleteList.
                    Collections.sort(arrList, new Comparator<ModelRecord>() {
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");

                        @Override
                        public int compare(ModelRecord o1, ModelRecord o2) {
                            try {
                                return f.parse(o2.getFullDate()).compareTo(f.parse(o1.getFullDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });


                }
            } catch (SQLException e) {
                Log.e(TAG, "getDataByCategoryName >>" + e.toString());
                throw e;
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }
        } else {
            Log.e(TAG, "Check Database False");
        }
        return arrList;
    }


    /*
    Get Data By ID
    */
    public ModelRecord getDataById(String uniqueID) {
        // Unlike the list readers, this opens the database without first checking that the file
        // exists.
        SQLiteDatabase db = this.getReadableDatabase();
        // Returned as-is when no row matches, so a missing id yields a default ModelRecord rather
        // than null.
        ModelRecord model = new ModelRecord();
        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_Id + "=?", new String[]{String.valueOf(uniqueID)});

            if (cursor != null && cursor.moveToFirst()) {
                // unique_id is the primary key, so this loop runs at most once.
                do {

                    String Id = cursor.getString(cursor.getColumnIndex(COLUMN_Id));
                    int unique_id = Integer.parseInt(Id);
                    String userName = cursor.getString(cursor.getColumnIndex(COLUMN_Username));
                    String phoneStatus1 = cursor.getString(cursor.getColumnIndex(COLUMN_Phone_Status));
                    String PhoneNumber = cursor.getString(cursor.getColumnIndex(COLUMN_Phone_Number));
                    String CreatedOnlyDate = cursor.getString(cursor.getColumnIndex(COLUMN_Created_Only_Date));
                    String DateTimeWise = cursor.getString(cursor.getColumnIndex(COLUMN_Date_With_Time));
                    String StoredFolder = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_Folder_Name));
                    String StoredFile = cursor.getString(cursor.getColumnIndex(COLUMN_Stored_File_Name));
                    String FilePath = cursor.getString(cursor.getColumnIndex(COLUMN_File_Path));
                    String isDropbox = cursor.getString(cursor.getColumnIndex(COLUMN_IS_DROPBOX));
                    String isDrive = cursor.getString(cursor.getColumnIndex(COLUMN_IS_DRIVE));
                    String Duration = cursor.getString(cursor.getColumnIndex(COLUMN_Duration));


                    model = new ModelRecord(
                            unique_id,
                            userName,
                            phoneStatus1,
                            PhoneNumber,
                            CreatedOnlyDate,
                            DateTimeWise,
                            StoredFolder,
                            StoredFile,
                            FilePath,
                            isDropbox,
                            isDrive,
                            Duration
                    );
                } while (cursor.moveToNext());
            }

        } catch (SQLException e) {
            Log.e(TAG, "getDataByCategoryName >>" + e.toString());
            throw e;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return model;
    }


    /*
    Edit is Dropbox Only
    */
    public void editIsDropbox(int uniqueKey, String isDropbox) {
        // Sets the Dropbox flag of one row. The filter is built by concatenation, which takes only
        // an int here; any exception is printed and swallowed, so callers get no sign of failure.
        SQLiteDatabase database = this.getWritableDatabase();

        try {


            String strFilter = COLUMN_Id + "=" + uniqueKey;
            ContentValues args = new ContentValues();
            args.put(COLUMN_IS_DROPBOX, isDropbox);
            database.update(TABLE_NAME, args, strFilter, null);


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (database != null)
            database.close();
    }


    /*
     * Edit only google drive yes and no
     * */
    public void editIsGoogleDrive(int uniqueKey, String isDrive) {
        // Same pattern as editIsDropbox but for the drive flag; a key with no row changes nothing.
        SQLiteDatabase database = this.getWritableDatabase();

        try {


            String strFilter = COLUMN_Id + "=" + uniqueKey;
            ContentValues args = new ContentValues();
            args.put(COLUMN_IS_DRIVE, isDrive);
            database.update(TABLE_NAME, args, strFilter, null);


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (database != null)
            database.close();
    }

    /*
     *  Delete from Table by id
     * */
    public void deleteData(Integer Id) {
        // Removes the row with this id and reports nothing back; a missing id deletes zero rows.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_Id + " = ? ", new String[]{Integer.toString(Id)});
        db.close();
    }


    /**
     * Returns true only when at least one row was deleted; a missing id or a caught exception
     * returns false.
     */
    public boolean delete(int id) {
        Log.e("Test", "Here Come " + id);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            int count = db.delete(TABLE_NAME , COLUMN_Id + " =?" , new String[]{String.valueOf(id)});
            if (count > 0) {
                db.close();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.close();
        return false;
    }


    /*
    * Check is Data Allready available in past
    * */
    public boolean CheckIsDataAlreadyInDBorNot(int unique_id) {
        // True when a row with this unique_id exists, false when the query returns no rows.
        SQLiteDatabase sqldb = this.getReadableDatabase();
        String Query = "Select * from " + TABLE_NAME + " where " + COLUMN_Id + " = " + unique_id;
        Cursor cursor = sqldb.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            sqldb.close();
            return false;
        }
        cursor.close();
        sqldb.close();
        return true;
    }


    /**
     * Caches column indices by name for one cursor, so read loops do not search the column names
     * again on every row.
     */
    public class ColumnIndexCache {
        private ArrayMap<String, Integer> mMap = new ArrayMap<>();

        public int getColumnIndex(Cursor cursor, String columnName) {
            // A name the cursor lacks is cached as -1, just as getColumnIndex returned it.
            if (!mMap.containsKey(columnName)) {
                mMap.put(columnName, cursor.getColumnIndex(columnName));
            }
            return mMap.get(columnName);
        }

        /**
         * Call before reusing the cache with a cursor whose columns may be in another order.
         */
        public void clear() {
            mMap.clear();
        }
    }


}
