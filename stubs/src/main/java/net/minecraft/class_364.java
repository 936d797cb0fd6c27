package net.minecraft;

/** Stand-in for Minecraft's Element (class_364): something on a screen that takes input. */
public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    default void method_25365(boolean focused) {
    }
}
