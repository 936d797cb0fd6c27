package ignis.bubblechat.network;

/** Whether the current server takes long chat; set from the network thread, cleared on disconnect. */
public final class LongChatState {
    /**
     * volatile, so a value written on the network thread is seen by the render thread without
     * locking.
     */
    public static volatile boolean supported;

    private LongChatState() {
    }
}
