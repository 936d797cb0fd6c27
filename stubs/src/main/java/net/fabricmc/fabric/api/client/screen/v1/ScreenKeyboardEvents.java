package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

/** Stand-in for Fabric API's ScreenKeyboardEvents: a false answer keeps the key from the screen. */
public final class ScreenKeyboardEvents {
    public static Event<AllowKeyPress> allowKeyPress(class_437 screen) {
        return ScreenEvents.of(screen, AllowKeyPress.class, handlers -> (s, key, scancode, modifiers) -> handlers.stream().allMatch(h -> h.allowKeyPress(s, key, scancode, modifiers)));
    }

    public interface AllowKeyPress {
        boolean allowKeyPress(class_437 screen, int key, int scancode, int modifiers);
    }
}
