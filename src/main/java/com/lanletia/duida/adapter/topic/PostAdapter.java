/*
 * Binds topic posts to item_post cards in a RecyclerView. The cover is the video thumbnail when a
 * video URL exists, otherwise the first gallery image, otherwise none. Its width is half the
 * available width, and its height comes from the pixel size in the image file name so the aspect
 * ratio is kept. The avatar, nickname, praise count and content, with emotion codes replaced, are
 * filled in, and taps go to the listener set through setOnItemClickListener.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.HHBaseRecyclerViewAdapter;
import com.lanletia.duida.adapter.HHBaseViewHolder;
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicVideoPlayActivity;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 热点列表适配器
 */
public class PostAdapter extends HHBaseRecyclerViewAdapter<TopicTopicModel> {

    private OnSingleClickListener singleClickListener;

    public PostAdapter(Context context, List<TopicTopicModel> listData) {
        super(context, listData);
    }

    @Override
    protected int getViewHolderLayoutId() {
        return R.layout.item_post;
    }

    @Override
    protected void bindViewHolderData(HHBaseViewHolder holder, int position) {
        final TopicTopicModel model = getListData().get(position);

        String url;
        // Video posts show the play overlay and open TopicVideoPlayActivity with the video URL, an
        // empty title and the thumbnail when the cover is tapped.
        if(!TextUtils.isEmpty(model.getVideo_url())){
            holder.getImageView(R.id.iv_post_video).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_post).setVisibility(View.VISIBLE);
            url = model.getVideo_img();
            holder.getImageView(R.id.iv_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), TopicVideoPlayActivity.class);
                    i.putExtra("url",model.getVideo_url());
                    i.putExtra("title","");
                    i.putExtra("img",model.getVideo_img());
                    getContext().startActivity(i);
                }
            });
        }else {

            // Holders are reused, so the cover click listener and clickability left from an
            // earlier video post are cleared here.
            holder.getImageView(R.id.iv_post_video).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_post).setOnClickListener(null);
            holder.getImageView(R.id.iv_post).setClickable(false);
            if (model.getTopic_gallery() != null && model.getTopic_gallery().size() > 0) {
                // 判断图片是否存在，设置默认
                TopicGalleryModel galleryModel = model.getTopic_gallery().get(0);
                url =galleryModel.getTopic_source_img();
                holder.getImageView(R.id.iv_post).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.iv_post).setVisibility(View.GONE);
                url = "";
            }
        }

        //图片尺寸的处理
        String[] urls = {""};
        // Reads the pixel size encoded in the image name, in the form "..._WIDTHxHEIGHT.ext". URLs
        // of length 0 or 1, and those whose last '_' comes after the last '.', keep urls as {""},
        // so the image falls back to a square.
        if (url.length() > 1 && url.lastIndexOf("_") < url.lastIndexOf("."))
            urls = url.substring(url.lastIndexOf("_") + 1, url.lastIndexOf(".")).split("x");
        int screenWidth = HHScreenUtils.getScreenWidth(getContext());
        int margins = HHDensityUtils.dip2px(getContext(), 34);
        int screenWidthV = screenWidth - margins;
        int width = screenWidthV / 2;
        // Scales the encoded height to the cover width with integer division. For example,
        // "..._400x300.jpg" on a 1080px screen at density 3 gives width (1080-102)/2=489 and
        // height 300*489/400=366. If the name holds fewer than two parts, the cover is square. 0
        // and 1 are the fallbacks passed to TurnsUtils.getInt.
        int height = urls.length < 2 ? width : TurnsUtils.getInt(urls[1], 0) * width / TurnsUtils.getInt(urls[0], 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.getView(R.id.ll_post).setLayoutParams(params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
        holder.getImageView(R.id.iv_post).setLayoutParams(params1);
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, url, holder
                .getImageView(R.id.iv_post));

        // Click handlers are attached only if a listener was set before this bind; each lambda
        // keeps the position from bind time.
        if (singleClickListener != null) {
            holder.itemView.setOnClickListener((view) ->
                    singleClickListener.onSingleClick(holder.itemView, position));
            holder.getImageView(R.id.iv_post_head).setOnClickListener((view) ->
                    singleClickListener.onSingleClick(holder.getImageView(R.id.iv_post_head), position));
            holder.getTextView(R.id.tv_post_likes_num).setOnClickListener((view) ->
                    singleClickListener.onSingleClick(holder.getTextView(R.id.tv_post_likes_num), position));
        }

        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model
                .getUser_image(), holder.getImageView(R.id.iv_post_head));
        holder.getTextView(R.id.tv_post_name).setText(model.getNick_name());
        holder.getTextView(R.id.tv_post_likes_num).setText(model.getPraise_count());
        holder.getTextView(R.id.tv_post_title).setText(EmotionUtils.replaceEmotion(getContext(), model.getTopic_content(),true));
    }

    public void setOnItemClickListener(OnSingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the tapped view (card, avatar or praise count) with the card position, so one
     * callback can tell the three targets apart.
     */
    public interface OnSingleClickListener {
        void onSingleClick(View view, int position);
    }

}
