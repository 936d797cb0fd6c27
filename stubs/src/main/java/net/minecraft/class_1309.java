package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's LivingEntity (class_1309); the host uses it for mobs and NPCs. */
public class class_1309 extends class_1297 {
    public class_1309(UUID uuid, double x, double y, double z) {
        super(uuid, x, y, z);
    }

    /**
     * Reads the unseen flag; Minecraft traces a ray through the world.
     */
    public boolean method_6057(class_1297 entity) {
        return !entity.unseen;
    }
}
