// Stand-in for the acode emoji view used under a topic (not on any registry): the same plain view as AcodeEmojiView.
package com.acode.emoji;

import android.content.Context;
import android.util.AttributeSet;

public class TopicAcodeEmojiView extends AcodeEmojiView {

    public TopicAcodeEmojiView(Context context) {
        super(context);
    }

    public TopicAcodeEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicAcodeEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
