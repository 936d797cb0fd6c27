package ignis.bubblechat.chathelp;

/**
 * Votive visual tokens, packed as ARGB.
 */
public final class VotivePalette {
    /**
     * Colors are signed ints holding 0xAARRGGBB, so opaque values are negative.
     */
    public static final int BONE = -2043198;            // emblem rune
    public static final int TEXT = -3293266;
    public static final int ASH = -7504270;             // persona / hints
    public static final int COPPER = -1863132;          // emblem, active
    public static final int COPPER_TEXT = -1002402;     // active label
    public static final int COPPER_SOFT = -1596084;     // inactive label
    public static final int OUTLINE = -16054009;
    public static final int PANEL = -233171695;         // window
    public static final int STOCK_MAIN = 1681866559;    // button body
    public static final int STOCK_BORDER = -1275068416; // button outline
    public static final int STOCK_INNER = 1677721600;   // side slots
    public static final int STOCK_SCREEN = 1677721600;  // inventory patch
    public static final int TAB_SELECTED = -617996007;
    /**
     * ChatHelpOverlay draws its button with TAB_IDLE and TAB_HOVER; INPUT_BG has TAB_IDLE's value.
     */
    public static final int TAB_IDLE = -1642655218;
    public static final int TAB_HOVER = -348903137;
    public static final int WINDOW_INNER = -2062085618;
    public static final int WINDOW_BORDER = -1274345209;
    public static final int INPUT_BG = -1642655218;

    private VotivePalette() {
    }
}
