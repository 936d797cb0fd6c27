package ignis.bubblechat.packets;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/** The JSON body of a {@code votiverp:chat} payload: whose head, and the lines to show over it. */
@Getter
@Setter
public class ChatPacket {
    private UUID uuid;
    /**
     * Null entries are not drawn but still take a line slot.
     */
    private List<String> messages;
}
