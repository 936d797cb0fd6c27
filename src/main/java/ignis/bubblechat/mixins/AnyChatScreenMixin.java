package ignis.bubblechat.mixins;

import ignis.bubblechat.rpchat.RPChat;

import net.minecraft.class_342;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to detect text changes in the chat screen's input field
 * and report whether it contains text to RPChat
 */
@Mixin(value = class_408.class, priority = 900)
public class AnyChatScreenMixin {

    @Shadow
    protected class_342 field_2382; // chatField

    /**
     * Static, so one value is shared by every chat screen instance; it is cleared on open and
     * close so a fresh screen always reports its first text state.
     */
    private static String lastKnownText = "";

    /**
     * Reset tracked text on chat open
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        lastKnownText = "";
    }

    /**
     * Check text changes on every tick
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        try {
            if (this.field_2382 != null) {
                String currentText = this.field_2382.method_1882();

                // Notify RPChat if text changed
                if (!currentText.equals(lastKnownText)) {
                    lastKnownText = currentText;
                    // The null check here comes after equals was already called on currentText, so
                    // it never changes the result; whitespace-only input counts as empty.
                    boolean hasText = currentText != null && !currentText.trim().isEmpty();
                    // Called only when the text differs from the last tick, so RPChat sees one
                    // call per change rather than one per tick.
                    RPChat.onTextChanged(hasText);
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so a failure here never stops the screen's own tick.
            System.err.println("[VotiveBubbleChat AnyChatScreenMixin] Error in tick: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reset on chat close
     */
    @Inject(method = "removed", at = @At("HEAD"))
    private void onRemoved(CallbackInfo ci) {
        lastKnownText = "";
    }
}
