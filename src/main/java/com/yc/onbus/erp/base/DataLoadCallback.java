/*
 * Network observer that relays a data load to the fragment. On success and on logged errors it
 * first hides the loading indicator, then passes the data or the message to the fragment's
 * handler.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

class DataLoadCallback extends BaseObserver<JsonElement> {
    BaseFragment formFragment;

    DataLoadCallback(BaseFragment formFragment) {
        this.formFragment = formFragment;
    }

    @Override
    public void onError(Throwable exc) {
        super.onError(exc);
    }

    @Override
    public void onSuccess(JsonElement data) {
        formFragment.hideLoading();
        formFragment.handleLoadedData(data);
    }

    @Override
    public void logError(String message) {
        formFragment.hideLoading();
        super.logError(message);
        formFragment.handleLoadError(message);
    }
}
