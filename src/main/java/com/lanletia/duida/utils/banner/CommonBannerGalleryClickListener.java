/*
 * Handles taps on banner pages whose items implement HHSmallBigImageImp. An item that is a
 * BaseGalleryListModel with type "1" opens its link_url in BrowerActivity, titled with the
 * organization_detail string. Every other item opens the big-image viewer over the whole list,
 * starting at the tapped page. The list is kept by reference, so position must index the same list
 * the banner is showing.
 */
package com.lanletia.duida.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.R;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;

/**
 * 描述:轮播图点击监听事件，适用HHSmallBigImageImp,可进行大图浏览
 */

public class CommonBannerGalleryClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private ArrayList<? extends HHSmallBigImageImp> list;

    public CommonBannerGalleryClickListener(Context context, ArrayList<? extends HHSmallBigImageImp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onPageClick(View view, int position) {
        // The list is typed only as HHSmallBigImageImp, so the cast is guarded; only a
        // BaseGalleryListModel carries a type and a link_url.
        if (list.get(position) instanceof BaseGalleryListModel) {
            BaseGalleryListModel model = (BaseGalleryListModel) list.get(position);
            //判断如果高校链接
            if ("1".equals(model.getType())) {
                Intent in = new Intent(context, BrowerActivity.class);
                in.putExtra("title", context.getString(R.string.organization_detail));
                in.putExtra("url", model.getLink_url());
                context.startActivity(in);
            } else {
                // The whole list and the tapped position are passed, so the viewer can page
                // through every item from where the user tapped.
                GlideImageUtils.getInstance().lookBigImage(context, list, position);
            }
        } else {
            GlideImageUtils.getInstance().lookBigImage(context, list, position);
        }

    }
}
