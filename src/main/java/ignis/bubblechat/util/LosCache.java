/*
 * Remembers, per entity UUID, whether the local player can see that entity, and reuses the answer
 * for 250 ms. canSee recomputes on a miss or once an entry is older than that, prune drops entries
 * past the same limit, and clear empties the map.
 */
package ignis.bubblechat.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** The local player's line-of-sight test per entity, kept for a short time so it is not run every frame. */
public final class LosCache {
    private static final long TTL_MS = 250L;
    private static final Map<UUID, Entry> CACHE = new ConcurrentHashMap<>();

    private record Entry(boolean visible, long at) {
    }

    private LosCache() {
    }

    public static boolean canSee(class_1297 entity) {
        long now = class_156.method_658();
        Entry entry = CACHE.get(entity.method_5667());
        // Strictly greater: an entry exactly 250 ms old is still used, and one 251 ms old is
        // recomputed.
        if (entry == null || now - entry.at > TTL_MS) {
            class_746 player = class_310.method_1551().field_1724;
            // Without a local player the entity counts as unseen, and that answer is cached too.
            entry = new Entry(player != null && player.method_6057(entity), now);
            CACHE.put(entity.method_5667(), entry);
        }
        return entry.visible;
    }

    public static void prune() {
        long now = class_156.method_658();
        CACHE.values().removeIf(entry -> now - entry.at > TTL_MS);
    }

    public static void clear() {
        CACHE.clear();
    }
}
