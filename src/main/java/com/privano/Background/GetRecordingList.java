/*
 * Loads recordings from DBHelper on a background thread, either all of them or only those with
 * status "INC" or "OUT", depending on listType. It measures each file's audio duration through
 * MyFileUtil and copies each row into a new ModelRecord that carries that duration. onPostExecute
 * hands the list to the adapter and refreshes it on the UI thread. Any other listType value gives
 * an empty list, which clears the adapter.
 */
package com.privano.Background;

import android.content.Context;
import android.os.AsyncTask;

import com.privano.Adapters.MyRecyclerViewAdapter;
import com.privano.Frags.Fr_All_Call;
import com.privano.Models.ModelRecord;
import com.privano.Other.DBHelper;
import com.privano.Other.MyFileUtil;

import java.util.ArrayList;
import java.util.List;

public class GetRecordingList extends AsyncTask<Void,Void,List<ModelRecord>>{

    Context context;
    DBHelper dbHelper;
    String listType;
    MyRecyclerViewAdapter adapter;
    Fr_All_Call fr;

    public GetRecordingList(Context c,String listType, MyRecyclerViewAdapter adapter){
        this.context = c;
        this.listType = listType;
        this.adapter = adapter;
    }

    public GetRecordingList(Context c,String listType, MyRecyclerViewAdapter adapter,Fr_All_Call fr){
        this.context = c;
        this.listType = listType;
        this.adapter = adapter;
        this.fr = fr;
    }

    @Override
    protected List<ModelRecord> doInBackground(Void... voids) {
        List<ModelRecord> list = new ArrayList<>();
        list.clear();
        // A new helper is created for each run, on the worker thread.
        dbHelper = new DBHelper(context);
        if (listType.equals("ALL")){
            // getCompleteList() is called again for the loop bound and for every field. Each call
            // must return the rows in the same order, or the fields of one record would come from
            // different rows.
            for (int i=0;i<dbHelper.getCompleteList().size();i++){

                // Reading the duration from the stored file is slow work, which is why it runs
                // here off the UI thread.
                String duration = MyFileUtil.getAudioDuration(dbHelper.getCompleteList().get(i).getStoredPath());

                // The new record repeats every stored field and adds the measured duration as the
                // last argument.
                list.add(new ModelRecord(dbHelper.getCompleteList().get(i).getId(),dbHelper.getCompleteList().get(i).getUserName(),dbHelper.getCompleteList().get(i).getPhonestatus(),dbHelper.getCompleteList().get(i).getPhonenumber(),dbHelper.getCompleteList().get(i).getOnlyDate(),dbHelper.getCompleteList().get(i).getFullDate(),dbHelper.getCompleteList().get(i).getStoredFolder(),dbHelper.getCompleteList().get(i).getStoredFileName(),dbHelper.getCompleteList().get(i).getStoredPath(),duration));

            }
        }
        else if (listType.equals("INC")){
            // Same copy as the "ALL" branch, limited to rows whose status is "INC".
            for (int i=0;i<dbHelper.getListByStatus("INC").size();i++){

                String duration = MyFileUtil.getAudioDuration(dbHelper.getListByStatus("INC").get(i).getStoredPath());

                list.add(new ModelRecord(dbHelper.getListByStatus("INC").get(i).getId(),dbHelper.getListByStatus("INC").get(i).getUserName(),dbHelper.getListByStatus("INC").get(i).getPhonestatus(),dbHelper.getListByStatus("INC").get(i).getPhonenumber(),dbHelper.getListByStatus("INC").get(i).getOnlyDate(),dbHelper.getListByStatus("INC").get(i).getFullDate(),dbHelper.getListByStatus("INC").get(i).getStoredFolder(),dbHelper.getListByStatus("INC").get(i).getStoredFileName(),dbHelper.getListByStatus("INC").get(i).getStoredPath(),duration));
            }
        }

        else if (listType.equals("OUT")){
            // Same copy again, limited to rows whose status is "OUT".
            for (int i=0;i<dbHelper.getListByStatus("OUT").size();i++){
                String duration = MyFileUtil.getAudioDuration(dbHelper.getListByStatus("OUT").get(i).getStoredPath());

                list.add(new ModelRecord(dbHelper.getListByStatus("OUT").get(i).getId(),dbHelper.getListByStatus("OUT").get(i).getUserName(),dbHelper.getListByStatus("OUT").get(i).getPhonestatus(),dbHelper.getListByStatus("OUT").get(i).getPhonenumber(),dbHelper.getListByStatus("OUT").get(i).getOnlyDate(),dbHelper.getListByStatus("OUT").get(i).getFullDate(),dbHelper.getListByStatus("OUT").get(i).getStoredFolder(),dbHelper.getListByStatus("OUT").get(i).getStoredFileName(),dbHelper.getListByStatus("OUT").get(i).getStoredPath(),duration));


            }
        }

        return list;
    }

    /**
     * The list returned by doInBackground is handed to the adapter, which then shows it.
     */
    @Override
    protected void onPostExecute(List<ModelRecord> modelRecordList) {
        super.onPostExecute(modelRecordList);
        // setData replaces the adapter's contents, and notifyDataSetChanged redraws every row.
        adapter.setData(modelRecordList);
        adapter.notifyDataSetChanged();
    }
}
