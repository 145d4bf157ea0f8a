/*
 * Runnable that holds a boolean flag and passes it to the player's setVideoEnabled method when
 * run.
 */
package com.qiniu.qplayer.mediaEngine;

class SetLoopingRunnable implements Runnable {

    final boolean enabled;
    final MediaPlayer player;

    SetLoopingRunnable(MediaPlayer mediaPlayer, boolean enabled) {
        this.player = mediaPlayer;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.player.setVideoEnabled(this.enabled);
    }
}
