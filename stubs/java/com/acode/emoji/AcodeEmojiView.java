// Stand-in for the acode emoji "praise burst" view (not on any registry): a plain, empty view that counts the bursts it is asked to play.
package com.acode.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AcodeEmojiView extends View {

    private int emojiCount;
    private View lastAnchor;

    public AcodeEmojiView(Context context) {
        super(context);
    }

    public AcodeEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcodeEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Would let emoji float up from the given view; here it only records the request.
     */
    public void addEmoji(View anchor) {
        lastAnchor = anchor;
        emojiCount++;
        invalidate();
    }

    public int getEmojiCount() {
        return emojiCount;
    }

    public View getLastAnchor() {
        return lastAnchor;
    }
}
