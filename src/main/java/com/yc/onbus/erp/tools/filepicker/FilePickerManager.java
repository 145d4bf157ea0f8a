package com.yc.onbus.erp.tools.filepicker;

import com.yc.onbus.erp.tools.filepicker.model.FileEntity;

import java.util.ArrayList;

/**
 * Shared state of the file picker. The caller sets the most files one pick may return, starts
 * FilePickerActivity for result, and on RESULT_OK reads the chosen files from {@link #files}
 * (then clears the list). A pick that is left without confirming leaves the list as it was.
 */
public class FilePickerManager {
    private static FilePickerManager instance;

    /** The files of the last confirmed pick, in the order they were ticked. */
    public final ArrayList<FileEntity> files = new ArrayList<>();

    private int maxCount = 5;

    private FilePickerManager() {
    }

    public static synchronized FilePickerManager getInstance() {
        if (instance == null) {
            instance = new FilePickerManager();
        }
        return instance;
    }

    /** Counts below 1 are taken as 1. */
    public FilePickerManager setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
