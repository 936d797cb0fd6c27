/*
 * Tells whether the client is playing back a ReplayMod recording, first by the package of the
 * current connection's runtime class, then by reflectively asking ReplayModReplay whether it holds
 * a replay handler. reflectState caches that lookup as 0 unresolved, 1 ready or -1 unavailable,
 * and once it is -1 the reflective check always answers false.
 */
package ignis.bubblechat.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_2535;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ReplayGuard {
   private static final String REPLAYMOD_PKG = "com.replaymod.";
   private static final String REPLAY_CLASS = "com.replaymod.replay.ReplayModReplay";
   private static volatile int reflectState;
   private static Field instanceField;
   private static Method getHandlerMethod;

   public static boolean isReplay() {
      class_634 handler = null;
      try {
         class_310 client = class_310.method_1551();
         if (client != null) {
            handler = client.method_1562();
         }
      } catch (Throwable t) {
      }

      // A null handler, or any failure while reaching the client, still falls through to the
      // reflective check.
      return isReplay(handler);
   }

   public static boolean isReplay(class_634 handler) {
      try {
         if (handler != null) {
            class_2535 connection = handler.method_48296();
            if (connection != null && connection.getClass().getName().startsWith(REPLAYMOD_PKG)) {
               return true;
            }
         }
      } catch (Throwable t) {
      }

      return replayHandlerActive();
   }

   private static boolean replayHandlerActive() {
      int state = reflectState;
      if (state < 0) {
         return false;
      } else {
         try {
            if (state == 0 && !resolve()) {
               return false;
            } else {
               Object instance = instanceField.get(null);
               return instance != null && getHandlerMethod.invoke(instance) != null;
            }
         } catch (Throwable t) {
            // Any failure while reading the field or calling the getter turns the reflective check
            // off for good.
            reflectState = -1;
            return false;
         }
      }
   }

   /**
    * Being synchronized, with reflectState checked again inside, means concurrent first callers
    * resolve only once, and initialize=false looks up the class without running its static
    * initializer.
    */
   private static synchronized boolean resolve() {
      if (reflectState != 0) {
         return reflectState > 0;
      } else {
         try {
            Class<?> cls = Class.forName(REPLAY_CLASS, false, ReplayGuard.class.getClassLoader());
            instanceField = cls.getField("instance");
            getHandlerMethod = cls.getMethod("getReplayHandler");
            reflectState = 1;
            return true;
         } catch (Throwable t) {
            reflectState = -1;
            return false;
         }
      }
   }

   private ReplayGuard() {
   }
}
