/*
 * Runnable that calls the player's getVideoTimestamp when run and ignores any result.
 */
package com.qiniu.qplayer.mediaEngine;

class VideoTimestampRunnable implements Runnable {

    final MediaPlayer player;

    VideoTimestampRunnable(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    public void run() {
        this.player.getVideoTimestamp();
    }
}
