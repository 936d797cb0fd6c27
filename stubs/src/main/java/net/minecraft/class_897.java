package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer (class_897): draws nothing of its own here. */
public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;
    private final class_327 textRenderer;

    protected class_897(class_5617.class_5618 ctx) {
        this.field_4676 = ctx.method_32166();
        this.textRenderer = ctx.method_32171();
    }

    public class_327 method_3932() {
        return textRenderer;
    }

    /**
     * Empty here; the game's render also draws the entity's name label.
     */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
