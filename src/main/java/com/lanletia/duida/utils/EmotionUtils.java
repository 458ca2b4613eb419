/*
 * Turns bracketed emoticon tags in text into inline image spans. At class load, the five 21-entry
 * drawable groups are flattened into 100 drawable IDs, dropping each group's trailing del_btn_nor
 * entry. On the first replaceEmotion call, map is filled by pairing the names in the five string
 * array resources with those IDs. Every replaceEmotion overload then builds a pattern and hands
 * the text to dealExpression, which attaches one ImageSpan per known tag. map and allEmotions are
 * static and shared by all callers, and dealExpression reads map without filling it, so it depends
 * on map having been built first.
 */
package com.lanletia.duida.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.lanletia.duida.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情显示工具类
 */
public class EmotionUtils {
    // 表情总集合
    public static List<Integer> allEmotions;
    // 表情集合1，用于管理0-19
    public static final int[] emotions1 = new int[]{R.drawable.f000,
            R.drawable.f001, R.drawable.f002, R.drawable.f003,
            R.drawable.f004, R.drawable.f005, R.drawable.f006,
            R.drawable.f007, R.drawable.f008, R.drawable.f009,
            R.drawable.f010, R.drawable.f011, R.drawable.f012,
            R.drawable.f013, R.drawable.f014, R.drawable.f015,
            R.drawable.f016, R.drawable.f017, R.drawable.f018,
            R.drawable.f019, R.drawable.del_btn_nor};
    // 表情集合2，用于管理20-39
    public static final int[] emotions2 = new int[]{R.drawable.f020,
            R.drawable.f021, R.drawable.f022, R.drawable.f023,
            R.drawable.f024, R.drawable.f025, R.drawable.f026,
            R.drawable.f027, R.drawable.f028, R.drawable.f029,
            R.drawable.f030, R.drawable.f031, R.drawable.f032,
            R.drawable.f033, R.drawable.f034, R.drawable.f035,
            R.drawable.f036, R.drawable.f037, R.drawable.f038,
            R.drawable.f039, R.drawable.del_btn_nor};
    // 表情集合3，用于管理40-59
    public static final int[] emotions3 = new int[]{R.drawable.f040,
            R.drawable.f041, R.drawable.f042, R.drawable.f043,
            R.drawable.f044, R.drawable.f045, R.drawable.f046,
            R.drawable.f047, R.drawable.f048, R.drawable.f049,
            R.drawable.f050, R.drawable.f051, R.drawable.f052,
            R.drawable.f053, R.drawable.f054, R.drawable.f055,
            R.drawable.f056, R.drawable.f057, R.drawable.f058,
            R.drawable.f059, R.drawable.del_btn_nor};
    // 表情集合4，用于管理60-79
    public static final int[] emotions4 = new int[]{R.drawable.f060,
            R.drawable.f061, R.drawable.f062, R.drawable.f063,
            R.drawable.f064, R.drawable.f065, R.drawable.f066,
            R.drawable.f067, R.drawable.f068, R.drawable.f069,
            R.drawable.f070, R.drawable.f071, R.drawable.f072,
            R.drawable.f073, R.drawable.f074, R.drawable.f075,
            R.drawable.f076, R.drawable.f077, R.drawable.f078,
            R.drawable.f079, R.drawable.del_btn_nor};
    // 表情集合5，用于管理80-99
    public static final int[] emotions5 = new int[]{R.drawable.f080,
            R.drawable.f081, R.drawable.f082, R.drawable.f083,
            R.drawable.f084, R.drawable.f085, R.drawable.f086,
            R.drawable.f087, R.drawable.f088, R.drawable.f089,
            R.drawable.f090, R.drawable.f091, R.drawable.f092,
            R.drawable.f093, R.drawable.f094, R.drawable.f095,
            R.drawable.f096, R.drawable.f097, R.drawable.f098,
            R.drawable.f099, R.drawable.del_btn_nor};

    // 管理上面表情集合的数组
    public static int emotions[][] = new int[][]{emotions1, emotions2,
            emotions3, emotions4, emotions5};
    // 用来管理字符怔的数组，表情集合里每个表情对应一个字符
    public static final int emotionNames[] = new int[]{R.array.emotions1,
            R.array.emotions2, R.array.emotions3, R.array.emotions4,
            R.array.emotions5};

    /**
     * Maps a tag string to its drawable ID. It stays null until a replaceEmotion call builds it
     * and is never rebuilt, so the names come from the resources of the first Context used; a
     * duplicate name keeps the later group's ID.
     */
    public static HashMap<String, Integer> map;
    static {
        // 初始化所有表情
        allEmotions = getAllEmotions();
    }

