package net.minecraft;

import java.util.Locale;

/** Stand-in for Minecraft's TextColor (class_5251): an RGB value, named when it is a Formatting colour. */
public final class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    public static class_5251 method_27718(class_124 formatting) {
        return new class_5251(formatting.method_532(), formatting.name().toLowerCase(Locale.ROOT));
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF, null);
    }

    public int method_27716() {
        return rgb;
    }

    public String method_27721() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", rgb);
    }
}
