/*
 * A video frame listener that BaseVideoView registers on its player, holding a reference to that
 * view.
 */
package com.pili.pldroid.player.widget;

import com.pili.pldroid.player.VideoFrameListener;

class VideoFrameListenerAdapter implements VideoFrameListener {
    final BaseVideoView owner;

    VideoFrameListenerAdapter(BaseVideoView owner) {
        this.owner = owner;
    }
}
