/*
 * Treats a MediaPlayer error as the end of playback: it calls onPlayEnd and returns true to mark
 * the error handled.
 */
package com.yc.onbus.erp.ui.activity;

import android.media.MediaPlayer;

class DocErrorListener implements MediaPlayer.OnErrorListener {
    private final DocActivity activity;
    DocErrorListener(DocActivity act){
        activity = act;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.onPlayEnd();
        return true;
    }
}
