package net.minecraft;

/** Stand-in for Minecraft's ScreenTexts (class_5244). */
public final class class_5244 {
    /**
     * Literal, not translatable.
     */
    public static final class_2561 field_24334 = class_2561.method_43470("Done");
}
