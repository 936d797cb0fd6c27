package net.minecraft;

/** Stand-in for Minecraft's OrderedText (class_5481): styled code points handed to a visitor. */
public interface class_5481 {
    boolean accept(class_5224 visitor);
}
