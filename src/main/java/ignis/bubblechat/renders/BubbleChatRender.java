package ignis.bubblechat.renders;

import ignis.bubblechat.animations.AnimatedTextRendererV8;
import ignis.bubblechat.config.BubbleConfig;
import ignis.bubblechat.util.LosCache;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.joml.Matrix4f;

/** The speech bubble over one entity: its lines, stacked above the head and facing the camera, for a limited time. */
public class BubbleChatRender {
    /** Display time: a base plus a share per character, so longer text stays longer. */
    private static final long BASE_MS = 3000L;
    /**
     * For example, 20 characters stay for 3000 + 20 × 60 = 4200 ms.
     */
    private static final long MS_PER_CHAR = 60L;

    /** Toggled by the V key. */
    private static boolean hidden;

    private final class_898 dispatcher;
    private final class_327 textRenderer;
    private List<String> messages;
    private long shownAt;
    private long displayMs;

    public BubbleChatRender(List<String> messages, class_898 dispatcher, class_327 textRenderer, class_1297 entity) {
        this.dispatcher = dispatcher;
        this.textRenderer = textRenderer;
        updateMessages(messages, entity);
    }

    /** Replaces the lines and starts the display time again. */
    public void updateMessages(List<String> messages, class_1297 entity) {
        // The list is copied, so later changes to the caller's list leave the bubble alone. Null
        // lines count as zero characters.
        this.messages = new ArrayList<>(messages);
        int chars = 0;
        for (String message : this.messages) {
            chars += message == null ? 0 : message.length();
        }
        this.displayMs = BASE_MS + MS_PER_CHAR * chars;
        this.shownAt = class_156.method_658();
    }

    public void render(class_1297 entity, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_310 client = class_310.method_1551();
        // isRendered() is true once the display time has passed, so an expired bubble draws
        // nothing.
        if (hidden || isRendered() || client.field_1690.field_1842 || !BubbleConfig.showOverheadText() || !LosCache.canSee(entity)) return;

        matrices.method_22903();
        // The lowest line sits a quarter block above the typing dots.
        matrices.method_22904(0.0, entity.method_17682() + 0.75, 0.0);
        // Applying the camera's rotation turns the text to face the viewer.
        matrices.method_22907(this.dispatcher.method_24197());
        // Negative x and y flip the text upright and left to right. One text pixel is 1/40 block.
        matrices.method_22905(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = matrices.method_23760().method_23761();
        // The 0-1 opacity is scaled to 0-255 and shifted into the alpha byte; 0.25 gives
        // 0x3F000000.
        int bgAlpha = (int) (client.field_1690.method_19343(0.25f) * 255.0F) << 24;
        // The last message is the lowest line; each earlier one is one line higher.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) == null) continue;
            // With three lines, the first sits 2 × (field_2000 + 1) above the last. A null line
            // still keeps its slot.
            float y = -(messages.size() - 1 - i) * (textRenderer.field_2000 + 1);
            AnimatedTextRendererV8.drawInWorld(textRenderer, messages.get(i), y, 0xFFFFFFFF, matrix, vertexConsumers, bgAlpha, light);
        }
        matrices.method_22909();
    }

    public boolean isRendered() {
        // updateMessages restarts this clock.
        return class_156.method_658() - shownAt > displayMs;
    }

    public static void toggleHidden() {
        hidden = !hidden;
    }
}
