/*
 * Turns a styled class_2561 into a string with legacy § codes. of walks each fragment, drops
 * skipLeading characters counted across fragments, and writes a code run only when a fragment's
 * code string differs from the previous one. codes builds one color code or an §r, then one code
 * per active format flag.
 */
package ignis.bubblechat.meta;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

/**
 * Walks the styled tree and emits legacy {@code \u00a7} formatting codes, emitting a
 * new code run only when the style changes.
 */
public final class LegacyText {
    private LegacyText() {}

    /**
     * Null text gives "". Example: skipLeading 3 over "ab" then "cde" drops all of "ab" and the
     * "c", leaving "de".
     */
    public static String of(class_2561 text, int skipLeading) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        // prevKey starts empty, so leading plain text gets no §r, while a later switch back to
        // plain emits §r.
        String[] prevKey = {""};
        int[] skip = {Math.max(0, skipLeading)};
        text.method_27658((style, str) -> {
            String s = str;
            if (skip[0] > 0 && !s.isEmpty()) {
                int cut = Math.min(skip[0], s.length());
                s = s.substring(cut);
                skip[0] -= cut;
            }
            // Fragments that are empty, or emptied by skipping, add nothing and leave prevKey
            // unchanged.
            if (s.isEmpty()) return Optional.empty();
            String key = codes(style);
            if (!key.equals(prevKey[0])) {
                out.append(key.isEmpty() ? "\u00a7r" : key);
                prevKey[0] = key;
            }
            out.append(s);
            return Optional.empty();
        }, class_2583.field_24360);
        return out.toString();
    }

    private static String codes(class_2583 style) {
        if (style == null) return "";
        StringBuilder c = new StringBuilder();
        class_5251 color = style.method_10973();
        boolean hasFormat = style.method_10984() || style.method_10966()
                || style.method_10965() || style.method_10986() || style.method_10987();
        if (color != null) {
            class_124 named = class_124.method_533(color.method_27721());
            if (named != null && named.method_543()) {
                c.append('\u00a7').append(named.method_36145());
            } else {
                // Other colors use the §x form with one § per hex digit, so 0x12ab34 becomes
                // §x§1§2§a§b§3§4.
                String hex = String.format("%06x", color.method_27716() & 0xFFFFFF);
                c.append("\u00a7x");
                for (int i = 0; i < hex.length(); i++) {
                    c.append('\u00a7').append(hex.charAt(i));
                }
            }
        } else if (hasFormat) {
            // Without a color, §r before the format codes clears any color left from the previous
            // run.
            c.append("\u00a7r");
        }
        if (style.method_10984()) c.append("\u00a7l");
        if (style.method_10966()) c.append("\u00a7o");
        if (style.method_10965()) c.append("\u00a7n");
        if (style.method_10986()) c.append("\u00a7m");
        if (style.method_10987()) c.append("\u00a7k");
        return c.toString();
    }
}
