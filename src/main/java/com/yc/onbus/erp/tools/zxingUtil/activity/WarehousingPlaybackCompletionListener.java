/*
 * Playback-completion listener that seeks the MediaPlayer back to 0 once a sound ends, so the
 * player is rewound for the next play.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.media.MediaPlayer;

/**
 * 播放完成后监听器
 */
class WarehousingPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivityWarehousing activity;

    WarehousingPlaybackCompletionListener(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
