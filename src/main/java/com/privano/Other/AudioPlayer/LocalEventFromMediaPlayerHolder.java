/*
 * Immutable EventBus payloads MediaPlayerHolder posts back: the prepared length, the current
 * position, completion, state changes and the text of a load failure.
 */
package com.privano.Other.AudioPlayer;

/**
 * What MediaPlayerHolder tells the player screen; times are in milliseconds.
 */
public class LocalEventFromMediaPlayerHolder {

    public static class PlaybackDuration {
        /**
         * Total length from MediaPlayer.getDuration(), posted once after a successful load.
         */
        public final int duration;

        public PlaybackDuration(int duration) {
            this.duration = duration;
        }
    }

    public static class PlaybackPosition {
        /**
         * Posted every 500 ms while playing, as 0 after a reset, and as the target after a seek.
         */
        public final int position;

        public PlaybackPosition(int position) {
            this.position = position;
        }
    }

    public static class PlaybackCompleted {
    }

    public static class StateChanged {
        public final MediaPlayerHolder.PlayerState currentState;

        public StateChanged(MediaPlayerHolder.PlayerState currentState) {
            this.currentState = currentState;
        }
    }

    public static class UpdateLog {
        /**
         * Carries the load failure text: the path plus the exception.
         */
        public final String formattedMessage;

        public UpdateLog(String formattedMessage) {
            this.formattedMessage = formattedMessage;
        }
    }
}
