package net.minecraft;

/** Stand-in for Minecraft's Style (class_2583): a colour and the five format flags. */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false, false, false, false, false);

    /**
     * Only the colour and five flags are kept; the game's Style also holds click and hover events,
     * insertion and font.
     */
    private final class_5251 color;
    private final boolean bold, italic, underlined, strikethrough, obfuscated;

    public class_2583(class_5251 color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public class_5251 method_10973() {
        return color;
    }

    public boolean method_10984() {
        return bold;
    }

    public boolean method_10966() {
        return italic;
    }

    public boolean method_10965() {
        return underlined;
    }

    public boolean method_10986() {
        return strikethrough;
    }

    public boolean method_10987() {
        return obfuscated;
    }
}
