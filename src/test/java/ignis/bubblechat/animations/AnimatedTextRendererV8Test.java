/*
 * Checks how parse splits a string into glyphs, each with its text, colour, animation code,
 * gradient end colours, animation run, and index within that run.
 */
package ignis.bubblechat.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ignis.bubblechat.animations.AnimatedTextRendererV8.Glyph;

import java.util.List;

import org.junit.jupiter.api.Test;

class AnimatedTextRendererV8Test {
    private static final int WHITE = 0xFFFFFF;

    private static Glyph glyph(String text, int rgb, char anim, int from, int to, int run, int index) {
        return new Glyph(text, rgb, anim, from, to, run, index);
    }

    @Test
    void anAnimationRunsUntilTheNextColourResetOrAnimationButNotAFormat() {
        // '&l' is kept in the glyph text and the '&j' run goes on; the colour '&C' ends the
        // animation but the run's index keeps counting; each new animation code starts the next
        // run at index 0; '&r' and '§e' reset or set the colour.
        assertEquals(List.of(
                glyph("a", WHITE, 'j', 0, 0, 0, 0), glyph("\u00a7lb", WHITE, 'j', 0, 0, 0, 1),
                glyph("c", 0xFF5555, '\0', 0, 0, 0, 2), glyph("d", 0xFF5555, 'w', 0, 0, 1, 0),
                glyph("e", WHITE, '\0', 0, 0, 1, 1), glyph("f", 0xFFFF55, 's', 0, 0, 2, 0)),
                AnimatedTextRendererV8.parse("&ja&lb&Cc&wd&re\u00a7e&sf", WHITE));
    }

    @Test
    void hexColoursNeedAllSixPairsElseAmpXIsTheDripAnimation() {
        // With no animation code before it, the glyph's run is -1.
        assertEquals(List.of(glyph("A", 0x12AB0F, '\0', 0, 0, -1, 0)), AnimatedTextRendererV8.parse("&x&1&2&a&b&0&fA", WHITE));
        assertEquals(List.of(glyph("A", WHITE, 'x', 0, 0, 0, 0)), AnimatedTextRendererV8.parse("&xA", WHITE));
        // '&x' with only two pairs starts a drip run that '&1' and then '&8' end, so the last
        // colour is kept.
        assertEquals(List.of(glyph("A", 0x555555, '\0', 0, 0, 0, 0)), AnimatedTextRendererV8.parse("&x&1&8A", WHITE));
    }

    @Test
    void gradientsTakeTwoColourDigitsOrTwoColourCodesElseStayText() {
        assertEquals(List.of(glyph("A", WHITE, 'g', 0xFF5555, 0xFFFF55, 0, 0)), AnimatedTextRendererV8.parse("&gceA", WHITE));
        assertEquals(List.of(glyph("A", WHITE, 'g', 0x55FF55, 0x55FFFF, 0, 0)), AnimatedTextRendererV8.parse("&g&a&bA", WHITE));
        assertEquals("&gzA", String.join("", AnimatedTextRendererV8.parse("&gzA", WHITE).stream().map(Glyph::text).toList()));
    }
}
