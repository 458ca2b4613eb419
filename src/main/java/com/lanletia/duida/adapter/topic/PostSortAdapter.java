/*
 * Feeds a staggered-grid RecyclerView with one header row followed by one card per post. Adapter
 * position 0 is the header: view type 0, full span, showing today's and total topic counts from
 * allModel. Positions 1 and up map to dataList at position - 1. Each card shows a video cover or
 * first gallery image, sized to half the screen width with a height scaled from dimensions parsed
 * out of the URL, or measured by loading the bitmap through Glide. Posts enter through replaceAll
 * or addData, while the header always binds against the allModel given at construction.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PostSortAdapter extends RecyclerView.Adapter<PostSortAdapter.BaseViewHolder> {

    private Context context;
    /**
     * Holds posts only; the header is not in it, so adapter position p reads index p - 1.
     */
    private List<TopicTopicModel> dataList = new ArrayList<>();
    /**
     * Header data, passed to every holder's setData; post cards use it only as a non-null check
     * before binding.
     */
    private TopicTopicListModel allModel = new TopicTopicListModel();
    private BaseCallBack onPraiseListener;//点赞监听
    private String mark;

    /**
     * This constructor leaves onPraiseListener null, so praise taps do nothing.
     */
    public PostSortAdapter(Context context) {
        this.context = context;
    }

    public PostSortAdapter(Context context, TopicTopicListModel allModel, BaseCallBack onPraiseListener, String mark) {
        this.context = context;
        this.allModel = allModel;
        this.onPraiseListener = onPraiseListener;
        this.mark = mark;
    }

    /**
     * Full refresh: with null or empty input only the header row remains.
     */
    public void replaceAll(List<TopicTopicModel> elements) {
        dataList.clear();
        if (elements != null && elements.size() > 0) {
            dataList.addAll(elements);
        }
        notifyDataSetChanged();
    }

    //追加数据
    public void addData(int position, List<TopicTopicModel> elements) {
        // The position is an adapter position, so subtracting 1 gives the list index (position 5
        // inserts at index 4). Position must be at least 1, since 0 would give index -1.
        dataList.addAll(position - 1, elements);
        notifyItemRangeInserted(position, elements.size());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only a StaggeredGridLayoutManager gives its children this params type, and only the item
        // at layout position 0 (the header) spans every column.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for position 0, so only the header inflates this layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_community_sort_top, parent, false);
            return new ZeroViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Both holder types receive allModel; post cards fetch their own post from dataList by
        // position.
        holder.setData(allModel, position);
    }

    @Override
    public int getItemCount() {
        // One extra for the header; dataList starts as an empty list, so the count is at least 1.
        return dataList != null ? dataList.size() + 1 : 0;
    }

    /**
     * Post cards call it directly with the adapter position, header counted, so it has to be set
     * before a card is tapped.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    /**
     * Shared base so onBindViewHolder can call setData on either row type; this version does
     * nothing.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
        void setData(Object object, int position) {
        }
    }

    /**
     * Loads the URL as a Bitmap and reports its pixel width and height once Glide has it ready.
     * The result arrives asynchronously, after this method returns, and nothing is reported if the
     * load never becomes ready.
     */
    public static void getImageWidHei(Context context, String url, PostClassAdapter.GetImageData getImageData) {
        Glide.with(context).load(url)
                .asBitmap()// 强制Glide返回一个Bitmap对象
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        getImageData.sendData(width, height);
                    }
                });
    }

    public interface GetImageData {
        void sendData(int width, int height);
    }

    @Override
    public int getItemViewType(int position) {
        // The header always occupies position 0; every other position is a post card.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    class ZeroViewHolder extends BaseViewHolder {
        TextView newTextView, allTextView;

        public ZeroViewHolder(View itemView) {
            super(itemView);
            newTextView = itemView.findViewById(R.id.tv_community_sort_new);
            allTextView = itemView.findViewById(R.id.tv_community_sort_all);
        }

        @Override
        void setData(Object object, int position) {
            super.setData(object, position);
            // Each line is the label string followed by the count. When the model or its class
            // info is missing, both counts show "0".
            TopicTopicListModel model = (TopicTopicListModel) object;
            if (model != null && model.getTopic_class_info() != null) {
                newTextView.setText(context.getString(R.string.new_topic) + model.getTopic_class_info().getToday_topic_count());
                allTextView.setText(context.getString(R.string.total_topic) + model.getTopic_class_info().getTotle_topic_count());
            } else {
                newTextView.setText(context.getString(R.string.new_topic) + "0");
                allTextView.setText(context.getString(R.string.total_topic) + "0");
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        LinearLayout postLinearLayout;
        AcodeEmojiView emojiView;
        ImageView mainImageView, headImageView;
        TextView contentTextView, nameTextView, likesNumTextView;
        ImageView videoImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            postLinearLayout = itemView.findViewById(R.id.ll_post);
            emojiView = itemView.findViewById(R.id.ev_post_emoji);
            mainImageView = itemView.findViewById(R.id.iv_post);
            contentTextView = itemView.findViewById(R.id.tv_post_title);
            headImageView = itemView.findViewById(R.id.iv_post_head);
            nameTextView = itemView.findViewById(R.id.tv_post_name);
            likesNumTextView = itemView.findViewById(R.id.tv_post_likes_num);
            videoImageView = itemView.findViewById(R.id.iv_post_video);
        }

        @Override
        void setData(Object object, final int position) {
            if (object != null) {
                TopicTopicListModel topicListModel = (TopicTopicListModel) object;
                // Minus one for the header row.
                final TopicTopicModel model = dataList.get(position - 1);
                //有视频就取视频图片并显示图标，没有就取第一张图片
                String url;
                // A non-empty video URL uses the video cover and shows the video icon. Otherwise
                // the first gallery image is used, and with no gallery the url is empty and the
                // image is hidden.
                if (!TextUtils.isEmpty(model.getVideo_url())) {
                    videoImageView.setVisibility(View.VISIBLE);
                    mainImageView.setVisibility(View.VISIBLE);
                    url = model.getVideo_img();
                } else {
                    videoImageView.setVisibility(View.GONE);
                    if (model.getTopic_gallery() != null && model.getTopic_gallery().size() > 0) {
                        url = model.getTopic_gallery().get(0).getTopic_source_img();//取第一张图片
                        mainImageView.setVisibility(View.VISIBLE);
                    } else {
                        mainImageView.setVisibility(View.GONE);
                        url = "";//不显示图片的
                    }
                }
                // The row's image: a size measured late for the row's earlier post is not applied.
                mainImageView.setTag(R.id.iv_post, url);
                //判断有没有高度
                int start = url.lastIndexOf("_") + 1;
                // Example: ".../abc_640x480.jpg" gives start just after the last "_" and end at
                // the last ".", so str is "640x480". With no "_" start is 0, and with no "." end
                // is -1, which is below start, so str is "".
                int end = url.lastIndexOf(".");
                String str = end >= start ? url.substring(start, end) : "";
                // Only exactly two parts count as a size; anything else is measured by loading the
                // image instead.
                String[] strings = str.split("x");
                if (strings.length == 2) {
                    HHLog.i("chen", "imgwidth===" + strings[0] + "===height===" + strings[1]);
                }
                // Example: a 1080 px screen at density 3 gives 540 - 30 = 510 px.
                final int imageWidth = HHScreenUtils.getScreenWidth(context) / 2 - HHDensityUtils.dip2px(context, 10);
                if (strings.length == 2) {
                    // Parse failures fall back to a width of 1 and a height of 0. With 640x480 and
                    // imageWidth 510, height is 480 * 510 / 640 = 382 in integer math.
                    int w = TurnsUtils.getInt(strings[0], 1);
                    int h = TurnsUtils.getInt(strings[1], 0);
                    int height = h * imageWidth / w;
                    mainImageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, height));
                } else {
                    // The size arrives later, so the view keeps its current layout params until
                    // sendData runs.
                    getImageWidHei(context, url, new PostClassAdapter.GetImageData() {
                        @Override
                        public void sendData(int width, int height) { //没有高度宽度的，动态设置
                            if (!url.equals(mainImageView.getTag(R.id.iv_post))) {
                                return;
                            }
                            // Same scaling as the parsed case, using the bitmap's measured pixel
                            // size.
                            int imageHeight = height * imageWidth / width;
                            mainImageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
                        }
                    });
                }

                GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_round, url, mainImageView);
                contentTextView.setText(EmotionUtils.replaceEmotion(context, model.getTopic_content(), true));
                GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_head_circle, model.getUser_image(), headImageView);
                nameTextView.setText(model.getNick_name());
                likesNumTextView.setText(model.getPraise_count());

                // The praise callback gets the post's index in the list (the header left out).
                TopicPraiseModel praiseModel = new TopicPraiseModel(position - 1, emojiView, likesNumTextView);

                // Both clicks report the adapter position captured at bind time, header included,
                // unlike the list index inside praiseModel.
                postLinearLayout.setOnClickListener(view -> mOnItemClickLitener.onItemClick(postLinearLayout, position));
                headImageView.setOnClickListener(view -> mOnItemClickLitener.onItemClick(headImageView, position));
                likesNumTextView.setOnClickListener(new OnPraiseClickListener(praiseModel));

            }
        }
    }
    /**
     * Hands the praise model (list index, emoji view and count text view) to the praise callback
     * so the receiver can update that row. It does nothing when no listener was given.
     */
    private class OnPraiseClickListener implements View.OnClickListener {
        TopicPraiseModel praiseModel;

        public OnPraiseClickListener(TopicPraiseModel model) {
            this.praiseModel = model;
        }

        @Override
        public void onClick(View v) {
            if (onPraiseListener != null) {
                onPraiseListener.callBack(praiseModel);
            }
        }
    }

}
