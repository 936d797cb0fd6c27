/*
 * Adds a toggle button and a scaled help panel on top of class_408 screens and of the screen that
 * isAdvancedChat recognises. After each such screen initialises, hooks are attached to it: render
 * recomputes the layout every frame and then draws, while the click, scroll and key hooks return
 * the negation of whether the overlay consumed the event. All geometry lives in static fields that
 * layout rewrites each frame, so hit tests use the last drawn frame's values. Reflective handles
 * are looked up once and cached, and the panel writes into the chat field through an insert
 * callback that is rebound every frame.
 */
package ignis.bubblechat.chathelp;

import ignis.bubblechat.mixins.ChatScreenAccessor;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class ChatHelpOverlay {

    private ChatHelpOverlay() {
    }

    /**
     * One panel instance serves every hooked screen; only its insert callback changes, and that
     * happens on each frame.
     */
    private static final ChatHelpPanel PANEL = new ChatHelpPanel();

    /**
     * Whether the panel is shown. It is reset to false on every hooked init, flipped by primary
     * clicks on the button and cleared by Escape.
     */
    private static boolean open;
    /**
     * Button rectangle in screen units, with bx and by at the top-left and bw by bh as its size,
     * rewritten by layout on every frame.
     */
    private static int bx;
    private static int by;
    private static int bw;
    private static int bh;
    /**
     * Panel top-left in screen units and k, the screen units per design unit; k stays 1 until the
     * first layout runs.
     */
    private static float px;
    private static float py;
    private static float k = 1f;

    /**
     * Each handle is resolved on the first object it is used with and then reused for all later
     * calls.
     */
    private static Method mLeft;
    private static Method mGet;
    private static Method mX;
    private static Method mY;
    private static Method mW;
    private static Method mH;
    private static Method mField;

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // adv is computed once per init and captured by the render hook, while click checks it
            // again on each event.
            boolean adv = isAdvancedChat(screen);
            if (!adv && !(screen instanceof class_408)) {
                return;
            }
            // Every init starts with the panel hidden.
            open = false;
            ScreenEvents.afterRender(screen).register((s, ctx, mx, my, delta) ->
                    render(s, ctx, mx, my, adv));
            // Fabric's allow hooks cancel the event when they return false, so negating the
            // consumed result lets only unconsumed events reach the screen.
            ScreenMouseEvents.allowMouseClick(screen).register((s, mx, my, button) -> !onMouseClicked(s, mx, my, button));
            ScreenMouseEvents.allowMouseScroll(screen).register((s, mx, my, horizontal, vertical) -> !onMouseScrolled(mx, my, vertical));
            ScreenKeyboardEvents.allowKeyPress(screen).register((s, key, scancode, modifiers) -> !onKeyPressed(key));
        });
    }

    public static boolean onMouseClicked(class_437 s, double mx, double my, int button) {
        return click(s, mx, my, button, isAdvancedChat(s));
    }

    public static boolean onMouseScrolled(double mx, double my, double amount) {
        return scroll(mx, my, amount);
    }

    public static boolean onKeyPressed(int key) {
        // Escape closes the panel and is consumed only while the panel is open, so Escape otherwise
        // still closes the chat.
        if (key == GLFW.GLFW_KEY_ESCAPE && open) {
            open = false;
            return true;
        }
        return false;
    }

    private static boolean isAdvancedChat(class_437 s) {
        return s.getClass().getName().equals("io.github.darkkronicle.advancedchatcore.chat.AdvancedChatScreen");
    }

    private static void layout(class_437 s, class_327 tr, boolean adv) {
        // Width fits the title plus 13 units: the dot drawn at +4..+6, text at +9 and a 4-unit
        // right margin. Height defaults to 12.
        bw = tr.method_1727(ChatHelpPanel.TITLE) + 13;
        bh = 12;
        // Anchoring to the last tab is tried only for adv screens; a null result falls back to the
        // bottom-right corner.
        int[] tabsEnd = adv ? advancedTabsEnd(s) : null;
        if (tabsEnd != null) {
            bh = tabsEnd[2]; // match the tab button height exactly
            // Placed 5 units right of the last tab's right edge, with the same top.
            bx = tabsEnd[0] + 5;
            by = tabsEnd[1];
        } else {
            // 2 units from the right edge, with the button's bottom 15 units above the screen
            // bottom.
            bx = s.field_22789 - 2 - bw;
            by = s.field_22790 - 14 - bh - 1;
        }
        // Crisp regardless of gui scale: pick the physical-pixel multiplier that
        // best fits the target (s.height/540), then round to whole physical
        // pixels. Panel content is drawn in design units (1 unit = k px) inside a
        // scaled matrix, so k must land on an exact pixel count to stay sharp.
        double gs = class_310.method_1551().method_22683().method_4495();
        float want = s.field_22790 / 540f;  // how many k-px one design unit should be
        // Example: height 540 at scale 3 gives want 1, phys 3 and k 1; height 270 at scale 2 gives
        // phys round(1.0) = 1 and k 0.5. phys is never below 1.
        long phys = Math.max(1L, Math.round(want * gs));
        // The panel has to fit above the button with 6 units to spare and within the width minus
        // 4.
        float availH = by - 6;
        float availW = s.field_22789 - 4;
        while (phys > 1 && (ChatHelpPanel.H * phys / gs > availH || ChatHelpPanel.W * phys / gs > availW)) phys--;
        k = (float) (phys / gs);
        float pw = ChatHelpPanel.W * k;
        float ph = ChatHelpPanel.H * k;
        // window opens above the button, clamped to screen
        px = tabsEnd != null
                ? Math.max(2f, Math.min(bx - 4, s.field_22789 - 2 - pw))
                : s.field_22789 - 2 - pw;
        // The panel's bottom sits 3 above the button, and its top is never above 2.
        py = Math.max(2f, by - 3 - ph);
    }

    @SuppressWarnings("unchecked")
    private static int[] advancedTabsEnd(class_437 s) {
        try {
            if (mLeft == null) {
                mLeft = s.getClass().getMethod("getLeftSideButtons");
            }
            Object rows = mLeft.invoke(s);
            if (mGet == null) {
                mGet = rows.getClass().getMethod("get", String.class);
            }
            List<?> tabs = (List<?>) mGet.invoke(rows, "tabs");
            if (tabs == null || tabs.isEmpty()) {
                return null;
            }
            Object last = tabs.get(tabs.size() - 1);
            if (mX == null) {
                Class<?> c = last.getClass();
                mX = c.getMethod("getX");
                mY = c.getMethod("getY");
                mW = c.getMethod("getWidth");
                mH = c.getMethod("getHeight");
            }
            int x = (int) mX.invoke(last);
            int y = (int) mY.invoke(last);
            int w = (int) mW.invoke(last);
            int h = (int) mH.invoke(last);
            return new int[]{x + w, y, h};
        } catch (Throwable t) {
            return null;
        }
    }

    private static void render(class_437 s, class_332 ctx, int mx, int my, boolean adv) {
        class_327 tr = class_310.method_1551().field_1772;
        // Layout runs before drawing so that geometry follows resizes and tab moves.
        layout(s, tr, adv);
        // Rebinding ties inserts to the screen being drawn and to its adv flag.
        PANEL.insert = (text, replace) -> insert(s, adv, text, replace);

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 1100);

        // Half-open test, the same as click's, so hover and click agree at the edges.
        boolean hov = mx >= bx && mx < bx + bw && my >= by && my < by + bh;
        ctx.method_25294(bx, by, bx + bw, by + bh, !open && !hov ? VotivePalette.TAB_IDLE : VotivePalette.TAB_HOVER);
        // Centres an 8-unit text line; bh 12 gives cy = by + 2.
        int cy = by + (bh - 8) / 2;
        ctx.method_25294(bx + 4, cy + 3, bx + 6, cy + 5, VotivePalette.COPPER);
        ctx.method_51433(tr, ChatHelpPanel.TITLE, bx + 9, cy,
                !open && !hov ? VotivePalette.COPPER_SOFT : VotivePalette.COPPER_TEXT, true);

        if (open) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(px, py, 0);
            ctx.method_51448().method_22905(k, k, 1f);
            // Undoes the panel offset and scale, the same way click does. Example: px 100, k 0.5
            // and mouse x 150 give lx 100.
            double lx = (mx - px) / k;
            double ly = (my - py) / k;
            PANEL.render(ctx, tr, lx, ly, new ChatHelpPanel.ClipFn() {
                @Override
                public void enable(int x1, int y1, int x2, int y2) {
                    // Maps design units to screen units, flooring the top-left and ceiling the
                    // bottom-right so partly covered pixels stay inside the clip.
                    ctx.method_44379((int) Math.floor(px + x1 * k), (int) Math.floor(py + y1 * k),
                            (int) Math.ceil(px + x2 * k), (int) Math.ceil(py + y2 * k));
                }

                @Override
                public void disable() {
                    ctx.method_44380();
                }
            });
            ctx.method_51448().method_22909();
        }
        ctx.method_51448().method_22909();
    }

    private static boolean click(class_437 s, double mx, double my, int button, boolean adv) {
        // Other buttons never toggle the panel or reach it, but they are still swallowed over the
        // open panel so they don't hit the screen beneath.
        if (button != 0) {
            return open && insidePanel(mx, my);
        }
        // Checked before the panel, so the button wins where the two overlap, and a toggle is
        // always consumed.
        if (mx >= bx && mx < bx + bw && my >= by && my < by + bh) {
            open = !open;
            return true;
        }
        if (open && insidePanel(mx, my)) {
            PANEL.click((mx - px) / k, (my - py) / k);
            return true;
        }
        // Clicks outside both areas reach the screen even while the panel is open.
        return false;
    }

    private static boolean scroll(double mx, double my, double amount) {
        if (open && insidePanel(mx, my)) {
            PANEL.scroll(amount);
            return true;
        }
        return false;
    }

    private static boolean insidePanel(double mx, double my) {
        // Uses px, py and k from the last layout, so it is only accurate after at least one
        // render.
        return mx >= px && my >= py && mx < px + ChatHelpPanel.W * k && my < py + ChatHelpPanel.H * k;
    }

    /**
     * Gets the chat field through reflection for adv screens and through the accessor for
     * class_408. Replace calls method_1852, otherwise method_1867, then method_25365(true).
     */
    private static void insert(class_437 s, boolean adv, String text, boolean replace) {
        class_342 field = null;
        try {
            if (adv) {
                if (mField == null) {
                    mField = s.getClass().getMethod("getChatField");
                }
                field = (class_342) mField.invoke(s);
            } else if (s instanceof class_408) {
                field = ((ChatScreenAccessor) s).getChatField();
            }
        } catch (Throwable ignored) {
        }
        if (field == null) {
            return;
        }
        if (replace) {
            field.method_1852(text);
        } else {
            field.method_1867(text);
        }
        field.method_25365(true);
    }
}
