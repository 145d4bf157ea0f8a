package com.pili.pldroid.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pili.pldroid.player.util.MeasureHelper;

/**
 * 用 SurfaceView 进行视频呈现的 View
 */
public class PLVideoView extends BaseVideoView {

    /**
     * Has no initializer on purpose. The superclass constructor assigns it through initView, and
     * an initializer would run afterwards and overwrite that value.
     */
    private SurfaceRenderView surfaceView;

    public PLVideoView(Context context) {
        super(context);
    }

    @Override
    protected RenderView getRenderView() {
        return surfaceView;
    }

    /**
     * 获取底层的 SurfaceView，以支持媒体叠加特效及其他效果
     * @return
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Control whether the surface view's surface is placed on top of another
     * regular surface view in the window (but still behind the window itself). This is
     * typically used to place overlays on top of an underlying media surface view.
     * @param isMediaOverlay
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * Control whether the surface view's surface is placed on top of its window.
     * Normally it is placed behind the window, to allow it to (for the most part)
     * appear to composite with the views in the hierarchy. By setting this, you cause it to be placed above the window.
     * This means that none of the contents of the window this SurfaceView is in will be visible on top of its surface.
     * @param onTop
     */
    public void setZOrderOnTop(boolean onTop) {
        surfaceView.setZOrderOnTop(onTop);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(Context context) {
        // Must be created before super.initView, which calls getRenderView and attaches the
        // callback to whatever it returns.
        surfaceView = new SurfaceRenderView(context);
        super.initView(context);
    }

    /**
     * SurfaceView that forwards its holder's surface events to the RenderCallback through
     * SurfaceHolderCallback.
     */
    class SurfaceRenderView extends SurfaceView implements RenderView {
        RenderCallback renderCallback;
        /**
         * Stays 0 until setFixedSize2 is called; both values are passed to MeasureHelper on every
         * measure.
         */
        private int fixedWidth = 0;
        private int fixedHeight = 0;
        private SurfaceHolder.Callback surfaceCallback;
        // enclosing view, reached from SurfaceHolderCallback
        final PLVideoView videoView = PLVideoView.this;

        /**
         * The holder callback is registered at construction. Events that arrive before
         * setRenderCallback are dropped.
         */
        public SurfaceRenderView(Context context) {
            super(context);
            surfaceCallback = new SurfaceHolderCallback(this);
            getHolder().addCallback(surfaceCallback);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MeasureHelper.MeasureResult size = MeasureHelper.measure(getDisplayAspectRatio()
                    , widthMeasureSpec, heightMeasureSpec, fixedWidth, fixedHeight,
                    6789, -1, -1);
            setMeasuredDimension(size.width, size.height);
        }

        @Override
        public void setRenderCallback(RenderCallback renderCallback) {
            this.renderCallback = renderCallback;
        }

        /**
         * Stores the size for onMeasure and fixes the holder's buffer size. requestLayout makes
         * onMeasure run again with the new values.
         */
        @Override
        public void setFixedSize2(int width, int height) {
            fixedWidth = width;
            fixedHeight = height;
            getHolder().setFixedSize(width, height);
            requestLayout();
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
