/*
 * Runnable that holds a float value and passes it to the player's setVolume method when run.
 */
package com.qiniu.qplayer.mediaEngine;

class SetSpeedRunnable implements Runnable {

    final MediaPlayer player;
    final float speed;

    SetSpeedRunnable(MediaPlayer mediaPlayer, float speed) {
        this.player = mediaPlayer;
        this.speed = speed;
    }

    @Override
    public void run() {
        this.player.setVolume(this.speed);
    }
}
