package ignis.bubblechat.api;

/**
 * Process-wide hide flag shared between otherwise unrelated callers.
 */
public final class VotiveCaptureHide {

    /**
     * Volatile so a write from one thread is seen by readers on any other thread without locking;
     * there is no compound update, so no further synchronization is needed.
     */
    private static volatile boolean hidden = false;

    private VotiveCaptureHide() {}

    public static void setHidden(boolean value) {
        hidden = value;
    }

    public static boolean isHidden() {
        return hidden;
    }
}
