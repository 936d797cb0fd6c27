package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315): the F1 flag and the text background. */
public class class_315 {
    public boolean field_1842;

    public float method_19343(float fallback) {
        // Always returns fallback.
        return fallback;
    }
}
