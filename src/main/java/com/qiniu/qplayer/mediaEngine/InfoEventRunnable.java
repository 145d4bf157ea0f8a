/*
 * Runnable that logs a what/extra pair and passes it to the player's info listener when run.
 * Nothing is logged or delivered if no listener is set or the player state is DESTROYED.
 */
package com.qiniu.qplayer.mediaEngine;

import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.util.Logger;

class InfoEventRunnable implements Runnable {

    final MediaPlayer player;
    final int what;
    final int extra;

    InfoEventRunnable(MediaPlayer mediaPlayer, int what, int extra) {
        this.player = mediaPlayer;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (this.player.infoListener != null && this.player.state != PlayerState.DESTROYED) {
            Logger.log("QPlayer", "onInfo: " + this.what + ", " + this.extra);
            this.player.infoListener.onInfo(this.what, this.extra);
        }
    }
}
