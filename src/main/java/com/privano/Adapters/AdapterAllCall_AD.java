/*
 * Shows a RecyclerView list of call recordings with Facebook native ads mixed in, where each
 * ModelRecord's view type picks a recording row (0) or an ad row (1). Recording rows get a date
 * header at the start of each run of records that share a stored folder, a missing-file marker, a
 * call direction arrow and a colored initials avatar. Taps, long presses and the three-dot button
 * go to listeners the host sets. Selection is kept both in a position-keyed SparseBooleanArray and
 * in each record's selected flag, and every change in its size is reported to the bottom-sheet
 * callback and over EventBus. removeData copies a recording whose file still exists into the
 * backup database, deletes it from the main one and shifts the selection keys.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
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

public class AdapterAllCall_AD extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "RecyclerViewAdapter";
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private List<ModelRecord> mData;
    private Context context;
    /**
     * Replaced by a new NativeAd on each bind of an ad row, so it only refers to the most recent
     * request.
     */
    private NativeAd ad;
    /**
     * True while at least one row is selected; set by itemCoundDependEvents, selectAll and
     * clearSelections, and readable by the host.
     */
    public Boolean isSelection = false;
    private BackupDBHelper db;
    Storage storage;
    private AppCompatActivity activity;
    /**
     * Keys are adapter positions of selected rows and every value is true; the records' own
     * selected flags mirror it, and binding reads those flags.
     */
    private SparseBooleanArray selectedItems;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Static, so shared across adapter instances: the recording holder bound most recently, whose
     * avatar views doSelect and notSelect switch.
     */
    public static ViewHolder mHolder;
    private BottomSheetMenuToggle mBottomSheetMenuToggle;
    private DBHelper mDB;

    /**
     * Static and shared across instances; toggleSelection stores the last toggled position here
     * and resetCurrentIndex sets it back to -1.
     */
    private static int currentSelectedIndex = -1;
    private Toolbar_ActionMode_Callback toolbar_actionMode_callback;
    private OnThreeDotButtonClicked mThreeDotCLickListener;

    // data is passed into the constructor
    public AdapterAllCall_AD(Context context, List<ModelRecord> data, AppCompatActivity mActivity) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The list is held by reference, so removeData and the selection flags change the caller's
        // list as well.
        this.mData = data;
        this.activity = mActivity;
        selectedItems = new SparseBooleanArray();
        // Each adapter builds its own helpers: db receives backup copies of removed rows and mDB
        // is the database rows are deleted from.
        toolbar_actionMode_callback = new Toolbar_ActionMode_Callback(context);
        db = new BackupDBHelper(context);
        mDB = new DBHelper(context);
        storage = new Storage(context);
    }

    /**
     * Holds the views of an ad row, found once when the row is inflated, for onAdLoaded to fill.
     */
    public static class NativAdViewHolder extends RecyclerView.ViewHolder {
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        AdIconView ivAdIcon;
        LinearLayout adChoicesContainer;

        NativAdViewHolder(View itemView) {
            super(itemView);
            mvAdMedia = itemView.findViewById(R.id.native_ad_media);
            tvAdTitle = itemView.findViewById(R.id.native_ad_title);
            tvAdBody = itemView.findViewById(R.id.native_ad_body);
            tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
        }
    }


    /**
     * Counts whole calendar days between the given time and now, after both are moved to local
     * midnight. The result is never negative. For example, 23:59 yesterday against 00:01 today
     * gives 1, and a date one day ahead also gives 1. Rounding keeps a 23- or 25-hour day across
     * a daylight-saving change at one.
     */
    private static int getDaysFromToday(long millis) {
        Calendar c1 = toCalendar(millis);
        Calendar c2 = toCalendar(System.currentTimeMillis());

        long tT1 = c1.getTimeInMillis();
        long tT2 = c2.getTimeInMillis();

        long diff = Math.abs(tT2 - tT1);
        return (int) Math.round(diff / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Keeps the date of millis in the default time zone and zeroes the time of day, so any two
     * times on the same local day give equal results.
     */
    private static Calendar toCalendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }


    /**
     * Inner rather than static because its listeners read the adapter's listener fields and mData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myTextView;
        TextView myContactName;
        TextView myDateView;
        TextView myTextDuration;
        LinearLayout layout_clickable;
        ImageView myicon;
        LinearLayout mThreeDotButton, layout_recording_full_card;
        LinearLayout dur_background;
        TextView txt_file_not_found, txt_avtar_sor;
        ImageView img_status;
        RelativeLayout layout_circle_full_avtar;
        LinearLayout layout_selected_item;
        ImageView avtar_bg;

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

            // Listeners are read when the click happens, so they can be set after construction but
            // must be set before the first tap. The record is looked up by the adapter position at
            // click time; a row being removed has none, and its taps are ignored.
            layout_clickable.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mItemClickListener.onItemClick(itemView, getAdapterPosition(), mData.get(getAdapterPosition()));
            });

            layout_clickable.setOnLongClickListener(v -> {
                // The position passed is the layout position, while the record comes from the
                // adapter position; the two differ only while adapter changes are still pending
                // layout.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemLongClickListener.onItemLongClick(v, getLayoutPosition(), mData.get(getAdapterPosition()));
                // Returning false leaves the long press unconsumed, so the plain click listener on
                // the same view also runs when the finger lifts.
                return false;
            });

            mThreeDotButton.setOnClickListener(v -> {

                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    mThreeDotCLickListener.onThreeDotButtonClick(v, getLayoutPosition(), mData.get(getAdapterPosition()));
            });
        }
    }

    // allows clicks events to be caught
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    public void setOnThreeDotClickedListener(OnThreeDotButtonClicked threeDotCLickListener) {
        this.mThreeDotCLickListener = threeDotCLickListener;
    }

    /**
     * Must be set before any selection change, since itemCoundDependEvents and clearSelections
     * call it with no null check.
     */
    public void setBottomSheetMenuToggle(BottomSheetMenuToggle bottomSheetMenuToggle) {
        this.mBottomSheetMenuToggle = bottomSheetMenuToggle;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ModelRecord record);
    }

    public interface OnThreeDotButtonClicked {
        void onThreeDotButtonClick(View view, int position, ModelRecord model);
    }

    public interface BottomSheetMenuToggle {
        /**
         * Receives "Open" when at least one row is selected and "Close" when none are.
         */
        void onBottomSheetToggle(String x);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position, ModelRecord record);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Type 0 is a recording row and type 1 an ad row; any other type binds nothing.
        switch (holder.getItemViewType()) {
            case 0:
                // The holder is stored before binding so that doSelect and notSelect, reached from
                // setDataToView, change this row.
                mHolder = (ViewHolder) holder;
                setDataToView(mHolder, position);
                break;

            case 1:

                NativAdViewHolder adHolder = (NativAdViewHolder) holder;
                // A recycled ad holder still has the previous AdChoicesView; clearing it keeps
                // onAdLoaded from adding a second one.
                adHolder.adChoicesContainer.removeAllViews();


                // Every bind of an ad row, including the rebinds caused by notifyDataSetChanged,
                // starts a new ad request with the placement ID from the fb_native_ad string.
                ad = new NativeAd(context, context.getString(R.string.fb_native_ad));
                ad.setAdListener(new NativeAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On failure only the message is logged; the row keeps whatever its views
                        // showed before.
                        Log.e(TAG, adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The holder is filled from the ad that loaded, not from the shared
                        // field, which a later ad row may have replaced.
                        NativeAd loaded = (NativeAd) ad;
                        if (loaded != null) {
                            adHolder.tvAdTitle.setText(loaded.getAdvertiserName());
                            adHolder.tvAdBody.setText(loaded.getAdBodyText());
                            adHolder.tvAdSocialContext.setText(loaded.getAdSocialContext());
                            adHolder.tvAdSponsoredLabel.setText(loaded.getSponsoredTranslation());
                            adHolder.btnAdCallToAction.setText(loaded.getAdCallToAction());
                            // INVISIBLE rather than GONE keeps the button's space, so the layout
                            // does not shift.
                            adHolder.btnAdCallToAction.setVisibility(loaded.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                            AdChoicesView adChoicesView = new AdChoicesView(context, loaded, true);
                            adHolder.adChoicesContainer.addView(adChoicesView, 0);

                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(adHolder.ivAdIcon);
                            clickableViews.add(adHolder.mvAdMedia);
                            clickableViews.add(adHolder.btnAdCallToAction);
                            // Taps on the three listed views go to the ad; the whole row is the
                            // view registered with the SDK.
                            loaded.registerViewForInteraction(adHolder.itemView, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });
                // Loading is asynchronous; the holder is filled in onAdLoaded when the response
                // arrives.
                ad.loadAd();
                break;
            default:
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the record itself, so ad placeholders are ModelRecords in the
        // same list.
        return mData.get(position).getViewType();
    }

    /**
     * A header shows on row 0 and on each row whose stored folder differs from the row above, with
     * background 1; the other rows hide it and use background 3. For folders A, A, B the rows get
     * header, no header, header.
     */
    private void setDataToView(ViewHolder holder, int position) {

        if (position == 0) {
            holder.myDateView.setVisibility(View.VISIBLE);
            setAllValues(holder, position);
            holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);
        } else {
            if (mData.get(position).getStoredFolder().equals(mData.get(position - 1).getStoredFolder())) {
                holder.myDateView.setVisibility(View.GONE);
                holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_3);
                setAllValues(holder, position);
            } else {
                holder.myDateView.setVisibility(View.VISIBLE);
                holder.layout_recording_full_card.setBackgroundResource(R.drawable.custom_recordings_background_1);
                setAllValues(holder, position);
            }
        }

        // The file check runs on each bind, so a recording deleted outside the app shows the
        // not-found label the next time its row is bound.
        if (new File(mData.get(position).getStoredPath()).exists()) {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_background);
            holder.myTextDuration.setVisibility(View.VISIBLE);
            holder.txt_file_not_found.setVisibility(View.GONE);
        } else {
            holder.dur_background.setBackgroundResource(R.drawable.custom_recordings_duration_not_found_background);
            holder.myTextDuration.setVisibility(View.GONE);
            holder.txt_file_not_found.setVisibility(View.VISIBLE);
        }

        // The selected look is taken from the record's flag, so rebinding a recycled holder
        // restores it.
        if (mData.get(position).isSelected()) {
            doSelect(position);
        } else {
            notSelect(position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAllValues(ViewHolder holder, int position) {

        // parseDay gives local midnight of the record's day; a distance of 0 days shows "Today", 1
        // shows "Yesterday" and any other distance shows the long date form. parseDay and
        // getDaysFromToday run a second time when the first test fails.
        if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 0) {
            holder.myDateView.setText("Today");
        } else if (getDaysFromToday(parseDay(mData.get(position).getOnlyDate())) == 1) {
            holder.myDateView.setText("Yesterday");
        } else {
            holder.myDateView.setText(getCustomizedTime(mData.get(position).getOnlyDate()));
        }

        // An empty name shows the phone number instead, while the avatar is still built from the
        // empty name and so shows "?".
        String contactName = mData.get(position).getUserName();
        if (contactName.length() == 0) {
            holder.myContactName.setText(mData.get(position).getPhonenumber());
        } else {
            holder.myContactName.setText(mData.get(position).getUserName());
        }

        holder.txt_avtar_sor.setText(getContactSortForm(contactName));
        holder.myTextView.setText(getSimpleTime(mData.get(position).getFullDate()));
        holder.myTextDuration.setText(mData.get(position).getDuration());

        // Only the exact value "INC" counts as incoming; any other status, including an empty one,
        // shows the outgoing arrow.
        if (mData.get(position).getPhonestatus().equals("INC")) {
            holder.img_status.setImageResource(R.drawable.ic_incoming_call_arrow);
        } else {
            holder.img_status.setImageResource(R.drawable.ic_outgoing_call_arrow);
        }

        // Avatar colors cycle through six by position; for example, position 7 gives 7 % 6 = 1 and
        // flat_color_2. mutate() gives this view its own drawable state, so the color set here
        // does not spread to other views built from the same drawable resource. The cast needs the
        // drawable to be a GradientDrawable.
        if (position % 6 == 0) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_1));

        } else if (position % 6 == 1) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_2));

        } else if (position % 6 == 2) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_3));

        } else if (position % 6 == 3) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_4));

        } else if (position % 6 == 4) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_5));

        } else if (position % 6 == 5) {
            ((GradientDrawable) holder.avtar_bg.getDrawable().mutate()).setColor(ContextCompat.getColor(context, R.color.flat_color_6));
        }
    }

    /**
     * Turns a full date in dd-MM-yyyy hh:mm:ss aa form into its 12-hour time part with the AM/PM
     * marker, both in the default locale; text that does not parse gives "Error".
     */
    private String getSimpleTime(String dateInString) {
        String time = "hh:mm:ss aa";
        Date date = null;
        String formattedDate;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");

            date = dateFormat.parse(dateInString);
            SimpleDateFormat formatter = new SimpleDateFormat(time);
            formattedDate = formatter.format(date);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "Error";
    }

    /**
     * Turns a dd-MM-yyyy date into the pattern EEEE,MMMM dd,yyyy: full weekday and month names,
     * with no space after the commas. Text that does not parse gives "Error".
     */
    public String getCustomizedTime(String dateInString) {
        String day = "EEEE,MMMM dd,yyyy";
        Date date = null;
        String formattedDate;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            date = dateFormat.parse(dateInString);
            SimpleDateFormat formatter = new SimpleDateFormat(day);
            formattedDate = formatter.format(date);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "Error";
    }

    /**
     * Builds the avatar text. An empty name gives "?". A name split by spaces or '@' gives the
     * first letters of the first two words, for example "John Smith" gives "JS". A single word
     * gives its first character unchanged in case, for example "alice" gives "a". A single word
     * starting with '+' gives "?". Leading and trailing spaces and '@' are dropped, and a run of
     * them separates like one.
     */
    private String getContactSortForm(@NonNull String name) {
        String contactName = "";
        name = name.replaceAll("^[ @]+|[ @]+$", "");
        if (name.length() != 0) {

            contactName = String.valueOf(name.charAt(0));

            String fullName = name;

            String singleName = name;
            // After the trim, each space or '@' sits between two words, so turning spaces into '@'
            // and splitting on runs of '@' yields only non-empty tokens.
            String[] token = fullName.replaceAll(" ", "@").split("@+");

            // initials of the first two words when the name has a space or '@'
            if (fullName.replaceAll(" ", "@").contains("@")) {
                // Because the ends were trimmed, a separator means at least two tokens, so
                // token[1] exists; "a  b" becomes "a@@b", splits into "a" and "b", and gives "ab".
                contactName = String.valueOf(token[0].charAt(0)) + String.valueOf(token[1].charAt(0));
            } else {
                // Only the first character of a single word is tested, so "+123" gives "?".
                if ("+".equals(contactName)) {
                    contactName = "?";
                } else {
                    contactName = String.valueOf(singleName.charAt(0));
                }
            }
        } else {
            contactName = "?";
        }

        return contactName;
    }

    // Selection Code ------ >>

    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        // A position already selected is removed from both the array and its record; otherwise it
        // is added to both. itemCoundDependEvents then reports the new count, and
        // notifyDataSetChanged rebinds every visible row so each one shows its record's flag.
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
     * Acts on mHolder, the recording holder bound last, hiding the avatar circle and showing the
     * selected marker.
     */
    private void doSelect(int adapterPostion) {
        AnimationUtils.loadAnimation(context, R.anim.aaaa);
        mHolder.layout_circle_full_avtar.setVisibility(View.GONE);
        mHolder.layout_selected_item.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of doSelect on mHolder: the avatar circle is shown and the selected marker is
     * hidden.
     */
    private void notSelect(int adapterPosition) {
        AnimationUtils.loadAnimation(context, R.anim.bbbb);
        mHolder.layout_circle_full_avtar.setVisibility(View.VISIBLE);
        mHolder.layout_selected_item.setVisibility(View.GONE);
    }

    /**
     * With no rows selected, it also clears every record's flag, turns selection mode off, closes
     * the bottom sheet and posts the app name as the title. Otherwise it opens the sheet and posts
     * the count, for example 3 gives "3 Selected".
     */
    private void itemCoundDependEvents() {
        int count = getSelectedItemCount();
        if (count == 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelected(false);
            }
            isSelection = false;
            mBottomSheetMenuToggle.onBottomSheetToggle("Close");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));

        } else {
            isSelection = true;
            mBottomSheetMenuToggle.onBottomSheetToggle("Open");
            EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(true, count + " Selected"));
        }
    }

    /**
     * Marks every recording row; ad rows (view type 1) are skipped, so the count is of
     * recordings.
     */
    public void selectAll() {
        isSelection = true;
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i).getViewType() == 1) continue;
            selectedItems.put(i, true);
            mData.get(i).setSelected(true);
            doSelect(i);
        }
        itemCoundDependEvents();
        notifyItemRangeChanged(0, getItemCount() - 1);
        notifyDataSetChanged();
    }

    /**
     * Clears every record's flag and the position array, then closes the sheet and posts the app
     * name directly rather than through itemCoundDependEvents.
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
     * Counts the keys in selectedItems, which holds only selected rows because deselecting deletes
     * the key.
     */
    private int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions, not records, in ascending order, since SparseBooleanArray
     * keeps its keys sorted. removeData shifts them with the rows, so they keep pointing to the
     * same records.
     */
    public List getSelectedItems() {
        List items = new ArrayList(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * position must be a valid index. The backup copy is made only when the recording file still
     * exists, but the main database row is deleted either way.
     */
    public void removeData(int position) {
        if (new File(mData.get(position).getStoredPath()).exists()) {
            db.insertEntry(mData.get(position).getUserName(),
                    mData.get(position).getPhonestatus(),
                    mData.get(position).getPhonenumber(),
                    mData.get(position).getOnlyDate(),
                    mData.get(position).getFullDate(),
                    mData.get(position).getStoredFolder(),
                    mData.get(position).getStoredFileName(),
                    mData.get(position).getStoredPath()
            );
        }

        // The database delete comes before the list removal because both read the record at
        // position.
        mDB.deleteData(mData.get(position).getId());
        mData.remove(position);
        // The removed row's key goes, and the keys of the rows below it move up with them.
        SparseBooleanArray shifted = new SparseBooleanArray();
        // For example, with 2, 5 and 7 selected and row 5 removed, the keys become 2 and 6.
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key != position)
                shifted.put(key > position ? key - 1 : key, true);
        }
        selectedItems = shifted;
        // This resets the title to the app name; itemCoundDependEvents then posts again, so while
        // rows are still selected the title ends as the new count.
        EventBus.getDefault().post(new Event_From_Act_Home.OnRecyclerItemSelected(false, context.getResources().getString(R.string.app_name)));
        notifyItemRemoved(position);
        // Rows from the removed position to the end are rebound because their header, which is
        // compared with the row above, and their avatar color (position mod 6) depend on position.
        notifyItemRangeChanged(position, getItemCount() - position);
        resetCurrentIndex();
        itemCoundDependEvents();
    }

    /**
     * Clears only the record's flag and the current index; selectedItems keeps its key and no
     * rebind is requested.
     */
    public void updateData(int position) {
        mData.get(position).setSelected(false);
        resetCurrentIndex();
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder holder = null;
        View v;

        switch (i) {
            case 0:
                v = inflater.inflate(R.layout.item_final_call_history, viewGroup, false);
                holder = new ViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.facebook_native_ad, viewGroup, false);
                holder = new NativAdViewHolder(v);
                break;
            default:
                break;

        }
        return holder;

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @SuppressLint("SimpleDateFormat")
    private long parseDay(String textDate) {
        Calendar cal = Calendar.getInstance();
        // cal, moved one day back by a roll that wraps within the month, only chooses the branch;
        // both branches reformat d with the same pattern and parse it back, so the result is the
        // same either way.
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        String yesterdayAsString;
        Date date;
        try {
            Date d = sdf.parse(textDate);

            if (d.before(cal.getTime())) {
                sdf = new SimpleDateFormat("dd-MM-yyyy");
                yesterdayAsString = sdf.format(d);
                date = sdf.parse(yesterdayAsString);
            } else {
                sdf = new SimpleDateFormat("dd-MM-yyyy");
                yesterdayAsString = sdf.format(d);
                date = sdf.parse(yesterdayAsString);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date.getTime();
    }

}
