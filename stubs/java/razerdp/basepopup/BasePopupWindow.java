// Stand-in for BasePopup 2.x (Maven Central has only 3.x, whose API - no onCreateContentView, androidx - does not fit the callers): a PopupWindow whose content comes from onCreateContentView, placed beside an anchor by gravity, with optional show/dismiss animations.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final View contentView;
    private int popupGravity = Gravity.NO_GRAVITY;
    private boolean fadeEnabled = true;
    private boolean dismissing;
    private View anchorView;

    /**
     * Builds the content at once (onCreateContentView runs inside this constructor).
     */
    public BasePopupWindow(Context context) {
        this.context = context;
        View content = onCreateContentView();
        if (content == null) {
            content = new FrameLayout(context);
        }
        contentView = content;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissing = false;
                BasePopupWindow.this.onDismiss();
            }
        });
    }

    /** the popup's content; called once, from the constructor */
    public abstract View onCreateContentView();

    /** animation played on the content when shown; none by default */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** animation played on the content before it is removed; none by default */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** called after the popup has gone */
    protected void onDismiss() {
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    /** whether touches outside the popup still reach the window below */
    public BasePopupWindow setAllowInterceptTouchEvent(boolean allow) {
        popupWindow.setFocusable(!allow);
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
        return this;
    }

    /** whether the popup fades in and out (the window's own animation) */
    public BasePopupWindow setPopupFadeEnable(boolean enabled) {
        fadeEnabled = enabled;
        popupWindow.setAnimationStyle(enabled ? -1 : 0);
        return this;
    }

    public boolean isPopupFadeEnable() {
        return fadeEnabled;
    }

    /** @param drawableRes a drawable resource for the popup's backdrop; 0 leaves it transparent */
    public BasePopupWindow setBackground(int drawableRes) {
        Drawable drawable = drawableRes == 0 ? new ColorDrawable(Color.TRANSPARENT) : ContextCompat.getDrawable(context, drawableRes);
        popupWindow.setBackgroundDrawable(drawable);
        return this;
    }

    /** where the popup sits relative to its anchor, e.g. START|CENTER_VERTICAL: left of it, centred on it */
    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        return this;
    }

    public int getPopupGravity() {
        return popupGravity;
    }

    public boolean isShowing() {
        return popupWindow.isShowing() && !dismissing;
    }

    /** takes a new anchor; moves the popup there when it is showing */
    public void update(View anchor) {
        anchorView = anchor;
        if (popupWindow.isShowing() && anchor != null) {
            int[] xy = locate(anchor);
            popupWindow.update(xy[0], xy[1], -1, -1);
        }
    }

    public void showPopupWindow(View anchor) {
        if (anchor == null) {
            return;
        }
        anchorView = anchor;
        dismissing = false;
        int[] xy = locate(anchor);
        if (popupWindow.isShowing()) {
            popupWindow.update(xy[0], xy[1], -1, -1);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], xy[1]);
        }
        Animation show = onCreateShowAnimation();
        if (show != null) {
            contentView.startAnimation(show);
        }
    }

    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation out = onCreateDismissAnimation();
        if (out == null || contentView.getWindowToken() == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                // still wanted gone (not shown again meanwhile)
                if (dismissing && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.post(finish);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // in case the window is never drawn and the animation never ends
        contentView.postDelayed(finish, out.getDuration() + 100);
        contentView.startAnimation(out);
    }

    /** screen position of the popup's top-left corner for the anchor and gravity */
    private int[] locate(View anchor) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int ax = loc[0];
        int ay = loc[1];
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();

        int absolute = Gravity.getAbsoluteGravity(popupGravity, anchor.getLayoutDirection());
        int x;
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = ax - w;
                break;
            case Gravity.RIGHT:
                x = ax + aw;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = ax + (aw - w) / 2;
                break;
            default:
                x = ax;
                break;
        }
        int y;
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = ay - h;
                break;
            case Gravity.CENTER_VERTICAL:
                y = ay + (ah - h) / 2;
                break;
            case Gravity.BOTTOM:
                y = ay + ah;
                break;
            default:
                y = ay + ah;
                break;
        }
        return new int[]{x, y};
    }
}
