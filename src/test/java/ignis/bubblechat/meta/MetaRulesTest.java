/*
 * Checks three meta helpers: LegacyText turning styled text into section-sign codes with a
 * leading-character skip, RpMetaInbox pairing entries by key with expiry and a size cap, and
 * RpMetaNetwork's raw UTF-8 body with empty and oversized bodies read as null.
 */
package ignis.bubblechat.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

import org.junit.jupiter.api.Test;

class MetaRulesTest {

    private static class_2583 style(class_5251 color, boolean bold, boolean italic) {
        // Colour, bold and italic are set; the three other flags are off.
        return new class_2583(color, bold, italic, false, false, false);
    }

    @Test
    void legacyTextWritesColoursHexFormatsResetsAndSkipsLeadingText() {
        class_2561 text = new class_2561()
                .append("[G] ", style(class_5251.method_27718(class_124.GOLD), false, false))
                .append("hex ", style(class_5251.method_27717(0x12AB0F), true, false))
                .append("italic ", style(null, false, true))
                .append("plain", class_2583.field_24360);
        // Gold gives '§6'; the hex colour gives '§x' and one '§' per digit; a span that drops bold
        // or italic starts with '§r' before its own codes.
        assertEquals("\u00a76[G] \u00a7x\u00a71\u00a72\u00a7a\u00a7b\u00a70\u00a7f\u00a7lhex \u00a7r\u00a7oitalic \u00a7rplain", LegacyText.of(text, 0));
        // Skipping five characters drops '[G] h', and with it the gold code, whose span is used
        // up.
        assertEquals("\u00a7x\u00a71\u00a72\u00a7a\u00a7b\u00a70\u00a7f\u00a7lex \u00a7r\u00a7oitalic \u00a7rplain", LegacyText.of(text, 5));
        assertEquals(LegacyText.of(text, 0), LegacyText.of(text, -3));
        assertEquals("", LegacyText.of(null, 0));
    }

    @Test
    void inboxPairsOldestFirstByKeyDropsExpiredAndKeepsTheNewestWhenFull() {
        RpMetaInbox inbox = new RpMetaInbox();
        JsonObject first = new JsonObject();
        JsonObject second = new JsonObject();
        inbox.putMeta("a", first, 0);
        inbox.putMeta("a", second, 10);
        // Two metas under one key come out oldest first, then null.
        assertEquals(first, inbox.takeMeta("a", 20).m);
        assertEquals(second, inbox.takeMeta("a", 20).m);
        assertNull(inbox.takeMeta("a", 20));

        inbox.putLine("b", "s", 1, 0);
        // A line older than TTL_MS is dropped on take.
        assertNull(inbox.takeLine("b", RpMetaInbox.TTL_MS + 1));

        for (int n = 0; n <= RpMetaInbox.CAPACITY; n++) {
            inbox.putLine("k" + n, "s", n, 100);
        }
        // CAPACITY+1 puts evict the oldest, k0, and keep k1.
        assertNull(inbox.takeLine("k0", 100));
        assertEquals(1, inbox.takeLine("k1", 100).n);
    }

    @Test
    void rawBodyIsTheWholeBufferAsUtf8WithEmptyAndOversizedReadAsNull() {
        class_2540 buf = class_2540.create();
        RpMetaNetwork.writeRaw("{\"h\": \"Привет\"}", buf);
        assertEquals("{\"h\": \"Привет\"}", RpMetaNetwork.readRaw(buf));

        RpMetaNetwork.writeRaw(null, buf);
        // A null body reads back as null.
        assertNull(RpMetaNetwork.readRaw(buf));

        buf.method_52983("x".repeat(RpMetaNetwork.MAX_BYTES + 1).getBytes(StandardCharsets.UTF_8));
        assertNull(RpMetaNetwork.readRaw(buf));
        // The oversized body is still consumed from the buffer.
        assertEquals(0, buf.readableBytes());
    }
}
