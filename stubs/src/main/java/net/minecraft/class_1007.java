package net.minecraft;

/** Stand-in for Minecraft's PlayerEntityRenderer (class_1007). */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
    /**
     * slim is ignored here; Minecraft builds the slim-armed model when it is true.
     */
    public class_1007(class_5617.class_5618 ctx, boolean slim) {
        super(ctx, new class_591<>(), 0.5f);
    }

    @Override
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
