package net.minecraft;

/** Stand-in for Minecraft's TextFieldWidget (class_342): text, cursor and maximum length. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private int cursor;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = this.text.length();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1867(String insert) {
        // Inserted text is not filtered for invalid characters and replaces no selection, unlike
        // the game.
        String added = insert.substring(0, Math.max(0, Math.min(insert.length(), maxLength - text.length())));
        text = text.substring(0, cursor) + added + text.substring(cursor);
        cursor += added.length();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        System.out.println("field \"" + text + "\" cursor " + cursor);
    }
}
