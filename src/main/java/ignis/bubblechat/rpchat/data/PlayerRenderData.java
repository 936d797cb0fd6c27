package ignis.bubblechat.rpchat.data;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_898;

/** Render state of one player in range: the typing dots above the head, with their own frame counter. */
public class PlayerRenderData {

    private final UUID uuid;
    private int ticks;

    public PlayerRenderData(UUID uuid) {
        this.uuid = uuid;
    }

    /** Draws the same cycle as EntityRendererMixin's dots: one, two, three dots of 80 frames each, then a blank frame. */
    public void render(double squaredDistance, class_4587 matrices, boolean typing, class_4597 vertexConsumers, int light,
                       class_898 dispatcher, class_327 textRenderer, class_742 player) {
        // Stopping resets the counter, so the next typing starts again at one dot.
        if (!typing) {
            ticks = 0;
            return;
        }
        // The counter moves once per render call, so the cycle runs on frames, not ticks: frames
        // 1-80 show one dot, 81-160 two, 161-240 three, and frame 241 draws nothing and restarts.
        ticks++;
        String dots;
        if (ticks <= 80) {
            dots = "§7 . ";
        } else if (ticks <= 160) {
            dots = "§7 . . ";
        } else if (ticks <= 240) {
            dots = "§7 . . . ";
        } else {
            ticks = 0;
            return;
        }

        matrices.method_22903();
        // This sits half a block above method_17682, so a value of 1.8 puts the dots at y 2.30.
        matrices.method_22904(0.0, player.method_17682() + 0.5, 0.0);
        matrices.method_22907(dispatcher.method_24197());
        // Negative x and y turn text space, whose y grows downward, upright in the world.
        matrices.method_22905(-0.025F, -0.025F, 0.025F);
        class_2561 text = class_2561.method_43470(dots);
        // The opacity fraction is scaled to 0-255 and moved into the top byte: 0.25 gives 63 <<
        // 24.
        int bgAlpha = (int) (class_310.method_1551().field_1690.method_19343(0.25f) * 255.0F) << 24;
        // Starting at minus half the text width centres the dots.
        textRenderer.method_30882(text, -textRenderer.method_27525(text) / 2.0f, 0, 0xFFFFFF, false,
                matrices.method_23760().method_23761(), vertexConsumers, false, bgAlpha, light);
        matrices.method_22909();
    }
}
