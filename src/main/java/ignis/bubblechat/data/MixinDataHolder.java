package ignis.bubblechat.data;

import ignis.bubblechat.rpchat.data.PlayerRenderData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

/** Per-entity state the renderer mixins keep between frames. */
public final class MixinDataHolder {

    /** Frames the typing dots of a non-player entity have been shown in the current cycle. */
    @NotNull
    @Getter
    private static final Map<UUID, Integer> typingTicksMap = new ConcurrentHashMap<>();

    /**
     * This holds render state per player UUID. Both maps are concurrent, so one thread can write
     * while another reads.
     */
    @NotNull
    @Getter
    private static final Map<UUID, PlayerRenderData> playersRenderData = new ConcurrentHashMap<>();

    private MixinDataHolder() {
    }

    /**
     * Empties both maps; state comes back only as the mixins store it again.
     */
    public static void clearAll() {
        typingTicksMap.clear();
        playersRenderData.clear();
    }
}
