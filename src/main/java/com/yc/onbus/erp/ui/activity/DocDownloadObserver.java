package com.yc.onbus.erp.ui.activity;

import androidx.annotation.NonNull;

import com.yc.onbus.erp.api.BaseObserver;

import java.io.File;

/**
 * Shows the fetched document file, or the reason it could not be fetched (the server's message
 * when it sent one).
 */
class DocDownloadObserver extends BaseObserver<File> {
    final DocActivity activity;

    DocDownloadObserver(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull File file) {
        activity.onDocumentLoaded(file);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        activity.onDocumentFailed(e.getMessage());
    }
}
