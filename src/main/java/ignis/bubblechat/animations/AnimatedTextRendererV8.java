package ignis.bubblechat.animations;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

/**
 * Draws text that holds {@code &} codes: colours {@code &0}-{@code &f}, formats {@code &k}-{@code &o},
 * {@code &r}, hex {@code &x&r&r&g&g&b&b}, gradients {@code &gce} and {@code &g&a&b}, and the
 * animations of ChatHelpPanel's table. The codes are not drawn; an animation runs over the text
 * after it until the next colour, {@code &r} or animation code. A section sign works like {@code &}.
 * Glyphs are drawn one by one, with colour and offset from the game clock and their index.
 */
public final class AnimatedTextRendererV8 {
    private static final String HEX = "0123456789abcdef";
    private static final int[] PALETTE = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF,
    };
    /** Every character that makes a code after {@code &}. */
    private static final String CODES = HEX + "klmnorxgjhpwzvs+iyqt=u-!*";
    /**
     * Codes that start a new animation run. They are checked after the colour, format and gradient
     * branches, so a full &x hex colour wins over the drip effect 'x'.
     */
    private static final String ANIMATIONS = "jhpwzvs+iyqt=u-!*x";
    /**
     * Up to 256 typing-out texts keep their start time. Beyond that, the least recently drawn one
     * starts its effect over when it is drawn again.
     */
    private static final int CACHE_SIZE = 256;

    /** When each text with a typing-out effect was first drawn; the least recently drawn goes first. */
    private static final Map<String, Long> FIRST_SEEN = new LinkedHashMap<>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    /** A parsed glyph: its text with the formats in force, base colour, and place in its animation run. */
    record Glyph(String text, int rgb, char anim, int from, int to, int run, int index) {
    }

    /** A glyph ready to draw: offset from the start of the line, and ARGB colour. */
    private record Placed(String text, float x, float y, int color) {
    }

    private AnimatedTextRendererV8() {
    }

    public static boolean hasCodes(String text) {
        // The check ignores case, so '&A' counts like '&a'. A '&' as the last character is not a
        // code.
        for (int i = text.indexOf('&'); i >= 0 && i + 1 < text.length(); i = text.indexOf('&', i + 1)) {
            if (CODES.indexOf(Character.toLowerCase(text.charAt(i + 1))) >= 0) return true;
        }
        return false;
    }

    /** Screen drawing, under the guard; returns the end x like {@code method_51433}. */
    public static int draw(class_332 context, class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        List<Placed> glyphs = new ArrayList<>();
        float width = layout(textRenderer, text, color, glyphs);
        // The guard stops DrawContextMixin from catching the per-glyph calls below and sending
        // them back here.
        boolean previous = GuardRuntime.beginGuard();
        try {
            for (Placed glyph : glyphs) {
                context.method_51433(textRenderer, glyph.text, Math.round(x + glyph.x), Math.round(y + glyph.y), glyph.color, shadow);
            }
        } finally {
            // The earlier state is restored rather than cleared, so a draw nested inside another
            // guarded one keeps the guard.
            GuardRuntime.endGuard(previous);
        }
        // The shadow adds one pixel to the returned end x.
        return x + Math.round(width) + (shadow ? 1 : 0);
    }

    /** World drawing (speech bubbles): the line centred on x = 0; text without codes is drawn whole. */
    public static void drawInWorld(class_327 textRenderer, String text, float y, int color, Matrix4f matrix,
                                   class_4597 vertexConsumers, int background, int light) {
        if (!hasCodes(text)) {
            textRenderer.method_30882(class_2561.method_43470(text), -textRenderer.method_1727(text) / 2f, y, color, false,
                    matrix, vertexConsumers, false, background, light);
            return;
        }
        List<Placed> glyphs = new ArrayList<>();
        // Shifting left by half the full width centres the line on x = 0. Glyphs hidden by an
        // effect still take their width.
        float start = -layout(textRenderer, text, color, glyphs) / 2f;
        for (Placed glyph : glyphs) {
            textRenderer.method_30882(class_2561.method_43470(glyph.text), start + glyph.x, y + glyph.y, glyph.color, false,
                    matrix, vertexConsumers, false, background, light);
        }
    }

    public static void clearCache() {
        FIRST_SEEN.clear();
    }

    /** Places the visible glyphs of a line and returns its full width. */
    private static float layout(class_327 textRenderer, String text, int color, List<Placed> out) {
        // An alpha byte below 4 counts as fully opaque, so a plain 0xRRGGBB colour is still drawn
        // visibly.
        int alpha = (color & 0xFC000000) == 0 ? 255 : color >>> 24;
        List<Glyph> glyphs = parse(text, color & 0xFFFFFF);
        // Runs are numbered upward from 0 in text order, so the last glyph carries the highest
        // run. The array stays empty when no animation code occurs.
        int[] runLength = new int[glyphs.isEmpty() ? 0 : glyphs.get(glyphs.size() - 1).run + 1];
        boolean typingOut = false;
        for (Glyph glyph : glyphs) {
            // index restarts at 0 with each run, so the last glyph of a run leaves its length: a
            // run of five glyphs stores 5.
            if (glyph.anim != 0) runLength[glyph.run] = glyph.index + 1;
            typingOut |= glyph.anim == 't' || glyph.anim == 'u';
        }
        long now = class_156.method_658();
        // The start time is keyed by the whole text, so identical lines share one typing-out
        // clock. Texts without a typing effect never touch the cache.
        long age = typingOut ? now - FIRST_SEEN.computeIfAbsent(text, k -> now) : 0;
        float advance = 0;
        float[] offset = new float[2];
        for (Glyph glyph : glyphs) {
            offset[0] = offset[1] = 0;
            int argb = effect(glyph, glyph.anim == 0 ? 0 : runLength[glyph.run], now, age, alpha, offset);
            // A zero colour means the glyph is not shown yet. The glyph still advances x, so later
            // glyphs keep their place.
            if (argb != 0) out.add(new Placed(glyph.text, advance + offset[0], offset[1], argb));
            advance += textRenderer.method_1727(glyph.text);
        }
        return advance;
    }

    static List<Glyph> parse(String text, int defaultRgb) {
        List<Glyph> glyphs = new ArrayList<>();
        int rgb = defaultRgb, from = 0, to = 0, run = -1, index = 0;
        char anim = 0;
        String formats = "";
        for (int i = 0; i < text.length(); ) {
            // A marker as the last character is drawn as text.
            if (marker(text, i) && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                // The form &g&a&b: the gradient code, then a marker-digit pair, then another
                // marker-digit pair.
                boolean fullGradient = code == 'g' && marker(text, i + 2) && hex(text, i + 3) >= 0 && marker(text, i + 4) && hex(text, i + 5) >= 0;
                int skip = 2;
                // &x plus six marker-digit pairs is 14 characters, so &x&f&f&0&0&0&0 gives
                // 0xFF0000. Without a full set, 'x' falls through to the drip animation.
                if (code == 'x' && hexColor(text, i + 2) >= 0) {
                    rgb = hexColor(text, i + 2);
                    anim = 0;
                    formats = "";
                    skip = 14;
                } else if (fullGradient || code == 'g' && hex(text, i + 2) >= 0 && hex(text, i + 3) >= 0) {
                    // &g&a&b or &gab
                    from = PALETTE[hex(text, fullGradient ? i + 3 : i + 2)];
                    to = PALETTE[hex(text, fullGradient ? i + 5 : i + 3)];
                    anim = 'g';
                    run++;
                    index = 0;
                    // A gradient starts a run but keeps the colour and formats. Only a colour, a
                    // hex colour or &r clears them.
                    skip = fullGradient ? 6 : 4;
                } else if (HEX.indexOf(code) >= 0) {
                    rgb = PALETTE[HEX.indexOf(code)];
                    anim = 0;
                    formats = "";
                } else if ("klmno".indexOf(code) >= 0) {
                    // Formats collect as section-sign codes in front of each glyph, so the game's
                    // own renderer applies them.
                    formats += "\u00a7" + code;
                } else if (code == 'r') {
                    rgb = defaultRgb;
                    anim = 0;
                    formats = "";
                } else if (ANIMATIONS.indexOf(code) >= 0) {
                    anim = code;
                    run++;
                    index = 0;
                } else {
                    // An unknown code is not skipped: the marker and the letter after it are drawn
                    // as ordinary glyphs.
                    skip = 0;
                }
                if (skip > 0) {
                    i += skip;
                    continue;
                }
            }
            // Text is read by code point, so a surrogate pair stays one glyph.
            int codePoint = text.codePointAt(i);
            glyphs.add(new Glyph(formats + Character.toString(codePoint), rgb, anim, from, to, run, index++));
            i += Character.charCount(codePoint);
        }
        return glyphs;
    }

    /** One rule per effect of the panel's table; returns ARGB, or 0 for a glyph not shown yet. */
    private static int effect(Glyph glyph, int n, long t, long age, int alpha, float[] offset) {
        int i = glyph.index;
        int rgb = glyph.rgb;
        // n is the glyph count of this glyph's run, or 0 outside a run. The rainbow hue moves 1°
        // per 20 ms and 12° per glyph. In a fade run of five, the last glyph keeps 20% of the
        // alpha.
        switch (glyph.anim) {
            // Радуга: the hue runs along the text and over time.
            case 'j' -> rgb = Color.HSBtoRGB((t / 20 + i * 12) % 360 / 360f, 0.8f, 1f) & 0xFFFFFF;
            // Пульсация: the whole line brightens and dims together.
            case 'h', 'p' -> rgb = scale(rgb, 0.55f + 0.45f * (float) Math.sin(t / 250.0));
            // Волна: glyphs rise and fall one after another.
            case 'w' -> offset[1] = 2f * (float) Math.sin(t / 150.0 + i * 0.6);
            // Мерцание: each glyph flickers on its own.
            case 'z' -> rgb = scale(rgb, 0.5f + 0.5f * noise(t / 100, i));
            // Вибрация: each glyph jitters by up to a pixel.
            case 'v' -> {
                // Salts 2i and 2i + 1 give each glyph its own x and y. The jitter lies in [-1, 1)
                // pixel and changes every 50 ms.
                offset[0] = noise(t / 50, 2 * i) * 2 - 1;
                offset[1] = noise(t / 50, 2 * i + 1) * 2 - 1;
            }
            // Искры: now and then a glyph flashes as a spark.
            case 's' -> rgb = noise(t / 120, i) > 0.85f ? 0xFFFFE0 : rgb;
            // Магия: a violet glow moves along the text.
            case '+' -> rgb = mix(rgb, 0xAA55FF, 0.5f + 0.5f * (float) Math.sin(t / 200.0 + i * 0.5));
            // Божественное: white light moves along the text.
            case 'i' -> rgb = mix(rgb, 0xFFFFFF, 0.5f + 0.5f * (float) Math.sin(t / 300.0 + i * 0.4));
            // Огонь: red to yellow flames that lick upward.
            case 'y' -> {
                rgb = mix(0xFF3300, 0xFFDD00, noise(t / 80, i));
                // Salt i + 1000 keeps the rise separate from the colour value. The rise is at most
                // one pixel upward.
                offset[1] = -noise(t / 80, i + 1000);
            }
            // Лёд: a slow frosty shine.
            case 'q' -> rgb = mix(rgb, 0xE0F8FF, 0.5f + 0.5f * (float) Math.sin(t / 500.0 + i * 0.3));
            // Печать: typed out one glyph per tick from when the text was first seen.
            case 't' -> {
                // One glyph appears per 50 ms of age, so after 500 ms the first ten show.
                if (i >= age / 50) return 0;
            }
            // Затухание: fainter along the text.
            case '=' -> alpha = (int) (alpha * (1f - 0.8f * i / Math.max(1, n - 1)));
            // Свиток: unrolled two glyphs per tick, the edge in parchment colour.
            case 'u' -> {
                // Two glyphs appear per 50 ms. At 250 ms, glyphs 0-9 show and glyphs 8 and 9 take
                // the edge colour.
                long shown = age / 25;
                if (i >= shown) return 0;
                if (i >= shown - 2) rgb = 0xD2B48C;
            }
            // Шёпот: greyed and half transparent, breathing softly.
            case '-' -> {
                rgb = mix(rgb, 0xAAAAAA, 0.6f);
                alpha = (int) (alpha * (0.45f + 0.15f * (float) Math.sin(t / 400.0 + i * 0.3)));
            }
            // Тряска: the whole line shakes as one.
            case '!' -> {
                // Fixed salts -1 and -2 give every glyph the same offset, so the line moves as
                // one, within ±1.5 pixels.
                offset[0] = noise(t / 40, -1) * 3 - 1.5f;
                offset[1] = noise(t / 40, -2) * 3 - 1.5f;
            }
            // Искажение: glyphs glitch sideways in inverted colour for a moment.
            case '*' -> {
                // About one glyph in five glitches, chosen again every 100 ms.
                if (noise(t / 100, i) > 0.8f) {
                    offset[0] = noise(t / 100, i + 1000) * 4 - 2;
                    rgb = ~rgb & 0xFFFFFF;
                }
            }
            // Капание: glyphs sag downward like drops, one after another.
            case 'x' -> offset[1] = 3f * (float) Math.max(0, Math.sin(t / 400.0 + i * 1.3));
            // Градиент: from the first colour to the second along the text.
            case 'g' -> rgb = mix(glyph.from, glyph.to, n > 1 ? (float) i / (n - 1) : 0f);
            default -> {
            }
        }
        // Alpha is at least 1, so a shown glyph never comes out as 0, which layout reads as not
        // shown.
        return Math.max(1, alpha) << 24 | rgb;
    }

    private static boolean marker(String text, int at) {
        return at < text.length() && (text.charAt(at) == '&' || text.charAt(at) == '\u00a7');
    }

    private static int hex(String text, int at) {
        return at < text.length() ? HEX.indexOf(Character.toLowerCase(text.charAt(at))) : -1;
    }

    /** The colour of the six marker-digit pairs at {@code at}, or -1 when they are not all there. */
    private static int hexColor(String text, int at) {
        int rgb = 0;
        for (int k = 0; k < 6; k++) {
            int digit = marker(text, at + 2 * k) ? hex(text, at + 2 * k + 1) : -1;
            if (digit < 0) return -1;
            rgb = rgb << 4 | digit;
        }
        return rgb;
    }

    private static int mix(int a, int b, float f) {
        // This is a linear blend per channel, truncated: mixing 0x000000 and 0xFFFFFF at 0.5 gives
        // 0x7F7F7F.
        int r = (int) ((a >> 16 & 0xFF) * (1 - f) + (b >> 16 & 0xFF) * f);
        int g = (int) ((a >> 8 & 0xFF) * (1 - f) + (b >> 8 & 0xFF) * f);
        int bl = (int) ((a & 0xFF) * (1 - f) + (b & 0xFF) * f);
        return r << 16 | g << 8 | bl;
    }

    private static int scale(int rgb, float f) {
        // This scales toward black: f = 0.5 halves each channel.
        return mix(0, rgb, f);
    }

    /** A repeatable value in [0, 1) for a time step and a glyph. */
    private static float noise(long step, int salt) {
        long h = step * 0x9E3779B97F4A7C15L + salt * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        // The top 24 bits divided by 2^24 give a value in [0, 1). The same step and salt always
        // give the same value.
        return (h >>> 40) / (float) (1 << 24);
    }
}
