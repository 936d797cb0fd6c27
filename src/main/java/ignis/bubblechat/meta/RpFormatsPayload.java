/*
 * Carries one JSON string as the whole body of the votive:rpformats payload. CODEC goes through
 * RpMetaNetwork's raw helpers, so reading an empty body or one over MAX_BYTES yields null json,
 * and writing null json sends an empty body.
 */
package ignis.bubblechat.meta;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Votive RP-formats snapshot on {@code votive:rpformats}; the body is the raw JSON
 * string read by {@link RpMetaNetwork#readRaw}.
 */
public record RpFormatsPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<RpFormatsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("votive", "rpformats"));
    public static final class_9139<class_2540, RpFormatsPayload> CODEC =
            class_9139.method_56438(RpFormatsPayload::write, RpFormatsPayload::read);

    private static void write(RpFormatsPayload payload, class_2540 buf) {
        RpMetaNetwork.writeRaw(payload.json, buf);
    }

    private static RpFormatsPayload read(class_2540 buf) {
        return new RpFormatsPayload(RpMetaNetwork.readRaw(buf));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
