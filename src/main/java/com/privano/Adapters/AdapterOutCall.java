/*
 * Binds call-recording records to list rows, grouping consecutive rows that share a stored folder
 * under one date header and marking rows whose audio file is no longer on disk. Taps, long presses
 * and the row menu button are passed to listeners that the host sets. The bottom-sheet toggle must
 * be set before any selection change. Selection is kept in two places: a flag on each ModelRecord
 * and position keys in selectedItems. toggleSelection, selectAll and clearSelections update both,
 * open or close the bottom sheet and post the selection title on the default EventBus. Removing a
 * row copies it to the backup database when its file exists, deletes it from the main database and
 * shifts the selection keys.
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

public class AdapterOutCall extends RecyclerView.Adapter<AdapterOutCall.ViewHolder> {

    public static final String TAG = "RecyclerViewAdapter";
    /**
     * Holder passed to the latest onBindViewHolder call. It is static, so every adapter instance
     * shares it, and doSelect and notSelect change this holder rather than looking one up by
     * position.
     */
    public static ViewHolder mHolder;
    private List<ModelRecord> mData;
    private OnItemClickListener mItemClickListener;
    private OnThreeDotButtonClicked mThreeDotCLickListener;
    private LayoutInflater mInflater;
    /**
     * True while at least one row is selected. It is set by itemCoundDependEvents, selectAll and
     * clearSelections, and is public so the host can read it.
     */
    public Boolean isSelection = false;
    private Context context;
    private BottomSheetMenuToggle mBottomSheetMenuToggle;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Keys are adapter positions of selected rows, always stored with true, so size() is the
     * selected count and keyAt walks them in ascending order. removeData rebuilds it when
     * positions shift.
     */
    private SparseBooleanArray selectedItems;
    private Toolbar_ActionMode_Callback toolbar_actionMode_callback;
    /**
     * Static, so all adapter instances share it. toggleSelection records the last toggled position
     * here, and resetCurrentIndex sets it back to -1.
     */
    private static int currentSelectedIndex = -1;
    private AppCompatActivity activity;

    /**
     * Receives a copy of each record that removeData deletes while its file still exists.
     */
    private BackupDBHelper db;
    /**
     * Main records store; removeData deletes from it by record id.
     */
    private DBHelper mDB;

    Storage storage;

    /**
     * The list is kept by reference, not copied, so removeData changes the caller's list too.
     */
    public AdapterOutCall(Context context, List<ModelRecord> mData, AppCompatActivity activity) {
        this.context = context;
        this.mData = mData;
        this.activity = activity;
        selectedItems = new SparseBooleanArray();
        toolbar_actionMode_callback = new Toolbar_ActionMode_Callback(context);
        db = new BackupDBHelper(context);
        mDB = new DBHelper(context);
        storage = new Storage(context);
    }

    private static int getDaysFromToday(long date) {
        Calendar startDate = toCalendar(date);
        Calendar endDate = toCalendar(System.currentTimeMillis());
        long startInstant = startDate.getTimeInMillis();
        long endInstant = endDate.getTimeInMillis();
        // Both instants are truncated to local midnight first, so this counts calendar days, not
        // elapsed time. For example, 23:59 yesterday and 00:01 today give 1. Math.abs makes a
        // future date count the same as a past one. Rounding keeps a 23- or 25-hour day across a
        // daylight-saving change at one.
        return (int) Math.round(Math.abs(endInstant - startInstant) / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Returns a Calendar for the same local day at 00:00:00.000 in the default time zone.
     * getDaysFromToday relies on this so both ends of its difference fall on midnights.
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

    // allows clicks events to be caught
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener v) {
        this.itemLongClickListener = v;
    }

    public void setOnThreeDotClickedListener(OnThreeDotButtonClicked threeDotClickListener) {
        this.mThreeDotCLickListener = threeDotClickListener;
    }

    /**
     * itemCoundDependEvents and clearSelections call this listener without a null check, passing
     * the strings Open or Close.
     */
    public void setBottomSheetMenuToggle(BottomSheetMenuToggle bottomSheetMenuToggle) {
        this.mBottomSheetMenuToggle = bottomSheetMenuToggle;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Recorded before binding so that doSelect and notSelect, called from setDataToView, act
        // on this row's views.
        mHolder = holder;
        setDataToView(holder, position);
    }

    /**
     * Holders are recycled, so every bind rewrites all row state: header visibility, card
     * background, missing-file look and selection look are each set in both branches.
     */
    private void setDataToView(ViewHolder holder, int position) {

        // A row opens a group (date header shown, background_1) when it is first or its stored
        // folder differs from the row above. A row in the same folder as the one above hides the
        // header and uses background_3. Example: folders A, A, B give header, no header, header.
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

        // The storage path is checked on every bind, so a file deleted outside the app shows as
        // missing the next time the row binds.
        if (!new File(mData.get(position).getStoredPath()).exists()) {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_not_found_background);
            holder.myTextDuration.setVisibility(View.GONE);
            holder.txt_file_not_found.setVisibility(View.VISIBLE);
        } else {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_background);
            holder.myTextDuration.setVisibility(View.VISIBLE);
            holder.txt_file_not_found.setVisibility(View.GONE);
        }

        // The selection look comes from the model flag, not selectedItems, so it survives
        // recycling and the full rebinds that toggleSelection requests.
        if (mData.get(position).isSelected()) {
            doSelect(position);
        } else {
            notSelect(position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAllValues(ViewHolder holder, int position) {

        // parseDay turns the dd-MM-yyyy day into local-midnight millis. A distance of 0 days
        // prints Today, 1 prints Yesterday, and anything further prints the long form from
        // getCustomizedTime.
        if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 0) {
            holder.myDateView.setText("Today");
        } else if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 1) {
            holder.myDateView.setText("Yesterday");
        } else {
            holder.myDateView.setText(getCustomizedTime(mData.get(position).getOnlyDate()));
        }

        // An empty user name falls back to the phone number for the title. The initials are still
        // built from the empty name, so they show ?.
        String username = mData.get(position).getUserName();
        if (username.length() == 0) {
            holder.myContactName.setText(mData.get(position).getPhonenumber());
        } else {
            holder.myContactName.setText(mData.get(position).getUserName());
        }

        // Initials rule: "John Smith" gives "JS", "Anna" gives "A", "+123" gives "?", and "" gives
        // "?". Spaces are turned into "@" before splitting, so a literal "@" in the name also
        // separates words; a run of them counts as one, and leading and trailing ones are dropped.
        holder.txt_avtar_sor.setText(getContactSortForm(username));

        // Shows only the time of day from the full date; a full date that does not parse shows
        // Error.
        holder.myTextView.setText(getSimpleTime(mData.get(position).getFullDate()));
        holder.myTextDuration.setText(mData.get(position).getDuration());

        // Only the exact value INC gets the incoming arrow; any other status, including lowercase
        // inc, gets the outgoing arrow.
        if (mData.get(position).getPhonestatus().equals("INC")) {
            holder.img_status.setImageResource(R.drawable.ic_incoming_call_arrow);
        } else {
            holder.img_status.setImageResource(R.drawable.ic_outgoing_call_arrow);
        }

        // These three icons are fixed resources loaded through Glide. Whether the two cloud icons
        // are visible is decided by the flags further down.
        Glide.with(context)
                .load(R.drawable.ic_correct)
                .into(holder.myicon);

        Glide.with(context)
                .load(R.drawable.ic_drive)
                .into(holder.img_drive);

        Glide.with(context)
                .load(R.drawable.ic_dropbox)
                .into(holder.img_dropbox);

        // Glide delivers this drawable asynchronously, so it replaces the duration background set
        // earlier once loading finishes, unless the row shows the file as missing.
        Glide.with(context)
                .load(R.drawable.custom_recordings_duration_background)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (holder.txt_file_not_found.getVisibility() != View.VISIBLE)
                            holder.dur_background.setBackground(resource);
                    }
                });

        // Avatar colour cycles through six colours by row position, so position 7 gives 7 % 6 = 1
        // and flat_color_2. mutate() gives this view its own drawable state, so recolouring it
        // does not recolour other rows that share the same drawable.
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

        // Only the value 0 hides a cloud icon; any other string shows it.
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

        if (mData.get(position).getIsDrive().equals("0")) {
            holder.img_drive.setVisibility(View.GONE);
        } else {
            holder.img_drive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the stored dd-MM-yyyy hh:mm:ss aa timestamp and keeps the hh:mm:ss aa part, so
     * 02:15:30 PM stays in 12-hour form. Any ParseException gives Error instead of throwing.
     */
    private String getSimpleTime(String fulDate) {
        String newDate = null;
        try {
            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
            Date date = spf.parse(fulDate);
            spf = new SimpleDateFormat("hh:mm:ss aa");
            newDate = spf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            newDate = "Error";
        }
        return newDate;
    }

    /**
     * Turns dd-MM-yyyy into weekday name, comma, month name, two-digit day, comma, four-digit
     * year, with no space after either comma. Names follow the default locale, and input that does
     * not parse returns Error.
     */
    public String getCustomizedTime(String userDate) {
        String newDate = null;
        try {
            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = spf.parse(userDate);
            spf = new SimpleDateFormat("EEEE,MMMM dd,yyyy");
            newDate = spf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            newDate = "Error";
        }
        return newDate;
    }

    private String getContactSortForm(@NonNull String userName) {
        String sortForm;
        // Trimming first means a name like " @Anna " yields A, and it also ensures neither end of
        // the later split is empty.
        userName = userName.replaceAll("^[ @]+|[ @]+$", "");
        if (userName.length() != 0) {
            sortForm = String.valueOf(userName.charAt(0));
            String temp = userName.replace(" ", "@");
            if (temp.contains("@")) {
                // After the trim, any remaining @ sits between non-empty text, so the split gives
                // at least two non-empty parts and s[0] and s[1] each have a first character. Only
                // the first two words count: Mary Ann Lee gives MA.
                String[] s = temp.split("@+");
                sortForm = String.valueOf(s[0].charAt(0)) + String.valueOf(s[1].charAt(0));
            } else {
                // The + check applies only to single-word names, so +1 555 gives +5 while +15
                // gives ?.
                if (sortForm.equals("+")) {
                    sortForm = "?";
                }
            }
        } else {
            sortForm = "?";
        }
        return sortForm;
    }

    /**
     * Flips one row: the model flag and the selectedItems key change together, and
     * itemCoundDependEvents must run after the put or delete because it reads the new count.
     * Example: with rows 2 and 5 selected, toggling 5 posts 1 Selected; toggling 2 next leaves
     * none, closes the sheet and clears every model flag.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            mData.get(pos).setSelected(false);
            notSelect(pos);
            itemCoundDependEvents();
            notifyItemChanged(pos);
            Log.e("RecyclerViewAdapter", " Removed Postion :- " + pos);
        } else {
            mData.get(pos).setSelected(true);
            selectedItems.put(pos, true);
            itemCoundDependEvents();
            doSelect(pos);
            notifyItemChanged(pos);
            Log.e("RecyclerViewAdapter", " Selected Postion :- " + pos);
        }
        // The full rebind makes every row reread its model flag in setDataToView, which settles
        // the selected look across all rows.
        notifyDataSetChanged();
    }

    /**
     * Shows the selected mark in place of the avatar on mHolder, the holder bound most recently.
     */
    private void doSelect(int p) {
        AnimationUtils.loadAnimation(context, R.anim.aaaa);
        mHolder.layout_circle_full_avtar.setVisibility(View.GONE);
        mHolder.layout_selected_item.setVisibility(View.VISIBLE);
    }

    /**
     * Opposite of doSelect: the avatar is shown and the selected mark hidden, on mHolder.
     */
    private void notSelect(int p) {
        AnimationUtils.loadAnimation(context, R.anim.bbbb);
        mHolder.layout_circle_full_avtar.setVisibility(View.VISIBLE);
        mHolder.layout_selected_item.setVisibility(View.GONE);
    }

    /**
     * With zero selected, selection mode ends: every model flag is cleared, the sheet gets Close
     * and the title goes back to the app name. Otherwise the sheet gets Open and the title shows
     * the count, for example 3 Selected.
     */
    private void itemCoundDependEvents() {
        int selectedcount = getSelectedItemCount();
        if (selectedcount == 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelected(false);
            }
            isSelection = false;
            mBottomSheetMenuToggle.onBottomSheetToggle("Close");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));
        } else {
            isSelection = true;
            mBottomSheetMenuToggle.onBottomSheetToggle("Open");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(true, selectedcount + " Selected"));
        }
    }

    /**
     * Marks positions 0 to getItemCount() - 1 in both selectedItems and the models. On an empty
     * list the count stays zero, so itemCoundDependEvents closes the sheet and sets isSelection
     * back to false.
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
     * Clears both selection stores and does the zero-count work of itemCoundDependEvents directly,
     * without reading the count.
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
     * Returns a new raw List of Integer positions in ascending order. Removing rows one at a time
     * shifts later positions down, so a position read before a removal names the same row
     * afterwards only if removals run from the largest position down.
     */
    public List getSelectedItems() {
        List<Integer> items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Every read of mData.get(position) happens before the remove; after it, the next record moves
     * into that slot. A record whose file is already gone is deleted without a backup copy.
     */
    public void removeData(int position) {

        if (new File(mData.get(position).getStoredPath()).exists()) {
            db.insertEntry(mData.get(position).getUserName(), mData.get(position).getPhonestatus(),
                    mData.get(position).getPhonenumber(), mData.get(position).getOnlyDate(),
                    mData.get(position).getFullDate(), mData.get(position).getStoredFolder(),
                    mData.get(position).getStoredFileName(), mData.get(position).getStoredPath());
        }

        mDB.deleteData(mData.get(position).getId());
        mData.remove(position);
        // The removed row's key goes, and the keys of the rows below it move up with them.
        SparseBooleanArray shifted = new SparseBooleanArray();
        // Example: with {1, 3, 5} selected, removing 3 gives {1, 4}, and removing 0 gives {0, 2,
        // 4}.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position)
                shifted.put(key > position ? key - 1 : key, true);
        }
        selectedItems = shifted;

        // The title goes back to the app name after every removal, however many keys remain.
        EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));

        // Rows below the removed one change position, and their group header, card background and
        // avatar colour all depend on position, so they need a rebind. Example: with 10 rows,
        // removing 4 leaves 9 and rebinds positions 4 to 8, which is 5 rows.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);

        resetCurrentIndex();
    }

    /**
     * Clears only this row's model flag and the recorded index. Its selectedItems key, the sheet
     * and the title stay as they are, and no notify call is made, so the row looks unchanged until
     * it is rebound.
     */
    public void updateData(int position) {
        mData.get(position).setSelected(false);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_final_call_history, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //   User defined Interfaces
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ModelRecord data);
    }

    public interface OnThreeDotButtonClicked {
        /**
         * position comes from getLayoutPosition in ViewHolder, while data is looked up by adapter
         * position; the view passed is the menu button, not the whole row.
         */
        void onThreeDotButtonClick(View view, int position, ModelRecord data);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, int position, ModelRecord data);
    }

    public interface BottomSheetMenuToggle {
        /**
         * Receives Open when at least one row is selected and Close when none is.
         */
        void onBottomSheetToggle(String pos);
    }

    @SuppressLint("SimpleDateFormat")
    private long parseDay(String orrginalDay) {
        Calendar cal = Calendar.getInstance();
        cal.roll(Calendar.DATE, -1);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = formatter.parse(orrginalDay);
            if (date.before(cal.getTime())) {
                SimpleDateFormat outputFormatter = new SimpleDateFormat("dd-MM-yyyy");
                date = outputFormatter.parse(outputFormatter.format(date));
            } else {
                SimpleDateFormat outputFormatter = new SimpleDateFormat("dd-MM-yyyy");
                date = outputFormatter.parse(outputFormatter.format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public String parseDateToddMMyyyy(String time) {
        Calendar cal = Calendar.getInstance();
            cal.roll(Calendar.DATE, -1);
        String outputPattern = "hh:mm aa";
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss aa");
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str.toUpperCase();
    }

    /**
     * Inner, not static, so its listeners read the adapter's current mData and listener fields at
     * the moment of the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myContactName, myTextView, myDateView, myTextDuration, txt_file_not_found, txt_avtar_sor;
        LinearLayout mThreeDotButton, layout_clickable, dur_background, layout_selected_item;
        ImageView myicon, img_status, img_dropbox, img_drive, avtar_bg;
        RelativeLayout layout_circle_full_avtar;
        LinearLayout layout_recording_full_card;

        ViewHolder(View itemView) {
            // Each view is looked up once per holder, so every later bind reuses these references
            // instead of searching the layout again.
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
            img_dropbox = itemView.findViewById(R.id.list_img_dropbox);
            img_drive = itemView.findViewById(R.id.list_img_drive);

            // Listeners must be set before the first click, or these lambdas throw. The row is
            // looked up by adapter position at the moment of the click, not at bind time. A row
            // being removed has no adapter position, and its taps are ignored.
            layout_clickable.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mItemClickListener.onItemClick(itemView, this.getAdapterPosition(),
                            mData.get(ViewHolder.this.getAdapterPosition()));
            });
            // Returning false leaves the long press unconsumed, so Android also delivers the
            // ordinary click to the listener above when the finger lifts.
            layout_clickable.setOnLongClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemLongClickListener.onItemLongClick(v, this.getLayoutPosition(), mData.get(getAdapterPosition()));
                return false;
            });
            mThreeDotButton.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mThreeDotCLickListener.onThreeDotButtonClick(view, this.getLayoutPosition(),
                            mData.get(getAdapterPosition()));
            });
        }
    }
}
