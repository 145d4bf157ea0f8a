/*
 * A MediaPlayer completion listener for the payment-code capture screen. On completion it only
 * rewinds the player to position 0 and does not start it again.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.media.MediaPlayer;

class LoopPlaybackListener
    implements android.media.MediaPlayer.OnCompletionListener {

    final CaptureActivityPaymentCode activity;

    LoopPlaybackListener(CaptureActivityPaymentCode captureActivityPaymentCode) {
        super();
        activity = captureActivityPaymentCode;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
