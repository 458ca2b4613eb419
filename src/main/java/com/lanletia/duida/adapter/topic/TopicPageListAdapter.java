/*
 * Feeds a RecyclerView of topic posts from an internal list that replaceAll swaps wholesale and
 * addData splices into. Each row is bound by ViewHolder.setData. It picks a video cover or a topic
 * image, sizes that image to a fixed width while keeping its aspect ratio, and fills in the
 * avatar, name, content and like count. The ratio comes from a "_WxH" suffix in the image URL when
 * one parses. Otherwise it comes from an asynchronous Glide bitmap load, whose result is dropped
 * if the row has been rebound in the meantime. Row and avatar taps go to the OnItemClickLitener
 * set through setOnItemClickLitener, and like-count taps go to the BaseCallBack passed to the
 * two-argument constructor.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acode.emoji.AcodeEmojiView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicVideoPlayActivity;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicPageListAdapter extends RecyclerView.Adapter<TopicPageListAdapter.BaseViewHolder> {
    /**
     * The adapter owns this list: replaceAll and addData copy the given elements into it rather
     * than keeping the caller's list, so later changes to that list are not shown until another
     * call.
     */
    private List<TopicTopicModel> dataList = new ArrayList<>();
    private TopicPageListAdapter.OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * Receives a TopicPraiseModel when a like count is tapped; it stays null with the one-argument
     * constructor, and then like taps do nothing.
     */
    private BaseCallBack onPraiseListener;

    public TopicPageListAdapter(Context context) {
        this.context = context;
    }

    public TopicPageListAdapter(Context context, BaseCallBack onPraiseListener) {
        this.context = context;
        this.onPraiseListener = onPraiseListener;
    }

    /**
     * Null or empty input leaves the list empty; notifyDataSetChanged then rebinds every visible
     * row.
     */
    public void replaceAll(List<TopicTopicModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * The list must be non-null and position must lie between 0 and the current size; only the
     * inserted range is notified, so rows already on screen are not rebound.
     */
    public void addData(int position, List<TopicTopicModel> list) {
        dataList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        BaseViewHolder holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_post, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The whole list is passed and the holder picks the element at position itself.
        holder.setData(dataList, position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnItemClickLitener(TopicPageListAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * No-op in the base holder; ViewHolder overrides it to bind a row.
         */
        void setData(Object datas, int position) {

        }
    }

    private class ViewHolder extends BaseViewHolder {
        LinearLayout postLinearLayout;
        ImageView mainImageView, headImageView, videoImageView;
        TextView contentTextView, nameTextView, likesNumTextView;
        AcodeEmojiView emojiView;

        public ViewHolder(View view) {
            super(view);
            postLinearLayout = (LinearLayout) view.findViewById(R.id.ll_post);
            emojiView = (AcodeEmojiView) view.findViewById(R.id.ev_post_emoji);
            mainImageView = (ImageView) view.findViewById(R.id.iv_post);
            contentTextView = (TextView) view.findViewById(R.id.tv_post_title);
            headImageView = (ImageView) view.findViewById(R.id.iv_post_head);
            nameTextView = (TextView) view.findViewById(R.id.tv_post_name);
            likesNumTextView = (TextView) view.findViewById(R.id.tv_post_likes_num);
            videoImageView = (ImageView) view.findViewById(R.id.iv_post_video);
        }

        /**
         * Rows are recycled, so each branch resets what the other branch may have set on the main
         * image: its visibility, its click listener and, below, its layout size.
         */
        @Override
        void setData(Object datas, int position) {
            Log.i("chen", "adapterdata===");
            if (datas != null) {
                List<TopicTopicModel> list = (List<TopicTopicModel>) datas;
                TopicTopicModel model = list.get(position);
                String imgUrl = "";
                // A post with a video shows its cover image with the video overlay, and a tap
                // opens TopicVideoPlayActivity with the video URL, an empty title and the cover
                // URL as extras.
                if (!TextUtils.isEmpty(model.getVideo_url())) {
                    videoImageView.setVisibility(View.VISIBLE);
                    mainImageView.setVisibility(View.VISIBLE);
                    imgUrl = model.getVideo_img();
                    mainImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, TopicVideoPlayActivity.class);
                            intent.putExtra("url", model.getVideo_url());
                            intent.putExtra("title", "");
                            intent.putExtra("img", model.getVideo_img());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Without a video, the listener left by a previous video post on this row is
                    // removed, and the image is shown only when the post has a topic image.
                    videoImageView.setVisibility(View.GONE);
                    mainImageView.setOnClickListener(null);
                    mainImageView.setClickable(false);
                    if (!TextUtils.isEmpty(model.getTopic_img())) {
                        imgUrl = model.getTopic_img();
                        mainImageView.setVisibility(View.VISIBLE);
                    } else {
                        mainImageView.setVisibility(View.GONE);
                    }
                }

                // The row's image: a size measured late for the row's earlier post is not applied.
                final String rowImgUrl = imgUrl;
                // Stored under the iv_post id as key, so this tag sits apart from any other tag on
                // the view.
                mainImageView.setTag(R.id.iv_post, rowImgUrl);
                // image URLs end in "_<width>x<height>.<ext>"
                String imgWidth = TextUtils.isEmpty(imgUrl)
                        || imgUrl.lastIndexOf("_") >= imgUrl.lastIndexOf(".") ? ""
                        : imgUrl.substring(imgUrl.lastIndexOf("_") + 1, imgUrl.lastIndexOf("."));
                // Example: ".../p_300x600.jpg" yields "300x600" and ss = {"300", "600"}. Any URL
                // whose extracted part does not split into exactly two pieces, including an empty
                // URL, takes the asynchronous path below.
                String[] ss = imgWidth.split("x");
                if (ss.length == 2) {
                    HHLog.i("chen", "imgwidth===" + ss[0] + "===height===" + ss[1]);
                }
                // The same target width is used by both sizing paths: half the screen width less
                // HHDensityUtils.dip2px(context, 10).
                final int imageWidth = HHScreenUtils.getScreenWidth(context) / 2 - HHDensityUtils.dip2px(context, 10);
                if (ss.length == 2) {
                    int viewWidth = TurnsUtils.getInt(ss[0], 1);
                    int viewHeight = TurnsUtils.getInt(ss[1], 0);
                    ViewGroup.LayoutParams params;
                    int imageHeight = 0;
                    // Height keeps the source ratio: for 300x600 and imageWidth 510, 600 * 510 /
                    // 300 = 1020. Multiplying before dividing avoids losing the fraction in
                    // integer division.
                    imageHeight = viewHeight * imageWidth / viewWidth;
                    params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                    mainImageView.setLayoutParams(params);
                } else {
                    // The bitmap is decoded just to measure it; the callback may arrive after this
                    // row was rebound to another post, hence the tag comparison inside it.
                    getImageWidHei(context, imgUrl, new PostClassAdapter.GetImageData() {
                        @Override
                        public void sendData(int width, int height) {
                            if (!rowImgUrl.equals(mainImageView.getTag(R.id.iv_post))) {
                                return;
                            }
                            ViewGroup.LayoutParams params;
                            int imageHeight = 0;
                            // Same ratio, taken from the decoded bitmap's pixel size: a 400x300
                            // bitmap with imageWidth 510 gives 510 * 300 / 400 = 382.
                            imageHeight = imageWidth * height / width;
                            params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                            mainImageView.setLayoutParams(params);
                        }
                    });
                }


                GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_round, imgUrl, mainImageView);
                contentTextView.setText(EmotionUtils.replaceEmotion(context, model.getTopic_content(), true));
                GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_head_circle,
                        model.getUser_image(), headImageView);
                nameTextView.setText(model.getNick_name());
                likesNumTextView.setText(model.getPraise_count());

                // Bundles the row position with this row's emoji view and like-count view, for the
                // praise callback.
                TopicPraiseModel topicPraiseModel = new TopicPraiseModel(position, emojiView, likesNumTextView);

                // Both taps report the bound position; a listener must be set through
                // setOnItemClickLitener before rows can be tapped.
                postLinearLayout.setOnClickListener(view -> mOnItemClickLitener.onItemClick(postLinearLayout, position));
                headImageView.setOnClickListener(view -> mOnItemClickLitener.onItemClick(headImageView, position));
                // A fresh listener on each bind replaces the one from the row's previous post, so
                // a tap always carries this post's model.
                OnPraiseClickListener onPraiseClickListener = new OnPraiseClickListener(topicPraiseModel);
                likesNumTextView.setOnClickListener(onPraiseClickListener);
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the praise model built at bind time and hands it to onPraiseListener, if one was
     * given.
     */
    private class OnPraiseClickListener implements View.OnClickListener {
        TopicPraiseModel praiseModel;

        public OnPraiseClickListener(TopicPraiseModel praiseModel) {
            this.praiseModel = praiseModel;
        }

        @Override
        public void onClick(View view) {
            if (onPraiseListener != null) {
                onPraiseListener.callBack(praiseModel);
            }
        }

    }


    /**
     * Loads url as a bitmap with Glide and reports its pixel width and height. sendData runs only
     * from onResourceReady, so a failed load produces no callback.
     */
    public static void getImageWidHei(Context context, String url, PostClassAdapter.GetImageData data) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                data.sendData(resource.getWidth(), resource.getHeight());
            }
        });
    }

    /**
     * Callback that receives a measured image's width and height in pixels.
     */
    public interface GetImageData {
        void sendData(int width, int height);
    }
}
