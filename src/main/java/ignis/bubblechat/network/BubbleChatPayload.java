package ignis.bubblechat.network;

import ignis.bubblechat.VotiveBubbleChatMod;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Speech bubble JSON on {@code votiverp:chat}. */
public record BubbleChatPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<BubbleChatPayload> ID =
            new class_8710.class_9154<>(VotiveBubbleChatMod.createIdentifier("chat"));
    /**
     * Carries up to four times BubbleChat's 65536-character limit, so an oversized packet reaches
     * BubbleChat and is dropped there.
     */
    private static final int MAX_LENGTH = 262144;
    /**
     * The limit counts characters, and 262144 is 4 × 65536. The same limit applies to both writing
     * and reading.
     */
    public static final class_9139<class_2540, BubbleChatPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> buf.method_10788(payload.json, MAX_LENGTH),
            buf -> new BubbleChatPayload(buf.method_10800(MAX_LENGTH)));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
