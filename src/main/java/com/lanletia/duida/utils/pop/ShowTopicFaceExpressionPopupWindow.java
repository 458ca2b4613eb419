/*
 * Provides a bottom panel of paged emoji that the user can type into a given EditText. The
 * constructor only builds the window and its views. initValues must be called before the pages and
 * page dots appear. A tapped emoji is inserted at the cursor as its name text, drawn as an image,
 * while position 20 on a page acts as backspace. Page changes in the ViewPager move the selected
 * dot in the circle indicator.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.view.HHSelectCircleView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.EmotionPagerAdapter;
import com.lanletia.duida.utils.EmotionUtils;

public class ShowTopicFaceExpressionPopupWindow extends PopupWindow {


    private ViewPager viewPager;
    private HHSelectCircleView circleView;

    /**
     * 构造方法-初始化界面
     */
    public ShowTopicFaceExpressionPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.window_topic_face_expression, null);
        viewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.vp_topic_face_expression);
        circleView = (HHSelectCircleView) HHViewHelper.getViewByID(view, R.id.hh_scv_topic_face_expression);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.hh_window_share_anim);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builds the pager adapter around one click listener shared by all pages. The page currently
     * shown tells the listener which emoji and name arrays to read from.
     */
    public void initValues(final Context context, final EditText editText) {
        final EmotionPagerAdapter adapter = new EmotionPagerAdapter(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items whose view has no tag react to clicks; items with a tag are ignored.
                if (view.getTag() == null) {
                    // 第20个位置是删除键
                    if (position != 20) {
                        int currIndex = viewPager.getCurrentItem();
                        int[] itemList = EmotionUtils.emotions[currIndex];
                        Drawable drawable = context.getResources().getDrawable(itemList[position]);
                        // Each emoji drawable is sized to 20 dp square, so at a density of 3 it is
                        // 60×60 px whatever the size of the source image.
                        drawable.setBounds(0, 0, HHDensityUtils.dip2px(context, 20), HHDensityUtils.dip2px(context, 20));
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        String[] itemNameList = context.getResources().getStringArray(EmotionUtils.emotionNames[currIndex]);
                        // The span covers the whole name, so the Editable holds the name text and
                        // renders it as the image. Deleting the text removes the image too.
                        SpannableString spannableString = new SpannableString(itemNameList[position]);
                        spannableString.setSpan(span, 0, itemNameList[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The emoji goes in at the selection start, which replaces nothing when a
                        // range of text is selected.
                        int index = getEditTextCursorIndex(editText);
                        editText.getText().insert(index, spannableString);
                    } else {
                        // Deletion is done by sending a DEL key-down straight to the EditText, so
                        // it behaves like the keyboard backspace at the cursor.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL);
                        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    }
                }
            }
        });
        viewPager.setAdapter(adapter);
        circleView.removeAllViews();
        // One dot is added per emoji page. Because removeAllViews runs first, calling initValues
        // again does not add extra dots.
        circleView.addChild(EmotionUtils.emotionNames.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                circleView.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int getEditTextCursorIndex(EditText view) {
        return view.getSelectionStart();
    }
}
