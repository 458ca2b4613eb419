// Stand-in for the RongCloud IM kit's picture plugin (not on any registry): the "picture" entry of the chat panel.
package io.rong.imkit.plugin;

import android.content.Context;

public class ImagePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }
}
