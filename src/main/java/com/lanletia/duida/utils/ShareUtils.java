/*
 * Prepares sharing data for the HH share components: a fixed map of the two share targets, and a
 * share model whose empty fields fall back to app string resources.
 */
package com.lanletia.duida.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huahan.hhbaseutils.model.HHShareItemInfo;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.lanletia.duida.R;

import java.util.HashMap;

public class ShareUtils {

    public static HashMap<Integer,HHShareItemInfo> initShareItemInfo(){
        HashMap<Integer, HHShareItemInfo> shareItemInfoHashMap = new HashMap<>();
        // Keys 0 and 1 in the map match the third and fourth constructor arguments given to each
        // entry.
        HHShareItemInfo wx = new HHShareItemInfo(R.drawable.hh_share_wx, R.string.share_wx, 0,0);
        HHShareItemInfo wx_timeline = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 1,1);
        shareItemInfoHashMap.put(0,wx);
        shareItemInfoHashMap.put(1,wx_timeline);
        return shareItemInfoHashMap;
    }

    public static HHShareModel initShareModel(Context context, String title, String desc, String url, String imageUrl, Bitmap thumpBitmap) {
        HHShareModel shareModel = new HHShareModel();
        // Null and empty inputs both trigger these fallbacks, since TextUtils.isEmpty covers both.
        title = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
        shareModel.setTitle(title);
        desc = TextUtils.isEmpty(desc) ? context.getString(R.string.share_desc) : desc;
        shareModel.setDescription(desc);
        url = TextUtils.isEmpty(url) ? context.getString(R.string.share_link_url) : url;
        shareModel.setLinkUrl(url);
        if (!TextUtils.isEmpty(imageUrl)) {
            shareModel.setImageUrl(imageUrl);
        }
        if (thumpBitmap != null) {
            shareModel.setThumpBitmap(thumpBitmap);
        }
        // The bundled share_logo is decoded as the thumbnail only when neither an image URL nor a
        // bitmap was given; when both are given, both are set.
        if (TextUtils.isEmpty(imageUrl) && thumpBitmap == null) {
            shareModel.setThumpBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_logo));
        }
        return shareModel;
    }
}
