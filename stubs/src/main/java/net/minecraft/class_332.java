package net.minecraft;

import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's DrawContext (class_332): fills draw nothing here; each text is printed
 * with its screen position and colour, unless the scissor cuts it off.
 */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    private int[] scissor;

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // Only one rectangle is kept, so a nested scissor replaces the outer one and disabling
        // drops it; the game keeps a stack.
        scissor = new int[]{x1, y1, x2, y2};
    }

    public void method_44380() {
        scissor = null;
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        print(text, x, y, color);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        print(sb.toString(), x, y, color);
        return x + textRenderer.method_1727(sb.toString()) + (shadow ? 1 : 0);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51430(textRenderer, text.method_30937(), centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    private void print(String text, int x, int y, int color) {
        Vector3f p = matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
        int sx = Math.round(p.x);
        int sy = Math.round(p.y);
        // Only the text's start point is tested, so text that starts inside shows whole.
        if (scissor != null && (sx < scissor[0] || sy < scissor[1] || sx >= scissor[2] || sy >= scissor[3])) {
            return;
        }
        System.out.printf("text \"%s\" %d %d #%08X%n", text, sx, sy, class_327.method_27515(color));
    }
}
