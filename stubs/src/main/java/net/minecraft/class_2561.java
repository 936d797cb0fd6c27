package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft's Text (class_2561): a list of styled string segments. */
public class class_2561 implements class_5348 {
    private final List<String> strings = new ArrayList<>();
    private final List<class_2583> styles = new ArrayList<>();

    public static class_2561 method_43470(String literal) {
        return new class_2561().append(literal, class_2583.field_24360);
    }

    public class_2561 append(String s, class_2583 style) {
        strings.add(s);
        styles.add(style);
        return this;
    }

    public String getString() {
        return String.join("", strings);
    }

    @Override
    public <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style) {
        for (int i = 0; i < strings.size(); i++) {
            // A segment's own style replaces the outer style whole here, while the game merges the
            // two, filling unset fields from the outer style.
            Optional<T> result = visitor.accept(styles.get(i) == class_2583.field_24360 ? style : styles.get(i), strings.get(i));
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    public class_5481 method_30937() {
        return visitor -> {
            int index = 0;
            for (int i = 0; i < strings.size(); i++) {
                for (int cp : strings.get(i).codePoints().toArray()) {
                    if (!visitor.accept(index++, styles.get(i), cp)) return false;
                }
            }
            return true;
        };
    }
}
