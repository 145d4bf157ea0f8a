/*
 * Implements OnPreparedListener and keeps the BaseVideoView it was built with in videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnPreparedListener;

class SeekCompleteBridge implements OnPreparedListener {
    final BaseVideoView videoView;

    SeekCompleteBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
