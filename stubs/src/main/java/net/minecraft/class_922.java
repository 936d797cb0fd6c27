package net.minecraft;

/** Stand-in for Minecraft's LivingEntityRenderer (class_922); the host draws mobs with it. */
public class class_922<T extends class_1309, M extends class_591<T>> extends class_897<T> {
    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
    }
}
