/*
 * Activity that starts Dropbox OAuth2 sign-in when it is created and, on a later resume, saves the
 * token it gets back under the "access-token" preference and closes itself. Its helpers create a
 * fixed folder, check a fixed path, let the user pick an audio file to upload, and list every
 * entry recursively. Each helper builds its Dropbox client from ACCESS_TOKEN, which onResume
 * loads, so they depend on onResume having run first.
 */
package com.privano;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.privano.Models.DropboxModel;
import com.privano.Other.Backup.DropboxClient;
import com.privano.Other.Backup.UploadTask;
import com.privano.Other.MyFileUtil;
import com.privano.Other.Sp;
import com.privano.Other.Utilis;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Act_DropBox extends AppCompatActivity {
    String TAG = "Dropbox";

    boolean onResumeCalled = false;
    String resumeStatus;


    String ACCESS_TOKEN;
    String accessToken;

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the saved token, with "@@@" as the default when none is stored.
        ACCESS_TOKEN = Sp.getStringPref(Act_DropBox.this, "access-token", "@@@");
        if (ACCESS_TOKEN == "@@@") {
            // Null means no finished authorization result is available, so nothing is saved and
            // the activity stays open.
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                Sp.setStringPref(Act_DropBox.this, "access-token", accessToken);
                // Closes the activity as soon as a new token has been saved.
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act__drop_box);


        try {
            // Pauses the UI thread for 50 ms before authentication can start.
            Thread.sleep(50);
            // Sign-in starts only when showInternetDialog returns true.
            if (Utilis.showInternetDialog(getApplicationContext()))
                Auth.startOAuth2Authentication(getApplicationContext(), getString(R.string.dropbox_key));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public class CreateFolderTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            CreateFolder();

            return null;
        }
    }

    public class CheckFileExistTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            checkFileExist();
            return null;
        }
    }

    public void checkFileExist() {
        try {
            // Checks a fixed path and only logs the result.
            boolean isFileExist = fileExistsOnDbx("/March,2019/AAA.amr");

            Log.e(TAG, "is Exist :- " + isFileExist);


        } catch (DbxException e) {
            Log.e(TAG, "Error in checkFileExist(). ");
            e.printStackTrace();
        }
    }

    /**
     * Returns true when getMetadata succeeds and false only when the GetMetadataErrorException
     * message contains the path not_found tag; any other error propagates to the caller.
     */
    private boolean fileExistsOnDbx(String path) throws DbxException {
        boolean fileExists = true;

        DbxClientV2 client = DropboxClient.getClient(ACCESS_TOKEN);

        try {
            // The metadata is discarded, because only whether the call throws matters.
            client.files().getMetadata(path);
        } catch (GetMetadataErrorException e) {
            // This is just a special case that we expect. All other exceptions
            //  will be rethrown and handled by the caller.
            if (e.getMessage().contains("{\".tag\":\"path\",\"path\":\"not_found\"}"))
                fileExists = false;
            else
                throw e;
        }

        return fileExists;
    }


    /**
     * Creates the fixed folder /February,2019 and logs its name. A path conflict is logged as
     * something already existing there, and every other failure is logged and swallowed, so
     * callers never see an exception.
     */
    public void CreateFolder() {
        try {


            FolderMetadata folder1 = DropboxClient.getClient(ACCESS_TOKEN).files()
                    .createFolder("/February,2019");

            Log.e(TAG, folder1.getName());
        } catch (CreateFolderErrorException ex) {
            if (ex.errorValue.isPath() && ex.errorValue.getPathValue().isConflict()) {
                // The folder already exists.  Ignore this exception.

                Log.e(TAG, "Something already exists at the path.");
            } else {

                // Some other error occurred...

                Log.e(TAG, "Some other CreateFolderErrorException occurred...");
                Log.e(TAG, ex.toString());
            }

        } catch (Exception e) {
            // Some other error occurred...

            Log.e(TAG, "Some other Exception occurred...");
            Log.e(TAG, e.toString());

        }
    }

    private void upload() {
        // Without a token the picker is never opened.
        if (ACCESS_TOKEN == null)
            return;

        Intent intent = new Intent();
        intent.setType("audio/*");


        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // Request code 10 is the value onActivityResult checks to recognise this pick.
        startActivityForResult(Intent.createChooser(intent, "Upload to Dropbox"), 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful pick that carries data goes on.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                // The picked URI is turned into a file path through MyFileUtil, and the file is
                // given to UploadTask together with a client for the stored token.
                File file = new File(MyFileUtil.getPath(getApplication(), intent.getData()));
                new UploadTask(DropboxClient.getClient(ACCESS_TOKEN), file, this.getApplicationContext()).execute();
            }
        }
    }


    /**
     * Lists entries under the root folder, including subfolders, and maps each one to a
     * DropboxModel. A file sets only the file name, a folder with a non-empty name sets only the
     * folder name, and any other entry type adds an empty model.
     */
    public class ListFilesTask extends AsyncTask<Void, Void, List<DropboxModel>> {

        @Override
        protected List<DropboxModel> doInBackground(Void... voids) {
            List<DropboxModel> list = new ArrayList<>();

            try {
                // The empty path "" stands for the Dropbox root; withRecursive(true) also brings
                // in entries from subfolders.
                ListFolderResult listFolderResult = DropboxClient.getClient(ACCESS_TOKEN).files()
                        .listFolderBuilder("")
                        .withRecursive(true)
                        .withIncludeMediaInfo(true)
                        .start();

                for (Metadata metadata : listFolderResult.getEntries()) {
                    DropboxModel model = new DropboxModel();

                    if (metadata instanceof FileMetadata) {
                        if (metadata.getName() != null) {
                            model.setFile_name(metadata.getName());
                        }
                    } else if (metadata instanceof FolderMetadata) {
                        if (metadata.getName() != null && metadata.getName().length() > 0) {
                            model.setFolder_name(metadata.getName());
                        }
                    }


                    list.add(model);
                }


            } catch (DbxException e) {
                // When listing fails, the list is still empty at this point, so onPostExecute
                // shows 0.
                e.printStackTrace();
            }


            return list;
        }


        @Override
        protected void onPostExecute(List<DropboxModel> list) {
            super.onPostExecute(list);
            // Shows the entry count, for example " 5" for five entries, and then logs each entry's
            // two names.
            Toast.makeText(Act_DropBox.this, " " + list.size(), Toast.LENGTH_SHORT).show();

            for (int i = 0; i < list.size(); i++) {
                Log.e(TAG, "file_name => " + list.get(i).getFile_name() + "folder_name => " + list.get(i).getFolder_name());
            }
        }
    }
}
