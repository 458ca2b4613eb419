/*
 * A chat text field that replaces the default paste action: it reads the clipboard text, runs it
 * through EmotionUtils.replaceEmotion, and puts the result in at the cursor. Every other
 * context-menu action goes to AppCompatEditText as usual.
 */
package com.lanletia.utils.chatmenu;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.lanletia.duida.utils.EmotionUtils;

public class EaseChatInputEditText extends AppCompatEditText {
    public EaseChatInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EaseChatInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseChatInputEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Returning false reports the paste as not handled when the clipboard is missing or
            // holds no text.
            if (clipboard == null || clipboard.getText() == null)
                return false;
            CharSequence nText = clipboard.getText();
            String nTextString = nText.toString();
            Editable editable = getEditableText();
            int curCursor = getSelectionStart();
            // Only the selection start is used. A negative value (no cursor) or a cursor at or
            // past the end appends: cursor 5 in a 5-character text appends, while cursor 2 inserts
            // at index 2.
            if (curCursor < 0 || curCursor >= editable.length()) {
                editable.append(EmotionUtils.replaceEmotion(getContext(), nTextString, true));
            } else {
                editable.insert(curCursor, EmotionUtils.replaceEmotion(getContext(), nTextString, true));
            }
            return true;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }
}
