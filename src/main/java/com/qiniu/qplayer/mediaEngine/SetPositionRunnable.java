/*
 * Runnable that holds a boxed Long and passes it to the player's setCacheSize method when run.
 */
package com.qiniu.qplayer.mediaEngine;

class SetPositionRunnable implements Runnable {

    final MediaPlayer player;
    final Long position;

    SetPositionRunnable(MediaPlayer mediaPlayer, Long position) {
        this.player = mediaPlayer;
        this.position = position;
    }

    @Override
    public void run() {
        this.player.setCacheSize(this.position);
    }
}
