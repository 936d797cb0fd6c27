package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ClientPlayNetworking: payloads are encoded and decoded with the
 * registered codecs; what the client sends is printed.
 */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.comp_2242(), handler) == null;
    }

    @SuppressWarnings("unchecked")
    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<? super class_2540, ? extends class_8710> codec = PayloadTypeRegistry.playC2S().get(id);
        if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered for sending");
        ((class_9139<class_2540, class_8710>) codec).encode(class_2540.create(), payload);
        // The encoded buffer is dropped and the payload printed, where Fabric API sends it and
        // throws IllegalStateException when not in game.
        System.out.println("c2s " + id + " " + payload);
    }

    /** The connection's side: a payload from the server, decoded and handed to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_2960 id, class_2540 buf) {
        class_9139<? super class_2540, ? extends class_8710> codec = PayloadTypeRegistry.playS2C().get(id);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        if (codec == null || handler == null) {
            System.out.println("unknown channel " + id);
            return;
        }
        handler.receive(codec.decode(buf), class_310::method_1551);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's Context also offers the player and a response sender.
     */
    public interface Context {
        class_310 client();
    }
}
