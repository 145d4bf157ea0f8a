/*
 * Implements OnVideoSizeChangedListener and keeps the BaseVideoView it was built with in
 * videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnVideoSizeChangedListener;

class VideoSizeBridge implements OnVideoSizeChangedListener {
    final BaseVideoView videoView;

    VideoSizeBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
