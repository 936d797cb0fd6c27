package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's ClientSendMessageEvents (the events the mod uses). */
public final class ClientSendMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(handlers -> message -> handlers.stream().allMatch(h -> h.allowSendChatMessage(message)));
    public static final Event<AllowCommand> ALLOW_COMMAND = new Event<>(handlers -> command -> handlers.stream().allMatch(h -> h.allowSendCommandMessage(command)));
    public static final Event<ModifyChat> MODIFY_CHAT = new Event<>(handlers -> message -> {
        for (ModifyChat h : handlers) message = h.modifySendChatMessage(message);
        return message;
    });

    public interface AllowChat {
        boolean allowSendChatMessage(String message);
    }

    public interface AllowCommand {
        boolean allowSendCommandMessage(String command);
    }

    public interface ModifyChat {
        String modifySendChatMessage(String message);
    }
}
