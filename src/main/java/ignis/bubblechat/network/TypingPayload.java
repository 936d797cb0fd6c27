/*
 * Carries a UUID and a typing flag, written as the UUID and then the boolean and read back in that
 * order.
 */
package ignis.bubblechat.network;

import ignis.bubblechat.VotiveBubbleChatMod;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Whether a player or NPC is typing, on {@code votiverp:typing}; the same codec serves both directions. */
public record TypingPayload(UUID uuid, boolean typing) implements class_8710 {
    public static final class_8710.class_9154<TypingPayload> ID =
            new class_8710.class_9154<>(VotiveBubbleChatMod.createIdentifier("typing"));
    /**
     * The reader relies on Java evaluating constructor arguments left to right, so the UUID is
     * read before the boolean, matching the writer.
     */
    public static final class_9139<class_2540, TypingPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10797(payload.uuid).method_52964(payload.typing),
            buf -> new TypingPayload(buf.method_10790(), buf.readBoolean()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
