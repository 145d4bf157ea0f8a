/*
 * Relays TextureView surface events from a PLVideoTextureView's TextureRenderView to the render
 * callback stored on it, wrapping the SurfaceTexture in a new Surface for each event. It also
 * stores the SurfaceTexture on the enclosing view.
 */
package com.pili.pldroid.player.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    final PLVideoTextureView.TextureRenderView owner;

    SurfaceTextureCallback(PLVideoTextureView.TextureRenderView owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture is recorded on the view before the callback runs, so it is already there
        // when onSurfaceCreated executes.
        owner.videoView.surfaceTexture = surface;
        if (owner.renderCallback != null) {
            owner.renderCallback.onSurfaceCreated(new Surface(surface), width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (owner.renderCallback != null) {
            owner.renderCallback.onSurfaceChanged(new Surface(surface), width, height);
        }
    }

    /**
     * whether surface will be released
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (owner.renderCallback != null) {
            owner.renderCallback.onSurfaceDestroyed(new Surface(surface));
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself; releasing it
        // is left to the application.
        return false;
    }

    /**
     * Per-frame updates need no handling.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
