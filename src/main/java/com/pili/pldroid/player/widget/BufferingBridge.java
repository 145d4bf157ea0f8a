/*
 * Implements OnBufferingUpdateListener and keeps the BaseVideoView it was built with in videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnBufferingUpdateListener;

class BufferingBridge implements OnBufferingUpdateListener {
    final BaseVideoView videoView;

    BufferingBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
