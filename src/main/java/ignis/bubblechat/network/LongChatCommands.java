/*
 * Decides whether a chat line begins with a recognized role-play or messaging command name by
 * taking the text before the first space and looking it up in a fixed set.
 */
package ignis.bubblechat.network;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Allowed command names, matched case-insensitively against the first word of a line. */
public final class LongChatCommands {
   private static final Set<String> ALLOWED = new HashSet<>(Arrays.asList(
      "me", "я", "ame", "я-тише", "я-т", "melow", "я-тихо", "я-тт", "mes", "я-крик", "я-к",
      "do", "д", "ado", "д-тише", "д-т", "dolow", "д-тихо", "д-тт", "dos", "д-крик", "д-к",
      "try", "шанс", "todo", "туду", "тд", "s", "крик", "к", "крикнуть",
      "w", "шёпот", "шепот", "ш", "шепнуть", "шептать", "low", "тихо",
      "lad", "лад", "лд", "ad", "ад", "l", "л",
      "to", "wto", "msg", "m", "tell", "t", "pm", "лс", "r"
   ));

   public static boolean isAllowed(String line) {
      if (line == null || line.isEmpty()) {
         return false;
      }
      int space = line.indexOf(' ');
      // A leading space yields an empty name and so false, while a line without spaces, such as
      // "ME", is taken whole and matches "me".
      String name = space < 0 ? line : line.substring(0, space);
      return ALLOWED.contains(name.toLowerCase(Locale.ROOT));
   }

   private LongChatCommands() {
   }
}
