package ignis.bubblechat.network;

import ignis.bubblechat.VotiveBubbleChatMod;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * A chat line longer than vanilla allows, on {@code votiverp:longchat}. From the server any such
 * payload, even an empty one, announces support.
 */
public record LongChatPayload(String message) implements class_8710 {
    public static final class_8710.class_9154<LongChatPayload> ID =
            new class_8710.class_9154<>(VotiveBubbleChatMod.createIdentifier("longchat"));
    /**
     * An empty payload decodes to "" instead of failing on a missing string. Any other string is
     * capped at 32767 characters.
     */
    public static final class_9139<class_2540, LongChatPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10788(payload.message, 32767),
            buf -> new LongChatPayload(buf.readableBytes() > 0 ? buf.method_10800(32767) : ""));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
