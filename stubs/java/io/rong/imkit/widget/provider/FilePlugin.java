// Stand-in for the RongCloud IM kit's file plugin (not on any registry): the "file" entry of the chat panel; this
// stand-in carries no files, so a tap on it does nothing.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment) {
    }
}
