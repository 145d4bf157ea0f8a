/*
 * Forwards player info events to the view's own info listener, then uses the same codes to show or
 * hide the buffering indicator and cover. On code 3 it ends the pending rendering start and
 * refreshes the layout.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnInfoListener;

class InfoBridge implements OnInfoListener {
    final BaseVideoView videoView;

    InfoBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }

    @Override
    public void onInfo(int what, int extra) {
        // Events that arrive after the player is gone are dropped entirely, including the listener
        // call.
        if (this.videoView.mediaPlayer != null) {
            if (this.videoView.infoListener != null) {
                this.videoView.infoListener.onInfo(what, extra);
            }
            // the buffering indicator is shown on 701 and hidden again on 702, 10002 and 3
            if (this.videoView.bufferingIndicator != null) {
                if (what == 701) {
                    this.videoView.bufferingIndicator.setVisibility(0);
                } else if (what == 702 || what == 10002 || what == 3) {
                    this.videoView.bufferingIndicator.setVisibility(8);
                    this.videoView.setCoverVisibility(false);
                }
            }
            if (what == 3) {
                this.videoView.renderingStartPending = false;
                // A layout pass needs a known size, so a 0 in either dimension skips it.
                if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
                    this.videoView.updateVideoLayout();
                }
            }
        }
    }
}
