/*
 * Implements OnSnapshotListener and keeps the BaseVideoView it was built with in videoView.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.OnSnapshotListener;

class PreparedBridge implements OnSnapshotListener {
    final BaseVideoView videoView;

    PreparedBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }
}
