package com.privano.Frags;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.snatik.storage.Storage;
import com.privano.Act_Upload_Tracker;
import com.privano.Adapters.AdapterAllCall;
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
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lists every recording, newest first, with the same selection bottom sheet as Fr_Inc_Call.
 */
public class Fr_All_Call extends Fragment implements AdapterAllCall.BottomSheetMenuToggle {
    public final String TAG = Fr_All_Call.class.getSimpleName();
    private RecyclerView recyclerView;
    private AdapterAllCall mAdapter;
    private List<ModelRecord> modelList = new ArrayList<>();
    private AdView adView;
    public BottomSheetBehavior sheetBehavior;
    DBHelper dbHelper;
    Storage storage;
    Boolean isAllSelectButtonClicked = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fr__all__call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) view.findViewById(R.id.banner_container2)).addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        sheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_menu_dialog_all));
        recyclerView = view.findViewById(R.id.all_call_recycler_view);
        storage = new Storage(getActivity());
        setAdapter();
        dbHelper = new DBHelper(getActivity());
        new AllRecordingLoaderTask(view).execute();

        view.findViewById(R.id.menu_btn_delete_all).setOnClickListener(v -> {
            if (!getActivity().isFinishing()) {
                new MaterialDialog.Builder(getActivity())
                        .title("Delete!")
                        .content("Are you sure to want to delete?")
                        .positiveText("Yes, delete")
                        .negativeText("No")
                        .onPositive((dialog, which) -> deleteRows())
                        .onNegative((dialog, which) -> dialog.dismiss()).show();
            }
        });
        view.findViewById(R.id.menu_btn_close_all).setOnClickListener(v -> {
            mAdapter.clearSelections();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
        view.findViewById(R.id.menu_btn_share_all).setOnClickListener(v -> shareFile());
        view.findViewById(R.id.menu_btn_dropbox_all).setOnClickListener(v -> {
            if (Utilis.showInternetDialog(getActivity())) {
                uploadToDropbox();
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
        if (visible && isResumed()) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_select_all).setVisible(true);
    }

    private List<ModelRecord> selectedRecords() {
        List<ModelRecord> selected = new ArrayList<>();
        for (Object position : mAdapter.getSelectedItems()) {
            selected.add(modelList.get((Integer) position));
        }
        return selected;
    }

    public void uploadToDropbox() {
        Sp.setObjectList(getActivity(), selectedRecords(), "list_for_upload_into_drive");
        startActivityForResult(new Intent(getActivity(), Act_Upload_Tracker.class), 45);
    }

    private void shareFile() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some recordings.");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> uris = new ArrayList<>();
        for (ModelRecord record : selectedRecords()) {
            uris.add(FileProvider.getUriForFile(getActivity(), "com.privano.fileprovider", new File(record.getStoredPath())));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivityForResult(intent, 355);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 355 || requestCode == 45) {
            mAdapter.clearSelections();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes as Fr_Inc_Call.deleteRows does.
     */
    private void deleteRows() {
        final List<Integer> selectedPositions = mAdapter.getSelectedItems();
        ThreadPoolExecutor backgroundExecutor = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
        if (backgroundExecutor.isShutdown()) {
            backgroundExecutor.execute(() -> {
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    moveFile(selectedPositions.get(i));
                }
            });
        }
        DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(() -> {
            for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                mAdapter.removeData(selectedPositions.get(i));
            }
            recyclerView.getRecycledViewPool().clear();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            Utilis.showSuccessToast(getActivity(), "Recordings Removed Successfully.");
        });
    }

    public void moveFile(int pos) {
        ModelRecord record = modelList.get(pos);
        File folder = new File(Constants.BACKUP_STORAGE_LOCATION + "/" + record.getOnlyDate());
        if (!folder.exists() && !folder.mkdir()) {
            Log.e("Create Folder", folder + " can't be created.");
        }
        storage.move(record.getStoredPath(), folder + "/" + MyFileUtil.getFile_Name(record.getStoredPath()));
    }

    private void setAdapter() {
        mAdapter = new AdapterAllCall(getActivity(), modelList, (AppCompatActivity) getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position, obj) -> {
            if (mAdapter.isSelection) {
                mAdapter.toggleSelection(position);
            } else if (!new File(modelList.get(position).getStoredPath()).exists()) {
                Toast.makeText(getActivity(), "Sorry,Call not recorded!", Toast.LENGTH_SHORT).show();
            } else if (!modelList.get(position).getDuration().equals("00:00")) {
                Intent io = new Intent(getActivity(), AudioPlayer.class);
                io.putExtra("file_path", obj.getStoredPath());
                io.putExtra("_id", "" + obj.getId());
                startActivity(io);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                LockManager.getInstance().getAppLock().setTimeout(30 * DateUtils.MINUTE_IN_MILLIS);
            }
        });
        mAdapter.setItemLongClickListener((v, position, obj) -> mAdapter.isSelection = true);
        mAdapter.setBottomSheetMenuToggle(this);
        mAdapter.setOnThreeDotClickedListener((v, position, obj) -> mAdapter.toggleSelection(position));
    }

    @Override
    public void onBottomSheetToggle(String status) {
        sheetBehavior.setState(status.equals("Open") ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
    }

    @SuppressLint("StaticFieldLeak")
    public class AllRecordingLoaderTask extends AsyncTask<Void, Void, String> {
        View view;

        AllRecordingLoaderTask(View view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            view.findViewById(R.id.all_null_list_message).setVisibility(View.GONE);
            view.findViewById(R.id.all_progressBar_fr_all).setVisibility(View.VISIBLE);
            modelList.clear();
        }

        @Override
        protected String doInBackground(Void... voids) {
            for (ModelRecord s : dbHelper.getCompleteList()) {
                if (s.getDuration().equals("00:00")) {
                    dbHelper.updateDuration("" + s.getId(), MyFileUtil.getAudioDuration(s.getStoredPath()));
                }
            }
            modelList = dbHelper.getCompleteList();
            return " ";
        }

        @Override
        protected void onPostExecute(String s) {
            setAdapter();
            view.findViewById(R.id.all_progressBar_fr_all).setVisibility(View.GONE);
            view.findViewById(R.id.all_null_list_message).setVisibility(modelList.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_all) {
            if (isAllSelectButtonClicked) {
                mAdapter.selectAll();
            } else {
                mAdapter.clearSelections();
            }
            isAllSelectButtonClicked = !isAllSelectButtonClicked;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
