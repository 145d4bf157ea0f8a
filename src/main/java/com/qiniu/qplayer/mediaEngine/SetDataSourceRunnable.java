/*
 * Runnable that holds a URL and a header map and passes both to the player's setDataSource when
 * run. Neither value is checked here.
 */
package com.qiniu.qplayer.mediaEngine;

import java.util.Map;

class SetDataSourceRunnable implements Runnable {

    final MediaPlayer player;
    final Map headers;
    final String url;

    SetDataSourceRunnable(MediaPlayer mediaPlayer, String url, Map headers) {
        this.player = mediaPlayer;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        this.player.setDataSource(this.url, this.headers);
    }
}
