/*
 * Draws chat bubbles and typing dots over living entities by hooking the start of class_897's
 * render for each entity that is a class_1309. A pending ChatPacket in BubbleChat's packet map is
 * consumed into a per-UUID BubbleChatRender, created on first use and updated afterwards, and that
 * renderer is dropped once it reports it has finished. For entities that are not class_1657, an
 * open-chat flag from RPChat shows cycling dots whose frame counter lives in MixinDataHolder's
 * per-UUID map.
 */
package ignis.bubblechat.mixins;

import ignis.bubblechat.BubbleChat;
import ignis.bubblechat.data.MixinDataHolder;
import ignis.bubblechat.packets.ChatPacket;
import ignis.bubblechat.renders.BubbleChatRender;
import ignis.bubblechat.rpchat.RPChat;

import java.util.Map;
import java.util.UUID;

import lombok.NonNull;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public abstract class EntityRendererMixin<T extends class_1297> {

    /**
     * Shadowed dispatcher handed to every new BubbleChatRender; its method_24197 rotation also
     * orients the typing dots.
     */
    @Shadow @Final protected class_898 field_4676;

    @Shadow public abstract class_327 method_3932();

    /**
     * HEAD with cancellable false runs this before the normal body and never stops it, so the
     * entity still renders as usual afterwards.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = false)
    public void onRender(@NonNull T entity, float yaw, float tickDelta, @NonNull class_4587 matrices, @NonNull class_4597 vertexConsumers, int light, @NonNull CallbackInfo callbackInfo) {
        if (entity instanceof class_1309) {
            Map<UUID, BubbleChatRender> bubbleChatRenders = BubbleChat.getBubbleChatRenders();
            Map<UUID, ChatPacket> chatPackets = BubbleChat.getChatPackets();
            UUID uuid = entity.method_5667();
            ChatPacket packet = chatPackets.get(uuid);

            if (packet != null) {
                // The first packet for a UUID builds a renderer bound to this renderer's
                // dispatcher and text renderer; later packets reuse it through updateMessages, so
                // its state carries over.
                if (!bubbleChatRenders.containsKey(uuid))
                    bubbleChatRenders.put(uuid, new BubbleChatRender(packet.getMessages(), this.field_4676, this.method_3932(), entity));
                else
                    bubbleChatRenders.get(uuid).updateMessages(packet.getMessages(), entity);

                // Removing the packet means it is applied exactly once; later frames only render
                // until another packet arrives.
                chatPackets.remove(uuid);
            }

            if (bubbleChatRenders.containsKey(uuid)) {
                BubbleChatRender bubbleChatRender = bubbleChatRenders.get(uuid);
                bubbleChatRender.render(entity, matrices, vertexConsumers, light);

                // When isRendered turns true the entry is discarded, so a later packet starts a
                // fresh BubbleChatRender.
                if (bubbleChatRender.isRendered())
                    bubbleChatRenders.remove(uuid);
            }

            // Typing indicator for non-player entities (NPCs, mobs, etc.)
            // Player typing indicator is handled in PlayerEntityRendererMixin
            if (!(entity instanceof class_1657)) {
                // Entities with no entry in the map default to false and never show dots.
                boolean chatOpened = RPChat.getChatsOpened().getOrDefault(uuid, false);
                if (chatOpened) {
                    renderTypingDots(entity, uuid, matrices, vertexConsumers, light);
                }
            }
        }
    }

    /**
     * Render animated typing dots above an entity's head.
     * No distance limit - visible at any range.
     */
    private void renderTypingDots(class_1297 entity, UUID uuid, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Hide typing indicator while the HUD is hidden (F1)
        if (class_310.method_1551().field_1690.field_1842) {
             // Returning before the counter update pauses the animation while the HUD is hidden
             // instead of advancing it.
             return; 
        }

        Map<UUID, Integer> typingTicksMap = MixinDataHolder.getTypingTicksMap();
        
        // Increment ticks per render frame (not per game tick)
        int ticks = typingTicksMap.getOrDefault(uuid, 0) + 1;
        // The counter advances once per render call, so the animation speed follows frame rate.
        typingTicksMap.put(uuid, ticks);

        // Pulse cycle: . -> .. -> ... (based on ticks)
        String dots;
        // Example: calls 1-80 show one dot, 81-160 two, 161-240 three; call 241 removes the entry
        // and draws nothing, so the next call restarts at 1.
        if (ticks <= 80) {
             dots = "§7 . ";
        } else if (ticks <= 160) {
             dots = "§7 . . ";
        } else if (ticks <= 240) {
             dots = "§7 . . . ";
        } else {
             typingTicksMap.remove(uuid);
             return;
        }

        // Render above entity's head
        matrices.method_22903();
        matrices.method_22904(0.0, entity.method_17682() + 0.5, 0.0);
        matrices.method_22907(this.field_4676.method_24197());
        // Negative x and y scales flip text space, whose y grows downward, to read upright in the
        // world, and 0.025 shrinks glyph units.
        matrices.method_22905(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix4f = matrices.method_23760().method_23761();

        class_327 textRenderer = this.method_3932();
        class_2561 text = class_2561.method_43470(dots);
        int textWidth = textRenderer.method_27525(text);
        // Halving the width centres the text on the entity, e.g. width 20 starts at x = -10.
        float x = -textWidth / 2.0f;

        // Background with opacity setting
        float bgOpacity = class_310.method_1551().field_1690.method_19343(0.25f);
        // The opacity becomes the top byte of an ARGB colour with zero RGB, e.g. 0.25 gives
        // (int)63.75 = 63, i.e. 0x3F000000.
        int bgAlpha = (int)(bgOpacity * 255.0F) << 24;

        textRenderer.method_30882(
                text,
                (int) x, 0,
                0xFFFFFF,
                false,
                matrix4f,
                vertexConsumers,
                false,
                bgAlpha,
                light
        );

        // Pops the push made before the translation so these transforms do not leak into the rest
        // of the entity's render.
        matrices.method_22909();
    }
}
