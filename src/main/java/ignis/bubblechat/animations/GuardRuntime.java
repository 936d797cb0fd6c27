package ignis.bubblechat.animations;

/**
 * While the guard is held, text with {@code &} codes is drawn as typed instead of animated. Held
 * on the render thread only.
 */
public final class GuardRuntime {
    /**
     * This is a plain static field with no locking; keeping its use to the render thread keeps it
     * consistent.
     */
    private static boolean guarded;

    private GuardRuntime() {
    }

    /** Sets the guard and returns the previous state, to hand back to {@link #endGuard}. */
    public static boolean beginGuard() {
        boolean previous = guarded;
        guarded = true;
        return previous;
    }

    /**
     * Pass in the value beginGuard returned.
     */
    public static void endGuard(boolean previous) {
        guarded = previous;
    }

    public static boolean isGuarded() {
        return guarded;
    }
}
