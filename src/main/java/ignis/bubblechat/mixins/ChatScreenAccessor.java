package ignis.bubblechat.mixins;

import net.minecraft.class_342;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the chat screen's input field (chatField). */
@Mixin(class_408.class)
public interface ChatScreenAccessor {

    /**
     * Returns the screen's own field object, so changes to it show in the screen.
     */
    @Accessor("field_2382")
    class_342 getChatField();
}
