/*
 * Hosts a render view supplied by a subclass inside a FrameLayout and drives a PLMediaPlayer that
 * draws onto that view's Surface. openVideo stores the URI and headers and calls
 * prepareMediaPlayer. That method returns early until both a URI and a surface exist. Once they
 * do, it creates or reuses the player, reapplies stored settings, registers the bridge listeners,
 * sets the data source, binds the surface and starts asynchronous preparation. Playback, query,
 * key and touch methods go through isPlayable, so they act only on a player that is past
 * preparation. The playerState field records what the view was last told to do, kept apart from
 * the player's own state that getPlayerState returns.
 */
package com.pili.pldroid.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.MediaController;
import com.pili.pldroid.player.OnAudioFrameListener;
import com.pili.pldroid.player.OnBufferingUpdateListener;
import com.pili.pldroid.player.OnCompletionListener;
import com.pili.pldroid.player.OnErrorListener;
import com.pili.pldroid.player.OnImageCapturedListener;
import com.pili.pldroid.player.OnInfoListener;
import com.pili.pldroid.player.OnPreparedListener;
import com.pili.pldroid.player.OnSeekCompleteListener;
import com.pili.pldroid.player.OnVideoSizeChangedListener;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.VideoFrameListener;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于视频播放的 View
 */
abstract class BaseVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    // settable by the client
    Uri videoUri;
    /**
     * Optional request headers for the data source; null selects the setDataSource overload
     * without headers.
     */
    Map<String, String> headers;

    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Deferred seek target: seekTo stores it here while the player isn't playable and resets it to
     * 0 after a direct seek; openVideo also resets it to 0 for every new non-null URI.
     */
    long seekPosition = 0;

    /**
     * Created lazily in prepareMediaPlayer and reused for later videos until its state becomes
     * DESTROYED; null until a URI and a surface have both been supplied.
     */
    PLMediaPlayer player;
    /**
     * Read only when a new player is constructed, so setAVOptions does not affect a player that
     * already exists.
     */
    private AVOptions avOptions;
    /**
     * prepareMediaPlayer does nothing while this is null; SurfaceHolderCallback sets it back to
     * null when the SurfaceView's surface is destroyed.
     */
    protected Surface surface;

    /**
     * Returned by getBufferPercentage and reset to 0 at the start of every preparation.
     */
    private int bufferPercentage = 0;

    private RenderView renderView;

    MediaController mediaController;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnBufferingUpdateListener bufferingListener;
    OnErrorListener errorListener;
    OnInfoListener infoListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private VideoFrameListener videoFrameListener;
    private OnAudioFrameListener audioFrameListener;
    private OnImageCapturedListener imageCapturedListener;

    /**
     * Last command given to the view; pause and start set it even when the player is not playable,
     * so it can differ from player.getPlayerState().
     */
    PlayerState playerState = PlayerState.IDLE;

    View bufferingIndicator;

    private View coverView = null;
    /**
     * Read by the render view's measuring code through getDisplayAspectRatio.
     */
    private int displayAspectRatio = 1;

    private boolean looping = false;
    /**
     * Passed to setWakeMode in prepareMediaPlayer unless it is -1; nothing in this class changes
     * it from 1.
     */
    private int audioSessionId = 1;
    /**
     * -1 marks a volume as unset; prepareMediaPlayer applies the pair only when both sides differ
     * from -1.
     */
    private float leftVolume = -1.0F;
    private float rightVolume = -1.0F;
    boolean autoPlay = true;
    private boolean pendingPrepare = false;

    protected boolean videoEnabled = true;

    /**
     * The player is always given these bridge objects, never the client listeners stored above, so
     * setting a client listener never re-registers anything on the player.
     */
    private OnPreparedListener preparedBridge = new OnPreparedBridge(this);

    private OnVideoSizeChangedListener videoSizeChangedBridge = new OnVideoSizeChangedBridge(this);
    private OnSeekCompleteListener seekCompleteBridge = new OnSeekCompleteBridge(this);
    private OnInfoListener infoBridge = new InfoBridge(this);
    private OnBufferingUpdateListener bufferingUpdateBridge = new OnBufferingUpdateBridge(this);
    private OnCompletionListener completionBridge = new OnCompletionBridge(this);
    private OnErrorListener errorBridge = new ErrorBridge(this);
    private VideoFrameListener videoFrameAdapter = new VideoFrameListenerAdapter(this);
    private OnAudioFrameListener audioFrameBridge = new OnAudioFrameBridge(this);
    private OnImageCapturedListener imageCapturedBridge = new OnImageCapturedBridge(this);

    /**
     * Handed to the render view in initView; the render view reports surface creation, size
     * changes and destruction through it.
     */
    private RenderView.RenderCallback renderCallback = new SurfaceCallbackBridge(this);

    /**
     * Every constructor ends in initView, so a subclass hooks its setup by overriding initView.
     */
    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected void initView(Context context) {
        // initView runs inside the superclass constructor, before a subclass's field initializers.
        // getRenderView must therefore return a view built in an overridden initView before
        // super.initView is called, or this line would see null.
        renderView = getRenderView();
        renderView.setRenderCallback(renderCallback);
        // The render view fills the frame, centred, and is the first child added, which
        // setDisplayAspectRatio relies on when it calls getChildAt(0).
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        renderView.getView().setLayoutParams(params);
        addView(renderView.getView());

        // Focus is taken so that onKeyDown receives media keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playerState = PlayerState.IDLE;
    }

    /**
     * Called once, from initView during construction.
     */
    protected abstract RenderView getRenderView();

    protected interface RenderView {

        public interface RenderCallback {
            void onSurfaceCreated(Surface surface, int width, int height);

            void onSurfaceChanged(Surface surface, int width, int height);

            void onSurfaceDestroyed(Surface surface);
        }

        void setRenderCallback(RenderCallback renderCallback);

        /**
         * Receives the video's pixel size so the render view can measure itself to it;
         * updateLayout is the caller here.
         */
        void setFixedSize2(int videoWidth, int videoHeight);

        View getView();
    }

    /**
     * 设置要播放的文件路径
     *
     * @param path
     */
    public void setVideoPath(String path) {
        // Each new path re-enables autoPlay; a null path only clears videoUri and leaves any
        // existing player untouched.
        autoPlay = true;
        if (path != null)
            setVideoURI(Uri.parse(path));
        else
            videoUri = null;
    }

    /**
     * 设置要播放的文件
     *
     * @param uri
     */
    public void setVideoURI(Uri uri) {
        openVideo(uri, null);
    }

    public void openVideo(Uri videoUri, Map<String, String> headers) {
        // The cover is shown only when an earlier URI is being replaced; the first call leaves it
        // as it is.
        if (this.videoUri != null)
            setCoverVisibility(true);
        this.videoUri = videoUri;
        this.headers = headers;
        // A null URI is stored but starts no preparation.
        if (videoUri != null) {
            seekPosition = 0;
            prepareMediaPlayer(headers);
            requestLayout();
            invalidate();
        }
    }

    protected void prepareMediaPlayer(Map<String, String> headers) {
        // Returns quietly while either the URI or the surface is missing, so calling this before
        // the surface exists has no effect.
        if (videoUri == null || surface == null) {
            return;
        }

        bufferPercentage = 0;
        // A player is reused unless it has never been built or has reached DESTROYED; settings and
        // listeners below are reapplied either way.
        if (player == null || player.getPlayerState() == PlayerState.DESTROYED) {
            try {
                player = new PLMediaPlayer(getContext(), avOptions);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                return;
            }
        }

        player.setLooping(looping);
        if (audioSessionId != -1) {
            player.setWakeMode(getContext().getApplicationContext(), audioSessionId);
        }
        if (leftVolume != -1.0F && rightVolume != -1.0F) {
            player.setVolume(leftVolume, rightVolume);
        }
        // listener
        player.setOnPreparedListener(preparedBridge);
        player.setOnVideoSizeChangedListener(videoSizeChangedBridge);
        player.setOnCompletionListener(completionBridge);
        player.setOnErrorListener(errorBridge);
        player.setOnInfoListener(infoBridge);
        player.setOnBufferingUpdateListener(bufferingUpdateBridge);
        player.setOnSeekCompleteListener(seekCompleteBridge);
        player.setOnVideoFrameListener(videoFrameAdapter);
        player.setOnAudioFrameListener(audioFrameBridge);
        player.setOnImageCapturedListener(imageCapturedBridge);
        try {
            if (headers != null) {
                player.setDataSource(videoUri.toString(), headers);
            } else {
                player.setDataSource(videoUri.toString());
            }
            // The surface is bound before prepareAsync, so the player already has its output when
            // preparation runs.
            bindSurface(player, surface);
            player.prepareAsync();
            // isPlayable is false for PREPARING, so if the player reports that state here the
            // controller starts disabled.
            updateMediaController();

        } catch (IOException | IllegalArgumentException ex) {
            ex.printStackTrace();
            if (errorListener != null) {
                // The client listener is called directly with code -1 rather than through
                // errorBridge, and the view records ERROR.
                errorListener.onError(-1);
            }
            playerState = PlayerState.ERROR;
        }
    }

    protected void updateMediaController() {
        if (player != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // Anchors to the parent when it is a View, otherwise to this view itself.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isPlayable());
        }
    }

    final void releasePlayerSurface() {
        if (player != null && player.getPlayerState() != PlayerState.DESTROYED) {
            // Detaches output by passing a null holder; skipped when there is no player or it is
            // already destroyed.
            player.setDisplay((SurfaceHolder) null);
        }
    }

    void bindSurface(PLMediaPlayer player, Surface surface) {
        if (player == null) {
            return;
        }

        player.setSurface(surface);
    }

    /**
     * True for any player state other than DESTROYED, ERROR, IDLE and PREPARING, and false when
     * there is no player.
     */
    private boolean isPlayable() {
        if (player == null)
            return false;

        PlayerState state = player.getPlayerState();
        if (state == PlayerState.DESTROYED || state == PlayerState.ERROR
                || state == PlayerState.IDLE || state == PlayerState.PREPARING)
            return false;

        return true;
    }

    final void updateLayout() {
        // Pushes the stored videoWidth and videoHeight to the render view, then lays this frame
        // out again.
        renderView.setFixedSize2(videoWidth, videoHeight);
        requestLayout();
    }

    protected void toggleController() {
        // Dereferences mediaController without a check; every caller in this class checks it for
        // null first.
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            // The outgoing controller is hidden before being replaced, so it does not stay on
            // screen.
            mediaController.hide();
        }
        mediaController = controller;
        updateMediaController();
    }

    public void setBufferingIndicator(View view) {
        // The old indicator is hidden before it is dropped.
        if (this.bufferingIndicator != null)
            bufferingIndicator.setVisibility(View.GONE);
        this.bufferingIndicator = view;
    }

    /**
     * Register a callback to be invoked when media file is loaded and ready to go.
     *
     * @param l The callback that will be run
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        this.preparedListener = l;
    }

    /**
     * Register a callback to be invoked when the end of a media file has been reached during playback.
     *
     * @param l The callback that will be run
     */
    public void setOnCompletionListener(OnCompletionListener l) {
        this.completionListener = l;
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or setup.
     *
     * @param l The callback that will be run
     */
    public void setOnErrorListener(OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * Register a callback to be invoked when an informational event occurs during playback or setup.
     *
     * @param l The callback that will be run
     */
    public void setOnInfoListener(OnInfoListener l) {
        this.infoListener = l;
    }

    /**
     * Register a callback to be invoked when audio frame is be captured
     *
     * @param l The callback that will be run
     */
    public void setOnAudioFrameListener(OnAudioFrameListener l) {
        this.audioFrameListener = l;
    }

    /**
     * Register a callback to be invoked when video frame is be captured.
     *
     * @param l The callback that will be run
     */
    public void setOnVideoFrameListener(VideoFrameListener l) {
        this.videoFrameListener = l;
    }

    /**
     * Register a callback to be invoked when an image has been captured.
     *
     * @param l The callback that will be run
     */
    public void setOnImageCapturedListener(OnImageCapturedListener l) {
        this.imageCapturedListener = l;
    }

    /**
     * Forwarded only when a player exists; the value is not stored, so it does not reach a player
     * created later.
     */
    public void setVideoEnabled(boolean enabled) {
        if (player != null) {
            player.setVideoEnabled(enabled);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        this.videoSizeChangedListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        this.bufferingListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 before the player is playable.
        if (isPlayable()) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (isPlayable()) {
            // Returns -1 before the player is playable.
            return player.getDuration();
        } else {
            return -1;
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlayable() && player.isPlaying();
    }

    @Override
    public void pause() {
        if (isPlayable() && player.isPlaying()) {
            player.pause();
        }
        // PAUSED is recorded even when nothing was playing.
        playerState = PlayerState.PAUSED;
    }

    @Override
    public void start() {
        // After completion, the same URI is reopened through setVideoURI, which re-runs
        // prepareMediaPlayer with seekPosition reset to 0, before start is called.
        if (playerState == PlayerState.COMPLETED) {
            setVideoURI(videoUri);
            player.start();
            playerState = PlayerState.PLAYING;
            return;
        }
        if (isPlayable()) {
            player.start();
        }
        // PLAYING is recorded even when the player could not start yet.
        playerState = PlayerState.PLAYING;
    }

    @Override
    public void seekTo(long i) {
        // For example, seekTo(5000) during PREPARING only stores 5000 in seekPosition, while the
        // same call once the player is playable seeks immediately and clears seekPosition to 0.
        if (isPlayable()) {
            player.seekTo(i);
            seekPosition = 0;
        } else {
            seekPosition = i;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPlayable() && mediaController != null) {
            toggleController();
        }
        // Returning false leaves the event unconsumed, so Android sends no further events of that
        // gesture here and the controller toggles once per touch.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are excluded so they always fall through to
        // super.onKeyDown.
        boolean isPlayControlKeyCode = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;

        if (isPlayable() && isPlayControlKeyCode && mediaController != null) {
            // Headset hook and play/pause toggle playback, with the controller shown while paused
            // and hidden while playing.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (player.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!player.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (player.isPlaying()) {
                    pause();
                    mediaController.show();
                }
                return true;
            } else {
                // Any other key toggles the controller and is still passed on to super.onKeyDown.
                toggleController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isPlayable() && mediaController != null) {
            toggleController();
        }
        return false;
    }

    /**
     * 获取当前视频的元数据信息
     *
     * @return metadata
     */
    public HashMap<String, String> getMetadata() {
        // Returns null when no player has been created.
        if (player != null) {
            return player.getMetadata();
        }
        return null;
    }

    protected void setCoverVisibility(boolean visible) {
        if (coverView != null) {
            // Switches between VISIBLE and GONE; does nothing when no cover view has been set.
            coverView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setDisplayAspectRatio(int displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
        // Child 0 is the render view added in initView; asking it to re-measure makes it pick up
        // the new ratio.
        View v = getChildAt(0);
        if (v != null) {
            v.requestLayout();
        }
    }

    public void setLooping(boolean looping) {
        // Stored so that prepareMediaPlayer reapplies it to any new player, and applied at once
        // when a player exists.
        this.looping = looping;
        if (player != null) {
            player.setLooping(this.looping);
        }
    }

    public void setAVOptions(AVOptions options) {
        // Takes effect only on the next player construction in prepareMediaPlayer.
        avOptions = options;
    }

    public void setIOCacheSize(long size) {
        // Like the setters that follow, this is forwarded only to an existing player and not
        // stored.
        if (player != null) {
            player.setIOCacheSize(size);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    public void setBufferingEnabled(boolean enabled) {
        if (player != null) {
            player.setBufferingEnabled(enabled);
        }
    }

    /**
     * Reports the player's own state, not the playerState field, and IDLE when there is no player.
     */
    public PlayerState getPlayerState() {
        if (player != null) {
            return player.getPlayerState();
        }
        return PlayerState.IDLE;
    }

    /**
     * @return the RTMP audio timestamp, or -1 if there is no player.
     */
    public long getRtmpAudioTimestamp() {
        if (player == null) {
            return -1;
        }
        return player.getRtmpAudioTimestamp();
    }

    /**
     * 获取 HTTP 缓冲区大小
     */
    public BigInteger getHttpBufferSize() {
        return player.getHttpBufferSize();
    }

    /**
     * 获取视频的实时帧率
     *
     * @return fps
     */
    public int getVideoFps() {
        if (player != null) {
            // Returns 0 when no player exists.
            return player.getVideoFps();
        }
        return 0;
    }

    /**
     * 用来获取实时的视频码率
     */
    public long getVideoBitrate() {
        if (player != null) {
            // Returns 0 when no player exists.
            return player.getVideoBitrate();
        }
        return 0;
    }

    public String getResponseInfo() {
        return player.getResponseInfo();
    }

    /**
     * @return the RTMP video timestamp, or -1 if there is no player.
     */
    public long getRtmpVideoTimestamp() {
        if (player == null) {
            return -1;
        }
        return player.getRtmpVideoTimestamp();
    }

}
