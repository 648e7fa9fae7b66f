/*
 * Request events a screen posts on EventBus for MediaPlayerHolder's subscribers: start, pause,
 * rewind to zero, and seek to a millisecond position.
 */
package com.privano.Other.AudioPlayer;

/**
 * Requests the player screen posts to MediaPlayerHolder.
 */
public class LocalEventFromMainActivity {

    public static class StartPlayback {
    }

    public static class PausePlayback {
    }

    public static class ResetPlayback {
    }

    public static class SeekTo {
        public final int position;

        public SeekTo(int position) {
            this.position = position;
        }
    }
}
