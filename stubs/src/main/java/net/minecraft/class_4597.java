package net.minecraft;

/** Stand-in for Minecraft's VertexConsumerProvider (class_4597): nothing is buffered here. */
public interface class_4597 {
}
