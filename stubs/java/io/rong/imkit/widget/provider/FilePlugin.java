// Stand-in for the RongCloud IM kit's file plugin (not on any registry): the "file" entry of the chat panel; a tap
// opens the phone's file picker, and the file picked there is sent in the conversation on screen as a file message
// (its name and size).
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.message.FileMessage;

public class FilePlugin implements IPluginModule {

    private static final int PICK = 12;
    private ConversationFragment conversation;

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment) {
        conversation = (ConversationFragment) currentFragment;
        Intent files = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        conversation.startActivityForPluginResult(files, PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        for (Uri file : conversation.keepPicked(data)) {
            conversation.sendMessage(FileMessage.obtain(file));
        }
    }
}
