package net.minecraft;

/** Stand-in for Minecraft's PacketCodec (class_9139) with its encoder and decoder shapes. */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** PacketDecoder. */
    interface class_9140<B, V> {
        V decode(B buf);
    }

    /** PacketEncoder. */
    interface class_9141<B, V> {
        void encode(B buf, V value);
    }

    /** ValueFirstEncoder. */
    interface class_9142<V, B> {
        void encode(V value, B buf);
    }

    static <B, V> class_9139<B, V> method_56438(class_9142<V, B> encoder, class_9140<B, V> decoder) {
        return method_56437((buf, value) -> encoder.encode(value, buf), decoder);
    }

    static <B, V> class_9139<B, V> method_56437(class_9141<B, V> encoder, class_9140<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(buf, value);
            }
        };
    }
}
