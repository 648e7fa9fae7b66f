/*
 * Shows the saved call recordings in a selectable list and lets the user play, share or
 * permanently delete them. RecordingLoaderTask reads every row from BackupDBHelper off the UI
 * thread, sorts them newest first into modelList, and then rebuilds AdapterTrashCall with that
 * list. A long press turns on selection mode. After that, taps and the three-dot button toggle
 * rows, and the bottom sheet offers delete, share and close. modelList is shared by the loader,
 * the adapter and every click handler, and the positions the adapter reports are used as indexes
 * into it. The list is reloaded whenever the fragment resumes or becomes visible while it is
 * resumed.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.snatik.storage.Storage;
import com.privano.Adapters.AdapterTrashCall;
import com.privano.AudioPlayer;
import com.privano.Background.threadpool.DefaultExecutorSupplier;
import com.privano.Models.ModelRecord;
import com.privano.Other.BackupDBHelper;
import com.privano.Other.Constants;
import com.privano.Other.Utilis;
import com.privano.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class Fr_Trash_Call extends Fragment implements AdapterTrashCall.BottomSheetMenuToggle {
    /**
     * Created by setBannerAd and destroyed both before it is replaced and in onDestroy.
     */
    private AdView adView;
    private AdapterTrashCall mAdapter;
    private RecyclerView recyclerView;
    BackupDBHelper dbHelper;
    public final String TAG = "All_Call_Frag";
    LinearLayout bottom_delete_menu;
    LinearLayout bottom_close_menu;
    LinearLayout bottom_share_menu;
    Storage storage;
    MaterialDialog dialog;
    Boolean isAllSelectButtonClicked = true;
    LinearLayout layoutBottomSheet;
    /**
     * Bottom sheet that holds the delete, close and share buttons. It is expanded to show the
     * selection menu and collapsed to hide it.
     */
    public BottomSheetBehavior sheetBehavior;
    /**
     * RecordingLoaderTask swaps this field for a new list on every load, so an adapter built
     * earlier still holds the old list. That is why the adapter is rebuilt after each load.
     */
    private List<ModelRecord> modelList = new ArrayList<>();

    /**
     * The root inflated here goes to mainFun, which does all the wiring, and it is also the view
     * the first RecordingLoaderTask searches for its progress bar and empty message.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fr__trash__call, container, false);

        mainFun(root);

        return root;
    }

    /**
     * Destroys any earlier AdView before making a new banner for the placement id in resources,
     * then adds it to banner_container1 and starts loading it.
     */
    public void  setBannerAd(View view){
        String placement_id = getResources().getString(R.string.fb_banner_ad);
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(getActivity(), placement_id, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = view.findViewById(R.id.banner_container1);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Asks the activity to rebuild its options menu now that this fragment has declared it has
        // one.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Becoming visible while already resumed fires no lifecycle resume, so onResume is called
        // directly to run its reload check.
        if (visible && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is only non-null once mainFun has run setAdapter, so a resume before the view
        // is built does not start a load.
        if (getUserVisibleHint() && mAdapter != null) {
            new RecordingLoaderTask(getView()).execute();
        }
    }


    /**
     * Sets up the banner, the bottom sheet buttons, the list and a progress dialog that cannot be
     * cancelled by the back key or by touching outside it.
     */
    private void findViews(View root) {
        setBannerAd(root);
        layoutBottomSheet = root.findViewById(R.id.bottom_sheet_menu_dialog_dddd);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        bottom_delete_menu = root.findViewById(R.id.menu_btn_delete_trash);
        bottom_close_menu = root.findViewById(R.id.menu_btn_close_trash);
        bottom_share_menu = root.findViewById(R.id.menu_btn_share_trash);
        recyclerView = root.findViewById(R.id.trash_call_recycler_view);
        storage = new Storage(getActivity());

        dialog = new MaterialDialog.Builder(getActivity())
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .customView(R.layout.custom_progress_dialog, false)
                .build();

    }

    /**
     * The order matters. findViews sets recyclerView and sheetBehavior, which setAdapter and
     * initBottomMenu use, and dbHelper must exist before RecordingLoaderTask runs doInBackground.
     */
    public void mainFun(View root) {
        findViews(root);
        setAdapter();

        dbHelper = new BackupDBHelper(getActivity());
        // When the fragment is not visible yet, the first load is left to onResume or
        // setMenuVisibility.
        if (getUserVisibleHint()) {
            new RecordingLoaderTask(root).execute();
        }

        initBottomMenu();
        // Delete asks for confirmation first, and deleteRows runs only on the positive button.
        bottom_delete_menu.setOnClickListener(v -> {

            new MaterialDialog.Builder(getActivity())
                    .title("Complete Remove!")
                    .content("Are you sure to want to delete?")
                    .positiveText("Yes, delete")
                    .negativeText("No")
                    .onPositive((dialog, which) -> deleteRows())
                    .onNegative((dialog, which) -> {
                        // Declining closes the dialog and leaves the current selection untouched.
                        dialog.dismiss();
                    })
                    .show();

        });
        // Both branches of the state check collapse the sheet, so close always clears the
        // selection and hides the menu.
        bottom_close_menu.setOnClickListener(v -> {
            mAdapter.clearSelections();

            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        bottom_share_menu.setOnClickListener(v -> shareFile());
    }

    /**
     * Each selected adapter position indexes modelList, and its stored path becomes a content URI
     * through the "com.privano.fileprovider" authority. For example, selected positions [0, 2]
     * produce a two-URI ACTION_SEND_MULTIPLE intent. Request code 255 links this to
     * onActivityResult.
     */
    private void shareFile() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some recordings.");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        List<Integer> selectedPositions = mAdapter.getSelectedItems();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            int x = selectedPositions.get(i);
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.privano.fileprovider",
                    new File(modelList.get(x).getStoredPath()));
            uris.add(uri);
            Log.e("TAG", " oo-> " + uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivityForResult(shareIntent, 255);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code after the share activity returns, clearing the selection and
        // collapsing the sheet.
        if (requestCode == 255) {
            mAdapter.clearSelections();
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void deleteRows() {
        List<Integer> selectedPositions = mAdapter.getSelectedItems();

        // Delete the selected recording files in the background
        ThreadPoolExecutor backgroundExecutor = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
        // If the executor is shut down, the files stay on disk, but the rows are still removed
        // below. The paths are read here, before the rows below shift the list.
        List<String> paths = new ArrayList<>();
        for (int position : selectedPositions) {
            paths.add(modelList.get(position).getStoredPath());
        }
        if (!backgroundExecutor.isShutdown()) {
            backgroundExecutor.execute(() -> {
                // The index i walks paths and selectedPositions together, because paths was filled
                // in the same order.
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    String s = paths.get(i);
                    Log.e("TAG", "Pos :- " + selectedPositions.get(i) + " Path :- " + s);
                    File fileToDelete = new File(s);
                    fileToDelete.delete();
                }
            });
        }

        // Remove the selected rows and refresh the list
        DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(() -> {

            // Walking backwards means that, for ascending positions, each removal shifts only rows
            // after the ones still to go. For [1, 3], row 3 goes first and then row 1, whereas
            // removing 1 first would move the old row 3 to index 2.
            for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                mAdapter.removeData(selectedPositions.get(i));
            }

            // Drops the cached view holders so rows bound before the removal are not reused.
            recyclerView.getRecycledViewPool().clear();
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            // Shown on the main thread without waiting for the background file deletion.
            Utilis.showSuccessToast(getActivity(), "Recordings Removed Successfully.");
        });
    }


    /**
     * mkdir creates only the last path segment, so this fails when BACKUP_STORAGE_LOCATION itself
     * does not exist. Each of the three outcomes (created, failed, already present) is logged.
     */
    public void createFolder(String folder_name) {
        String dirName = Constants.BACKUP_STORAGE_LOCATION + "/" + folder_name;
        File file = new File(dirName);
        if (!file.exists()) {
            if (file.mkdir()) {
                Log.i("Create Folder", dirName + " can be created.");
            } else {
                Log.e("Create Folder", dirName + " can't be created.");
            }
        } else {
            Log.i("Create Folder", folder_name + " already exits.");
        }
    }

    /**
     * Inner class that keeps a reference to the fragment and to the root view it uses to switch
     * the progress bar and the empty-list message.
     */
    @SuppressLint("StaticFieldLeak")
    public class RecordingLoaderTask extends AsyncTask<Void, Void, String> {
        View view;

        RecordingLoaderTask(View root) {
            view = root;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            view.findViewById(R.id.null_list_message_trash).setVisibility(View.GONE);
            view.findViewById(R.id.progressBar_fr_trash).setVisibility(View.VISIBLE);
            // The list is cleared on the UI thread before the load, and the current adapter is told,
            // so it shows it empty until onPostExecute attaches a new adapter.
            modelList.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Replaces modelList with a fresh list off the UI thread. The comparator checks y
            // against x, which reverses the natural order of getFullDate, so for values A < B the
            // row with B comes first.
            modelList = dbHelper.getCompleteList();
            Collections.sort(modelList, (x, y) -> (y.getFullDate()).compareTo(x.getFullDate()));
            // The returned string is only passed on to onPostExecute, which does not read it.
            return " ";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A new adapter is built on the UI thread here, because the one from before the load
            // still holds the cleared list.
            setAdapter();
            mAdapter.notifyDataSetChanged();
            // An empty result shows the empty-list message. Otherwise the list is made visible,
            // and the progress bar is hidden in both cases.
            if (modelList.size() > 0) {
                view.findViewById(R.id.null_list_message_trash).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.progressBar_fr_trash).setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.null_list_message_trash).setVisibility(View.VISIBLE);
                view.findViewById(R.id.progressBar_fr_trash).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call creates a new adapter and layout manager. The click, long-click, sheet and
     * three-dot listeners are registered again because they belong to the adapter instance.
     */
    private void setAdapter() {
        mAdapter = new AdapterTrashCall(getActivity(), modelList, (AppCompatActivity) getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        adapterOnCLick();
        adapterOnLongClick();
        mAdapter.setBottomSheetMenuToggle(this);
        // The three-dot button toggles selection the same way a tap does in selection mode.
        mAdapter.setOnThreeDotClickedListener((threeDotView, pos, model) -> doToggle(pos));
    }

    public void doToggle(int pos) {
        mAdapter.toggleSelection(pos);
    }

    /**
     * In selection mode a tap toggles the row. Otherwise the stored file must exist before
     * AudioPlayer opens with its path and its id as a string, and the app lock timeout becomes 30
     * × 60,000 = 1,800,000 ms.
     */
    public void adapterOnCLick() {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener((view, pos, model) -> {
                if (mAdapter.isSelection) {
                    doToggle(pos);
                } else {
                    if (!new File(modelList.get(pos).getStoredPath()).exists()) {
                        Toast.makeText(getActivity(), "Sorry,Call not recorded!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        intent.putExtra("file_path", model.getStoredPath());
                        intent.putExtra("_id", "" + model.getId());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        LockManager.getInstance().getAppLock().setTimeout(30 * DateUtils.MINUTE_IN_MILLIS);
                    }
                }
            });
        }
    }

    public void adapterOnLongClick() {
        if (mAdapter != null) {
            mAdapter.setItemLongClickListener((view, pos, model) -> {
                // A long press only turns selection mode on and does not toggle the pressed row
                // itself.
                mAdapter.isSelection = true;
            });
        }
    }

    /**
     * Only a drag has an effect here: it forces the sheet back to expanded, so the user cannot
     * drag the menu closed. Every other state change is ignored.
     */
    public void initBottomMenu() {
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void onBottomSheetToggle(String s) {
        // "Open" expands the sheet and any other string collapses it, whatever the current state.
        // A null s throws NullPointerException.
        if (s.equals("Open")) {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

        } else {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }
}
