package ignis.bubblechat.rpchat;

import ignis.bubblechat.network.TypingPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;

/** Typing state: who the server says is typing, and telling the server when the local player types. */
public final class RPChat {

    /** UUIDs of players and NPCs whose chat is open; a missing entry means closed. */
    @NotNull
    @Getter
    private static final Map<UUID, Boolean> chatsOpened = new ConcurrentHashMap<>();

    /** The last state sent to the server; the poller and AnyChatScreenMixin report each change twice. */
    private static boolean lastSent;

    private RPChat() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(TypingPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    if (payload.typing()) {
                        chatsOpened.put(payload.uuid(), true);
                    } else {
                        chatsOpened.remove(payload.uuid());
                    }
                }));
    }

    public static void onTextChanged(boolean hasText) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || hasText == lastSent) return;
        lastSent = hasText;
        ClientPlayNetworking.send(new TypingPayload(player.method_5667(), hasText));
    }
}
