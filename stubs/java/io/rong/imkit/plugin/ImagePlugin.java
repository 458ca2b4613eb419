// Stand-in for the RongCloud IM kit's picture plugin (not on any registry): the "picture" entry of the chat panel;
// this stand-in carries no pictures, so a tap on it does nothing.
package io.rong.imkit.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

public class ImagePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment) {
    }
}
