package ignis.bubblechat.meta;

import ignis.bubblechat.logger.ChatLogger;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Registers and routes the Votive server channels ({@code votive:rpmeta},
 *  {@code votive:rpformats}). */
public final class RpMetaNetwork {

    /** Sanity ceiling for a payload body, in bytes. */
    public static final int MAX_BYTES = 65536;

    /**
     * Registering twice with the payload registry would throw, so only the first register call
     * does anything.
     */
    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);

    private RpMetaNetwork() {
    }

    /**
     * Idempotent. Registers the S2C channels — each guarded so a clash with another
     * installed mod disables only that channel, never the whole mod.
     */
    public static void register() {
        if (!REGISTERED.compareAndSet(false, true)) {
            return;
        }
        if (registerType(RpMetaPayload.ID, RpMetaPayload.CODEC)) {
            ClientPlayNetworking.registerGlobalReceiver(RpMetaPayload.ID, (payload, context) -> {
                try {
                    ChatLogger.onRpMeta(payload.json());
                } catch (Throwable ignored) {
                }
            });
        }
        if (registerType(RpFormatsPayload.ID, RpFormatsPayload.CODEC)) {
            ClientPlayNetworking.registerGlobalReceiver(RpFormatsPayload.ID, (payload, context) -> {
                try {
                    ChatLogger.onRpFormats(payload.json());
                } catch (Throwable ignored) {
                }
            });
        }
    }

    /** Registers an S2C type, returning false (and logging) if the registration fails,
     *  e.g. because another mod already owns the channel. */
    private static <T extends class_8710> boolean registerType(
            class_8710.class_9154<T> id, class_9139<class_2540, T> codec) {
        try {
            PayloadTypeRegistry.playS2C().register(id, codec);
            return true;
        } catch (Throwable t) {
            // Logs the channel id and the failure message to stderr.
            System.err.println("[VotiveBubbleChat] канал " + id.comp_2242()
                    + " уже зарегистрирован другим модом, метаданные чата отключены: " + t.getMessage());
            return false;
        }
    }

    /** Reads the whole readable body as UTF-8, or null (oversized payloads are
     *  skipped). */
    static String readRaw(class_2540 buf) {
        // The payload is the whole remaining buffer, with no length prefix.
        int len = buf.readableBytes();
        if (len <= 0) {
            return null;
        }
        if (len > MAX_BYTES) {
            // The oversized body is still consumed so the buffer is left fully read.
            buf.method_52994(len);
            return null;
        }
        byte[] bytes = new byte[len];
        buf.method_52979(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes {@code json} as the raw UTF-8 body. Symmetric to {@link #readRaw}. */
    static void writeRaw(String json, class_2540 buf) {
        // A null json writes an empty body, which readRaw turns back into null.
        if (json != null) {
            buf.method_52983(json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
