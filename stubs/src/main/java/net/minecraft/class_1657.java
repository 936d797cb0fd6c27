package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity (class_1657). */
public class class_1657 extends class_1309 {
    public class_1657(UUID uuid, double x, double y, double z) {
        super(uuid, x, y, z);
    }
}
