/*
 * Stand-in for com.snatik.storage.Storage (not served by any registry): the file move the app
 * calls, a rename with a copy-and-delete fallback across file systems.
 */
package com.snatik.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Storage {

    public Storage(Context context) {
    }

    public void move(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (from.renameTo(to)) {
            return;
        }
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.delete(from.toPath());
        } catch (IOException e) {
            Log.e("Storage", "Failed to move " + fromPath + " to " + toPath, e);
        }
    }
}
