/*
 * Holds what a delete needs to find one item: its integer database id, its file path and its index
 * in the list being shown. The constructor sets all three, and each setter changes one.
 */
package com.privano.Models;

public class DeleteModel {
    int db_id;
    String db_file_path;
    /**
     * A plain copy of the index at construction time. Only setCurrent_list_position changes it, so
     * it does not follow later shifts in the list.
     */
    int current_list_position;

    public DeleteModel(int db_id, String db_file_path, int current_list_position) {
        this.db_id = db_id;
        this.db_file_path = db_file_path;
        this.current_list_position = current_list_position;
    }

    public int getDb_id() {
        return db_id;
    }

    public void setDb_id(int db_id) {
        this.db_id = db_id;
    }

    public String getDb_file_path() {
        return db_file_path;
    }

    public void setDb_file_path(String db_file_path) {
        this.db_file_path = db_file_path;
    }

    public int getCurrent_list_position() {
        return current_list_position;
    }

    public void setCurrent_list_position(int current_list_position) {
        this.current_list_position = current_list_position;
    }
}
