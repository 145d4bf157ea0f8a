/*
 * Turns player errors into view updates. It copies a reconnecting player state onto the view and
 * hides the media controller. Except for code -3, it also hides the buffering indicator. The
 * view's error listener then decides the result.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnErrorListener;
import com.pili.pldroid.player.PlayerState;

class ErrorBridge implements OnErrorListener {
    final BaseVideoView videoView;

    ErrorBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }

    @Override
    public boolean onError(int i) {
        boolean handled = true;
        // With no player attached, the error is reported as unhandled and no part of the view is
        // touched.
        if (this.videoView.mediaPlayer == null) {
            return false;
        }
        if (this.videoView.mediaPlayer.getPlayerState() == PlayerState.RECONNECTING) {
            this.videoView.playerState = PlayerState.RECONNECTING;
        }
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }
        if (!(this.videoView.bufferingIndicator == null || i == -3)) {
            this.videoView.bufferingIndicator.setVisibility(8);
        }
        // without an error listener the error counts as handled
        if (this.videoView.errorListener != null && !this.videoView.errorListener.onError(i)) {
            handled = false;
        }
        return handled;
    }
}
