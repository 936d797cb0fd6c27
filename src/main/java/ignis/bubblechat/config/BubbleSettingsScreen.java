/*
 * Settings screen with one on/off button bound to BubbleConfig's overhead-text flag and one button
 * that returns to the parent screen.
 */
package ignis.bubblechat.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5676;

public final class BubbleSettingsScreen extends class_437 {

    private final class_437 parent;

    public BubbleSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Votive Bubble Chat"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // A 200-unit column centred horizontally, with the toggle 24 units above the vertical
        // centre and the other button 32 below the toggle.
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 24;
        // The toggle starts from the current config value and writes every change through
        // immediately, so closing needs no save step.
        this.method_37063(class_5676.method_32613(BubbleConfig.showOverheadText())
                .method_32617(x, y, 200, 20, class_2561.method_43470("Текст над головой"),
                        (button, value) -> BubbleConfig.setShowOverheadText(value)));
        this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
                .method_46434(x, y + 32, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is drawn centred, 52 units above the vertical centre.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 52, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Switches back to the screen that opened this one.
            this.field_22787.method_1507(parent);
        }
    }
}
