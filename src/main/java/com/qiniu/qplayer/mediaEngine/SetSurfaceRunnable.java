/*
 * Runnable that holds an Android Surface and passes it, unchecked, to the player's setSurface
 * method when run.
 */
package com.qiniu.qplayer.mediaEngine;

import android.view.Surface;

class SetSurfaceRunnable implements Runnable {

    final MediaPlayer player;
    final Surface surface;

    SetSurfaceRunnable(MediaPlayer mediaPlayer, Surface surface) {
        this.player = mediaPlayer;
        this.surface = surface;
    }

    @Override
    public void run() {
        this.player.setSurface(this.surface);
    }
}
