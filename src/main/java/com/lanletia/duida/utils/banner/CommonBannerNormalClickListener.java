/*
 * Turns a tap on a banner page into a screen launch chosen by the AdModel's advert_type. Types 1
 * and 2 open link_url in BrowerActivity, titled with at most the first ten characters of the
 * advert title. Types 3, 4, 5 and 7 open course, news, goods and ExpertAskDetailActivity screens,
 * each passing key_id under its own extra name. Any other value leaves the intent null, and the
 * tap does nothing; that includes 0, which is the fallback handed to TurnsUtils.getInt.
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
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.List;

/**
 * 描述:常用的轮播图点击监听事件
 */

public class CommonBannerNormalClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private List<AdModel> list;

    public CommonBannerNormalClickListener(Context context, List<AdModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onPageClick(View view, int position) {
        // position must be a valid index into the same list the banner was given, or get throws.
        AdModel model = list.get(position);
        Intent intent = null;
        switch (TurnsUtils.getInt(model.getAdvert_type(), 0)) {
            case 1:
                // 截取title
                String title = model.getAdvert_title();
                // Example: a 14-character title keeps characters 0 to 9, while a title of 10
                // characters or fewer is passed whole. getAdvert_title must not be null here,
                // since length() is called on it.
                if (title.length() > 10) {
                    title = title.substring(0, 10);
                }
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", model.getLink_url());
                break;
            // Type 2 builds exactly the same BrowerActivity intent as type 1.
            case 2:
                // 加载网页URL
                // 截取title
                String advert_title = model.getAdvert_title();
                if (advert_title.length() > 10) {
                    advert_title = advert_title.substring(0, 10);
                }
                intent = new Intent(context, BrowerActivity.class);
                intent.putExtra("title", advert_title);
                intent.putExtra("url", model.getLink_url());
                break;
            case 3:// 课程

                // The course screen receives key_id under "classId"; the text-advert listener
                // opens a different class screen under "id" for the same type.
                intent = new Intent(context, StudentCourseInfoActivity.class);
                intent.putExtra("classId", model.getKey_id());
                break;
            case 4://资讯动态
                intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("news_id", model.getKey_id());
                break;
            case 5:// 商品
                intent = new Intent(context, ShopsGoodsDetailActivity.class);
                intent.putExtra("goods_id", model.getKey_id());
                break;
            case 7:// 微课
                intent = new Intent(context, ExpertAskDetailActivity.class);
                intent.putExtra("video_id", model.getKey_id());
                break;
            default:
                break;
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor needs to be
        // an Activity for startActivity to work.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
