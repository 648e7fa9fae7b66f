/*
 * Groups call records into one entry per day on a background thread. doInBackground gathers the
 * distinct onlyDate strings and sorts them as "dd-MM-yyyy" dates, oldest first. For each date it
 * builds a DateGroupModel holding that day's records, sorted by their full timestamp.
 * onPostExecute passes a non-empty result to listener.onTaskCompleted and otherwise calls OnError,
 * so callers need the three-argument constructor, which sets the listener.
 */
package com.privano.Background;

import android.content.Context;
import android.os.AsyncTask;

import com.privano.Models.DateGroupModel;
import com.privano.Models.ModelRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetGroupedList extends AsyncTask<Void,Void,List<DateGroupModel>> {


    Context context;
    /**
     * Stays null with the two-argument constructor, yet onPostExecute calls it in both outcomes.
     */
    private OnTaskCompleted listener;
    List<ModelRecord> modelList = new ArrayList<>();

    public GetGroupedList(Context c,List<ModelRecord> modelList){
        this.context = c;
        this.modelList = modelList;
    }

    public GetGroupedList(Context c,List<ModelRecord> modelList,OnTaskCompleted listener){
        this.context = c;
        this.modelList = modelList;
        this.listener = listener;
    }

    /**
     * Exactly one of the two callbacks runs per execution, on the UI thread.
     */
    public interface OnTaskCompleted{
        void onTaskCompleted(final List<DateGroupModel> listGrouped);
        void OnError(String error);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected List<DateGroupModel> doInBackground(Void... voids) {

        List<DateGroupModel> listGrouped = new ArrayList<>();

        if (modelList.size() > 0) {

            List<String> dateList = new ArrayList<>();

            DateGroupModel dateGroupModel = new DateGroupModel();


            // A date is added whenever it differs from the previous record's date, so only
            // consecutive repeats collapse. For example, dates A, A, B, A give A, B, A, and the
            // set below reduces that to A and B.
            for (int i = 0; i < modelList.size(); i++) {

                if (i == 0) {
                    dateGroupModel.setDate(modelList.get(0).getOnlyDate());
                    dateList.add(modelList.get(0).getOnlyDate());
                } else if (!modelList.get(i - 1).getOnlyDate().equals(modelList.get(i).getOnlyDate())) {

                    dateList.add(modelList.get(i).getOnlyDate());
                    dateGroupModel.setDate(modelList.get(i).getOnlyDate());
                }

            }

            // Remove duplicate dates
            Set<String> uniqueList = new HashSet<>();
            // HashSet keeps no order, which is why the dates are sorted again right after.
            uniqueList.addAll(dateList);
            dateList.clear();
            dateList.addAll(uniqueList);

            // Dates are parsed in the recorder's "dd-MM-yyyy" form and ordered oldest first.
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
            // A date string that does not parse makes the comparator throw
            // IllegalArgumentException, which fails the whole task.
            Collections.sort(dateList,(s1, s2) -> {
                try {
                    return dayFormat.parse(s1).compareTo(dayFormat.parse(s2));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            });


            // Each distinct date becomes one group, in the sorted order, with its records pulled
            // from the full list.
            for (int i = 0; i < dateList.size(); i++) {

                DateGroupModel dateGroupModel1 = new DateGroupModel();
                dateGroupModel1.setDate(dateList.get(i));
                dateGroupModel1.setCustomizedList(getSpecifiedDateWiseList((dateList.get(i)), modelList));
                listGrouped.add(dateGroupModel1);
            }

        }

        return listGrouped;
    }

    @Override
    protected void onPostExecute(List<DateGroupModel> dateGroupModelList) {
        super.onPostExecute(dateGroupModelList);

        // An empty input list, or one that yields no dates, ends in OnError("List Size is 0").
        if (dateGroupModelList.size() > 0) {
            listener.onTaskCompleted(dateGroupModelList);
        } else {
            listener.OnError("List Size is 0");
        }

    }


    /**
     * Every record is scanned once per date, so grouping costs dates × records comparisons.
     * Matches are then ordered by getFullDate() parsed as a time, earliest first.
     */
    private List<ModelRecord> getSpecifiedDateWiseList(String date, List<ModelRecord> list) {
        List<ModelRecord> listItem = new ArrayList<>();

        for(int i=0;i<list.size();i++){

            if(modelList.get(i).getOnlyDate().equals(date)){
                listItem.add(modelList.get(i));
            }
        }

        // "hh" is the 12-hour clock and "aa" the AM/PM marker. So "05-03-2020 01:15:00 PM" parses
        // after "05-03-2020 11:40:00 AM" and sorts later.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");

        Collections.sort(listItem,(s1, s2) -> {
            try {
                return sdf.parse(s1.getFullDate()).compareTo(sdf.parse(s2.getFullDate()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        });


        return listItem;
    }




}
