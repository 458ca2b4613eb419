/*
 * Replaces the default chat input plugins with exactly three, image, location and file, for every
 * conversation type, and keeps the default emoticon tabs.
 */
package com.lanletia.duida.ui.rong;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imkit.widget.provider.LocationPlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SampleExtensionModule extends DefaultExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

		// Builds a new list on each call and ignores conversationType, so every conversation gets
		// the same plugins in this order.
		List<IPluginModule> pluginModule = new ArrayList<IPluginModule>();
		pluginModule.add(new ImagePlugin());
		pluginModule.add(new LocationPlugin());
		pluginModule.add(new FilePlugin());

		return pluginModule;
	}

	@Override
	public List<IEmoticonTab> getEmoticonTabs() {
		return super.getEmoticonTabs();
	}
}
