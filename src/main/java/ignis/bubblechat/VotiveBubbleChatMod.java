/*
 * Holds the mod id and builds identifiers under the "votiverp" namespace, which differs from
 * MOD_ID.
 */
package ignis.bubblechat;

import net.minecraft.class_2960;

import org.jetbrains.annotations.NotNull;

public class VotiveBubbleChatMod {
    public static final String MOD_ID = "votivebubblechat";

    @NotNull
    public static class_2960 createIdentifier(@NotNull String path) {
        return class_2960.method_60655("votiverp", path);
    }
}
