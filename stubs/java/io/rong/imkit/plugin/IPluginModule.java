// Stand-in for the RongCloud IM kit's input-bar plugin (not on any registry): one entry of the chat "+" panel, tapped in
// the conversation view (ConversationFragment), which hands it the answer of what it asked another app for.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public interface IPluginModule {

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment);

    /** the answer to what the plugin asked for through ConversationFragment.startActivityForPluginResult */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
