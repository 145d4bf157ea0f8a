/*
 * Runnable that holds an int value and passes it to the player's seekTo method when run.
 */
package com.qiniu.qplayer.mediaEngine;

class SeekRunnable implements Runnable {

    final MediaPlayer player;
    final int value;

    SeekRunnable(MediaPlayer mediaPlayer, int value) {
        this.player = mediaPlayer;
        this.value = value;
    }

    @Override
    public void run() {
        this.player.seekTo(this.value);
    }
}
