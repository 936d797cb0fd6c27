/*
 * Checks that isAllowed matches the first word of a command line against the allowed names
 * regardless of case, Cyrillic included, and turns down longer words, leading spaces, empty input
 * and null.
 */
package ignis.bubblechat.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LongChatCommandsTest {

    @Test
    void matchesTheFirstWordCaseInsensitively() {
        assertTrue(LongChatCommands.isAllowed("me waves"));
        assertTrue(LongChatCommands.isAllowed("ME waves"));
        assertTrue(LongChatCommands.isAllowed("Я-Крик стой"));
        // A name with nothing after it counts.
        assertTrue(LongChatCommands.isAllowed("do"));
        assertFalse(LongChatCommands.isAllowed("tp Steve"));
        // A longer word that starts with an allowed name does not count.
        assertFalse(LongChatCommands.isAllowed("mewaves"));
        // Only a space ends the name.
        assertFalse(LongChatCommands.isAllowed("me\twaves"));
        assertFalse(LongChatCommands.isAllowed(" me waves"));
        assertFalse(LongChatCommands.isAllowed(""));
        assertFalse(LongChatCommands.isAllowed(null));
    }
}
