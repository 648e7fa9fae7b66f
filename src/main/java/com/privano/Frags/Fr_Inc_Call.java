/*
 * Shows the recorded incoming calls, the database rows whose status is "INC", in a list with a
 * banner ad above it, and acts on the rows the user selects. mainFun wires the views, the adapter,
 * the bottom-sheet buttons and the background loader, in that order. IncRecordingLoaderTask fills
 * in missing durations and then replaces modelList. A tap either plays a recording or, once
 * selection mode is on, toggles its row. The bottom sheet's buttons share, upload or delete the
 * selected rows, each reading positions from the adapter that index into modelList.
 */
package com.privano.Frags;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.snatik.storage.Storage;
import com.privano.Act_Upload_Tracker;
import com.privano.Adapters.AdapterIncCall;
import com.privano.AudioPlayer;
import com.privano.Background.threadpool.DefaultExecutorSupplier;
import com.privano.Models.ModelRecord;
import com.privano.Other.Constants;
import com.privano.Other.DBHelper;
import com.privano.Other.MyFileUtil;
import com.privano.Other.Sp;
import com.privano.Other.Utilis;
import com.privano.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;

public class Fr_Inc_Call extends Fragment implements AdapterIncCall.BottomSheetMenuToggle {
    public final String TAG = Fr_Inc_Call.class.getSimpleName();
    private RecyclerView recyclerView;
    private AdapterIncCall mAdapter;
    /**
     * Backing list for the adapter; every selected position from mAdapter is used as an index into
     * it. The loader task swaps in a new list object, so the adapter has to be rebuilt afterwards.
     */
    private List<ModelRecord> modelList = new ArrayList<>();
    private AdView adView;
    LinearLayout layoutBottomSheet,bottom_share_menu,bottom_dropbox_menu,bottom_close_menu,bottom_delete_menu;
    public BottomSheetBehavior sheetBehavior;
    DBHelper dbHelper;
    Storage storage;
    KProgressHUD prog;
    MaterialDialog dialog;
    /**
     * Starts true, so the first tap on "select all" selects every row and the next tap clears the
     * selection. Only onOptionsItemSelected flips it.
     */
    Boolean isAllSelectButtonClicked=true;
    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

    }
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fr__inc__call, container, false);
    }

    @Nullable
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainFun(view);

    }

    public void setBannerAd(View view)
    {
        // The placement id comes from string resources, and the view is released again in
        // onDestroy.
        adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer =view.findViewById(R.id.banner_container4);

// Add the ad view to the fragment layout
         adContainer.addView(adView);


// Request an ad
        adView.loadAd();

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG,adError.getErrorMessage());
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // The menu is turned back on only when the fragment is both visible and resumed, so hidden
        // fragments don't add their items.
        if (visible && isResumed()) {
            setHasOptionsMenu(true);
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Assumes the inflated menu contains action_select_all; if it does not, findItem returns
        // null and setVisible throws.
        MenuItem all = menu.findItem(R.id.action_select_all);
        all.setVisible(true);
    }

    private void findViews(View view) {
        layoutBottomSheet = view.findViewById(R.id.bottom_sheet_menu_dialog_inc);
        // BottomSheetBehavior.from needs layoutBottomSheet to be a direct child of a
        // CoordinatorLayout, otherwise it throws.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        bottom_delete_menu = view.findViewById(R.id.menu_btn_delete_inc);
        bottom_close_menu = view.findViewById(R.id.menu_btn_close_inc);
        bottom_share_menu = view.findViewById(R.id.menu_btn_share_inc);
        bottom_dropbox_menu = view.findViewById(R.id.menu_btn_dropbox_inc);
        recyclerView = view.findViewById(R.id.inc_call_recycler_view);
        storage = new Storage(getActivity());
        dialog = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .customView(R.layout.custom_progress_dialog, false)
                .build();


    }

    /**
     * Order matters: findViews must run before setAdapter and initBottomSheet, because those use
     * recyclerView and sheetBehavior. dbHelper is assigned before the task starts, since
     * doInBackground reads it.
     */
    public void mainFun(View view)
    {
        setBannerAd(view);
        findViews(view);
        setAdapter();
        dbHelper = new DBHelper(getActivity());
        new IncRecordingLoaderTask(view).execute();

        initBottomSheet();

        bottom_delete_menu.setOnClickListener(view1 ->
        {
            // Skips the confirmation dialog when the activity is finishing, because showing a
            // dialog on a closing window can fail.
            if (!Objects.requireNonNull(getActivity()).isFinishing()) {
                new MaterialDialog.Builder(getActivity())
                        .title("Delete!")
                        .content("Are you sure to want to delete?")
                        .positiveText("Yes, delete")
                        .negativeText("No")
                        .onPositive((dialog, which) -> deleteRows())
                        .onNegative((dialog, which) -> dialog.dismiss()).show();
            }

        });
        bottom_close_menu.setOnClickListener(view1 -> {

            // Both branches set the same state, so a tap always clears the selection and leaves
            // the sheet collapsed.
            mAdapter.clearSelections();
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        bottom_share_menu.setOnClickListener(view1 -> {
                shareFile();
        });
        bottom_dropbox_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upload starts only when Utilis.showInternetDialog returns true; otherwise
                // nothing else happens here.
                if(Utilis.showInternetDialog(getActivity()))
                    uploadToDropbox();
            }
        });
    }

    public void uploadToDropbox()
    {
        // Copies the selected records, in the order the adapter reports them, and passes them to
        // Sp.setObjectList under "list_for_upload_into_drive" before starting Act_Upload_Tracker.
        // Request code 45 is matched in onActivityResult.
        List<Integer> selectedItemPositions = mAdapter.getSelectedItems();
        List<ModelRecord> dir_selected_files_list = new ArrayList<>();
        for (int i = 0; i < selectedItemPositions.size(); i++) {
            int currentItemPos = selectedItemPositions.get(i);
            dir_selected_files_list.add(modelList.get(currentItemPos));

        }
        Sp.setObjectList(getActivity(),dir_selected_files_list,"list_for_upload_into_drive");
        Intent intent = new Intent(getActivity(), Act_Upload_Tracker.class);
        startActivityForResult(intent,45);
    }
    private void shareFile(){

        Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");

        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some recordings.");
        // The receiving app can read the content URIs only because of this grant flag. Raw file
        // paths are not shared.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        List<Integer> selectedItemPositions = mAdapter.getSelectedItems();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < selectedItemPositions.size(); i++) {
            int currentItemPos = selectedItemPositions.get(i);

            final File file = new File(modelList.get(currentItemPos).getStoredPath());

            // The authority string must match a FileProvider declared by the app, and the file
            // must lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(
                    getActivity(),
                    "com.privano.fileprovider", file);
            uris.add(uri);
            Log.e("TAG", " oo-> " + uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Request code 355 lets onActivityResult clear the selection once the share chooser
        // returns.
        startActivityForResult(intent,355);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored: after a share (355) or an upload (45) the selection is
        // cleared and the sheet collapsed, whether the user finished or cancelled.
        if(requestCode == 355)
        {
            mAdapter.clearSelections();
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        if(requestCode == 45)
        {
            mAdapter.clearSelections();
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void deleteRows() {

        final List<Integer> selectedPositions = mAdapter.getSelectedItems();
        ThreadPoolExecutor backgroundExecutor = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
        if (backgroundExecutor.isShutdown()){
            backgroundExecutor.execute(() -> {

                for (int i = selectedPositions.size() - 1; i >= 0; i--) {

                    String str_stored_path=modelList.get(selectedPositions.get(i)).getStoredPath();
                    Log.e("TAG", "Pos :- " + selectedPositions.get(i) + " Path :- "+str_stored_path);
                    moveFile(selectedPositions.get(i));
                }
            });
        }
        // Runs on the main thread because it changes the adapter and the sheet. Positions are
        // removed from last to first, so if they are ascending, each removal leaves the lower
        // indices still to be removed unshifted. Clearing the recycled view pool drops views bound
        // to the removed rows.
        DefaultExecutorSupplier.getInstance().forMainThreadTasks()
                .execute(() -> {

                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        mAdapter.removeData(selectedPositions.get(i));
                    }
                    recyclerView.getRecycledViewPool().clear();
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    Utilis.showSuccessToast(getActivity(), "Recordings Removed Successfully.");
                });
    }
    public void createFolder(String strDate)
    {
        // Uses mkdir, not mkdirs, so only the last path level is created; BACKUP_STORAGE_LOCATION
        // itself must already exist. A failure is only logged, and the move that follows runs
        // anyway.
        String BACKUP_FILE_LOCATION = Constants.BACKUP_STORAGE_LOCATION + "/"+ strDate;
        File folder = new File(BACKUP_FILE_LOCATION);
        if(!folder.exists())
        {
            boolean success = folder.mkdir();
            if (!success)
                Log.e("Create Folder",BACKUP_FILE_LOCATION+" can't be created.");
            else
                Log.i("Create Folder",BACKUP_FILE_LOCATION+" can be created.");
        }
        else
            Log.i("Create Folder",strDate+" already exits.");
    }

    /**
     * Moves a recording into a per-date backup folder. For a record whose getOnlyDate() is "X" and
     * whose file is "a.mp3", the target is BACKUP_STORAGE_LOCATION + "/X/a.mp3". The folder is
     * created first because the move needs its parent directory.
     */
    public void moveFile(int pos)
    {
        createFolder(modelList.get(pos).getOnlyDate());
        String filename = MyFileUtil.getFile_Name(modelList.get(pos).getStoredPath());
        String source = modelList.get(pos).getStoredPath();
        String target = Constants.BACKUP_STORAGE_LOCATION + "/"+modelList.get(pos).getOnlyDate() + "/"+filename;
        storage.move( source , target );
    }

    private void setAdapter() {
        // The host activity is cast to AppCompatActivity, so hosting this fragment anywhere else
        // throws ClassCastException.
        mAdapter = new AdapterIncCall(getActivity(), modelList,(AppCompatActivity) getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Turning off auto-measure keeps the layout manager from measuring the RecyclerView's size
        // from its children.
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        adapterOnCLick();
        adapterOnLongClick();
        mAdapter.setBottomSheetMenuToggle(this);
        // The three-dot button always toggles its row's selection, even outside selection mode.
        mAdapter.setOnThreeDotClickedListener((v, position, obj) -> mAdapter.toggleSelection(position));
    }
    public void adapterOnCLick() {
        if (mAdapter!=null) {
            mAdapter.setOnItemClickListener((v, position, obj) -> {
                // In selection mode a tap only toggles the row. Otherwise it plays the file, but
                // only if the file exists and its stored duration is not "00:00"; a zero duration
                // does nothing.
                if (mAdapter.isSelection) {
                    mAdapter.toggleSelection(position);
                } else {
                    File f = new File(modelList.get(position).getStoredPath());
                    if (!f.exists()) {
                        Toast.makeText(getActivity(), "Sorry,Call not recorded!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!modelList.get(position).getDuration().equals("00:00")) {
                            Intent io = new Intent(getActivity(), AudioPlayer.class);
                            io.putExtra("file_path", obj.getStoredPath());
                            // The id travels as a String, built by concatenating it with "".
                            io.putExtra("_id", "" + obj.getId());
                            startActivity(io);

                            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            LockManager lockManager = LockManager.getInstance();
                            // Sets the lock's timeout to 30 × 60,000 = 1,800,000 ms when playback
                            // starts.
                            lockManager.getAppLock().setTimeout(30 * DateUtils.MINUTE_IN_MILLIS);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBottomSheetToggle(String status) {
        // Any status other than exactly "Open" collapses the sheet, and a null status throws.
        // Inside each branch both paths set the same state.
        if (status.equals("Open"))
        {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        else
        {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }


    }

    public void adapterOnLongClick() {
        if (mAdapter!=null) {
            mAdapter.setItemLongClickListener((v, position, obj) -> {
                // A long press only switches on selection mode; it does not select the pressed
                // row. Later taps then toggle rows through adapterOnCLick.
                mAdapter.isSelection = true;

            });
        }
    }
    public void initBottomSheet() {

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // Any drag is snapped back to expanded, so the user cannot drag the sheet
                        // closed; it collapses only through the code paths that set
                        // STATE_COLLAPSED.
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
    }


    /**
     * Runs in three steps: onPreExecute shows the spinner and empties the old list on the main
     * thread, doInBackground queries the database off the main thread, and onPostExecute rebinds
     * the list and sets which views are visible.
     */
    @SuppressLint("StaticFieldLeak")
    public class IncRecordingLoaderTask extends AsyncTask<Void, Void, String>
    {
        View view;

        IncRecordingLoaderTask(View view)
        {
            this.view=view;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog =KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            view.findViewById(R.id.inc_null_list_message).setVisibility(View.GONE);
            view.findViewById(R.id.inc_progressBar_fr_all).setVisibility(View.VISIBLE);
            // This empties the list object the current adapter holds, before the new list is
            // loaded.
            modelList.clear();


        }
        @Override
        protected String doInBackground(Void... voids) {

            // First pass: each "INC" row stored with duration "00:00" gets its duration read from
            // the audio file and written back. For a row with id 7, the call is
            // updateDuration("7", duration of its file).
            List<ModelRecord> dur_temp_list = dbHelper.getListByStatus("INC");
            for (ModelRecord s : dur_temp_list) {
                if (s.getDuration().equals("00:00"))
                {
                    dbHelper.updateDuration(""+s.getId(),MyFileUtil.getAudioDuration(s.getStoredPath()));
                }

            }


            // The rows are queried a second time so the list includes the durations updated above.
            // This assigns a new list object to modelList, which is why onPostExecute calls
            // setAdapter again.
            modelList = dbHelper.getListByStatus("INC");
            // The returned string is not used by onPostExecute.
            return " ";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Builds a fresh adapter on the new modelList, because the previous adapter still
            // holds the old, cleared list. Building it also registers the click, long-click and
            // sheet listeners again.
            setAdapter();
            mAdapter.notifyDataSetChanged();
            if (modelList.size()>0) {
                view.findViewById(R.id.inc_null_list_message).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.inc_progressBar_fr_all).setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();


            } else {
                view.findViewById(R.id.inc_null_list_message).setVisibility(View.VISIBLE);
                view.findViewById(R.id.inc_progressBar_fr_all).setVisibility(View.GONE);
            }


        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_select_all) {

            // Acts on the adapter's current rows. Other actions that clear the selection leave
            // this flag unchanged, so the next tap follows the flag, not what is actually
            // selected.
            if (isAllSelectButtonClicked) {
                isAllSelectButtonClicked = false;
                mAdapter.selectAll();
            }
            else {
                isAllSelectButtonClicked = true;
                mAdapter.clearSelections();

            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
