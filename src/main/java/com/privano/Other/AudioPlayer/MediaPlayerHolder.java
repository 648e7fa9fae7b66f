/*
 * Wraps one MediaPlayer and drives it only through EventBus. It registers itself on construction,
 * turns LocalEventFromMainActivity requests into player calls, and reports back with
 * LocalEventFromMediaPlayerHolder events. load() must run before the requests do anything, since
 * every handler skips a null player. While playing, a self-reposting runnable on the main looper
 * posts the position every 500 ms; start arms it, and pause, reset, completion and release cancel
 * it. release() frees the player and unregisters, and can be called more than once.
 */
package com.privano.Other.AudioPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Owns the MediaPlayer of the player screen. It is driven only by EventBus: it takes
 * LocalEventFromMainActivity requests and posts LocalEventFromMediaPlayerHolder updates, the
 * position twice a second while playing.
 */
public class MediaPlayerHolder {

    public enum PlayerState { INVALID, PLAYING, PAUSED, COMPLETED, RESET }

    private static final int POSITION_UPDATE_MILLIS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventBus bus = EventBus.getDefault();
    private MediaPlayer mediaPlayer;

    /**
     * Reposts itself only while the player reports playing; once paused or finished it stops, so a
     * leftover chain ends by itself.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                bus.post(new LocalEventFromMediaPlayerHolder.PlaybackPosition(mediaPlayer.getCurrentPosition()));
                handler.postDelayed(this, POSITION_UPDATE_MILLIS);
            }
        }
    };

    public MediaPlayerHolder(Context context) {
        bus.register(this);
    }

    public void load(String path) {
        mediaPlayer = new MediaPlayer();
        // Completion cancels the position updates before reporting, so no position event follows
        // PlaybackCompleted.
        mediaPlayer.setOnCompletionListener(player -> {
            handler.removeCallbacks(positionUpdater);
            bus.post(new LocalEventFromMediaPlayerHolder.PlaybackCompleted());
            bus.post(new LocalEventFromMediaPlayerHolder.StateChanged(PlayerState.COMPLETED));
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            bus.post(new LocalEventFromMediaPlayerHolder.PlaybackDuration(mediaPlayer.getDuration()));
        } catch (Exception e) {
            bus.post(new LocalEventFromMediaPlayerHolder.UpdateLog("Cannot load " + path + ": " + e));
            bus.post(new LocalEventFromMediaPlayerHolder.StateChanged(PlayerState.INVALID));
        }
    }

    public void release() {
        handler.removeCallbacks(positionUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Subscribe
    public void onMessageEvent(LocalEventFromMainActivity.StartPlayback event) {
        // The isPlaying guard keeps a second StartPlayback from starting a second position chain.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            bus.post(new LocalEventFromMediaPlayerHolder.StateChanged(PlayerState.PLAYING));
            handler.post(positionUpdater);
        }
    }

    @Subscribe
    public void onMessageEvent(LocalEventFromMainActivity.PausePlayback event) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionUpdater);
            bus.post(new LocalEventFromMediaPlayerHolder.StateChanged(PlayerState.PAUSED));
        }
    }

    @Subscribe
    public void onMessageEvent(LocalEventFromMainActivity.ResetPlayback event) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            handler.removeCallbacks(positionUpdater);
            // Rewinds without playing; the position 0 event lets the UI update at once, since no
            // updater is running.
            mediaPlayer.seekTo(0);
            bus.post(new LocalEventFromMediaPlayerHolder.PlaybackPosition(0));
            bus.post(new LocalEventFromMediaPlayerHolder.StateChanged(PlayerState.RESET));
        }
    }

    @Subscribe
    public void onMessageEvent(LocalEventFromMainActivity.SeekTo event) {
        if (mediaPlayer != null) {
            // The requested position is echoed back as given rather than read from the player.
            mediaPlayer.seekTo(event.position);
            bus.post(new LocalEventFromMediaPlayerHolder.PlaybackPosition(event.position));
        }
    }
}
