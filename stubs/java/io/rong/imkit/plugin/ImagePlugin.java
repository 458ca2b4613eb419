// Stand-in for the RongCloud IM kit's picture plugin (not on any registry): the "picture" entry of the chat panel; a
// tap opens the phone's album, and each picture picked there is sent in the conversation on screen as an image message.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {

    private static final int PICK = 11;
    private ConversationFragment conversation;

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment) {
        conversation = (ConversationFragment) currentFragment;
        Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        conversation.startActivityForPluginResult(album, PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        for (Uri picture : conversation.keepPicked(data)) {
            conversation.sendMessage(ImageMessage.obtain(picture));
        }
    }
}
