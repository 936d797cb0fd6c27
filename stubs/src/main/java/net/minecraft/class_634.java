package net.minecraft;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), with Fabric's send-message
 * events where Fabric hooks them; what reaches the server is printed.
 */
public class class_634 {
    private final class_2535 connection = new class_2535();

    public class_2535 method_48296() {
        return connection;
    }

    public void method_45729(String content) {
        if (!ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(content)) return;
        System.out.println("chat " + ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(content));
    }

    public void method_45730(String command) {
        if (!ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) return;
        // MODIFY_COMMAND is never invoked, unlike with Fabric.
        System.out.println("chat /" + command);
    }
}
