// Stand-in for the RongCloud IM kit's input-bar plugin (not on any registry): one entry of the chat "+" panel, tapped in
// the conversation view (ConversationFragment).
package io.rong.imkit.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface IPluginModule {

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment);
}
