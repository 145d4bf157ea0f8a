/*
 * Runnable that calls the player's prepareAsync method when run, with nothing else.
 */
package com.qiniu.qplayer.mediaEngine;

class PrepareAsyncRunnable implements Runnable {

    final MediaPlayer player;

    PrepareAsyncRunnable(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        this.player.prepareAsync();
    }
}
