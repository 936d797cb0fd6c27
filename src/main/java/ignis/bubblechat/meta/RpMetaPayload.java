package ignis.bubblechat.meta;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Votive per-line RP metadata on {@code votive:rpmeta}; the payload body is the raw
 * UTF-8 JSON string, so the codec is a minimal read/write.
 */
public record RpMetaPayload(String json) implements class_8710 {
    /**
     * Channel id votive:rpmeta; the server must send the same identifier and body format.
     */
    public static final class_8710.class_9154<RpMetaPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("votive", "rpmeta"));
    public static final class_9139<class_2540, RpMetaPayload> CODEC =
            class_9139.method_56438(RpMetaPayload::write, RpMetaPayload::read);

    private static void write(RpMetaPayload payload, class_2540 buf) {
        RpMetaNetwork.writeRaw(payload.json, buf);
    }

    private static RpMetaPayload read(class_2540 buf) {
        return new RpMetaPayload(RpMetaNetwork.readRaw(buf));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
