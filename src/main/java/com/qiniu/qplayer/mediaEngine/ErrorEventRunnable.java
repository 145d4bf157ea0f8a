/*
 * Runnable that hands a fixed error code to the player's error listener when run. Nothing is
 * delivered if no listener is set or the player state is DESTROYED.
 */
package com.qiniu.qplayer.mediaEngine;

import com.pili.pldroid.player.PlayerState;

class ErrorEventRunnable implements Runnable {

    final MediaPlayer player;
    final int errorCode;

    ErrorEventRunnable(MediaPlayer mediaPlayer, int errorCode) {
        this.player = mediaPlayer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (this.player.errorListener != null && this.player.state != PlayerState.DESTROYED) {
            this.player.errorListener.onError(this.errorCode);
        }
    }
}
