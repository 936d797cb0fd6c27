package net.minecraft;

/** Stand-in for Minecraft's ChatScreen (class_408): the chat field; Enter sends it and closes. */
public class class_408 extends class_437 {
    protected class_342 field_2382;
    private final String originalChatText;

    public class_408(String originalChatText) {
        super(class_2561.method_43470("Chat screen"));
        this.originalChatText = originalChatText;
    }

    @Override
    protected void method_25426() {
        field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43470("chat"));
        field_2382.method_1880(256);
        field_2382.method_1852(originalChatText);
        method_37063(field_2382);
    }

    @Override
    public void method_25393() {
    }

    @Override
    public void method_25432() {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257) {
            method_44056(field_2382.method_1882(), true);
            field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * addToHistory is ignored; the game adds the line to the sent-message history.
     */
    public void method_44056(String chatText, boolean addToHistory) {
        String text = chatText.trim();
        if (text.isEmpty()) return;
        if (text.startsWith("/")) {
            field_22787.method_1562().method_45730(text.substring(1));
        } else {
            field_22787.method_1562().method_45729(text);
        }
    }
}
