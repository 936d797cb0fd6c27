package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding (class_304): pressed while its key is held. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final int code;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // The translation key, type and category are dropped; only the key code is kept.
        this.code = code;
        ALL.add(this);
    }

    public boolean method_1434() {
        return pressed;
    }

    public static void method_1416(int code, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.code == code) binding.pressed = pressed;
        }
    }
}
