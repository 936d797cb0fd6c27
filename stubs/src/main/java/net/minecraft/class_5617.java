package net.minecraft;

/** Stand-in for Minecraft's EntityRendererFactory (class_5617) and its Context (class_5618). */
public interface class_5617 {
    /**
     * Holds only the dispatcher and text renderer; the game's context holds more.
     */
    final class class_5618 {
        private final class_898 dispatcher;
        private final class_327 textRenderer;

        public class_5618(class_898 dispatcher, class_327 textRenderer) {
            this.dispatcher = dispatcher;
            this.textRenderer = textRenderer;
        }

        public class_898 method_32166() {
            return dispatcher;
        }

        public class_327 method_32171() {
            return textRenderer;
        }
    }
}
