/*
 * Completion listener that seeks the MediaPlayer back to position 0 once playback ends, leaving it
 * at the start for the next play.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.media.MediaPlayer;

/**
 * 播放完成监听器 - 重置播放位置
 */
class ScanPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivityScan activity;

    ScanPlaybackCompletionListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
