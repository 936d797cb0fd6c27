package net.minecraft;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): screen, world, local player, connection,
 * the task queue and the tick, with Fabric's tick and connection events where Fabric hooks them.
 */
public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_638 field_1687;
    public class_746 field_1724;
    private class_634 networkHandler;
    private final class_1041 window = new class_1041();
    private final class_898 entityRenderDispatcher;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
        entityRenderDispatcher = new class_898(this, field_1772);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public void method_1574() {
        // The clock moves a fixed 50 ms a tick and START_CLIENT_TICK never fires; the game reads
        // the system clock and fires START before END.
        class_156.measuringTimeMs += 50;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Joins a server: a new world with the local player in it. */
    public void join(UUID localPlayer) {
        field_1687 = new class_638();
        field_1724 = new class_746(localPlayer);
        field_1687.entities.add(field_1724);
        networkHandler = new class_634();
        // The packet sender handed to JOIN listeners is null here; Fabric passes a usable one.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, null, this);
    }

    public void disconnect() {
        if (networkHandler != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        method_1507(null);
        networkHandler = null;
        field_1687 = null;
        field_1724 = null;
    }
}
