/*
 * Checks panel helpers by calling its private static methods through reflection, plus click
 * handling after render and scroll: a click inside the panel is taken, but only one on a row
 * within the visible body inserts text.
 */
package ignis.bubblechat.chathelp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class ChatHelpPanelTest {
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = ChatHelpPanel.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    @Test
    void blockCountsTakeTheRightNounForm() throws Exception {
        Class<?>[] types = {int.class};
        // Plural forms: 1 and 21 take 'блок', 2 and 22 take 'блока', and 5, 11, 12, 111 and 114
        // take 'блоков', though 11, 12, 111 and 114 end in 1, 2 or 4.
        for (String expected : List.of("1 блок", "2 блока", "5 блоков", "11 блоков", "12 блоков", "21 блок", "22 блока", "111 блоков", "114 блоков")) {
            assertEquals(expected, call("blocks", types, Integer.parseInt(expected.split(" ")[0])));
        }
    }

    @Test
    void wrappingCarriesTheActiveCodesOverEachBreak() throws Exception {
        Class<?>[] types = {class_327.class, String.class, int.class};
        // Each broken line starts with the codes active at the break; after '§r' nothing is
        // carried, so 'seven' has no prefix.
        assertEquals(List.of("\u00a7aone two", "\u00a7a\u00a7lthree", "\u00a7a\u00a7lfour", "\u00a7a\u00a7l\u00a7rfive six", "seven"),
                call("wrap", types, new class_327(), "\u00a7aone two \u00a7lthree four \u00a7rfive six seven", 50));
    }

    @Test
    void clicksCountOnlyInsideTheVisibleBodyAndMissesInsideThePanelAreKept() {
        ChatHelpPanel panel = new ChatHelpPanel();
        List<String> inserted = new ArrayList<>();
        // Inserted text is recorded here instead of going to a chat field.
        panel.insert = (text, replace) -> inserted.add(text);
        ChatHelpPanel.ClipFn clip = new ChatHelpPanel.ClipFn() {
            @Override
            public void enable(int x0, int y0, int x1, int y1) {
            }

            @Override
            public void disable() {
            }
        };
        // A render comes before the clicks and again after the scroll, so hit tests use the drawn
        // layout.
        panel.render(new class_332(), new class_327(), 0, 0, clip);
        assertTrue(panel.click(290, 10));
        panel.render(new class_332(), new class_327(), 0, 0, clip);
        panel.scroll(-1);
        panel.render(new class_332(), new class_327(), 0, 0, clip);
        // The "&gce" row starts at 285, under the body's lower edge at 288.
        assertTrue(panel.click(20, 290));
        // Inside the panel but off any row, the click is taken and nothing is inserted.
        assertTrue(panel.click(4, 100));
        // Outside the panel, the click is not taken.
        assertFalse(panel.click(345, 100));
        assertEquals(List.of(), inserted);
        assertTrue(panel.click(20, 286));
        assertEquals(List.of("&gce"), inserted);
    }
}
