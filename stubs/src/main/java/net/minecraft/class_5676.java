package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's CyclingButtonWidget (class_5676), its Builder (class_5677) and callback (class_5679). */
public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final class_2561 optionText;
    private final class_5679<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, T value, class_5679<T> callback) {
        super(x, y, width, height, optionText);
        this.optionText = optionText;
        this.values = values;
        this.callback = callback;
        setValue(value);
    }

    public static class_5677<Boolean> method_32613(boolean initial) {
        return new class_5677<>(List.of(Boolean.TRUE, Boolean.FALSE), initial);
    }

    private void setValue(T value) {
        this.value = value;
        String shown = value instanceof Boolean on ? (on ? "ON" : "OFF") : String.valueOf(value);
        this.message = class_2561.method_43470(optionText.getString() + ": " + shown);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Always steps forward and wraps at the end; the game steps backward when Shift is held.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        callback.onValueChange(this, value);
    }

    public static final class class_5677<T> {
        private final List<T> values;
        private final T initial;

        class_5677(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5679<T> callback) {
            return new class_5676<>(x, y, width, height, optionText, values, initial, callback);
        }
    }

    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