    /**
     * Attaches a span to the first known tag at or after start, then recurses from that tag's end
     * to handle the rest. Each call rescans from offset 0 with a new matcher and skips matches
     * that begin before start. E.g. with 5-character tags at 0 and 8, the first call spans 0–5 and
     * recurses with start 5, which skips the match at 0 and spans 8–13. Matches missing from map
     * are skipped, and each replaced tag adds one level of recursion.
     */
    public static void dealExpression(Context context,
                                       SpannableStringBuilder builder, Pattern patten, int start, boolean isBigEmotion) throws Exception {
        Matcher matcher = patten.matcher(builder);
        while (matcher.find()) {
            String key = matcher.group();
            // Matches starting before start were already handled by an outer call.
            if (matcher.start() < start) {
                continue;
            }
            // Lookup uses the exact matched text, so a tag that differs in letter case from its
            // resource name finds nothing, even though the case-insensitive pattern matched it.
            Integer resID = map.get(key);
            if (resID == null) {
                continue;
            }
            if (isBigEmotion) {
                Bitmap bitmap = BitmapFactory.decodeResource(context
                        .getResources(), resID);
                BitmapDrawable bmpDraw = new BitmapDrawable(context.getResources
                        (), bitmap);
                // 位图密度设为屏幕密度的1.5倍
                bitmap.setDensity((int) (context.getResources().getDisplayMetrics()
                        .densityDpi * 1.5));

                // Because the bitmap's density was raised to 1.5 times the display density, the
                // drawable in this span is scaled to about two thirds of the bitmap's pixel size,
                // e.g. 90px wide becomes 60px.
                ImageSpan span = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM);
                // end is exclusive, so the span covers exactly the tag's characters.
                int end = matcher.start() + key.length();
                builder.setSpan(span, matcher.start(), end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // There is no recursion when the tag ends the text, since nothing remains to scan.
                if (end < builder.length()) {
                    dealExpression(context, builder, patten, end, isBigEmotion);
                }
            } else {
                // The small variant loads the drawable by resource ID without the density change.
                ImageSpan span = new ImageSpan(context, resID);
                int end = matcher.start() + key.length();
                builder.setSpan(span, matcher.start(), end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < builder.length()) {
                    dealExpression(context, builder, patten, end, isBigEmotion);
                }
            }
            // The recursive call has handled everything after this tag, so the loop stops here;
            // continuing would process later tags a second time.
            break;
        }
    }


    /**
     * 文字中的替换表情的方法
     */
    public static void replaceEmotion(TextView tv, String text) {
        // Builds map once: name k of string array j is paired with allEmotions index j*20+k, e.g.
        // the sixth name (k=5) of the third array (j=2) maps to index 45, the f045 drawable. An
        // array with more than 20 names would map into the next group's drawables or past index
        // 99.
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int j = 0; j < emotionNames.length; j++) {
                String[] name = tv.getContext().getResources()
                        .getStringArray(emotionNames[j]);
                for (int k = 0; k < name.length; k++) {
                    map.put(name[k], allEmotions.get(j * 20 + k));
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 定义正则表达式
        String regex = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
        Pattern patten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        try {
            // Exceptions are logged and swallowed, and the text is still set with whatever spans
            // were added before the failure.
            dealExpression(tv.getContext(), builder, patten, 0, false);
        } catch (Exception e) {
            Log.e("chen", "替换表情===" + e.getMessage());
        }
        tv.setText(builder);
    }

    /**
     * Same steps as above, but returns the builder instead of setting it on a view, and lets the
     * caller choose the scaled bitmap form.
     */
    public static SpannableStringBuilder replaceEmotion(Context context, String text, boolean isBigEmotion) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int j = 0; j < emotionNames.length; j++) {
                String[] name = context.getResources()
                        .getStringArray(emotionNames[j]);
                for (int k = 0; k < name.length; k++) {
                    map.put(name[k], allEmotions.get(j * 20 + k));
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 定义正则表达式
        String regex = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
        Pattern patten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, builder, patten, 0, isBigEmotion);
        } catch (Exception e) {
            Log.e("chen", "替换表情===" + e.getMessage());
        }
        return builder;
    }

    /**
     * Variant of the first overload that lets the caller choose the scaled bitmap form.
     */
    public static void replaceEmotion(TextView tv, String text, boolean isBigEmotion) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int j = 0; j < emotionNames.length; j++) {
                String[] name = tv.getContext().getResources()
                        .getStringArray(emotionNames[j]);
                for (int k = 0; k < name.length; k++) {
                    map.put(name[k], allEmotions.get(j * 20 + k));
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 定义正则表达式
        String regex = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
        Pattern patten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(tv.getContext(), builder, patten, 0, isBigEmotion);
        } catch (Exception e) {
            Log.e("chen", "替换表情===" + e.getMessage());
        }
        tv.setText(builder);
    }

    /**
     * Works on the caller's builder directly, so spans are added to that object and any spans it
     * already had are kept.
     */
    public static void replaceEmotion(TextView tv, SpannableStringBuilder builder, boolean isBigEmotion) {
        if (map == null) {
            map = new HashMap<String, Integer>();
            for (int j = 0; j < emotionNames.length; j++) {
                String[] name = tv.getContext().getResources()
                        .getStringArray(emotionNames[j]);
                for (int k = 0; k < name.length; k++) {
                    map.put(name[k], allEmotions.get(j * 20 + k));
                }
            }
        }
        // 定义正则表达式
        String regex = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
        Pattern patten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(tv.getContext(), builder, patten, 0, isBigEmotion);
        } catch (Exception e) {
            Log.e("chen", "替换表情===" + e.getMessage());
        }
        tv.setText(builder);
    }


    /**
     * Skipping each group's last entry drops del_btn_nor, leaving 20 IDs per group and 100 in
     * total, f000 through f099 in order. The static block that calls this comes after the emotions
     * field in the source, so emotions is already set when it runs.
     */
    private static List<Integer> getAllEmotions() {
        List<Integer> allEmotions = new ArrayList<Integer>();
        for (int i = 0; i < emotions.length; i++) {
            int[] emotion = emotions[i];
            for (int j = 0; j < emotion.length - 1; j++) {
                allEmotions.add(emotion[j]);
            }
        }
        return allEmotions;
    }
}
