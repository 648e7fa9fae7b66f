/*
 * Binds call-recording records to RecyclerView rows and runs a multi-selection mode over them.
 * Each bind fills a row from the record at its position. It shows a date header only when the
 * stored folder differs from the previous row's, and it flags rows whose recording file is not on
 * disk. Selection is held twice: in selectedItems, keyed by position, and in each record's
 * selected flag. toggleSelection, selectAll, clearSelections and removeData keep both in step,
 * tell the bottom-sheet listener to open or close, and post an EventBus event carrying the toolbar
 * title. removeData copies a record whose file still exists into the backup database before
 * deleting it from the main one, and setBottomSheetMenuToggle must be called before any selection
 * change.
 */
package com.privano.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.snatik.storage.Storage;
import com.privano.Models.ModelRecord;
import com.privano.Other.BackupDBHelper;
import com.privano.Other.DBHelper;
import com.privano.Other.MyEvents.Event_From_Act_Home;
import com.privano.Other.Toolbar_ActionMode_Callback;
import com.privano.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdapterAllCall extends RecyclerView.Adapter<AdapterAllCall.ViewHolder> {

    public static final String TAG = "RecyclerViewAdapter";
    /**
     * True while at least one row is selected. itemCoundDependEvents, selectAll and
     * clearSelections set it; the row views do not read it.
     */
    public Boolean isSelection = false;
    /**
     * The holder bound most recently by onBindViewHolder. doSelect and notSelect change the views
     * of this holder, whatever position they are given.
     */
    public static ViewHolder mHolder;
    String duration = null;
    private List<ModelRecord> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private OnThreeDotButtonClicked mThreeDotCLickListener;
    private Context context;
    /**
     * Positions of selected rows, each mapped to true, so its size is the selected count.
     */
    private SparseBooleanArray selectedItems;
    private ItemLongClickListener itemLongClickListener;
    private Toolbar_ActionMode_Callback toolbar_actionMode_callback;
    /**
     * db receives backup copies of removed records, and mDB is the main call database that
     * removeData deletes from.
     */
    private BackupDBHelper db;
    private DBHelper mDB;
    Storage storage;
    private AppCompatActivity activity;

    /**
     * Static, so every adapter instance shares it. toggleSelection sets it, and removeData and
     * updateData set it back to -1, which means no current row.
     */
    private static int currentSelectedIndex = -1;
    private BottomSheetMenuToggle mBottomSheetMenuToggle;


    // data is passed into the constructor
    public AdapterAllCall(Context context, List<ModelRecord> data, AppCompatActivity activity) {
        this.context = context;
        // The caller's list is kept as it is, so removeData's removals also change the list the
        // caller holds.
        this.mData = data;
        this.activity = activity;
        selectedItems = new SparseBooleanArray();
        toolbar_actionMode_callback = new Toolbar_ActionMode_Callback(context);
        db = new BackupDBHelper(context);
        mDB = new DBHelper(context);
        storage = new Storage(context);
    }
    /**
     * Whole days between endDate and now, each cut to local midnight first. Because both are
     * truncated, 23:00 yesterday against 01:00 today gives 1, not 0. The difference is absolute,
     * so a date two days ahead also gives 2. It is rounded, so a 23- or 25-hour day across a
     * daylight-saving change still counts as one.
     */
    private static int getDaysFromToday(long endDate) {
        Calendar eCal = AdapterAllCall.toCalendar(endDate);
        Calendar sCal = AdapterAllCall.toCalendar(System.currentTimeMillis());

        long e = eCal.getTimeInMillis();
        long s = sCal.getTimeInMillis();

        return (int) Math.round(Math.abs(s - e) / (double) DateUtils.DAY_IN_MILLIS);
    }
    /**
     * Midnight of the timestamp's day in the default time zone, so two times on the same local day
     * give equal values.
     */
    private static Calendar toCalendar(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts every record, selected or not, and is the bound for the loops in selectAll and
        // clearSelections.
        return mData.size();
    }

    // allows clicks events to be caught
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position, ModelRecord model);
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ModelRecord model);
    }

    public interface OnThreeDotButtonClicked {
        void onThreeDotButtonClick(View view, int position, ModelRecord model);
    }

    public interface BottomSheetMenuToggle {
        void onBottomSheetToggle(String state);
    }

    public void setOnThreeDotClickedListener(OnThreeDotButtonClicked listener) {
        this.mThreeDotCLickListener = listener;
    }

    public void setBottomSheetMenuToggle(BottomSheetMenuToggle listener) {
        this.mBottomSheetMenuToggle = listener;
    }


    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Stored before setDataToView, so the doSelect or notSelect call at the end of the bind
        // acts on this row.
        mHolder = holder;

        setDataToView(holder, position);
    }

    private void setDataToView(ViewHolder holder, int position) {
        // The first row always opens a group, so it gets the date header and the top-card
        // background.
        if (position == 0) {
            holder.myDateView.setVisibility(View.VISIBLE);
            setAllValues(holder, position);
            holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);

        } else if (mData.get(position - 1).getStoredFolder().equals(mData.get(position).getStoredFolder())) {
            holder.myDateView.setVisibility(View.GONE);
            holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_3);

            setAllValues(holder, position);

        } else {

            holder.myDateView.setVisibility(View.VISIBLE);
            holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);

            setAllValues(holder, position);
        }


        // The file is checked on every bind, so a recording deleted outside the app shows "not
        // found" the next time its row is bound.
        File f = new File(mData.get(position).getStoredPath());
        if (!f.exists()) {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_not_found_background);
            holder.myTextDuration.setVisibility(View.GONE);
            holder.txt_file_not_found.setVisibility(View.VISIBLE);
        } else {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_background);
            holder.myTextDuration.setVisibility(View.VISIBLE);
            holder.txt_file_not_found.setVisibility(View.GONE);
        }
        // The record's flag, not selectedItems, decides whether the avatar or the check layout
        // shows, so a recycled holder takes the state of its new record.
        if (mData.get(position).isSelected()) {
            doSelect(position);
        } else {
            notSelect(position);
        }
    }


    @SuppressLint("SetTextI18n")
    private void setAllValues(final ViewHolder holder, final int position) {

        // parseDay gives the record's local midnight. A gap of 0 days shows "Today" and 1 shows
        // "Yesterday". The gap is absolute, so a date one day ahead also reads "Yesterday".
        if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 0) {
            holder.myDateView.setText("Today");
        } else if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 1) {
            holder.myDateView.setText("Yesterday");
        } else {
            // Older dates are written as full weekday name, full month name, day and year, with
            // commas and no spaces between the parts.
            holder.myDateView.setText(getCustomizedTime(mData.get(position).getOnlyDate()));
        }

        String username = mData.get(position).getUserName();
        // An empty name shows the phone number instead, while the avatar still uses the empty name
        // and so shows "?".
        if (username.length() == 0) {
            holder.myContactName.setText(mData.get(position).getPhonenumber());
        } else {
            holder.myContactName.setText(mData.get(position).getUserName());
        }
        holder.txt_avtar_sor.setText(getContactSortForm(username));
        // Only the time of day is shown, because the header already carries the date.
        holder.myTextView.setText(getSimpleTime(mData.get(position).getFullDate()));
        holder.myTextDuration.setText(mData.get(position).getDuration());

        // Only the exact status "INC" gets the incoming arrow; any other value, null excepted,
        // shows the outgoing arrow.
        if (mData.get(position).getPhonestatus().equals("INC")) {
            Glide.with(context).load(R.drawable.ic_incoming_call_arrow).into(holder.img_status);

        } else {
            Glide.with(context).load(R.drawable.ic_outgoing_call_arrow).into(holder.img_status);

        }

        Glide.with(context).load(R.drawable.ic_correct).into(holder.myicon);
        Glide.with(context).load(R.drawable.ic_drive).into(holder.img_drive);
        Glide.with(context).load(R.drawable.ic_dropbox).into(holder.img_dropbox);
        // Glide delivers this drawable later, not during the bind, and it then replaces the
        // background dur_background has at that moment, unless the row shows the file as missing.
        Glide.with(context).load(R.drawable.custom_recordings_duration_background).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // A row shown as not found keeps its not-found background.
                if (holder.txt_file_not_found.getVisibility() != View.VISIBLE)
                    holder.dur_background.setBackground(resource);
            }
        });


        // avatar colour cycles through six flat colours by position
        int mod = position % 6;
        // mutate gives this row its own copy of the drawable's state, so recolouring it leaves
        // other rows alone. Position 7 gives mod 1 and so flat_color_2.
        if (mod == 0) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_1));
        } else if (mod == 1) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_2));
        } else if (mod == 2) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_3));
        } else if (mod == 3) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_4));
        } else if (mod == 4) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_5));

        } else if (mod == 5) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_6));

        }


        // Only "0" hides the Dropbox icon; any other value shows it. The Drive check below follows
        // the same rule.
        if (mData.get(position).getIsDropbox().equals("0")) {
            holder.img_dropbox.setVisibility(View.GONE);
        } else {
            holder.img_dropbox.setVisibility(View.VISIBLE);
        }
        if (mData.get(position).getIsDrive().equals("0")) {
            holder.img_drive.setVisibility(View.GONE);
        } else {
            holder.img_drive.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads a 12-hour date with an AM/PM marker and returns only its time part in the same 12-hour
     * form. Text that does not parse returns "Error" instead of throwing.
     */
    private String getSimpleTime(String fullDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
        Date date;
        try {
            date = myFormat.parse(fullDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm:ss aa");
            return newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
    }


    /**
     * Turns a day-month-year string into the long header form and returns "Error" if it does not
     * parse.
     */
    public String getCustomizedTime(String follDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        try {
            date = myFormat.parse(follDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("EEEE,MMMM dd,yyyy");
            return newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
    }

    @SuppressLint("SimpleDateFormat")
    private long parseDay(String input) {
        Date date = null;
        Calendar lastNightCalendar = Calendar.getInstance();
        lastNightCalendar.roll(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat df_from = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat df_out;
        try {
            Date d_temp = df_from.parse(input);
            if (d_temp.before(lastNightCalendar.getTime())) {
                df_out = new SimpleDateFormat("dd-MM-yyyy");
                date = df_out.parse(df_out.format(d_temp));
            } else {
                df_out = new SimpleDateFormat("dd-MM-yyyy");
                date = df_out.parse(df_out.format(d_temp));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Two letters for a name with a space, for example "ab cd" gives "ac". Otherwise it returns
     * the first character, with "+" replaced by "?". An "@" in the name splits like a space, a
     * run of them counts as one, and leading and trailing ones are dropped.
     */
    private String getContactSortForm(@NonNull String userName) {
        // Trimming spaces and "@" at both ends means any "@" left sits between two non-empty
        // parts, so split[1] exists. For example, "@x y" becomes "x y", then "x@y", and gives
        // "xy".
        userName = userName.replaceAll("^[ @]+|[ @]+$", "");
        if (userName.length() == 0) {
            return "?";
        }
        String firstLatter = String.valueOf(userName.charAt(0));
        String replace = userName.replace(" ", "@");

        // "@+" treats a run of separators as one, so "ab  cd" splits into two parts, not three.
        if (replace.contains("@")) {
            String split[] = replace.split("@+");
            String temp = String.valueOf(split[0].charAt(0));
            temp = temp + String.valueOf(split[1].charAt(0));
            return temp;
        } else {
            // Only the first character is checked, so a number-like name such as "+12" shows "?".
            if (firstLatter.equals("+")) {
                firstLatter = "?";
            }
            return firstLatter;
        }
    }

    /*
    toggles the selection state of one item and updates the selection mode
     */
    public void toggleSelection(int pos) {
        // Adds the position if it is absent and removes it if it is present, updating
        // selectedItems and the record's flag together before counting.
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            mData.get(pos).setSelected(false);
            notSelect(pos);
            // The count is read after the change, so removing the last selected row closes
            // selection mode at once.
            itemCoundDependEvents();
            notifyItemChanged(pos);
            Log.e(TAG, " Removed Postion :- " + pos);
        } else {
            mData.get(pos).setSelected(true);
            selectedItems.put(pos, true);
            itemCoundDependEvents();
            doSelect(pos);
            notifyItemChanged(pos);
            Log.e(TAG, " Selected Postion :- " + pos);
        }
        // The full refresh rebinds every row, so the visible layouts follow the records' flags.
        notifyDataSetChanged();
    }

    /**
     * Hides the avatar circle and shows the selected layout on mHolder.
     */
    private void doSelect(int pos) {
        AnimationUtils.loadAnimation(context, R.anim.aaaa);
        mHolder.layout_circle_full_avtar.setVisibility(View.GONE);
        mHolder.layout_selected_item.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of doSelect: shows the avatar circle and hides the selected layout on mHolder.
     */
    private void notSelect(int pos) {
        AnimationUtils.loadAnimation(context, R.anim.bbbb);
        mHolder.layout_circle_full_avtar.setVisibility(View.VISIBLE);
        mHolder.layout_selected_item.setVisibility(View.GONE);
    }

    /**
     * With zero selected, it clears every record's flag, closes the bottom sheet and posts the app
     * name as the title. Otherwise it opens the sheet and posts a count title, so three rows give
     * "3 Selected".
     */
    private void itemCoundDependEvents() {
        int selCount = getSelectedItemCount();
        if (selCount == 0) {
            for (int pos = 0; pos < mData.size(); pos++) {
                mData.get(pos).setSelected(false);
            }
            isSelection = false;
            mBottomSheetMenuToggle.onBottomSheetToggle("Close");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));
        } else {
            isSelection = true;
            mBottomSheetMenuToggle.onBottomSheetToggle("Open");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(true, selCount + " Selected"));

        }

    }

    /**
     * Marks every position in both stores. On an empty list the count is 0, so
     * itemCoundDependEvents sets isSelection back to false and closes the sheet.
     */
    public void selectAll() {
        isSelection = true;
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
            mData.get(i).setSelected(true);
            doSelect(i);
        }
        itemCoundDependEvents();
        notifyItemRangeChanged(0, getItemCount() - 1);
        notifyDataSetChanged();
    }

    /**
     * Ends with the same state itemCoundDependEvents sets for a zero count, but it clears
     * selectedItems directly instead of going through it.
     */
    public void clearSelections() {
        isSelection = false;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelected(false);
            notSelect(i);
        }
        selectedItems.clear();
        mBottomSheetMenuToggle.onBottomSheetToggle("Close");
        EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));
        notifyItemRangeChanged(0, getItemCount() - 1);
        notifyDataSetChanged();
    }

    private int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions as Integers in ascending order, because SparseBooleanArray
     * keeps its keys sorted. They refer to the list as it stands now.
     */
    public List getSelectedItems() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * The backup row is written only when the recording file still exists; the main-database
     * delete and the list removal happen either way.
     */
    public void removeData(int position) {
        File f = new File(mData.get(position).getStoredPath());
        if (f.exists()) {
            db.insertEntry(
                    mData.get(position).getUserName(),
                    mData.get(position).getPhonestatus(),
                    mData.get(position).getPhonenumber(),
                    mData.get(position).getOnlyDate(),
                    mData.get(position).getFullDate(),
                    mData.get(position).getStoredFolder(),
                    mData.get(position).getStoredFileName(),
                    mData.get(position).getStoredPath());

        }
        // deleting call details from database
        mDB.deleteData(mData.get(position).getId());
        // The database calls above must run first, because after this removal the same index
        // points at the next record.
        mData.remove(position);
        // The removed row's key goes, and the keys of the rows below it move up with them.
        SparseBooleanArray shifted = new SparseBooleanArray();
        // For example, selected {1, 3, 5} with row 3 removed becomes {1, 4}, so every key still
        // points at the same record.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position)
                shifted.put(key > position ? key - 1 : key, true);
        }
        selectedItems = shifted;
        // This posts a non-selected title at once. itemCoundDependEvents, at the end, then posts
        // again based on how many rows are still selected.
        EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));
        notifyItemRemoved(position);
        // Rows from the removed position to the end are rebound, so their holders pick up their
        // new positions.
        notifyItemRangeChanged(position, getItemCount() - position);
        resetCurrentIndex();
        itemCoundDependEvents();
    }

    /**
     * Clears only this record's flag. selectedItems keeps the position and nothing is refreshed,
     * so the caller must handle both.
     */
    public void updateData(int position) {
        mData.get(position).setSelected(false);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets its layout parameters, and attachToRoot is false
        // because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_final_call_history, viewGroup, false);
        return new ViewHolder(view);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView myContactName;
        TextView myTextDuration;
        TextView myTextView;
        TextView myDateView;
        LinearLayout layout_clickable;
        TextView txt_avtar_sor;
        TextView txt_file_not_found;
        LinearLayout dur_background, mThreeDotButton, layout_selected_item;
        RelativeLayout layout_circle_full_avtar;
        LinearLayout layout_recording_full_card;
        ImageView img_status, myicon, avtar_bg, img_dropbox, img_drive;

        /**
         * Looks up every child view once per holder, so binding only sets values and never
         * searches the tree.
         */
        ViewHolder(View view) {
            super(view);
            myContactName = view.findViewById(R.id.list_recording_title);
            myTextView = view.findViewById(R.id.list_recording_date);
            myDateView = view.findViewById(R.id.list_group_date);
            mThreeDotButton = view.findViewById(R.id.list_btn_more);
            myicon = view.findViewById(R.id.list_img_selected);
            myTextDuration = view.findViewById(R.id.list_duration);
            layout_clickable = view.findViewById(R.id.clickble_layout);
            dur_background = view.findViewById(R.id.list_bg_duration);
            txt_file_not_found = view.findViewById(R.id.list_not_duration);
            txt_avtar_sor = view.findViewById(R.id.txt_avtar_sort_name);
            img_status = view.findViewById(R.id.list_img_recording_status);
            avtar_bg = view.findViewById(R.id.list_img_non_selected);
            layout_selected_item = view.findViewById(R.id.list_lay_selected);
            layout_circle_full_avtar = view.findViewById(R.id.list_lay_non_selected);
            layout_recording_full_card = view.findViewById(R.id.complete_recording_card);
            img_dropbox = view.findViewById(R.id.list_img_dropbox);
            img_drive = view.findViewById(R.id.list_img_drive);

            // Each listener must be set before the user taps, because they are called without a
            // null check. A row being removed has no adapter position, and its taps are ignored.
            layout_clickable.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mItemClickListener.onItemClick(view, getAdapterPosition(), mData.get(getAdapterPosition()));
            });
            layout_clickable.setOnLongClickListener(view1 -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemLongClickListener.onItemLongClick(view1, getAdapterPosition(), mData.get(getAdapterPosition()));
                // Returning false leaves the long press unconsumed, so lifting the finger can also
                // send the click to onItemClick.
                return false;
            });
            mThreeDotButton.setOnClickListener(v -> {
                // The callback gets the layout position, while the record comes from the adapter
                // position; the two can differ while a layout update is pending.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mThreeDotCLickListener.onThreeDotButtonClick(v, getLayoutPosition(), mData.get(getAdapterPosition()));
            });

        }

    }
}
