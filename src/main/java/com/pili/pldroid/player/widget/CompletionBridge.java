/*
 * Implements OnSeekCompleteListener and keeps the BaseVideoView it was built with in videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnSeekCompleteListener;

class CompletionBridge implements OnSeekCompleteListener {
    final BaseVideoView videoView;

    CompletionBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
