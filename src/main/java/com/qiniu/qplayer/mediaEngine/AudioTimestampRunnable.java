/*
 * Runnable that calls the player's getAudioTimestamp when run and ignores any result.
 */
package com.qiniu.qplayer.mediaEngine;

class AudioTimestampRunnable implements Runnable {

    final MediaPlayer player;

    AudioTimestampRunnable(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        this.player.getAudioTimestamp();
    }
}
