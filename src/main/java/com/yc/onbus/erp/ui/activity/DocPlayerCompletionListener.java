/*
 * Calls the document activity's onPlayEnd when MediaPlayer finishes, the same end-of-playback path
 * the error listener uses.
 */
package com.yc.onbus.erp.ui.activity;

import android.media.MediaPlayer;

class DocPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final DocActivity activity;
    DocPlayerCompletionListener(DocActivity act){
        activity = act;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.onPlayEnd();
    }
}
