/*
 * Click handler for one text-scrolling advert: it holds a single AdModel and, on click, opens the
 * screen chosen by its advert_type. The mapping matches the banner page listener except that type
 * 3 opens StudentClassInfoActivity with key_id under "id". Types other than 1 to 5 and 7 leave the
 * intent null and do nothing.
 */
package com.lanletia.duida.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.interaction.ExpertAskDetailActivity;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.ui.shops.ShopsGoodsDetailActivity;
import com.lanletia.duida.ui.student.StudentClassInfoActivity;
import com.lanletia.duida.utils.TurnsUtils;

/**
 * 描述:轮播公共点击事件（用于文字轮播事件）
 */

public class VeticalAdverOnClickListerer implements View.OnClickListener {
    private Context context;
    private AdModel adModel;

    /**
     * This constructor leaves context and adModel null, so onClick would throw; only the
     * two-argument constructor gives a working listener.
     */
    public VeticalAdverOnClickListerer() {
    }

    public VeticalAdverOnClickListerer(Context context, AdModel adModel) {
        this.adModel = adModel;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // TurnsUtils.getInt gets 0 as its fallback, and 0 has no case here, so it ends as a no-op.
        switch (TurnsUtils.getInt(adModel.getAdvert_type(), 0)) {
            case 1:
                String title = adModel.getAdvert_title();
                // Example: a 12-character title keeps its first 10 characters, while a shorter one
                // passes unchanged. A null title would throw on length().
                if (title.length() > 10) {
                    title = title.substring(0, 10);
                }
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", adModel.getLink_url());
                break;
            case 2:
                // 加载网页URL
                // 截取title
                String advert_title = adModel.getAdvert_title();
                if (advert_title.length() > 10) {
                    advert_title = advert_title.substring(0, 10);
                }
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("title", advert_title);
                intent.putExtra("url", adModel.getLink_url());
                break;
            // Key_id goes under "id" for StudentClassInfoActivity, not "classId" as in the banner
            // page listener.
            case 3:// 课程
                intent = new Intent(context, StudentClassInfoActivity.class);
                intent.putExtra("id", adModel.getKey_id());
                break;
            case 4://资讯动态
                intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("news_id", adModel.getKey_id());
                break;
            case 5:// 商品
                intent = new Intent(context, ShopsGoodsDetailActivity.class);
                intent.putExtra("goods_id", adModel.getKey_id());
                break;
            case 7:// 微课
                intent = new Intent(context, ExpertAskDetailActivity.class);
                intent.putExtra("video_id", adModel.getKey_id());
                break;
        }
        // No new-task flag is set, so the context given to the constructor needs to be an
        // Activity.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
