/*
 * Wraps a native playback engine, reached through the handle from nativeInit, and turns playback
 * calls, listeners and device or network details into native calls with numeric parameter IDs. The
 * state field moves from DESTROYED to IDLE in init, to PREPARING in prepareAsync, then to PLAYING
 * or PAUSED. The calls that check state report error -2008 while DESTROYED. While preparing, calls
 * routed through shouldDefer are queued as named PendingTasks, and a replayed task whose name
 * matches pendingTask passes once. Info and error events are posted to the main looper, and
 * handleError can rebuild the native player for error -2003.
 */
package com.qiniu.qplayer.mediaEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayer {

    /**
     * Native player handle, 0 until init fills it. Every native call passes it, and handleError
     * replaces it when it rebuilds the player for error -2003.
     */
    private long nativeHandle = 0;
    /**
     * Starts as DESTROYED. Init sets IDLE, prepareAsync sets PREPARING, start sets PLAYING and
     * only a successful pause sets PAUSED.
     */
    PlayerState state = PlayerState.DESTROYED;
    /**
     * FIFO of calls deferred while preparing. It is created last in the constructor, so it is
     * still null while init runs.
     */
    private Queue<MediaPlayer.PendingTask> pendingActions;
    /**
     * The task currently being replayed. shouldDefer lets one call with its name run once instead
     * of queuing it again.
     */
    private MediaPlayer.PendingTask pendingTask;
    private String dataSource;
    private Context appContext;
    private boolean hwDecodeEnabled = false;
    private boolean hwInitFlag = false;
    private boolean looping = false;
    private String libPath;
    /**
     * Wall-clock milliseconds, set at each prepareAsync and at each seek that is sent; -1 before
     * either.
     */
    private long prepareStartTime = -1;
    private long pendingSeekTime = -1;
    /**
     * With autoResume set, a pause marks resumeNeeded, and the next start sends parameter
     * 285212709 once and clears it. setDataSource also clears resumeNeeded.
     */
    private boolean autoResume = false;
    private boolean resumeNeeded = false;
    com.pili.pldroid.player.OnInfoListener infoListener;
    private com.pili.pldroid.player.OnPreparedListener preparedListener;
    com.pili.pldroid.player.OnErrorListener errorListener;
    private com.pili.pldroid.player.OnCompletionListener completionListener;
    private com.pili.pldroid.player.OnSnapshotListener snapshotListener;
    private com.pili.pldroid.player.OnVideoSizeChangedListener videoSizeListener;
    private com.pili.pldroid.player.VideoFrameListener timedTextListener;
    private com.pili.pldroid.player.OnSeekCompleteListener seekCompleteListener;
    private com.pili.pldroid.player.OnSeekListener seekListener;
    private com.pili.pldroid.player.OnBufferingUpdateListener bufferingUpdateListener;
    private JSONObject metadata;
    /**
     * Volume as a percentage of the float given to setVolume; -1 until a valid value is set.
     */
    private int volume = -1;
    private int cachedPercent = -1;
    private int frameDrops = 0;
    private int stallCount = 0;
    private int seekCount = 0;
    private int errorCount = 0;
    private int videoWidth = 0;
    private int sarNum = 0;
    private int videoHeight = 0;
    private int sarDen = 0;
    private BigInteger byteCount = new BigInteger("0");
    /**
     * For audio and for video, the Flag or the Value field being true makes prepareAsync send the
     * Value as 1 or 0 after a successful open.
     */
    private boolean enableAudioFlag = false;
    private boolean enableVideoFlag = false;
    private boolean enableAudioValue = false;
    private boolean enableVideoValue = false;
    private boolean prepareAborted = false;
    private boolean errored = false;
    /**
     * Cleared when a seek is sent and set again by error -4. While it is false, seekTo only posts
     * event 565.
     */
    private boolean seekable = true;
    private boolean debugEnabled = false;
    /**
     * Static, so every instance shares it, and the latest prepareAsync of any instance replaces
     * it.
     */
    private static com.pili.pldroid.player.SourceInfo sourceInfo;
    private MediaPlayer.AudioHelper audioHelper;
    String ipAddress = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * A true value makes shouldDefer queue calls, just as a PREPARING state does.
     */
    private boolean preparing = false;

    /**
     * The param calls carry both an int value and an object value. The int setter passes a null
     * object, while the long and string setters pass 0 as the int.
     */
    private native int nativeSetParam(long handle, int paramId, int intValue, Object objValue);

    private native int nativeGetParam(long handle, int paramId, int intValue, Object objValue);

    private native long nativeInit(Object playerRef, String libDir, int flags);

    private native int nativeUninit(long handle);

    private native int nativeOpen(long handle, String url, int flags);

    private native int nativePlay(long handle);

    private native int nativePause(long handle);

    private native long nativeGetDuration(long handle);

    private native long nativeGetPos(long handle);

    private native int nativeSetPos(long nativeHandle, long timeMs);

    private native int nativeSetView(long handle, Object view);

    /**
     * Position and duration go straight to the native player with no state check, using whatever
     * handle is current.
     */
    public long getCurrentPosition() {
        return this.nativeGetPos(this.nativeHandle);
    }

    public long getDuration() {
        return this.nativeGetDuration(this.nativeHandle);
    }

    /**
     * Width and height come from the cached fields, which start at 0.
     */
    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    /**
     * Returns -1 both when destroyed and when deferred. A deferred call is queued as
     * PlayerAction4, and its later result never reaches this caller. Otherwise it reads int
     * parameter 285212787, widened to long.
     */
    public long getAudioTimestamp() {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
            return -1L;
        } else if (this.shouldDefer("getRtmpAudioTimestamp")) {
            PlayerAction4 seekRunnable = new PlayerAction4(this);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "getRtmpAudioTimestamp"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "getRtmpAudioTimestamp *");
            return -1L;
        } else {
            return this.getIntParam(285212787, 0);
        }
    }

    /**
     * Same flow as getAudioTimestamp, using PlayerAction5 and parameter 285212788.
     */
    public long getVideoTimestamp() {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
            return -1L;
        } else if (this.shouldDefer("getRtmpVideoTimestamp")) {
            PlayerAction5 seekRunnable = new PlayerAction5(this);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "getRtmpVideoTimestamp"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "getRtmpVideoTimestamp *");
            return -1L;
        } else {
            return this.getIntParam(285212788, 0);
        }
    }

    /**
     * Copies every metadata key into a new map of string values. A key whose getString throws is
     * logged and skipped. Null metadata yields null rather than an empty map.
     */
    public HashMap<String, String> getMetadata() {
        if (this.metadata == null) {
            com.pili.pldroid.player.util.Logger.error("QPlayer", "Null metadata");
            return null;
        } else {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            Iterator<String> keys = this.metadata.keys();

            while (keys.hasNext()) {
                try {
                    String e = keys.next();
                    String value = this.metadata.getString(e);
                    hashMap.put(e, value);
                } catch (JSONException ex) {
                    com.pili.pldroid.player.util.Logger.error("QPlayer", "Error when parsing metadata");
                }
            }

            return hashMap;
        }
    }

    /**
     * BigInteger is immutable, so returning the field gives callers no way to change the count.
     */
    public BigInteger getByteCount() {
        return this.byteCount;
    }

    /**
     * Reads the static sourceInfo that prepareAsync creates, so it reflects the last source
     * prepared by any instance.
     */
    public String getSourceInfo() {
        return this.sourceInfo.toString();
    }

    /**
     * Runs at once unless the player is destroyed or the call is deferred; a deferred start is
     * queued as PlayerAction2.
     */
    public void start() {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("start")) {
            PlayerAction2 playerAction2 = new PlayerAction2(this);
            this.pendingActions.add(new MediaPlayer.PendingTask(playerAction2, "start"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "start *");
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "start + State: " + this.state);
            // State becomes PLAYING before nativePlay runs, and the native result is not checked.
            this.state = PlayerState.PLAYING;
            if (this.autoResume && this.resumeNeeded) {
                this.setIntParam(285212709, 0);
                this.resumeNeeded = false;
            }

            this.nativePlay(this.nativeHandle);
            com.pili.pldroid.player.util.Logger.info("QPlayer", "start -");
        }
    }

    public void pause() {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("pause")) {
            PlayerAction3 playerAction3 = new PlayerAction3(this);
            this.pendingActions.add(new MediaPlayer.PendingTask(playerAction3, "pause"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "pause *");
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "pause + State: " + this.state);
            // Only a zero result from nativePause moves the state to PAUSED and posts event 30008.
            // Under autoResume, resumeNeeded is set whether or not the pause succeeded.
            if (this.nativePause(this.nativeHandle) == 0) {
                this.state = PlayerState.PAUSED;
                this.postEventAsync(this, 30008, 0);
            }

            if (this.autoResume) {
                this.resumeNeeded = true;
            }

            com.pili.pldroid.player.util.Logger.info("QPlayer", "pause -");
        }
    }

    public boolean isPlaying() {
        // PLAYING_CACHE also counts as playing.
        return this.state == PlayerState.PLAYING || this.state == PlayerState.PLAYING_CACHE;
    }

    public PlayerState getState() {
        return this.state;
    }

    public void setDataSource(String path, Map<String, String> header) {
        // Clears every queued task first, even when this call is itself deferred. For example, a
        // queued start and prepareAsync are dropped, and only setDataSource remains in the queue.
        this.pendingActions.clear();
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("setDataSource")) {
            SetDataSourceRunnable seekRunnable = new SetDataSourceRunnable(this, path, header);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "setDataSource"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setDataSource *");
        } else {
            // Headers are joined as "Key: Value" lines, each ending in CRLF, in the map's
            // iteration order. For example, {Range=bytes=0-} gives "Range: bytes=0-" plus CRLF. An
            // empty map still sends an empty string, and a null map sends nothing.
            if (header != null) {
                StringBuilder sb = new StringBuilder();
                Iterator<Map.Entry<String, String>> headerStr = header.entrySet().iterator();

                while (headerStr.hasNext()) {
                    Map.Entry<String, String> entry = headerStr.next();
                    sb.append(entry.getKey());
                    sb.append(": ");
                    sb.append(entry.getValue());
                    sb.append("\r\n");
                }

                String headerText = sb.toString();
                this.setStringParam(285213189, headerText);
            }

            this.resumeNeeded = false;
            this.dataSource = path;
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setDataSource: " + this.dataSource + " State: " + this.state);
        }
    }

    /**
     * Has no DESTROYED check; a deferred call is queued as SetLoopingRunnable. The parameter is
     * inverted: enabling sends 0 and disabling sends 1.
     */
    public void setVideoEnabled(boolean enable) {
        if (this.shouldDefer("setVideoEnabled")) {
            SetLoopingRunnable seekRunnable = new SetLoopingRunnable(this, enable);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "setVideoEnabled"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setVideoEnabled *");
        } else {
            this.setIntParam(285212675, enable ? 0 : 1);
        }
    }

    /**
     * Never deferred and never checks state. As in setVideoEnabled, true sends 0 and false sends
     * 1.
     */
    public void setBufferingEnabled(boolean enable) {
        com.pili.pldroid.player.util.Logger.info("QPlayer", "setBufferingEnabled +");
        this.setIntParam(285212721, enable ? 0 : 1);
        com.pili.pldroid.player.util.Logger.info("QPlayer", "setBufferingEnabled -");
    }

    /**
     * A null surface is passed to nativeSetView as it is; a deferred call is queued as
     * SetSurfaceRunnable.
     */
    public void setSurface(Surface surface) {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("setSurface")) {
            SetSurfaceRunnable seekRunnable = new SetSurfaceRunnable(this, surface);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "setSurface"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setSurface *");
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setSurface + State: " + this.state);
            this.nativeSetView(this.nativeHandle, surface);
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setSurface -");
        }
    }

    final void setIntParam(int paramId, int paramVal) {
        this.nativeSetParam(this.nativeHandle, paramId, paramVal, null);
    }

    /**
     * Each event gets a fresh Handler on the main looper, so InfoEventRunnable is delivered
     * asynchronously on the main thread.
     */
    private void postEventAsync(MediaPlayer mp, int what, int extra) {
        (new Handler(Looper.getMainLooper())).post(new InfoEventRunnable(this, what, extra));
    }

    /**
     * Logs the code and runs the code-specific recovery, then always posts ErrorEventRunnable to
     * the main thread. Recovery therefore starts before any listener hears of the error.
     */
    private void handleError(int what) {
        com.pili.pldroid.player.util.Logger.error("QPlayer", "onError: " + what);
        switch (what) {
            case -2003:
                // re-create the native player and open the source again
                this.nativeUninit(this.nativeHandle);
                this.nativeHandle = this.nativeInit(new WeakReference<>(this), this.libPath, 0);
                // The rebuilt handle uses flags 0. prepareAsync throws IllegalStateException if no
                // data source has been set.
                this.prepareAsync();
                break;
            // Error -4 allows seeking again after seekTo cleared seekable.
            case -4:
                this.seekable = true;
        }

        (new Handler(Looper.getMainLooper())).post(new ErrorEventRunnable(this, what));
    }

    public void setDisplay(SurfaceHolder sh) {
        // A null holder clears the surface through setSurface(null), so the same destroyed and
        // deferral rules apply.
        if (sh == null) {
            this.setSurface((Surface)null);
        } else {
            this.setSurface(sh.getSurface());
        }

    }

    public void setWakeMode(Context context, int mode) {
        // Replaces any old wake lock, releasing it first if it is held. The new lock is acquired
        // only if the old one was held, so a player with no earlier lock leaves the new one
        // unacquired.
        boolean washeld = false;
        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                washeld = true;
                this.wakeLock.release();
            }

            this.wakeLock = null;
        }

        PowerManager pm = (PowerManager)context.getSystemService("power");
        this.wakeLock = pm.newWakeLock(536870912 | mode, PLMediaPlayer.class.getName());
        // Not reference counted, so a single release frees it however many times it was acquired.
        this.wakeLock.setReferenceCounted(false);
        if (washeld) {
            this.wakeLock.acquire();
        }

    }

    public void setLooping(boolean looping) {
        // Never deferred. Unlike the enable setters, true sends 1 and false sends 0.
        com.pili.pldroid.player.util.Logger.info("QPlayer", "setLooping " + looping);
        this.looping = looping;
        this.setIntParam(285213504, looping ? 1 : 0);
    }

    public void prepareAsync() {
        // The checks run in this order: a missing data source throws even when the player is
        // destroyed, then destroyed reports -2008, then preparing queues PlayerAction1.
        if (this.dataSource == null) {
            throw new IllegalStateException("must call setDataSource first !");
        } else if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("prepareAsync")) {
            PlayerAction1 runnable = new PlayerAction1(this);
            this.pendingActions.add(new MediaPlayer.PendingTask(runnable, "prepareAsync"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "prepareAsync *");
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "prepareAsync State: " + this.state);
            // Reset before opening, so a new attempt starts without the abort or error flags of
            // the previous one.
            this.prepareAborted = false;
            this.errored = false;
            this.prepareStartTime = System.currentTimeMillis();
            // State is PREPARING before nativeOpen and is not changed back here if the open fails.
            this.state = PlayerState.PREPARING;
            int ret;
            // Hardware decoding uses open flag 33554432; otherwise the flags are 0.
            if (this.hwDecodeEnabled) {
                ret = this.nativeOpen(this.nativeHandle, this.dataSource, 33554432);
            } else {
                ret = this.nativeOpen(this.nativeHandle, this.dataSource, 0);
            }

            this.sourceInfo = new com.pili.pldroid.player.SourceInfo();
            this.sourceInfo.setUrl(this.dataSource);
            // the part after '?' is passed on separately
            if (this.dataSource.lastIndexOf(63) != -1) {
                // Uses the final '?', so "clip?a=1?b=2" gives the query "b=2". A source with no
                // '?' leaves the query unset.
                String trackStr = this.dataSource.substring(this.dataSource.lastIndexOf(63) + 1);
                this.sourceInfo.setQuery(trackStr);
            }

            // A failed open reports error -1 and skips sending the audio and video enable values.
            if (ret != 0) {
                com.pili.pldroid.player.util.Logger.error("QPlayer", "Invalid surfaceHolder");
                this.handleError(-1);
            } else {
                com.pili.pldroid.player.util.Logger.info("QPlayer", "nativeOpen: " + ret);
                // Sent when either field is true. A true flag with a false value sends 0, and both
                // false sends nothing.
                if (this.enableAudioFlag || this.enableAudioValue) {
                    this.setIntParam(285213488, this.enableAudioValue ? 1 : 0);
                }

                if (this.enableVideoFlag || this.enableVideoValue) {
                    this.setIntParam(285213489, this.enableVideoValue ? 1 : 0);
                }

            }
        }
    }

    /**
     * Does not use shouldDefer. The seekable check comes first, so an unseekable player posts 565
     * even while preparing. Only a PREPARING state queues SeekRunnable; the preparing flag alone
     * does not.
     */
    public void seekTo(int timeMs) {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (!this.seekable) {
            this.postEventAsync(this, 565, 0);
        } else if (this.state == PlayerState.PREPARING) {
            SeekRunnable seekRunnable = new SeekRunnable(this, timeMs);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "seekTo"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "seekTo *");
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "seekTo " + timeMs);
            // Each sent seek restarts the prepareStartTime clock. Seekable then stays false, so a
            // second seek before error -4 only posts 565.
            this.prepareStartTime = System.currentTimeMillis();
            this.seekable = false;
            this.nativeSetPos(this.nativeHandle, timeMs);
            com.pili.pldroid.player.util.Logger.info("QPlayer", "seekTo -");
        }
    }

    public void setVolume(float value) {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("setVolume")) {
            // A deferred call is queued as SetSpeedRunnable under the name setVolume.
            SetSpeedRunnable seekRunnable = new SetSpeedRunnable(this, value);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "setVolume"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setVolume *");
        } else {
            // Valid values are multiplied by 100 and truncated: 0.5 sends 50, 0.333 sends 33 and
            // 1.5 sends 150. Negative values are logged and leave volume unchanged.
            if (value >= 0.0F) {
                this.volume = (int)(value * 100.0F);
                this.setIntParam(257, this.volume);
            } else {
                com.pili.pldroid.player.util.Logger.error("QPlayer", "Invalid volume value");
            }

        }
    }

    public void setCacheSize(Long value) {
        if (this.state == PlayerState.DESTROYED) {
            this.handleError(-2008);
        } else if (this.shouldDefer("setIOCacheSize")) {
            // A deferred call is queued as SetPositionRunnable under the name setIOCacheSize.
            SetPositionRunnable seekRunnable = new SetPositionRunnable(this, value);
            this.pendingActions.add(new MediaPlayer.PendingTask(seekRunnable, "setIOCacheSize"));
            com.pili.pldroid.player.util.Logger.info("QPlayer", "setIOCacheSize *");
        } else {
            // A negative size is logged and not sent; zero and above go out as a long parameter.
            if (value >= 0L) {
                this.setLongParam(285213271, value);
                com.pili.pldroid.player.util.Logger.info("QPlayer", "set IOCache size: " + value);
            } else {
                com.pili.pldroid.player.util.Logger.error("QPlayer", "Invalid size value");
            }

        }
    }

    public void setAVOptions(com.pili.pldroid.player.AVOptions options) {
        if (options != null) {
            options.getOption("log-level");
            throw null;
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "Null AVOptions param");
        }

    }

    /**
     * This and the listener setters below only store the reference, replacing any earlier one, and
     * a null is stored as well.
     */
    public void setOnBufferingUpdateListener(com.pili.pldroid.player.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnInfoListener(com.pili.pldroid.player.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnPreparedListener(com.pili.pldroid.player.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnErrorListener(com.pili.pldroid.player.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCompletionListener(com.pili.pldroid.player.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnSnapshotListener(com.pili.pldroid.player.OnSnapshotListener listener) {
        this.snapshotListener = listener;
    }

    public void setOnVideoSizeChangedListener(com.pili.pldroid.player.OnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    public void setOnTimedTextListener(com.pili.pldroid.player.VideoFrameListener listener) {
        this.timedTextListener = listener;
    }

    public void setOnSeekCompleteListener(com.pili.pldroid.player.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnSeekListener(com.pili.pldroid.player.OnSeekListener listener) {
        this.seekListener = listener;
    }

    public MediaPlayer(Context context, com.pili.pldroid.player.AVOptions options) {
        if (options != null) {
            options.getOption("mediacodec");
            throw null;
        }

        // The steps run in this order: init creates the native player, the options are applied,
        // the connectivity receiver is registered, and the pending queue is created last.
        this.init(context);
        this.setAVOptions(options);
        // The field initializer sets connectivityReceiver before this body runs, so it is
        // registered here with the caller's context.
        if (this.connectivityReceiver != null) {
            context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        this.pendingActions = new ArrayDeque<MediaPlayer.PendingTask>();
    }

    /**
     * Builds the native player and pushes device details to it, then marks the player IDLE and
     * checks the value the native library reports.
     */
    private void init(Context context) {
        com.pili.pldroid.player.util.Logger.info("QPlayer", "init: 2.1.7, QPlayer-v1.1.0.79, 16842831");
        this.appContext = context.getApplicationContext();
        // the native libraries are looked up in the lib folder next to the files folder
        this.libPath = context.getFilesDir().getAbsolutePath();
        // For example, a files dir of "/x/app/files" becomes "/x/app/lib/".
        this.libPath = this.libPath.substring(0, this.libPath.lastIndexOf('/'));
        this.libPath += "/lib/";
        // The native side receives a weak reference to this player, so it does not keep the Java
        // object reachable; hwInitFlag adds flag 16777216.
        this.nativeHandle = this.nativeInit(new WeakReference<>(this), this.libPath, this.hwInitFlag ? 16777216 : 0);
        this.audioHelper = new MediaPlayer.AudioHelper(this.appContext, this);
        this.ipAddress = this.getIpAddress();
        this.sendDeviceInfo();
        // IDLE is set before the check below, so a mismatch reports -9527 but leaves the player
        // IDLE.
        this.state = PlayerState.IDLE;
        // the native library has to report the expected value
        if (16842831 != this.getIntParam(272, 0)) {
            this.handleError(-9527);
        } else {
            com.pili.pldroid.player.util.Logger.info("QPlayer", "init done: " + this.nativeHandle);
        }

    }

    private int getIntParam(int paramId, int paramVal) {
        return this.nativeGetParam(this.nativeHandle, paramId, paramVal, null);
    }

    private void setLongParam(int paramId, long paramVal) {
        this.nativeSetParam(this.nativeHandle, paramId, 0, paramVal);
    }

    private void setStringParam(int paramId, String paramVal) {
        this.nativeSetParam(this.nativeHandle, paramId, 0, paramVal);
    }

    // calls made while preparing are queued; a queued call that is being replayed runs once
    private boolean shouldDefer(String actionName) {
        // For example, while PREPARING a start is queued. When pendingTask is that start and not
        // yet dispatched, the replayed start call gets false here once and runs, and any further
        // start call is queued again.
        if (this.pendingTask != null && this.pendingTask.taskName.equals(actionName) && !this.pendingTask.dispatched) {
            this.pendingTask.dispatched = true;
            return false;
        } else {
            return this.state == PlayerState.PREPARING || this.preparing;
        }
    }

    private BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);

    /**
     * Holds its owner and an empty audio track slot. It sets latencyMs to 250 when Bluetooth A2DP
     * audio is on at construction; otherwise, including when there is no AudioManager, latencyMs
     * stays 0.
     */
    private class AudioHelper {
        private MediaPlayer owner;
        private AudioTrack audioTrack;
        private int latencyMs = 0;

        AudioHelper(Context context, MediaPlayer owner) {
            this.owner = owner;
            this.audioTrack = null;
            AudioManager audioManager = (AudioManager)context.getSystemService("audio");
            if (audioManager != null && audioManager.isBluetoothA2dpOn()) {
                this.latencyMs = 250;
            }

        }
    }

    /**
     * A queued call together with its name; dispatched records that shouldDefer has already let
     * the replayed call through once.
     */
    private class PendingTask {
        private Runnable action;
        private String taskName;
        private boolean dispatched = false;

        PendingTask(Runnable runnable, String name) {
            this.action = runnable;
            this.taskName = name;
        }
    }

    static {
        // Loads the QPlayer native library when the class is initialized, before any native method
        // can run.
        System.loadLibrary("QPlayer");
    }

    /**
     * Reads the network type and, for WIFI or any type other than None, an address and a speed
     * from a two-element info array. It then always sends all five values, with null strings
     * passed through safeString.
     */
    final void updateNetworkInfo() {
        String[] networkInfo = null;
        String type = com.pili.pldroid.player.util.SystemUtils.getNetworkType(this.appContext);
        int speed = 0;
        String wifiAddress = null;
        String mobileAddress = null;
        int downSpeed = 0;
        // For example, WIFI with info {addr, "72"} sets wifiAddress to addr and speed to 72. A
        // non-numeric speed leaves 0, and an array shorter than two also leaves the address null.
        if (type.equals("WIFI")) {
            networkInfo = com.pili.pldroid.player.util.SystemUtils.getWifiInfo(this.appContext);
            if (networkInfo != null && networkInfo.length >= 2) {
                wifiAddress = networkInfo[0];
                if (com.pili.pldroid.player.util.SystemUtils.isNumeric(networkInfo[1])) {
                    speed = Integer.parseInt(networkInfo[1]);
                }
            }
        } else if (!type.equals("None")) {
            networkInfo = com.pili.pldroid.player.util.SystemUtils.getMobileInfo(this.appContext);
            if (networkInfo != null && networkInfo.length >= 2) {
                mobileAddress = networkInfo[0];
                if (com.pili.pldroid.player.util.SystemUtils.isNumeric(networkInfo[1])) {
                    downSpeed = Integer.parseInt(networkInfo[1]);
                }
            }
        }

        this.setStringParam(536870913, com.pili.pldroid.player.util.SystemUtils.safeString(type));
        this.setStringParam(536870914, com.pili.pldroid.player.util.SystemUtils.safeString(mobileAddress));
        this.setStringParam(536870915, com.pili.pldroid.player.util.SystemUtils.safeString(wifiAddress));
        this.setIntParam(536870916, speed);
        this.setIntParam(536870917, downSpeed);
        com.pili.pldroid.player.util.Logger.info("QPlayer", "network info: " + type + ", " + mobileAddress + ", " + wifiAddress + ", " + speed + ", " + downSpeed);
    }

    /**
     * Returns null for Unknown, None or an empty type. Otherwise it returns the first entry of the
     * WIFI or mobile info array.
     */
    private String getIpAddress() {
        String type = com.pili.pldroid.player.util.SystemUtils.getNetworkType(this.appContext);
        if (!type.equals("Unknown") && !type.equals("None") && !type.isEmpty()) {
            return com.pili.pldroid.player.util.SystemUtils.getNetworkType(this.appContext).equals("WIFI") ? com.pili.pldroid.player.util.SystemUtils.getWifiInfo(this.appContext)[0] : com.pili.pldroid.player.util.SystemUtils.getMobileInfo(this.appContext)[0];
        } else {
            return null;
        }
    }

    /**
     * Sends the model, the literal 2.1.7 that init also logs, the vendor and the hardware as four
     * string parameters, each passed through safeString first.
     */
    private void sendDeviceInfo() {
        String model = com.pili.pldroid.player.util.SystemUtils.safeString(com.pili.pldroid.player.util.SystemUtils.getDeviceModel(this.appContext));
        String vendor = com.pili.pldroid.player.util.SystemUtils.safeString(com.pili.pldroid.player.util.SystemUtils.getDeviceVendor(this.appContext));
        String hardware = com.pili.pldroid.player.util.SystemUtils.safeString(com.pili.pldroid.player.util.SystemUtils.getDeviceHardware(this.appContext));
        this.setStringParam(553648131, model);
        this.setStringParam(553648132, "2.1.7");
        this.setStringParam(553648130, vendor);
        this.setStringParam(553648129, hardware);
    }

}
