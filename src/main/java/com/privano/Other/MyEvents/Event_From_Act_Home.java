package com.privano.Other.MyEvents;

/**
 * EventBus events for the home screen's title and the upload tracker's progress.
 */
public class Event_From_Act_Home {

    /**
     * Posted by the list adapters when their selection changes; title is what the toolbar shows.
     */
    public static class OnRecyclerItemSelected {
        public final boolean isSelected;
        public final String title;

        public OnRecyclerItemSelected(boolean isSelected, String title) {
            this.isSelected = isSelected;
            this.title = title;
        }
    }

    /** Bytes of the current upload sent so far. */
    public static class OnProgress {
        public int value;

        public OnProgress(int value) {
            this.value = value;
        }
    }

    /** Row of the upload now in progress. */
    public static class CurrentPosition {
        public int value;

        public CurrentPosition(int value) {
            this.value = value;
        }
    }

    /** Row whose upload finished. */
    public static class OnProgressComplete {
        public int value;

        public OnProgressComplete(int value) {
            this.value = value;
        }
    }

    /** Size in bytes of the upload now in progress. */
    public static class Max_Progress {
        public int value;

        public Max_Progress(int value) {
            this.value = value;
        }
    }
}
