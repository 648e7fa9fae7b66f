/*
 * Shows upload progress for the recordings stored under the "list_for_upload_into_drive"
 * preference, with one RecyclerView row per queued ModelRecord, and starts DropboxUploadService
 * when a Dropbox token is stored. onCreate registers with the default EventBus, then mainFun
 * builds an UploadModel for each queued record, using the stored file's byte length as the row's
 * maximum and zero as its progress. Bus events then update the rows on the main thread.
 * CurrentPosition picks the row that later OnProgress values go to, OnProgressComplete marks a row
 * done, and Max_Progress sets the maximum of the separate top progress bar. The subscription ends
 * in onDestroy.
 */
package com.privano;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privano.Models.ModelRecord;
import com.privano.Models.UploadModel;
import com.privano.Other.MyEvents.Event_From_Act_Home;
import com.privano.Other.Sp;
import com.privano.Other.TinyDB;
import com.privano.Services.DropboxUploadService;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Act_Upload_Tracker extends AppCompatActivity {


    RecyclerView recyclerView;
    String ACCESS_TOKEN;
    UploadAdapter mAdapter;
    ArrayList<UploadModel> modelList = new ArrayList<>();
    ProgressBar progresss;
    String curr_file_name,curr_progress,curr_max_progress;
    TinyDB tinyDB;
    /**
     * Index of the row that OnProgress events write to. Only CurrentPosition events set it, and it
     * stays 0 until the first one arrives.
     */
    int current_item_in_progress;

    /**
     * Keeps the list reference it is given, which is the activity's own modelList. Changes the
     * handlers make to those UploadModel objects show after a notify call or a rebind.
     */
    public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UploadViewHolder> {

        private OnProgressUpdate mUpdateListener;
        /**
         * Holds whichever view holder onBindViewHolder bound most recently.
         */
        UploadAdapter.UploadViewHolder mHolder;
        private ArrayList<UploadModel> mList = new ArrayList<>();

        public UploadAdapter(ArrayList<UploadModel> list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public void setOnItemClickListener(OnProgressUpdate listener) {
            mUpdateListener = listener;
        }

        @Override
        public UploadAdapter.UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_uploading, parent, false);

            return new UploadAdapter.UploadViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final UploadAdapter.UploadViewHolder holder, int position) {

            mHolder = holder;

            holder._title.setText(mList.get(position).getFile_name());
            // The maximum is set before the progress because ProgressBar clamps progress to its
            // current maximum, which on a reused holder could still be the previous row's smaller
            // file length.
            holder.pb.setMax(mList.get(position).getMax_progress());
            holder.pb.setProgress(mList.get(position).getProgress());
            // A null drawable clears the icon that a reused holder may still show from a finished
            // row it displayed earlier.
            holder.img_done.setImageDrawable(mList.get(position).isDone() ? getResources().getDrawable(R.drawable.ic_done_all_black_24dp) : null);



        }

        /**
         * Looks up the three child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public class UploadViewHolder extends RecyclerView.ViewHolder {
            private TextView _title;
            ProgressBar pb;
            ImageView img_done;

            public UploadViewHolder(View itemView) {
                super(itemView);
                _title = itemView.findViewById(R.id.textview_uploaded_text);
                pb = itemView.findViewById(R.id.progressBar_789);
                img_done = itemView.findViewById(R.id.img_done_all);


            }
        }
    }

    /**
     * Callback type stored by setOnItemClickListener.
     */
    public interface OnProgressUpdate {
        void onProgressUpdate(View view, int position, ModelRecord model);
    }

    /**
     * Writes event.value unchanged and draws it against the row's maximum, which is its file
     * length. A 1,024,000-byte file with a value of 512,000 shows half full.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event_From_Act_Home.OnProgress event) {

        modelList.get(current_item_in_progress).setProgress(event.value);
        // The payload keeps the row's view holder, so a done icon set on it is not dropped.
        mAdapter.notifyItemChanged(current_item_in_progress, event);


    }
    /**
     * Only records the index. Nothing is redrawn until the next OnProgress or OnProgressComplete
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event_From_Act_Home.CurrentPosition event) {

        current_item_in_progress = event.value;


    }


    /**
     * Records completion in the model before any view work, so the completion is kept even when
     * the method returns early below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event_From_Act_Home.OnProgressComplete event) {

        // event.value is taken as the adapter position of the finished row.
        modelList.get(event.value).setDone(true);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(event.value);
        // The row may be off screen and have no view holder
        if (holder == null) {
            return;
        }
        // The row's model keeps the completion, so onBindViewHolder shows the icon on whichever
        // view holder shows the row later.
        ImageView img = holder.itemView.findViewById(R.id.img_done_all);
        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_all_black_24dp));


    }

    /**
     * Sets only the maximum of the top bar, not of any row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event_From_Act_Home.Max_Progress event) {

        progresss.setMax(event.value);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act__upload__tracker);
        // Registered before mainFun builds the rows and starts the service. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mainFun();

    }

    public void mainFun() {
        initView();
        findViewById(R.id.uniq_4_close_88).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A null list builds no rows and sets no adapter, so the screen stays empty apart from the
        // close button.
        if (Sp.getObjectList(this, "list_for_upload_into_drive") != null) {
            if (Sp.getObjectList(this, "list_for_upload_into_drive").size() > 0) {
                // "@@@" means no Dropbox token is stored
                if (Sp.getStringPref(getApplicationContext(), "access-token", "@@@").equals("@@@")) {

                    showNotLoggedInDialog();

                } else {
                    // Started through the application context, so the start request is not tied to
                    // this activity.
                    Intent intent = new Intent(getApplicationContext(), DropboxUploadService.class);
                    getApplicationContext().startService(intent);
                    Toast.makeText(Act_Upload_Tracker.this, "Service Started!", Toast.LENGTH_SHORT).show();
                }
            }else{                    Toast.makeText(Act_Upload_Tracker.this, "No Items Uploading.", Toast.LENGTH_SHORT).show();
}



            // The rows are built even after the not-logged-in dialog has been shown. An empty list
            // produces an adapter with no rows.
            for (ModelRecord model : Sp.getObjectList(this, "list_for_upload_into_drive")) {



                UploadModel uploadModel=new UploadModel();
                uploadModel.setDb_Id(model.getId());
                uploadModel.setFile_name(model.getStoredFileName());
                File file=new File(model.getStoredPath());
                // file.length() returns 0 for a missing file, and the int cast keeps only the low
                // 32 bits of larger lengths.
                uploadModel.setMax_progress((int)file.length());
                uploadModel.setProgress(0);

                modelList.add(uploadModel);


            }

            // Runs after the loop, so the adapter sees every row from its first layout.
            setAdapter();
        }

    }


    /**
     * The Ok button dismisses the dialog and then closes the activity, so the rows built
     * afterwards are never used.
     */
    public void showNotLoggedInDialog() {

        new MaterialDialog.Builder(this)
                .title("Please Login")
                .content("Login to dropbox for backup your recordings to dropbox. \n \n Go Backup -> Dropbox")
                .positiveText("Ok")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * mainFun calls this first, because the later steps and the event handlers use recyclerView
     * and progresss.
     */
    public void initView() {
        recyclerView = findViewById(R.id.upload_recyclerview);
        progresss=findViewById(R.id.progressBar);
        ACCESS_TOKEN = Sp.getStringPref(this, "access-token", "@@@");
        tinyDB = new TinyDB(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so that no handler runs on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setAdapter() {

        mAdapter = new UploadAdapter(modelList);

        // A LinearLayoutManager with default settings lays the rows out as a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

    }


}
