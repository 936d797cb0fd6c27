/*
 * Gives the mod-menu integration a factory that builds BubbleSettingsScreen with the calling
 * screen as its parent.
 */
package ignis.bubblechat.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class BubbleModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BubbleSettingsScreen::new;
    }
}
