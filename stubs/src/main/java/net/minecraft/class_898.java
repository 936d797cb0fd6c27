package net.minecraft;

import org.joml.Quaternionf;

/**
 * Stand-in for Minecraft's EntityRenderDispatcher (class_898): the camera sits at the local
 * player and looks along the z axis; players and other living entities have a renderer each.
 */
public class class_898 {
    private final class_310 client;
    private final class_1007 playerRenderer;
    private final class_922<class_1309, class_591<class_1309>> livingRenderer;

    public class_898(class_310 client, class_327 textRenderer) {
        this.client = client;
        class_5617.class_5618 ctx = new class_5617.class_5618(this, textRenderer);
        this.playerRenderer = new class_1007(ctx, false);
        this.livingRenderer = new class_922<>(ctx, new class_591<>(), 0.5f);
    }

    public Quaternionf method_24197() {
        // Always the identity rotation here; the game returns the camera's current rotation.
        return new Quaternionf();
    }

    public double method_23168(class_1297 entity) {
        class_1297 camera = client.field_1724;
        double dx = entity.x - camera.x, dy = entity.y - camera.y, dz = entity.z - camera.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_3954(class_1297 entity, double x, double y, double z, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        if (entity instanceof class_742 player) {
            playerRenderer.method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
        } else if (entity instanceof class_1309 living) {
            livingRenderer.method_3936(living, yaw, tickDelta, matrices, vertexConsumers, light);
        }
        matrices.method_22909();
    }
}
