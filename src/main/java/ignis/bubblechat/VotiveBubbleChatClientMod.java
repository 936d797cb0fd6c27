/*
 * Client entry point that wires the mod together. It first registers the payload codecs, then sets
 * up the long-chat bridge: any LongChatPayload from the server sets LongChatState.supported, and
 * disconnect clears it. Tick handlers report chat-field changes to RPChat, pass 456 to chat-screen
 * text fields while the bridge is on, and prune caches every 200 ticks. Join and disconnect
 * handlers open and tear down the chat logger and all per-session state.
 */
package ignis.bubblechat;

import ignis.bubblechat.animations.AnimatedTextRendererV8;
import ignis.bubblechat.chathelp.ChatHelpOverlay;
import ignis.bubblechat.data.MixinDataHolder;
import ignis.bubblechat.logger.ChatLogger;
import ignis.bubblechat.meta.RpMetaNetwork;
import ignis.bubblechat.mixins.ChatScreenAccessor;
import ignis.bubblechat.network.BubbleChatPayload;
import ignis.bubblechat.network.LongChatCommands;
import ignis.bubblechat.network.LongChatPayload;
import ignis.bubblechat.network.LongChatState;
import ignis.bubblechat.network.TypingPayload;
import ignis.bubblechat.rpchat.RPChat;
import ignis.bubblechat.util.LosCache;

import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_638;

public class VotiveBubbleChatClientMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        checkImmediatelyFastCompatibility();
        PayloadTypeRegistry.playS2C().register(BubbleChatPayload.ID, BubbleChatPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TypingPayload.ID, TypingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TypingPayload.ID, TypingPayload.CODEC);

        PayloadTypeRegistry.playS2C().register(LongChatPayload.ID, LongChatPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(LongChatPayload.ID, LongChatPayload.CODEC);

        // The payload body is ignored, because receiving any LongChatPayload is enough to show
        // that the server handles long chat.
        ClientPlayNetworking.registerGlobalReceiver(LongChatPayload.ID, (payload, context) -> {
            LongChatState.supported = true;
        });

        // MODIFY_CHAT and ALLOW_CHAT check opposite states of the flag, so a message over 256
        // characters is either cut or redirected, never both. With 300 characters and no support,
        // the first 256 are sent; with support, all 300 go in one LongChatPayload and returning
        // false cancels the normal send.
        ClientSendMessageEvents.MODIFY_CHAT.register(message -> {
            if (message != null && message.length() > 256 && !LongChatState.supported)
                return message.substring(0, 256);
            return message;
        });

        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            if (message != null && message.length() > 256 && LongChatState.supported) {
                ClientPlayNetworking.send(new LongChatPayload(message));
                return false;
            }
            return true;
        });

        // A long RP command whose name LongChatCommands allows goes the same way, as "/" plus the
        // command.
        ClientSendMessageEvents.ALLOW_COMMAND.register(command -> {
            // A command that fails any of these tests passes through unchanged, so unlike chat,
            // long commands are never truncated here.
            if (command != null && command.length() > 256 && LongChatState.supported && LongChatCommands.isAllowed(command)) {
                ClientPlayNetworking.send(new LongChatPayload("/" + command));
                return false;
            }
            return true;
        });

        // The flag resets on every disconnect, so a new server must send LongChatPayload again
        // before long messages are redirected.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> LongChatState.supported = false);

        BubbleChat.register();
        RPChat.register();
        RpMetaNetwork.register();
        ChatHelpOverlay.register();

        registerChatFieldPoller();
        KeyBindings.register();
        registerChatLogger();
        registerCleanupTask();

        // The integration class is loaded by name only when advancedchatcore is present, so it is
        // never resolved otherwise; a failure is printed and initialization carries on.
        if (FabricLoader.getInstance().isModLoaded("advancedchatcore")) {
            try {
                Class<?> integrationClass = Class.forName("ignis.bubblechat.rpchat.AdvancedChatIntegration");
                Method registerMethod = integrationClass.getMethod("register");
                registerMethod.invoke(null);

            } catch (Exception e) {
                System.err.println("[VotiveBubbleChat] Failed to register AdvancedChat integration: " + e.getMessage());
            }
        }
    }

    /**
     * Holds the last chat-field text seen, kept across ticks so changes can be detected.
     */
    private static String lastChatFieldText = "";

    private void registerChatFieldPoller() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_437 currentScreen = client.field_1755;

            if (currentScreen instanceof class_408 chatScreen) {
                try {
                    class_342 field = ((ChatScreenAccessor) chatScreen).getChatField();

                    if (field == null) return;

                    String text = field.method_1882();

                    if (text == null) text = "";

                    // RPChat is told only on a change, and only whether the trimmed text is
                    // non-empty: typing "a" then "ab" gives two calls with true, while spaces
                    // alone give false.
                    if (!text.equals(lastChatFieldText)) {
                        lastChatFieldText = text;
                        RPChat.onTextChanged(!text.trim().isEmpty());
                    }
                } catch (Throwable ignored) {}
            } else {
                // Reset when no chat screen is open, so reopening one with non-empty text counts
                // as a change again.
                if (!lastChatFieldText.isEmpty()) {
                    lastChatFieldText = "";
                }
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While long chat is supported, this runs every tick on a class_408 screen or on any
            // screen whose class name contains AdvancedChatScreen. Each class_342 child gets
            // method_1880(456), and repeating it every tick also covers fields added later.
            if (!LongChatState.supported) return;

            class_437 screen = client.field_1755;
            if (screen == null) return;

            boolean isChat = (screen instanceof class_408)
                    || screen.getClass().getName().contains("AdvancedChatScreen");
            if (!isChat) return;

            try {
                for (class_364 element : screen.method_25396()) {
                    if (element instanceof class_342 textField) {
                        textField.method_1880(456);
                    }
                }
            } catch (Throwable ignored) {}
        });
    }

    /**
     * Counts ticks; the cleanup body runs on every 200th tick, after which the counter restarts at
     * 0.
     */
    private static int cleanupCounter = 0;

    private void registerCleanupTask() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (++cleanupCounter < 200) return;
            cleanupCounter = 0;

            // Drops renders that report isRendered, plus typing ticks and render data for UUIDs
            // that RPChat no longer lists as open.
            BubbleChat.getBubbleChatRenders().entrySet().removeIf(e -> e.getValue().isRendered());
            MixinDataHolder.getTypingTicksMap().keySet().removeIf(uuid -> !RPChat.getChatsOpened().containsKey(uuid));
            // The world is read once per pass: with no world loaded, every chat packet is dropped;
            // otherwise only those for which method_18470 returns null.
            class_638 world = client.field_1687;
            BubbleChat.getChatPackets().keySet().removeIf(uuid -> world == null || world.method_18470(uuid) == null);
            MixinDataHolder.getPlayersRenderData().keySet().removeIf(uuid -> !RPChat.getChatsOpened().containsKey(uuid));
            LosCache.prune();
            ChatLogger.flush();
        });
    }

    private void checkImmediatelyFastCompatibility() {
        if (!FabricLoader.getInstance().isModLoaded("immediatelyfast")) return;

        System.out.println("[VotiveBubbleChat] Обнаружен ImmediatelyFast!");

        try {
            // Reflection keeps ImmediatelyFast optional; any missing class or method lands in the
            // catch, which prints manual steps for setting hud_batching to false.
            Class<?> apiClass = Class.forName("net.raphimc.immediatelyfastapi.ImmediatelyFastApi");
            Object apiInstance = apiClass.getMethod("getInstance").invoke(null);
            Object config = apiClass.getMethod("getConfig").invoke(apiInstance);
            Method setMethod = config.getClass().getMethod("setHudBatching", boolean.class);
            setMethod.invoke(config, false);
            System.out.println("[VotiveBubbleChat] hud_batching отключен автоматически.");
        } catch (Exception e) {
            System.out.println("[VotiveBubbleChat] Для корректной работы анимаций:");
            System.out.println("  1. Откройте .minecraft/config/immediatelyfast.json");
            System.out.println("  2. Установите \"hud_batching\": false");
            System.out.println("  3. Перезапустите Minecraft");
        }
    }

    private void registerChatLogger() {
        // The logger is initialized on each join and closed on disconnect, and GAME messages shown
        // as overlay are not logged.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ChatLogger.initialize();
        });
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> ChatLogger.onChat(message));
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay) ChatLogger.onChat(message);
        });

        // Clears every per-session store so nothing from one server carries over to the next; this
        // runs alongside the separate disconnect handler that resets LongChatState.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ChatLogger.close();
            BubbleChat.getChatPackets().clear();
            BubbleChat.getBubbleChatRenders().clear();
            RPChat.getChatsOpened().clear();
            MixinDataHolder.clearAll();
            AnimatedTextRendererV8.clearCache();
            LosCache.clear();
        });
    }
}
