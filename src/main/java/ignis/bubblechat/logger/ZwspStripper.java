package ignis.bubblechat.logger;

/** Removes zero-width characters (U+200B, U+200C, U+200D, U+2060, U+FEFF) from chat text. */
public final class ZwspStripper {

    private ZwspStripper() {
    }

    /** Returns the same String instance when it holds no zero-width character. */
    public static String strip(String text) {
        if (text == null) return null;
        StringBuilder out = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean zeroWidth = c == '\u200B' || c == '\u200C' || c == '\u200D' || c == '\u2060' || c == '\uFEFF';
            if (zeroWidth && out == null) {
                out = new StringBuilder(text.length()).append(text, 0, i);
            } else if (!zeroWidth && out != null) {
                out.append(c);
            }
        }
        return out == null ? text : out.toString();
    }
}
