/*
 * Completion callback for a capture activity's media player: it leaves the player ready to replay
 * its sound from the beginning on the next start.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.media.MediaPlayer;

class BeepRewindListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    BeepRewindListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewind to the start once playback completes.
        mp.seekTo(0);
    }
}
