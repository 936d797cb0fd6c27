package net.minecraft;

/** Stand-in for Minecraft's Util (class_156): the game clock, moved 50 ms by each client tick. */
public final class class_156 {
    static long measuringTimeMs = 1_000_000L;

    /**
     * A set counter here; Minecraft reads the system's nanosecond clock.
     */
    public static long method_658() {
        return measuringTimeMs;
    }
}
