/*
 * Implements OnCompletionListener and keeps the BaseVideoView it was built with in videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnCompletionListener;

class TimedTextBridge implements OnCompletionListener {
    final BaseVideoView videoView;

    TimedTextBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
