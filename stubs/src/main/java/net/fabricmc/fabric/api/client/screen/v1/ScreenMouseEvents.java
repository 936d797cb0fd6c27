package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

/** Stand-in for Fabric API's ScreenMouseEvents: a false answer keeps the event from the screen. */
public final class ScreenMouseEvents {
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ScreenEvents.of(screen, AllowMouseClick.class, handlers -> (s, mx, my, button) -> handlers.stream().allMatch(h -> h.allowMouseClick(s, mx, my, button)));
    }

    public static Event<AllowMouseScroll> allowMouseScroll(class_437 screen) {
        return ScreenEvents.of(screen, AllowMouseScroll.class, handlers -> (s, mx, my, h, v) -> handlers.stream().allMatch(x -> x.allowMouseScroll(s, mx, my, h, v)));
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    public interface AllowMouseScroll {
        boolean allowMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}
