package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity (class_1297). {@code unseen} is the host's way to say that no
 * line of sight reaches this entity.
 */
public class class_1297 {
    private final UUID uuid;
    public double x, y, z;
    public boolean invisible, unseen;

    public class_1297(UUID uuid, double x, double y, double z) {
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID method_5667() {
        return uuid;
    }

    /**
     * Always 1.8 here; in Minecraft the height follows the entity's type and pose.
     */
    public float method_17682() {
        return 1.8f;
    }

    public boolean method_5767() {
        return invisible;
    }
}
