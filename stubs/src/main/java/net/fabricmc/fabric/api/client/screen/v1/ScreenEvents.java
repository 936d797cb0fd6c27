package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Stand-in for Fabric API's ScreenEvents; per-screen events last until their screen is initialised again. */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(handlers -> (client, screen, w, h) -> handlers.forEach(x -> x.afterInit(client, screen, w, h)));
    /**
     * Kept weakly by screen in this public map; Fabric API keeps each screen's events on the
     * screen object itself.
     */
    public static final Map<class_437, Map<Class<?>, Event<?>>> PER_SCREEN = new WeakHashMap<>();

    public static Event<AfterRender> afterRender(class_437 screen) {
        return of(screen, AfterRender.class, handlers -> (s, context, mx, my, delta) -> handlers.forEach(x -> x.afterRender(s, context, mx, my, delta)));
    }

    @SuppressWarnings("unchecked")
    static <T> Event<T> of(class_437 screen, Class<T> type, Function<List<T>, T> invokerFactory) {
        return (Event<T>) PER_SCREEN.computeIfAbsent(screen, s -> new HashMap<>()).computeIfAbsent(type, t -> new Event<>(invokerFactory));
    }

    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
