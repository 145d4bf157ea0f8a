/*
 * Keeps the view's player in step with its render surface. A new surface is stored and then either
 * bound to the live player or used to reopen the video. A size change may reapply a pending seek,
 * and a destroyed surface hides the controller and releases the player.
 */
package com.pili.pldroid.player.widget;

import android.view.Surface;

import com.pili.pldroid.player.PlayerState;

class SurfaceCallbackBridge implements BaseVideoView.RenderView.SurfaceCallback {
    final BaseVideoView videoView;

    SurfaceCallbackBridge(BaseVideoView videoview) {
        this.videoView = videoview;
    }

    @Override
    public void onSurfaceCreated(Surface surface, int width, int height) {
        BaseVideoView videoview = this.videoView;
        // Stored first because the bind below reads the surface back from the view's field.
        videoview.surface = surface;
        // without a live player the video is opened again, otherwise the new surface is attached
        if (videoview.mediaPlayer == null || this.videoView.mediaPlayer.getPlayerState() == PlayerState.DESTROYED) {
            BaseVideoView videoview2 = this.videoView;
            videoview2.openVideo(videoview2.videoUri);
            return;
        }
        if (this.videoView.mediaPlayer.getPlayerState() != PlayerState.DESTROYED) {
            videoview = this.videoView;
            videoview.bindSurface(videoview.mediaPlayer, this.videoView.surface);
        }
    }

    @Override
    public void onSurfaceChanged(Surface surface, int width, int height) {
        boolean isPlaying = this.videoView.playerState == PlayerState.PLAYING;
        boolean sizeMatches = this.videoView.videoWidth == width && this.videoView.videoHeight == height;
        // Seeks only when a player exists, the view is playing and the surface matches the video
        // size. For example, a 1280x720 surface with 1280x720 video and seekWhenPrepared 5000
        // seeks to 5000, while a seekWhenPrepared of 0 skips the seek.
        if (this.videoView.mediaPlayer != null && isPlaying && sizeMatches) {
            if (this.videoView.seekWhenPrepared != 0) {
                this.videoView.seekTo(this.videoView.seekWhenPrepared);
            }
        }
    }

    @Override
    public void onSurfaceDestroyed(Surface surface) {
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.hide();
        }
        this.videoView.releasePlayer();
    }
}
