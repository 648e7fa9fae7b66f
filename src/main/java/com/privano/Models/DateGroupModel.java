/*
 * Pairs one date string with the list of records grouped under it. The list reference is stored as
 * passed, so later changes to that list show through getCustomizedList.
 */
package com.privano.Models;

import java.util.List;

public class DateGroupModel {
    String date;
    List<ModelRecord> customizedList;
    public DateGroupModel(String date, List<ModelRecord> customizedList) {
        this.date = date;
        this.customizedList = customizedList;
    }

    public DateGroupModel() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ModelRecord> getCustomizedList() {
        return customizedList;
    }

    public void setCustomizedList(List<ModelRecord> customizedList) {
        this.customizedList = customizedList;
    }
}
