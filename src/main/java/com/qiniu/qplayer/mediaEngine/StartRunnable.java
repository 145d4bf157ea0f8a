/*
 * Runnable that calls the player's start method when run.
 */
package com.qiniu.qplayer.mediaEngine;

class StartRunnable implements Runnable {

    final MediaPlayer player;

    StartRunnable(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        this.player.start();
    }
}
