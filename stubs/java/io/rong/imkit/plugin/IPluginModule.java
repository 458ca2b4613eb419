// Stand-in for the RongCloud IM kit's input-bar plugin (not on any registry): one entry of the chat "+" panel.
package io.rong.imkit.plugin;

import android.content.Context;

public interface IPluginModule {

    String obtainTitle(Context context);
}
