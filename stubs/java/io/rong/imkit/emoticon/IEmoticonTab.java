// Stand-in for the RongCloud IM kit's emoticon tab (not on any registry).
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IEmoticonTab {

    Drawable obtainTabDrawable(Context context);
}
