package com.privano.Models;

/**
 * One entry of a Dropbox folder listing: a file name or a folder name.
 */
public class DropboxModel {

    private String file_name;
    private String folder_name;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }
}
