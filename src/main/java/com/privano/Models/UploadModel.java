/*
 * Tracks one upload for display: database id, list position, file name, a progress value against a
 * maximum, and a done flag. It has only the default constructor, so the ints start at 0, the name
 * at null and done at false.
 */
package com.privano.Models;

public class UploadModel {

    private int Db_Id;
    private int current_position;
    private String file_name;
    private int max_progress;
    private int progress ;
    /**
     * Set on its own. Progress reaching max_progress does not change it.
     */
    private boolean done;

    public int getDb_Id() {
        return Db_Id;
    }

    public void setDb_Id(int db_Id) {
        Db_Id = db_Id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getCurrent_position() {
        return current_position;
    }

    public void setCurrent_position(int current_position) {
        this.current_position = current_position;
    }

    public int getMax_progress() {
        return max_progress;
    }

    public void setMax_progress(int max_progress) {
        this.max_progress = max_progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
