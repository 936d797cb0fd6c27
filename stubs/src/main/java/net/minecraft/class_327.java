package net.minecraft;

import java.util.Locale;
import java.util.Optional;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's TextRenderer (class_327): a fixed 6-pixel font; text drawn in the
 * world is printed with its world position and colour.
 */
public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else if (!Character.isLowSurrogate(text.charAt(i))) {
                width += 6;
            }
        }
        return width;
    }

    public int method_27525(class_5348 text) {
        StringBuilder sb = new StringBuilder();
        text.method_27658((style, s) -> {
            sb.append(s);
            return Optional.empty();
        }, class_2583.field_24360);
        return method_1727(sb.toString());
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, boolean seeThrough, int backgroundColor, int light) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, 0));
        System.out.printf(Locale.ROOT, "world \"%s\" %.2f %.2f %.2f #%08X%n", text.getString(), p.x, p.y, p.z, method_27515(color));
        return (int) x + method_27525(text);
    }

    /** Colours without alpha are drawn opaque, as the game does. */
    public static int method_27515(int argb) {
        return (argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb;
    }
}
