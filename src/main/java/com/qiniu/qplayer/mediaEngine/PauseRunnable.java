/*
 * Runnable that calls the player's pause method when run.
 */
package com.qiniu.qplayer.mediaEngine;

class PauseRunnable implements Runnable {

    final MediaPlayer player;

    PauseRunnable(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        this.player.pause();
    }
}
