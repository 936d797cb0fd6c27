package net.minecraft;

/** Stand-in for Minecraft's Window (class_1041): 1708x960 pixels at GUI scale 2. */
public class class_1041 {
    /**
     * Fixed values, unlike Minecraft, whose window reports its current scale and size.
     */
    public double method_4495() {
        return 2.0;
    }

    public int method_4486() {
        return 854;
    }

    public int method_4502() {
        return 480;
    }
}
