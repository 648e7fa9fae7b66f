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
        public int abc;

        public OnProgress(int abc) {
            this.abc = abc;
        }
    }

    /** Row of the upload now in progress. */
    public static class CurrentPosition {
        public int abc;

        public CurrentPosition(int abc) {
            this.abc = abc;
        }
    }

    /** Row whose upload finished. */
    public static class OnProgressComplete {
        public int abc;

        public OnProgressComplete(int abc) {
            this.abc = abc;
        }
    }

    /** Size in bytes of the upload now in progress. */
    public static class Max_Progress {
        public int abc;

        public Max_Progress(int abc) {
            this.abc = abc;
        }
    }
}
