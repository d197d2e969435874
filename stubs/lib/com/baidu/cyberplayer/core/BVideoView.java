/*
 * Stand-in for the Baidu cyberplayer's BVideoView: a plain View that plays nothing. It records
 * the path, position and settings it is given; start() reports prepared and then completion
 * through the listeners set, on the main thread. No frame is ever shown, so takeSnapshot gives
 * null, and the duration is 0.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnNetworkSpeedListener networkSpeedListener;
    private volatile String videoPath;
    private volatile int position;
    private volatile boolean playing;
    private volatile boolean prepared;
    private int decodeMode;
    private boolean cacheInfoShown;
    private boolean retainLastFrame;

    private final Runnable playback = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No licence check in the stand-in. */
    public static void setAK(String accessKey) {
    }

    /** No licence check in the stand-in. */
    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
        networkSpeedListener = listener;
    }

    /** 0 hardware, 1 software; nothing is decoded either way. */
    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        position = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void seekTo(int msec) {
        position = msec;
    }

    public void showCacheInfo(boolean show) {
        cacheInfoShown = show;
    }

    public void setRetainLastFrame(boolean retain) {
        retainLastFrame = retain;
    }

    public void start() {
        playing = true;
        mainHandler.removeCallbacks(playback);
        mainHandler.post(playback);
    }

    public void pause() {
        playing = false;
        mainHandler.removeCallbacks(playback);
    }

    public void resume() {
        if (videoPath != null && !playing) {
            start();
        }
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
        position = 0;
        mainHandler.removeCallbacks(playback);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only seekTo, setVideoPath and stopPlayback change this value, so it never advances while
     * "playing", unlike a real player, whose position moves as the video plays.
     */
    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public Bitmap takeSnapshot() {
        return null;
    }
}
