package com.yc.onbus.erp.tools.filepicker.model;

/**
 * A file chosen in FilePickerActivity: its absolute path on the device's storage.
 */
public class FileEntity {
    private final String path;

    public FileEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
