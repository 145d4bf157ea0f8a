/*
 * Relays SurfaceHolder lifecycle events from a PLVideoView's SurfaceRenderView to the render
 * callback stored on that view. It reaches the enclosing PLVideoView through owner.videoView to
 * clear its surface on destruction.
 */
package com.pili.pldroid.player.widget;

import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final PLVideoView.SurfaceRenderView owner;

    SurfaceHolderCallback(PLVideoView.SurfaceRenderView owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each event is dropped while no render callback has been set.
        if (owner.renderCallback != null) {
            // Sizes are reported as 0 here; the real dimensions arrive in surfaceChanged.
            owner.renderCallback.onSurfaceCreated(holder.getSurface(), 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (owner.renderCallback != null) {
            owner.renderCallback.onSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (owner.renderCallback != null) {
            owner.renderCallback.onSurfaceDestroyed(holder.getSurface());
            // Clears the view's surface after the callback runs, so a later prepareMediaPlayer
            // does not bind the destroyed Surface.
            owner.videoView.surface = null;
        }
    }
}
