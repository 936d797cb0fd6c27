/*
 * Receives bubble-chat JSON from the server and keeps the latest ChatPacket for each UUID. The
 * receiver set up by register drops null, empty or over-long JSON at once, then parses on the
 * client thread. There it rejects packets that lack a UUID or a message list, caps the list and
 * passes the packet to handle, which strips each message with ZwspStripper before storing it.
 * bubbleChatRenders is read by isRendered, and the client mod prunes both concurrent maps and
 * clears them on disconnect.
 */
package ignis.bubblechat;

import com.zeydie.sgson.SGsonBase;

import ignis.bubblechat.logger.ZwspStripper;
import ignis.bubblechat.network.BubbleChatPayload;
import ignis.bubblechat.packets.ChatPacket;
import ignis.bubblechat.renders.BubbleChatRender;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.NonNull;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public final class BubbleChat {

    @NotNull
    private static final class_2960 channel =
            VotiveBubbleChatMod.createIdentifier("chat");

    @NotNull
    @Getter
    private static final Map<UUID, ChatPacket> chatPackets =
            new ConcurrentHashMap<>();

    @NotNull
    @Getter
    private static final Map<UUID, BubbleChatRender> bubbleChatRenders =
            new ConcurrentHashMap<>();

    // Maximum JSON length in characters
    private static final int MAX_PAYLOAD_SIZE = 65536;
    private static final int MAX_MESSAGES_PER_BUBBLE = 50;

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BubbleChatPayload.ID, (payload, context) -> {
            String json = payload.json();

            if (json == null || json.isEmpty() || json.length() > MAX_PAYLOAD_SIZE)
                return;

            // Parsing and storing run on the client thread, and any exception while parsing drops
            // the payload silently.
            context.client().execute(() -> {
                try {
                    ChatPacket packet = SGsonBase.create().fromJsonToObject(json, new ChatPacket());

                    if (packet == null || packet.getUuid() == null || packet.getMessages() == null)
                        return;

                    // A packet with 70 messages keeps its first 50, as a subList view of the
                    // parsed list.
                    if (packet.getMessages().size() > MAX_MESSAGES_PER_BUBBLE)
                        packet.setMessages(packet.getMessages().subList(0, MAX_MESSAGES_PER_BUBBLE));

                    handle(packet);
                } catch (Exception ignored) {}
            });
        });
    }

    public static void handle(@NonNull ChatPacket packet) {
        UUID uuid = packet.getUuid();
        List<String> messages = packet.getMessages();

        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                String original = messages.get(i);
                String cleaned = ZwspStripper.strip(original);
                // This is a reference check: an entry is replaced only when strip returns a
                // different object, and the replacement edits the packet's own list.
                if (cleaned != original) {
                    messages.set(i, cleaned);
                }
            }
        }

        chatPackets.put(uuid, packet);
    }

    public static boolean isRendered(@NonNull UUID uuid) {
        BubbleChatRender bubbleChatRender = bubbleChatRenders.get(uuid);
        // A UUID with no render entry counts as rendered.
        return bubbleChatRender == null || bubbleChatRender.isRendered();
    }

}
