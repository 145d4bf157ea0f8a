/*
 * Resets each MediaPlayer that finishes playing back to its start with seekTo(0), so the same
 * player is ready to sound again.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivityExWarehousing activity;

    BeepCompletionListener(CaptureActivityExWarehousing captureActivityExWarehousing) {
        this.activity = captureActivityExWarehousing;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
