/*
 * Feeds a RecyclerView with call-recording records, one row per ModelRecord, and tracks which rows
 * are selected for multi-item actions. Binding groups consecutive rows that share a stored folder
 * under one date header. That header reads Today, Yesterday or a long date, and rows whose audio
 * file is missing are marked. Selection is kept in two places, the SparseBooleanArray keyed by
 * position and each model's selected flag. Each toggle, select-all and removal ends in
 * itemCoundDependEvents, which opens or closes the bottom sheet through its callback and posts a
 * toolbar title on EventBus. The bottom-sheet callback must be set before any selection change,
 * and the three row listeners before rows are tapped.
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

public class AdapterTrashCall extends RecyclerView.Adapter<AdapterTrashCall.ViewHolder> {

    public static final String TAG = "RecyclerViewAdapter";
    /**
     * Holder most recently passed to onBindViewHolder; doSelect and notSelect switch the avatar
     * and check-mark layouts on this holder.
     */
    public static ViewHolder mHolder;

    /**
     * Used only by removeData, to delete a record's row by its id.
     */
    private BackupDBHelper db;
    // Static current selected index
    private static int currentSelectedIndex = -1;

    /**
     * Public flag set by selectAll, clearSelections and itemCoundDependEvents; true whenever the
     * selection count was last found non-zero.
     */
    public Boolean isSelection = false;

    private AppCompatActivity activity;

    private Context context;
    /**
     * The caller's own list, held by reference: this adapter removes entries from it and sets each
     * model's selected flag in place.
     */
    private List<ModelRecord> mData;
    private LayoutInflater mInflater;

    /**
     * Selected positions as keys, each mapped to true, so its size is the selected count; kept in
     * step with each ModelRecord's selected flag.
     */
    private SparseBooleanArray selectedItems;

    // Binding Event
    private OnItemClickListener mItemClickListener;
    private OnThreeDotButtonClicked mThreeDotCLickListener;
    private ItemLongClickListener itemLongClickListener;

    private BottomSheetMenuToggle mBottomSheetMenuToggle;

    Storage storage;

    private Toolbar_ActionMode_Callback toolbar_actionMode_callback;

    /**
     * The list is held, not copied, so changes made by either side are seen by the other.
     * Listeners and the bottom-sheet callback are supplied afterwards through the setters.
     */
    public AdapterTrashCall(Context context, List<ModelRecord> data, AppCompatActivity activity) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.activity = activity;

        selectedItems = new SparseBooleanArray();
        toolbar_actionMode_callback = new Toolbar_ActionMode_Callback(context);

        db = new BackupDBHelper(context);
        storage = new Storage(context);
    }

    /**
     * Whole calendar days between a timestamp and now, both taken at local midnight. A record from
     * yesterday at 23:59 gives 1, not 0. The absolute value means a future date also counts
     * upward, and rounding keeps a 23- or 25-hour day across a daylight-saving change at one.
     */
    private static int getDaysFromToday(long millis) {

        Calendar calendar = toCalendar(millis);
        Calendar mCal = toCalendar(System.currentTimeMillis());
        long diff1 = calendar.getTimeInMillis();

        // Example: a midnight three days back is 259,200,000 ms earlier, and dividing by
        // 86,400,000 gives 3.
        return (int) Math.round(Math.abs(mCal.getTimeInMillis() - diff1) / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Moves the timestamp back to 00:00:00.000 of the same day in the default time zone, so two
     * instants on one calendar day compare equal.
     */
    private static Calendar toCalendar(long timestamp) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        return cal1;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnThreeDotClickedListener(OnThreeDotButtonClicked mThreeDotCLickListener) {
        this.mThreeDotCLickListener = mThreeDotCLickListener;
    }

    public void setBottomSheetMenuToggle(BottomSheetMenuToggle bottomSheetMenuToggle) {
        this.mBottomSheetMenuToggle = bottomSheetMenuToggle;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is not consulted; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.item_final_call_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored before binding so doSelect and notSelect, reached from setDataToView, act on this
        // row's views.
        mHolder = holder;
        setDataToView(holder, position);
    }

    /**
     * The date header shows on the first row and on any row whose stored folder differs from the
     * row above. Example: folders A, A, B give header, no header, header. Background _1 marks a
     * header row, _3 a continuation row.
     */
    private void setDataToView(ViewHolder holder, int position) {

        if (position == 0) {
            holder.myDateView.setVisibility(View.VISIBLE);
            setAllValues(holder, position);
            holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);
        } else {
            if (mData.get(position - 1).getStoredFolder().equals(mData.get(position).getStoredFolder())) {
                holder.myDateView.setVisibility(View.GONE);
                holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_3);
                setAllValues(holder, position);
            } else {
                holder.myDateView.setVisibility(View.VISIBLE);
                holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);
                setAllValues(holder, position);
            }
        }

        // Checked on every bind, so a file deleted elsewhere shows as not found the next time its
        // row is drawn, with the duration text replaced by the not-found label.
        if (!(new File(mData.get(position).getStoredPath()).exists())) {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_not_found_background);
            holder.myTextDuration.setVisibility(View.GONE);
            holder.txt_file_not_found.setVisibility(View.VISIBLE);
        } else {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_background);
            holder.myTextDuration.setVisibility(View.VISIBLE);
            holder.txt_file_not_found.setVisibility(View.GONE);
        }

        // The model's flag, not selectedItems, decides the look, so a recycled view takes this
        // row's state rather than that of the row it last showed.
        if (mData.get(position).isSelected()) {
            doSelect(position);
        } else {
            notSelect(position);
        }

    }

    @SuppressLint("SetTextI18n")
    private void setAllValues(ViewHolder holder, int position) {
        // parseDay gives midnight of the stored date and getDaysFromToday counts whole days from
        // it to today: 0 shows Today, 1 Yesterday, anything else the long EEEE,MMMM dd,yyyy form.
        if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 0) {
            holder.myDateView.setText("Today");
        } else if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 1) {
            holder.myDateView.setText("Yesterday");
        } else {
            holder.myDateView.setText(getCustomizedTime(mData.get(position).getOnlyDate()));
        }

        String rec_user_name = mData.get(position).getUserName();

        // An empty user name falls back to the phone number for the title, while the initials are
        // still built from the empty name and so show "?".
        if (rec_user_name.length() == 0) {
            holder.myContactName.setText(mData.get(position).getPhonenumber());
        } else {
            holder.myContactName.setText(mData.get(position).getUserName());
        }

        // Set Sort Name As Avtar Name
        holder.txt_avtar_sor.setText(getContactSortForm(rec_user_name));

        holder.myTextView.setText(getSimpleTime(mData.get(position).getFullDate()));

        holder.myTextDuration.setText(mData.get(position).getDuration());

        // Any status other than exactly INC gets the outgoing arrow.
        if (mData.get(position).getPhonestatus().equals("INC")) {
            Glide.with(context).load(R.drawable.ic_incoming_call_arrow).into(holder.img_status);
        } else {
            Glide.with(context).load(R.drawable.ic_outgoing_call_arrow).into(holder.img_status);
        }

        Glide.with(context).load(R.drawable.ic_correct).into(holder.myicon);
        Glide.with(context).load(R.drawable.ic_drive).into(holder.img_drive);
        Glide.with(context).load(R.drawable.ic_dropbox).into(holder.img_dropbox);

        // A SimpleTarget is used because the destination is a layout background, not an ImageView.
        // Its callback may run after setDataToView has already set the not-found state, which the
        // check inside respects.
        Glide.with(context).load(R.drawable.custom_recordings_duration_background).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                // A row shown as not found keeps its not-found background.
                if (holder.txt_file_not_found.getVisibility() != View.VISIBLE)
                    holder.dur_background.setBackground(resource);
            }
        });

        // Avatar colour cycles through six colours by position: rows 0 and 6 get flat_color_1, row
        // 7 gets flat_color_2. The drawable must be a GradientDrawable or the cast throws, and
        // mutate() gives this view its own state so recolouring one avatar leaves others sharing
        // the resource alone.
        int col_pos = position % 6;

        if (col_pos == 0) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_1));
        } else if (col_pos == 1) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_2));
        } else if (col_pos == 2) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_3));
        } else if (col_pos == 3) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_4));
        } else if (col_pos == 4) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_5));
        } else if (col_pos == 5) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_6));
        }
    }

    /**
     * Parses a dd-MM-yyyy hh:mm:ss aa timestamp and keeps only its hh:mm:ss aa time part; input
     * that does not parse shows the text Error.
     */
    private String getSimpleTime(String str) {
        SimpleDateFormat sdf = null;
        Date date = null;
        try {
            sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
            date = sdf.parse(str);
            sdf = new SimpleDateFormat("hh:mm:ss aa");
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
    }

    /**
     * Rewrites a dd-MM-yyyy date in the EEEE,MMMM dd,yyyy form, with weekday and month names in
     * the default locale; a parse failure returns Error.
     */
    public String getCustomizedTime(String string) {

        SimpleDateFormat sdf = null;
        Date date = null;

        try {
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            date = sdf.parse(string);

            String pattern = "EEEE,MMMM dd,yyyy";
            SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
            string = sdf1.format(date);
            return string;

        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }

    }

    /**
     * Initials for the avatar. "John Smith" gives "JS". "John" gives "J". An empty name, or a
     * single word starting with "+", gives "?". Leading and trailing spaces are dropped first.
     */
    private String getContactSortForm(@NonNull String name) {
        // Strips @ as well as spaces at both ends, because @ becomes the split marker below and a
        // marker at an edge would leave an empty piece whose charAt(0) throws.
        name = name.replaceAll("^[ @]+|[ @]+$", "");
        if (name.length() != 0) {
            char char_first = name.charAt(0);
            String remove_space = name;
            // Spaces become "@" so the name is split on one marker, a run of them counting as one.
            // Only the first two pieces are used.
            remove_space = remove_space.replace(" ", "@");

            if (remove_space.contains("@")) {
                // Example: "Ann  Bo Cy" becomes Ann@@Bo@Cy, splits into Ann, Bo, Cy and gives AB.
                // The trim above ensures both pieces used are non-empty.
                String f_s = String.valueOf(remove_space.split("@+")[0]);
                String s_s = String.valueOf(remove_space.split("@+")[1]);

                char c_f = f_s.charAt(0);
                char c_s = s_s.charAt(0);

                return String.valueOf(c_f) + String.valueOf(c_s);
            } else {
                String f_s = String.valueOf(char_first);
                if ("+".equals(f_s)) {
                    return "?";
                } else {
                    return f_s;
                }

            }

        } else {
            return "?";
        }
    }

    /**
     * Flips one position in both selectedItems and the model flag, then lets itemCoundDependEvents
     * update the sheet and title. Example: with rows 2 and 5 selected, toggling 5 posts 1
     * Selected, and then toggling 2 closes the sheet and restores the app name.
     */
    public void toggleSelection(int pos) {
        // Static, so the last toggled position is shared by every instance of this adapter.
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
        // Full rebind after the single-row notify, so every visible row re-reads its model flag in
        // setDataToView.
        notifyDataSetChanged();
    }

    /**
     * Selected look on mHolder: avatar layout hidden, check-mark layout shown.
     */
    private void doSelect(int pos) {
        AnimationUtils.loadAnimation(context, R.anim.aaaa);
        mHolder.layout_circle_full_avtar.setVisibility(View.GONE);
        mHolder.layout_selected_item.setVisibility(View.VISIBLE);

    }

    /**
     * Reverse of doSelect on mHolder: avatar shown, check-mark layout hidden.
     */
    private void notSelect(int pos) {
        AnimationUtils.loadAnimation(context, R.anim.bbbb);
        mHolder.layout_circle_full_avtar.setVisibility(View.VISIBLE);
        mHolder.layout_selected_item.setVisibility(View.GONE);

    }

    /**
     * At a count of zero it clears every model flag, leaves selection mode, closes the bottom
     * sheet and posts the app name as title. Otherwise it opens the sheet and posts a title such
     * as 3 Selected.
     */
    private void itemCoundDependEvents() {
        // Selected items count
        int mSelectedCount = getSelectedItemCount();

        if (mSelectedCount == 0) {

            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelected(false);
            }

            isSelection = false;

            mBottomSheetMenuToggle.onBottomSheetToggle("Close");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));

        } else {
            isSelection = true;
            mBottomSheetMenuToggle.onBottomSheetToggle("Open");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(true, mSelectedCount + " Selected"));
        }
    }

    /**
     * Marks positions 0 to getItemCount()-1 in both stores; with 4 rows the title becomes 4
     * Selected. On an empty list the count stays 0, so itemCoundDependEvents turns selection mode
     * back off.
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
     * Clears both stores and performs the zero-count work itself rather than through
     * itemCoundDependEvents.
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

    /**
     * Counting keys works because deselecting deletes a key rather than storing false.
     */
    private int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Raw List of Integer positions in ascending order, since SparseBooleanArray keeps its keys
     * sorted.
     */
    public List getSelectedItems() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Deletes the record from the database by id, then from the list, before remapping the
     * selection and notifying the view. Example: with 1, 3 and 6 selected, removing 3 leaves 1 and
     * 5.
     */
    public void removeData(int position) {
        db.deleteData(mData.get(position).getId());
        mData.remove(position);
        // The removed row's key goes, and the keys of the rows below it move up with them.
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position)
                shifted.put(key > position ? key - 1 : key, true);
        }
        selectedItems = shifted;
        // Posts the unselected title first; itemCoundDependEvents at the end reposts it as n
        // Selected if any selection remains.
        EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));

        notifyItemRemoved(position);
        // Rebinds from the removed position to the end, since each row's header depends on the row
        // above it and positions have shifted.
        notifyItemRangeChanged(position, getItemCount() - position);
        resetCurrentIndex();

        itemCoundDependEvents();
    }

    /**
     * Clears one model's selected flag only; selectedItems and the view are left as they are.
     */
    public void updateData(int postion) {
        mData.get(postion).setSelected(false);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Inner, not static, so its click handlers can reach the adapter's listeners and mData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView myContactName;
        TextView myTextView;
        TextView myDateView;
        TextView myTextDuration;
        TextView txt_file_not_found;
        TextView txt_avtar_sor;

        ImageView img_status;
        ImageView myicon;
        ImageView avtar_bg;
        ImageView img_drive;
        ImageView img_dropbox;

        LinearLayout mThreeDotButton;
        LinearLayout layout_clickable;
        LinearLayout dur_background;
        LinearLayout layout_selected_item;
        LinearLayout layout_recording_full_card;

        RelativeLayout layout_circle_full_avtar;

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
            img_dropbox = itemView.findViewById(R.id.list_img_dropbox);
            img_drive = itemView.findViewById(R.id.list_img_drive);

            // All three listeners must be set before the user can tap a row. A row being removed
            // has no adapter position, and its taps are ignored.
            layout_clickable.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mItemClickListener.onItemClick(itemView, getAdapterPosition(), mData.get(getAdapterPosition()));
            });

            layout_clickable.setOnLongClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemLongClickListener.onItemLongClick(view, getLayoutPosition(), mData.get(getAdapterPosition()));
                // Returning false leaves the long press unconsumed, so the view may also deliver a
                // normal click on release.
                return false;
            });

            mThreeDotButton.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mThreeDotCLickListener.onThreeDotButtonClick(view, getLayoutPosition(), mData.get(getAdapterPosition()));
            });
        }
    }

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
     * Receives Open when the selection count becomes non-zero and Close when it reaches zero or
     * selection is cleared.
     */
    public interface BottomSheetMenuToggle {
        void onBottomSheetToggle(String action);
    }

    /**
     * Parses a dd-MM-yyyy date to midnight of that day in the default time zone and returns its
     * epoch milliseconds for getDaysFromToday.
     */
    @SuppressLint("SimpleDateFormat")
    private long parseDay(String str) {
        Date date = null;
        Calendar calen = Calendar.getInstance();
        calen.roll(Calendar.DAY_OF_MONTH, -1);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date = sdf.parse(str);
            if (date.before(calen.getTime())) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                date = sdf2.parse(sdf2.format(date));
            } else {
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                date = sdf2.parse(sdf2.format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date.getTime();
    }

}
