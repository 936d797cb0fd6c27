package ignis.bubblechat.rpchat;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Optional AdvancedChatHUD integration: while its chat screen is open, the regular HUD pass of its
 * windows is skipped and they are drawn from {@link #renderInScreen} instead. All AdvancedChatHUD
 * classes are reached by reflection so the mod never requires it.
 */
public final class ChatWindowsOnTop {
   private static final Logger LOG = LoggerFactory.getLogger("VotiveBubbleChat");
   private static final String SCREEN_CLASS = "io.github.darkkronicle.advancedchatcore.chat.AdvancedChatScreen";
   private static final String MANAGER_CLASS = "io.github.darkkronicle.advancedchathud.gui.WindowManager";
   /**
    * True only while renderInScreen runs, so the HUD hook it triggers is not skipped in turn.
    */
   private static boolean screenPass;
   private static boolean resolved;
   private static Class<?> screenClass;
   private static Object manager;
   private static MethodHandle renderWindows;

   private static void resolve() {
      if (resolved) {
         return;
      }
      // Set before the lookup so a missing or changed AdvancedChatHUD is probed and logged only
      // once.
      resolved = true;
      try {
         ClassLoader cl = ChatWindowsOnTop.class.getClassLoader();
         screenClass = Class.forName(SCREEN_CLASS, false, cl);
         Class<?> wm = Class.forName(MANAGER_CLASS, true, cl); // initialize the class
         MethodHandles.Lookup lookup = MethodHandles.publicLookup();
         // Invokes getInstance once and binds the handle to that single manager; later
         // replacements of the instance are not seen.
         manager = lookup.findStatic(wm, "getInstance", MethodType.methodType(wm)).invoke();
         renderWindows = lookup.findVirtual(wm, "onRenderGameOverlayPost", MethodType.methodType(void.class, class_332.class))
            .bindTo(manager);
      } catch (Throwable t) {
         renderWindows = null; // AdvancedChatHUD absent or unrecognized: the feature stays off
         LOG.warn("[BubbleChat] окна AdvancedChatHUD поверх чата отключены: {}", t.toString());
      }
   }

   /** Whether to skip the HUD pass so {@link #renderInScreen} can draw the windows instead. */
   public static boolean skipHudPass() {
      if (screenPass) {
         return false; // let the windows through during the screen's own pass
      }
      resolve();
      class_437 screen = class_310.method_1551().field_1755;
      // screenClass is non-null whenever renderWindows is, since it is resolved first in the same
      // try.
      return renderWindows != null && screen != null && screenClass.isInstance(screen);
   }

   public static void renderInScreen(class_332 context) {
      resolve();
      if (renderWindows == null) {
         return;
      }
      // Must be set before invoking, or skipHudPass would report true and suppress the very draw
      // being requested.
      screenPass = true;
      try {
         renderWindows.invokeExact(context);
      } catch (Throwable t) {
         // Clearing the handle disables both the screen pass and HUD skipping, so windows fall
         // back to the normal HUD pass.
         renderWindows = null; // the real error surfaces once, then the feature stays off
         LOG.warn("[BubbleChat] окна AdvancedChatHUD поверх чата отключены после ошибки", t);
      } finally {
         screenPass = false;
      }
   }

   private ChatWindowsOnTop() {
   }
}
