package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

/**
 * Stand-in for Fabric API's ClientReceiveMessageEvents. The signed message, sender profile and
 * message parameters of CHAT have no stand-in and are passed as plain objects.
 */
public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = new Event<>(handlers -> (message, signedMessage, sender, params, receptionTimestamp) ->
            handlers.forEach(h -> h.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)));
    public static final Event<Game> GAME = new Event<>(handlers -> (message, overlay) -> handlers.forEach(h -> h.onReceiveGameMessage(message, overlay)));

    public interface Chat {
        void onReceiveChatMessage(class_2561 message, Object signedMessage, Object sender, Object params, Instant receptionTimestamp);
    }

    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
