/*
 * Registers a key binding that defaults to GLFW V in the votivechat category, and polls it at the
 * end of every client tick to flip BubbleChatRender's hidden state.
 */
package ignis.bubblechat;

import ignis.bubblechat.renders.BubbleChatRender;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    private static class_304 toggleBubbleVisibilityKey;
    private static boolean wasPressed = false;

    public static void register() {
        toggleBubbleVisibilityKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.votivechat.toggle_bubble_visibility",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_V,
                        "category.votivechat"
                )
        );

        // wasPressed makes this edge-triggered: while method_1434 stays true across ticks, only
        // the first of those ticks toggles, and a false tick arms it again.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (toggleBubbleVisibilityKey.method_1434()) {
                if (!wasPressed) {
                    BubbleChatRender.toggleHidden();
                    wasPressed = true;
                }
            } else {
                wasPressed = false;
            }
        });
    }
}
