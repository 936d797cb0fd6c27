package ignis.bubblechat.rpchat;

import ignis.bubblechat.network.TypingPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.jetbrains.annotations.NotNull;

/** Typing state: who the server says is typing, and telling the server when the local player types. */
public final class RPChat {

    /** UUIDs of players and NPCs whose chat is open; a missing entry means closed. */
    @NotNull
    @Getter
    private static final Map<UUID, Boolean> chatsOpened = new ConcurrentHashMap<>();

    /**
     * The last state sent to the server and the screen it was sent from; the poller and
     * AnyChatScreenMixin report each change twice, and a newly opened chat screen sends its first state.
     */
    private static boolean lastSent;
    private static class_437 lastScreen;

    private RPChat() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(TypingPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    if (payload.typing()) {
                        chatsOpened.put(payload.uuid(), true);
                    } else {
                        // A closed chat is removed, so the map only ever holds true.
                        chatsOpened.remove(payload.uuid());
                    }
                }));
    }

    public static void onTextChanged(boolean hasText) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Nothing is sent without a player, and then the saved state is left unchanged. A new
        // screen, including null when chat closes, sends again even with the same state.
        if (player == null || (hasText == lastSent && client.field_1755 == lastScreen)) return;
        lastSent = hasText;
        lastScreen = client.field_1755;
        // The payload carries the local player's own UUID.
        ClientPlayNetworking.send(new TypingPayload(player.method_5667(), hasText));
    }
}
