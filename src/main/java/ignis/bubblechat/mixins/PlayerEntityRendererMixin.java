/*
 * Keeps per-player typing-indicator state and draws it by hooking the start of class_1007's render
 * for each player. A distance from the dispatcher decides whether the player's PlayerRenderData in
 * MixinDataHolder is dropped or kept, creating it when absent. The indicator is only drawn when
 * RPChat flags that player's chat as open, the player is not invisible, and the local player can
 * see them.
 */
package ignis.bubblechat.mixins;

import ignis.bubblechat.data.MixinDataHolder;
import ignis.bubblechat.rpchat.RPChat;
import ignis.bubblechat.rpchat.data.PlayerRenderData;

import java.util.Map;
import java.util.UUID;

import lombok.NonNull;

import net.minecraft.class_1007;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin extends class_922<class_742, class_591<class_742>> {

    /**
     * Present only so this class compiles against class_922's constructor; the injected handler
     * does not rely on it.
     */
    public PlayerEntityRendererMixin(@Nullable class_5617.class_5618 ctx,
            @Nullable class_591<class_742> model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    @Inject(method = "render(Lnet/minecraft/client/network/AbstractClientPlayerEntity;FFLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V", at = @At("HEAD"))
    public void render(@NonNull class_742 player, float yaw, float tickDelta, @NonNull class_4587 matrixStack, @NonNull class_4597 vertexConsumerProvider, int light, @NonNull CallbackInfo callbackInfo) {
        Map<UUID, PlayerRenderData> renderData = MixinDataHolder.getPlayersRenderData();
        double distance = this.field_4676.method_23168(player);
        UUID uuid = player.method_5667();

        // Beyond 4096.0 the entry is removed, so a player coming back into range starts with new
        // PlayerRenderData.
        if (distance > 4096.0D) {
            renderData.remove(uuid);
        } else {
            // The entry is added before the HUD, visibility and sight checks, so tracking
            // continues even when nothing is drawn.
            if (!renderData.containsKey(uuid))
                renderData.put(uuid, new PlayerRenderData(uuid));

            // Hide typing indicator if F1 mode is active (HUD mode)
            if (class_310.method_1551().field_1690.field_1842) return;

            // Only render while this player's chat is open
            boolean chatOpened = RPChat.getChatsOpened().getOrDefault(uuid, false);

            if (chatOpened) {
                // Don't render for invisible players
                if (player.method_5767()) return;

                // Only render if the local player has line of sight to this player
                class_310 client = class_310.method_1551();
                if (!client.field_1724.method_6057(player)) return;

                // The entry was ensured earlier in this call, so the stored instance is used and
                // its state persists between frames; the fallback object is not reached.
                renderData.getOrDefault(uuid, new PlayerRenderData(uuid))
                        .render(distance, matrixStack, true, vertexConsumerProvider, light, this.field_4676, this.method_3932(), player);
            }
        }
    }
}
