/*
 * Shows recording records in a RecyclerView, one row per ModelRecord. Consecutive rows that share
 * a stored folder are grouped under one date header, and rows whose stored file is missing are
 * marked. Selection is kept twice: in each model's selected flag and in the selectedItems position
 * set. toggleSelection, selectAll, clearSelections and removeData keep the two in step, then tell
 * the host through the bottom-sheet callback and an EventBus title event. removeData copies a
 * record whose file still exists into the backup database before deleting it from the main one.
 */
package com.privano.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.snatik.storage.Storage;
import com.privano.Models.ModelRecord;
import com.privano.Other.BackupDBHelper;
import com.privano.Other.DBHelper;
import com.privano.Other.MyEvents.Event_From_Act_Home;
import com.privano.Other.Toolbar_ActionMode_Callback;
import com.privano.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    public static final String TAG = "RecyclerViewAdapter";
    /**
     * Written by toggleSelection and set back to -1 (no row) by removeData and updateData. Being
     * static, one value is shared by every instance of the adapter.
     */
    private static int currentSelectedIndex = -1;
    /**
     * doSelect and notSelect change this holder's views. onBindViewHolder sets it before
     * setDataToView calls them, so during a bind it is the row being bound.
     */
    public static ViewHolder mHolder;
    /**
     * True while at least one row counts as selected. It is set by itemCoundDependEvents,
     * selectAll and clearSelections.
     */
    public Boolean isSelection = false;

    Storage storage;
    private Context context;
    private List<ModelRecord> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private OnThreeDotButtonClicked mThreeDotCLickListener;
    private BottomSheetMenuToggle mBottomSheetMenuToggle;
    private AppCompatActivity activity;
    /**
     * Keys are the positions of selected rows. Only true values are stored, because
     * toggleSelection deletes a key rather than storing false, so size() is the selected count.
     */
    private SparseBooleanArray selectedItems;
    private Toolbar_ActionMode_Callback toolbar_actionMode_callback;
    /**
     * Receives a copy of each record that removeData removes while its file still exists.
     */
    private BackupDBHelper db;
    /**
     * Main record table; removeData deletes rows from it by id.
     */
    private DBHelper mDB;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(final Context context, final List<ModelRecord> data, AppCompatActivity activitys) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        activity = activitys;
        selectedItems = new SparseBooleanArray(); // Select Item
        toolbar_actionMode_callback = new Toolbar_ActionMode_Callback(context);
        db = new BackupDBHelper(context);
        mDB = new DBHelper(context);
        storage = new Storage(context);
    }

    /**
     * Whole calendar days between the given time and now, in either direction. Both ends are first
     * moved to local midnight, so 23:59 yesterday and 00:01 today are 1 day apart. For example,
     * 172,800,000 ms / 86,400,000 gives 2. The quotient is rounded, so a 23- or 25-hour day
     * across a daylight-saving change counts as one.
     */
    private static int getDaysFromToday(long millis) {
        Calendar cal = toCalendar(millis);
        Calendar cal2 = toCalendar(System.currentTimeMillis());
        long diff = cal.getTimeInMillis() - cal2.getTimeInMillis();
        // With the absolute value, past and future dates are treated alike, so tomorrow also gives
        // 1.
        diff = Math.abs(diff);

        return (int) Math.round(diff / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Returns local midnight, in the default time zone, of the day that contains the timestamp.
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

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.item_final_call_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This must come first, since the select helpers reached through setDataToView work on
        // mHolder.
        this.mHolder = holder;
        setDataToView(holder, position);
    }

    /**
     * Each row's header and card background depend on the row above it. For folders A, A, B: row 0
     * shows its header with background 1, row 1 hides it with background 3, and row 2 shows it
     * again.
     */
    private void setDataToView(ViewHolder holder, int position) {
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

        // Check file EXIST
        final File checker = new File(mData.get(position).getStoredPath());
        if (checker.exists()) {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_background);
            holder.myTextDuration.setVisibility(View.VISIBLE);
            holder.txt_file_not_found.setVisibility(View.GONE);
        } else {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_not_found_background);
            holder.myTextDuration.setVisibility(View.GONE);
            holder.txt_file_not_found.setVisibility(View.VISIBLE);
        }

        //  Set Item Seleted
        if (mData.get(position).isSelected()) {
            doSelect(position);
        } else {
            notSelect(position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAllValues(ViewHolder holder, int position) {

        // parseDay gives local midnight of the record's dd-MM-yyyy day. A gap of 0 days shows
        // "Today", a gap of 1 shows "Yesterday", and any other gap shows the stored date string
        // unchanged.
        if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 0) {
            holder.myDateView.setText("Today");
        } else if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 1) {
            holder.myDateView.setText("Yesterday");
        } else {
            holder.myDateView.setText(mData.get(position).getOnlyDate());
        }

        // An empty name shows the phone number instead, and the initials built from the empty name
        // become "?".
        String uname = mData.get(position).getUserName();

        if (uname.length() == 0) {
            holder.myContactName.setText(mData.get(position).getPhonenumber());
        } else {
            holder.myContactName.setText(mData.get(position).getUserName());
        }

        holder.txt_avtar_sor.setText(getContactSortForm(uname));
        holder.myTextView.setText(getSimpleTime(mData.get(position).getFullDate()));
        holder.myTextDuration.setText(mData.get(position).getDuration());

        //  Phone Status
        if (mData.get(position).getPhonestatus().equals("INC")) {
            holder.img_status.setImageResource(R.drawable.ic_incoming_call_arrow);
        } else {
            holder.img_status.setImageResource(R.drawable.ic_outgoing_call_arrow);
        }

        // The avatar colour cycles through six colours by position. For example, row 7 gives 7 % 6
        // = 1 and so flat_color_2. mutate() keeps the colour change from reaching other views that
        // share the same drawable state.
        int colorIndex = position % 6;

        if (colorIndex == 0) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_1));
        } else if (colorIndex == 1) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_2));
        } else if (colorIndex == 2) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_3));
        } else if (colorIndex == 3) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_4));
        } else if (colorIndex == 4) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_5));
        } else if (colorIndex == 5) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_6));
        }
    }

    /**
     * Reformats the full date's time part, for example "07-05-09 PM" becomes "07:05:09 PM". On a
     * parse failure it returns "Error".
     */
    private String getSimpleTime(String mTime) {
        Date dateObj = null;
        String date = "Error";
        try {
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss aa");
            dateObj = formatter.parse(mTime);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            date = sdf.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Builds avatar initials. "Alpha Beta" gives "AB", and "Alpha Beta Gamma" also gives "AB"
     * because only the first two words count. A single word gives its first character. A leading
     * "+" or an empty name gives "?". Leading and trailing spaces are dropped, and a run of
     * spaces separates like one.
     */
    private String getContactSortForm(@NonNull String uname) {
        // Strips runs of spaces and "@" from both ends. After inner spaces become "@", the split
        // then always has a non-empty first and second part. For example, "  Alpha   Beta "
        // becomes "Alpha@@@Beta", which splits into Alpha and Beta and gives "AB".
        uname = uname.replaceAll("^[ @]+|[ @]+$", "");
        if (uname.length() == 0) {
            return "?";
        } else {
            String first_char = String.valueOf(uname.charAt(0));
            // True only if a space or "@" is left inside the trimmed name, that is, when there are
            // at least two words.
            if (uname.replace(" ", "@").contains("@")) {
                String conname = uname.replace(" ", "@");
                String[] split_name = conname.split("@+");
                String first_part = split_name[0];
                String last_part = split_name[1];
                String f_char = String.valueOf(first_part.charAt(0));
                String l_char = String.valueOf(last_part.charAt(0));
                first_char = f_char + l_char;
            } else {
                if (first_char.equals("+")) {
                    first_char = "?";
                }
            }
            return first_char;
        }
    }   //  For getting avtar value

    // allows clicks events to be caught
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnThreeDotClickedListener(OnThreeDotButtonClicked OnThreeDotButtonClicked) {
        this.mThreeDotCLickListener = OnThreeDotButtonClicked;
    }

    public void setBottomSheetMenuToggle(BottomSheetMenuToggle bottomSheetMenuToggle) {
        this.mBottomSheetMenuToggle = bottomSheetMenuToggle;
    }

    /**
     * Flips one position in both the key set and the model flag, then updates the bottom sheet and
     * the title. When the last selection is removed, itemCoundDependEvents also clears every model
     * flag. notifyDataSetChanged then rebinds all rows.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            mData.get(pos).setSelected(false);
            notSelect(pos);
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
        notifyDataSetChanged();
    }

    /**
     * Hides the avatar circle and shows the selected marker in mHolder.
     */
    private void doSelect(int pos) {
        AnimationUtils.loadAnimation(context, R.anim.aaaa);
        mHolder.layout_circle_full_avtar.setVisibility(View.GONE);
        mHolder.layout_selected_item.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses doSelect: shows the avatar circle again and hides the selected marker in mHolder.
     */
    private void notSelect(int pos) {
        AnimationUtils.loadAnimation(context, R.anim.bbbb);
        mHolder.layout_circle_full_avtar.setVisibility(View.VISIBLE);
        mHolder.layout_selected_item.setVisibility(View.GONE);
    }

    /**
     * Needs mBottomSheetMenuToggle to be set before any selection changes. A count of 0 closes the
     * sheet and posts the app name as the title. Otherwise it opens the sheet and posts the count,
     * for example 3 gives "3 Selected".
     */
    private void itemCoundDependEvents() {
        int itemcount = getSelectedItemCount();
        if (itemcount == 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelected(false);
            }
            isSelection = false;
            mBottomSheetMenuToggle.onBottomSheetToggle("Close");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));

        } else {
            isSelection = true;
            mBottomSheetMenuToggle.onBottomSheetToggle("Open");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(true, itemcount + " Selected"));
        }
    }

    /**
     * Marks every position from 0 to getItemCount() - 1 in both stores. A single
     * itemCoundDependEvents call then posts the full count.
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
     * Clears both stores directly and sends the same close event and title as a count of zero.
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
     * Returns the selected positions as Integers. They come out in ascending order because
     * SparseBooleanArray keeps its keys sorted.
     */
    public List getSelectedItems() {
        List items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * The order matters: the record is copied to the backup table only if its file exists, then
     * deleted from the main table by id, then removed from the list, and only then are the
     * selection keys shifted.
     */
    public void removeData(int position) {

        final File checker = new File(mData.get(position).getStoredPath());
        if (checker.exists()) {
            db.insertEntry(mData.get(position).getUserName(),
                    mData.get(position).getPhonestatus(),
                    mData.get(position).getPhonenumber(),
                    mData.get(position).getOnlyDate(),
                    mData.get(position).getFullDate(),
                    mData.get(position).getStoredFolder(),
                    mData.get(position).getStoredFileName(),
                    mData.get(position).getStoredPath());
        }

        mDB.deleteData(mData.get(position).getId());
        mData.remove(position);
        // The removed row's key goes, and the keys of the rows below it move up with them.
        SparseBooleanArray shifted = new SparseBooleanArray();
        // Example: with selected keys {1, 4, 6}, removing position 4 drops key 4 and moves 6 up to
        // 5, which leaves {1, 5}.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position)
                shifted.put(key > position ? key - 1 : key, true);
        }
        selectedItems = shifted;

        // Posts the no-selection title whatever keys remain in selectedItems.
        EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));
        // Rows below also need rebinding, because each row's header, background and colour depend
        // on its position and on the row above it.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
        resetCurrentIndex();
    }

    /**
     * Clears only the model flag. selectedItems and the row's view are left unchanged, and no
     * notify call is made.
     */
    public void updateData(int position) {
        mData.get(position).setSelected(false);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // rows loaded by GetRecordingList replace the shown ones
    public void setData(List<ModelRecord> data) {
        mData = data;
    }

    // parse a dd-MM-yyyy date to epoch millis
    @SuppressLint("SimpleDateFormat")
    private long parseDay(String inputDate) {
        Calendar now = Calendar.getInstance();
        now.roll(Calendar.DATE, -1);
        Date date = null;
        try {
            date = new SimpleDateFormat("dd-MM-yyyy").parse(inputDate);
            if (date.before(now.getTime())) {
                date = new SimpleDateFormat("dd-MM-yyyy").parse(new SimpleDateFormat("dd-MM-yyyy").format(date));
            } else {
                date = new SimpleDateFormat("dd-MM-yyyy").parse(new SimpleDateFormat("dd-MM-yyyy").format(date));
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return date.getTime();
    }

    // format the time part as hh:mm AM/PM
    @SuppressLint("SimpleDateFormat")
    public String parseDateToddMMyyyy(String time) {
        Calendar now = Calendar.getInstance();
        now.roll(Calendar.DATE, -1);
        String noti_time = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss aa");
        Date date = null;
        try {
            date = inputFormat.parse(time);
            noti_time = new SimpleDateFormat("hh:mm aa").format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return noti_time.toUpperCase();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per inflated row, so binding a recycled holder needs no
         * further lookups.
         */
        TextView myContactName;
        TextView myTextView;
        TextView myDateView;
        LinearLayout mThreeDotButton;
        ImageView myicon;
        TextView myTextDuration;
        LinearLayout layout_clickable;
        LinearLayout dur_background;
        TextView txt_file_not_found;
        TextView txt_avtar_sor;
        ImageView img_status;
        ImageView avtar_bg;
        LinearLayout layout_selected_item;
        RelativeLayout layout_circle_full_avtar;
        LinearLayout layout_recording_full_card;

        ViewHolder(View itemView) {
            super(itemView);
            myContactName = itemView.findViewById(R.id.list_recording_title);
            myTextView = itemView.findViewById(R.id.list_recording_date);
            myDateView = itemView.findViewById(R.id.list_group_date);
            mThreeDotButton = itemView.findViewById(R.id.list_btn_more);
            myicon = itemView.findViewById(R.id.list_img_selected);
            myTextDuration = itemView.findViewById(R.id.list_duration);
            layout_clickable = itemView.findViewById(R.id.clickble_layout);
            dur_background = itemView.findViewById(R.id.list_bg_duration);
            txt_file_not_found = itemView.findViewById(R.id.list_not_duration);
            txt_avtar_sor = itemView.findViewById(R.id.txt_avtar_sort_name);
            img_status = itemView.findViewById(R.id.list_img_recording_status);
            avtar_bg = itemView.findViewById(R.id.list_img_non_selected);
            layout_selected_item = itemView.findViewById(R.id.list_lay_selected);
            layout_circle_full_avtar = itemView.findViewById(R.id.list_lay_non_selected);
            layout_recording_full_card = itemView.findViewById(R.id.complete_recording_card);

            // The position and model are looked up at click time, so rows shifted by removals
            // report their current position. The listener must be set before the first click. A
            // row being removed has no adapter position, and its taps are ignored.
            layout_clickable.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    getAdapter().mItemClickListener.onItemClick(itemView, getAdapterPosition(), getAdapter().mData.get(getAdapterPosition()));
            });

            // Returning false leaves the long press unconsumed, so the view may also deliver a
            // click when the finger lifts.
            layout_clickable.setOnLongClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    getAdapter().itemLongClickListener.onItemLongClick(v, getLayoutPosition(), getAdapter().mData.get(getAdapterPosition()));
                return false;
            });

            mThreeDotButton.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    getAdapter().mThreeDotCLickListener.onThreeDotButtonClick(v, getLayoutPosition(), getAdapter().mData.get(getAdapterPosition()));
            });
        }

        /**
         * Gives the click lambdas the enclosing adapter, whose listeners and current list are read
         * at click time.
         */
        private MyRecyclerViewAdapter getAdapter() {
            return MyRecyclerViewAdapter.this;
        }
    }

    // parent activity will implement this method to respond to click events
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ModelRecord model);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position, ModelRecord model);
    }

    public interface OnThreeDotButtonClicked {
        void onThreeDotButtonClick(View view, int position, ModelRecord model);
    }

    /**
     * Receives "Open" when at least one row is selected and "Close" when none is.
     */
    public interface BottomSheetMenuToggle {
        void onBottomSheetToggle(String Status);
    }

}
