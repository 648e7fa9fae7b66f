/*
 * Binds call-recording records to RecyclerView rows and keeps track of which rows the user has
 * selected. Each row shows a day header only when its stored folder differs from the row above,
 * along with the name or number, initials on a colored circle, the time, and either the duration
 * or a not-found marker when the file is gone. Selection is held in two places: each ModelRecord's
 * selected flag and a SparseBooleanArray keyed by position. toggleSelection, selectAll,
 * clearSelections and removeData update both, then report the count to the host through the
 * bottom-sheet callback and an EventBus event. removeData copies a record whose file still exists
 * into a backup database, deletes it from the main database by id, and shifts the selection keys.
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

public class AdapterIncCall extends RecyclerView.Adapter<AdapterIncCall.ViewHolder> {

    public static final String TAG = "RecyclerViewAdapter";

    public interface OnItemClickListener{
        void onItemClick(View view, int position,ModelRecord obj);
    }
    public interface ItemLongClickListener{
        void onItemLongClick(View view, int position,ModelRecord obj);
    }
    public interface OnThreeDotButtonClicked{
        void onThreeDotButtonClick(View view, int position,ModelRecord obj);
    }
    public interface BottomSheetMenuToggle{
        void onBottomSheetToggle(String state);
    }
    /**
     * True while at least one row is selected. It is set by itemCoundDependEvents, selectAll and
     * clearSelections, and is public so the host can read the mode.
     */
    public Boolean isSelection = false;
    private List<ModelRecord> mData ;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private OnThreeDotButtonClicked mThreeDotCLickListener;
    private BottomSheetMenuToggle mBottomSheetMenuToggle ;
    Storage  storage ;
    /**
     * Keys are adapter positions and every stored value is true, so size() is the selected count.
     * The keys must move whenever rows are removed, which removeData does.
     */
    private SparseBooleanArray selectedItems;
    private Toolbar_ActionMode_Callback toolbar_actionMode_callback;
    private Context context;
    private AppCompatActivity activity;
    /**
     * db receives a backup copy of a removed record, while mDB is the store the record is deleted
     * from by id.
     */
    private BackupDBHelper db;
    private DBHelper mDB ;

    /**
     * The list is kept as given, not copied, so removeData's removals also change the caller's
     * list.
     */
    public AdapterIncCall(Context context, List<ModelRecord> data, AppCompatActivity activity) {
        this.context = context;
        this.mData = data;
        this.activity =activity;
        selectedItems = new SparseBooleanArray();
        toolbar_actionMode_callback = new Toolbar_ActionMode_Callback(context);
        this.db = new BackupDBHelper(context);
        this.mDB = new DBHelper(context);
        this.storage  = new Storage(context);
    }

    /**
     * Both instants are cut to local midnight first, so only the calendar day matters: 23:50
     * yesterday against 00:10 today gives 1, not 0. Math.abs makes future days count the same as
     * past ones.
     */
    private static int getDaysFromToday(long millis) {
        Calendar c  = toCalendar(millis);
        Calendar c2 = toCalendar(System.currentTimeMillis());
        long t  = c.getTimeInMillis();
        long t2 = c2.getTimeInMillis();

        // Rounded, so that a 23- or 25-hour day across a daylight-saving change counts as one.
        return (int) Math.round(Math.abs( t - t2) / (double) DateUtils.DAY_IN_MILLIS);
    }
    /**
     * Zeroes the time fields in the default time zone, leaving midnight at the start of the given
     * day.
     */
    private static Calendar toCalendar(long timestamp){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public void setItemLongClickListener(final ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
    public void setOnThreeDotClickedListener(final OnThreeDotButtonClicked mThreeDotCLickListener) {
        this.mThreeDotCLickListener = mThreeDotCLickListener;
    }
    public void setBottomSheetMenuToggle(final BottomSheetMenuToggle bottomSheetMenuToggle) {
        this.mBottomSheetMenuToggle = bottomSheetMenuToggle;
    }
    /**
     * Static, so every instance shares it. toggleSelection sets it to the toggled position, and
     * removeData and updateData reset it to -1.
     */
    private static int currentSelectedIndex = -1 ;
    /**
     * Static, holding the last holder bound by onBindViewHolder. doSelect and notSelect change the
     * views of this holder whatever position they are passed.
     */
    public static ViewHolder mHolder ;

    @Override
    public void onBindViewHolder (@NonNull final ViewHolder holder, final int position) {
        // Assigned before setDataToView so the doSelect or notSelect call at the end of binding
        // acts on this row's views.
        mHolder  = holder ;
        setDataToView(holder,position);
    }
    /**
     * A header appears once at the start of each run of equal stored folders. For folders A, A, B
     * the rows get header, none, header, with card background 1 on header rows and background 3 on
     * the others.
     */
    private void setDataToView(ViewHolder holder, int position) {
        if (position == 0) {
            holder.myDateView.setVisibility(View.VISIBLE);
            setAllValues(holder,position);
            holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);
        }
        else {
            if (mData.get(position-1).getStoredFolder().equals(mData.get(position).getStoredFolder())) {
                holder.myDateView.setVisibility(View.GONE);
                holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_3);
                setAllValues(holder,position);
            }
            else {
                holder.myDateView.setVisibility(View.VISIBLE);
                holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);
                setAllValues(holder, position);
            }
        }

        // Checked on every bind because the file can disappear at any time. A missing file hides
        // the duration text and shows the not-found marker instead.
        File file = new File(mData.get(position).getStoredPath());
        if (!file.exists()) {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_not_found_background);
            holder.myTextDuration.setVisibility(View.GONE);
            holder.txt_file_not_found.setVisibility(View.VISIBLE);
        }else {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_background);
            holder.myTextDuration.setVisibility(View.VISIBLE);
            holder.txt_file_not_found.setVisibility(View.GONE);
        }

        // The model flag, not selectedItems, decides the look, so a recycled view is redrawn with
        // the state of the record it now shows.
        if (mData.get(position).isSelected()) {
            doSelect(position);
        } else {
            notSelect(position);
        }
    }
    @SuppressLint("SetTextI18n")
    private void setAllValues(ViewHolder holder,int position){
        // parseDay gives local midnight of the record's day, so a distance of 0 reads Today, 1
        // reads Yesterday, and anything else gets the full written date.
        if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 0) {
            holder.myDateView.setText("Today");
        } else if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 1) {
            holder.myDateView.setText("Yesterday");
        } else {
            holder.myDateView.setText(getCustomizedTime(mData.get(position).getOnlyDate()));
        }
        // An empty user name shows the phone number instead. The initials still come from the
        // empty name, which getContactSortForm turns into "?".
        String full_name = mData.get(position).getUserName();
        if (full_name.length() == 0 ) { holder.myContactName.setText(mData.get(position).getPhonenumber());
        } else{ holder.myContactName.setText(mData.get(position).getUserName()); }
        holder.txt_avtar_sor.setText(getContactSortForm(full_name));

        holder.myTextView.setText(getSimpleTime(mData.get(position).getFullDate()));
        holder.myTextDuration.setText(mData.get(position).getDuration());

        // Any status other than exactly "INC" gets the outgoing arrow.
        if (mData.get(position).getPhonestatus().equals("INC")){
            holder.img_status.setImageResource(R.drawable.ic_incoming_call_arrow);
        }else{
            holder.img_status.setImageResource(R.drawable.ic_outgoing_call_arrow);
        }

        Glide.with(context).load(R.drawable.ic_correct).into(holder.myicon);
        Glide.with(context).load(R.drawable.ic_drive).into(holder.img_drive);
        Glide.with(context).load(R.drawable.ic_dropbox).into(holder.img_dropbox);

        // Loads the normal duration background asynchronously, so the callback can run after
        // setDataToView has already set the not-found state for this row.
        Glide.with(context)
                .load(R.drawable.custom_recordings_duration_background)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // A row shown as not found keeps its not-found background.
                        if (holder.txt_file_not_found.getVisibility() != View.VISIBLE)
                            holder.dur_background.setBackground(resource);
                    }
                });

        // The avatar color cycles through six colors by position, so position 7 gives 7 % 6 = 1
        // and flat_color_2. mutate() gives this view its own drawable state, so recoloring does
        // not change other views that share the same resource.
        if ((position % 6) == 0){
            ((GradientDrawable)holder.avtar_bg.getDrawable().mutate())
                    .setColor(ContextCompat.getColor(context, R.color.flat_color_1));
        } else if ((position % 6) == 1 ){
            ((GradientDrawable)holder.avtar_bg.getDrawable().mutate())
                    .setColor(ContextCompat.getColor(context, R.color.flat_color_2));
        } else if ((position % 6) == 2 ){
            ((GradientDrawable)holder.avtar_bg.getDrawable().mutate())
                    .setColor(ContextCompat.getColor(context, R.color.flat_color_3));
        } else if ((position % 6) == 3 ){
            ((GradientDrawable)holder.avtar_bg.getDrawable().mutate())
                    .setColor(ContextCompat.getColor(context, R.color.flat_color_4));
        } else if ((position % 6) == 4 ){
            ((GradientDrawable)holder.avtar_bg.getDrawable().mutate())
                    .setColor(ContextCompat.getColor(context, R.color.flat_color_5));
        } else if ((position % 6) == 5 ){
            ((GradientDrawable)holder.avtar_bg.getDrawable().mutate())
                    .setColor(ContextCompat.getColor(context, R.color.flat_color_6));
        }

        // Only the exact string "0" hides a cloud badge; any other value shows it.
        if (mData.get(position).getIsDropbox().equals("0"))
            holder.img_dropbox.setVisibility(View.GONE);
        else
            holder.img_dropbox.setVisibility(View.VISIBLE);

        if (mData.get(position).getIsDrive().equals("0"))
            holder.img_drive.setVisibility(View.GONE);
        else
            holder.img_drive.setVisibility(View.VISIBLE);
    }
    /**
     * Expects the full date in dd-MM-yyyy hh:mm:ss aa form and keeps only the time, so "dd-MM-yyyy
     * 02:15:07 PM" gives "02:15:07 PM". The row shows "Error" when parsing fails.
     */
    private String getSimpleTime(String formatted_date){
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
        Date dateObj = new Date();
        try {
            dateObj = curFormater.parse(formatted_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        SimpleDateFormat postFormatter = new SimpleDateFormat("hh:mm:ss aa");
        return postFormatter.format(dateObj);
    }
    /**
     * Rewrites a dd-MM-yyyy day as weekday, month name, day and year, separated by commas without
     * spaces, in the default locale. It returns "Error" when the input does not parse.
     */
    public String getCustomizedTime(String input_id) {
        String MY_DESIRED_TIME_FORMAT = "EEEE,MMMM dd,yyyy";
        String MY_THROEBACKED_TIME_FORMAT = "dd-MM-yyyy";
        SimpleDateFormat curFormater = new SimpleDateFormat(MY_THROEBACKED_TIME_FORMAT);
        Date dateObj = new Date();
        try {
            dateObj = curFormater.parse(input_id);
        } catch (ParseException e) {
            e.printStackTrace();
            return "Error";
        }
        SimpleDateFormat postFormatter = new SimpleDateFormat(MY_DESIRED_TIME_FORMAT);
        return postFormatter.format(dateObj);
    }
    /**
     * Builds the avatar text: the first letters of the first two words, so "ab cd ef" gives "ac".
     * A single word gives its first character, and an empty name, or a single word starting with
     * "+", gives "?".
     */
    private String getContactSortForm(@NonNull String full_name){
        if ( full_name.length() == 0) return "?";
        // Taken from the name before trimming, so it is only used in the branch with no inner
        // separator.
        String first_char = String.valueOf(full_name.charAt(0));
        String searchString = " ";
        // Replacement string
        String replacementString = "@";
        // Spaces become "@" and the split on "@+" treats a run of them as one separator; leading
        // and trailing spaces and "@" are dropped first.
        full_name = full_name.replaceAll("^[ @]+|[ @]+$", "").replace(searchString, replacementString);
        // After trimming, an "@" can only sit between words, so split yields at least two parts
        // here.
        if(full_name.contains("@")){
            String[] split = full_name.split("@+");
            return String.valueOf( split[0].charAt(0) )+ ""+ String.valueOf( split[1].charAt(0));
        } else {
           if ("+".equals(first_char)){
               return "?";
           }return first_char;
        }
    }
    /**
     * Flips one position in and out of the selection, keeping the model flag, selectedItems, the
     * host's count and the row look in step. The final notifyDataSetChanged rebinds every row, so
     * each one redraws from its model flag.
     */
    public void toggleSelection(int position) {
        currentSelectedIndex = position;
        // get with a default of false treats a position that is not stored as unselected.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
            mData.get(position).setSelected(false);
            notSelect(position);
            itemCoundDependEvents();
            notifyItemChanged(position);
            Log.e(TAG, " Removed Postion :- " + position);
        } else {
            // The flag and the map entry are set before itemCoundDependEvents so the count it
            // reports includes this row.
            mData.get(position).setSelected(true);
            selectedItems.put(position, true);
            itemCoundDependEvents();
            doSelect(position);
            notifyItemChanged(position);
            Log.e(TAG, " Selected Postion :- " + position);
        }
        notifyDataSetChanged();
    }
    /**
     * Swaps the avatar circle for the selected layout on mHolder.
     */
    private void doSelect(int position) {
        AnimationUtils.loadAnimation(context, R.anim.aaaa);
        mHolder.layout_circle_full_avtar.setVisibility(View.GONE);
        mHolder.layout_selected_item.setVisibility(View.VISIBLE);
    }
    private void notSelect(int position) {
        AnimationUtils.loadAnimation(context, R.anim.bbbb);
        mHolder.layout_circle_full_avtar.setVisibility(View.VISIBLE);
        mHolder.layout_selected_item.setVisibility(View.GONE);
    }
    /**
     * With nothing selected, clears every model flag, closes the bottom sheet and posts an event
     * titled with the app name. Otherwise it opens the sheet and posts a title such as "3
     * Selected" for three rows. setBottomSheetMenuToggle must have been called first, since the
     * callback is used without a null check.
     */
    private void itemCoundDependEvents(){
        if (getSelectedItemCount() == 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelected(false);
            }
            isSelection = false;
            mBottomSheetMenuToggle.onBottomSheetToggle("Close");
            EventBus.getDefault()
                    .post(new Event_From_Act_Home.OnRecyclerItemSelected(
                            false, context.getResources().getString(R.string.app_name)));
        }else{
            isSelection= true;
            mBottomSheetMenuToggle.onBottomSheetToggle("Open");
            EventBus.getDefault()
                    .post(new Event_From_Act_Home.OnRecyclerItemSelected(
                            true, getSelectedItemCount()+" Selected"));
        }
    }
    /**
     * Marks every position in both stores, then reports once through itemCoundDependEvents, so the
     * count equals getItemCount.
     */
    public void selectAll(){
        isSelection = true ;
        int getItemCount = getItemCount();
        for (int i  = 0; i < getItemCount; i++) {
            selectedItems.put(i,true);
            mData.get(i).setSelected(true);
            doSelect(i);
        }
        itemCoundDependEvents();
         notifyItemRangeChanged(0, getItemCount() -1);
        notifyDataSetChanged();
    }
    /**
     * Empties both stores and reports the closed state directly instead of through
     * itemCoundDependEvents, which would do the same for a zero count.
     */
    public void clearSelections() {
        isSelection = false ;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setSelected(false);
            notSelect(i);
        }
        selectedItems.clear();
        mBottomSheetMenuToggle.onBottomSheetToggle("Close");
        EventBus.getDefault()
                .post(new Event_From_Act_Home.OnRecyclerItemSelected(
                        false, context.getResources().getString(R.string.app_name)));
        notifyItemRangeChanged(0, getItemCount() -1);
        notifyDataSetChanged();
    }
    /**
     * Uses the map size, not the model flags, so it is only correct while the two are kept in
     * step.
     */
    private int getSelectedItemCount() {
        return selectedItems.size();
    }
    /**
     * SparseBooleanArray keeps its keys in ascending order, so the list holds Integer positions
     * from lowest to highest.
     */
    public List getSelectedItems() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
    /**
     * All reads from the record happen before mData.remove, because after it the position points
     * at the next row. The backup row is written only when the recording file still exists.
     */
    public void removeData(int position) {
        File file = new File(mData.get(position).getStoredPath());
        if (file.exists()) {
            db.insertEntry(mData.get(position).getUserName(),
                    mData.get(position).getPhonestatus(),
                    mData.get(position).getPhonenumber(),
                    mData.get(position).getOnlyDate(),
                    mData.get(position).getFullDate(),
                    mData.get(position).getStoredFolder(),
                    mData.get(position).getStoredFileName(),
                    mData.get(position).getStoredPath());
        }
        // Deletes by the record's id, so other rows with the same file or number are not touched.
        mDB.deleteData(mData.get(position).getId());
        mData.remove(position);
        // The removed row's key goes, and the keys of the rows below it move up with them.
        SparseBooleanArray shifted = new SparseBooleanArray();
        // For selected keys {1, 3, 5} and removed position 3, the new keys are {1, 4}.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position)
                shifted.put(key > position ? key - 1 : key, true);
        }
        selectedItems = shifted;
        // The posted event carries false and the app-name title whatever selections remain after
        // the removal.
        EventBus.getDefault()
                .post(new Event_From_Act_Home.OnRecyclerItemSelected(
                        false, context.getResources().getString(R.string.app_name)));
        // Rows below the removed one are rebound as well, because both the day header and the
        // avatar color depend on position and on the previous row.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
        resetCurrentIndex();
    }
    /**
     * Clears only the model flag, leaving selectedItems and the host's count unchanged.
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
        // Passing the parent with attachToRoot false lets the row layout use the parent's layout
        // params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_final_call_history, parent,false);
        return new ViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView myContactName;
        TextView myTextView , myDateView , myTextDuration  ;
        ImageView myicon , img_dropbox , img_drive  , img_status;
        LinearLayout dur_background  , layout_selected_item , mThreeDotButton  , layout_clickable;
        RelativeLayout layout_circle_full_avtar ;
        LinearLayout layout_recording_full_card ;
        TextView txt_avtar_sor , txt_file_not_found;
        ImageView avtar_bg ;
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

            layout_recording_full_card  = itemView.findViewById(R.id.complete_recording_card);

            img_dropbox = itemView.findViewById(R.id.list_img_dropbox);
            img_drive = itemView.findViewById(R.id.list_img_drive);

            // These listeners are called without null checks, so each matching setter must run
            // before the user can tap a row. A row being removed has no adapter position, and its
            // taps are ignored.
            layout_clickable.setOnClickListener((View view) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    getOuterAdapter().mItemClickListener.onItemClick(itemView, getAdapterPosition(),  mData.get(getAdapterPosition()));
            });
            // Returning false leaves the long press unconsumed, so the view's own handling of the
            // touch goes on.
            layout_clickable.setOnLongClickListener((View view) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    getOuterAdapter().itemLongClickListener.onItemLongClick(view, getLayoutPosition(),  mData.get(getAdapterPosition()));
                return false;
            });
            mThreeDotButton.setOnClickListener((View view) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    getOuterAdapter().mThreeDotCLickListener.onThreeDotButtonClick(view, getLayoutPosition(),  mData.get(getAdapterPosition()));
            });

        }
        /**
         * Lets the lambdas reach the listener fields set on the enclosing adapter.
         */
        private AdapterIncCall getOuterAdapter() {
            return AdapterIncCall.this;
        }

    }

    /**
     * Input must parse as dd-MM-yyyy. The result is local midnight of that day, matching what
     * getDaysFromToday compares against. On a parse failure dateObj is still null at the return.
     */
    @SuppressLint("SimpleDateFormat")
    private long parseDay(String str_date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.roll(Calendar.DAY_OF_MONTH, -1 );
        // Parsing, formatting and parsing again with the same pattern gives the same midnight
        // instant in the default time zone.
        SimpleDateFormat altFormatter = new SimpleDateFormat("dd-MM-yyyy");
        Date dateObj = null;
        try {
            dateObj = altFormatter.parse(str_date);
            if (dateObj.before(yesterday.getTime())) {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat post = new SimpleDateFormat("dd-MM-yyyy");
                str_date = post.format(dateObj);
                dateObj = post.parse(str_date);
            } else {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat post = new SimpleDateFormat("dd-MM-yyyy");
                str_date = post.format(dateObj);
                dateObj = post.parse(str_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateObj.getTime();
    }
    @SuppressLint("SimpleDateFormat")
    public String parseDateToddMMyyyy(String time) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.roll(Calendar.DAY_OF_MONTH, -1 );
        SimpleDateFormat altFormatter = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss aa");
        Date dateObj = null ;
        String outputDateStr = null ;
        try {
            dateObj = altFormatter.parse(time);
            SimpleDateFormat postFormatter = new SimpleDateFormat("hh:mm aa");
            outputDateStr = postFormatter.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr.toUpperCase();
    }
}
