/*
 * Implements OnSeekListener and keeps the BaseVideoView it was built with in videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnSeekListener;

class SeekBridge implements OnSeekListener {
    final BaseVideoView videoView;

    SeekBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
