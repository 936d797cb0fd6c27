/*
 * Intercepts two text-drawing methods of class_332 at their start. When the text holds & codes and
 * the guard is not held, it cancels them and returns the end x from AnimatedTextRendererV8.draw.
 * That draw holds the guard while it calls method_51433 for each glyph, so those inner calls go
 * through to the game's own drawing instead of looping back here.
 */
package ignis.bubblechat.mixins;

import ignis.bubblechat.animations.AnimatedTextRendererV8;
import ignis.bubblechat.animations.GuardRuntime;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Text that holds {@code &} codes is drawn animated wherever the game draws a String or an
 * OrderedText, unless GuardRuntime's guard is held.
 */
@Mixin(class_332.class)
public abstract class DrawContextMixin {

    @Inject(method = "method_51433", at = @At("HEAD"), cancellable = true)
    private void votive$drawAnimatedString(class_327 textRenderer, String text, int x, int y, int color, boolean shadow,
                                           CallbackInfoReturnable<Integer> cir) {
        // Text without codes leaves the return value unset, so the game draws it unchanged.
        if (text != null && !GuardRuntime.isGuarded() && AnimatedTextRendererV8.hasCodes(text)) {
            cir.setReturnValue(AnimatedTextRendererV8.draw((class_332) (Object) this, textRenderer, text, x, y, color, shadow));
        }
    }

    @Inject(method = "method_51430", at = @At("HEAD"), cancellable = true)
    private void votive$drawAnimatedOrderedText(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow,
                                                CallbackInfoReturnable<Integer> cir) {
        // The guard is checked first so that guarded calls skip building the string.
        if (GuardRuntime.isGuarded()) return;
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        // Only the code points go on, so the OrderedText's styles are lost when it is drawn
        // animated; text without codes is still drawn by the game with its styles.
        votive$drawAnimatedString(textRenderer, plain.toString(), x, y, color, shadow, cir);
    }
}
