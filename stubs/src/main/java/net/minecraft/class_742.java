package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): other players in the world. */
public class class_742 extends class_1657 {
    public class_742(UUID uuid, double x, double y, double z) {
        super(uuid, x, y, z);
    }
}
