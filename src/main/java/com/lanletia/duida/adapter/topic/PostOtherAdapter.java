/*
 * Shows a header row followed by topic post cards in a RecyclerView, laid out for a staggered grid
 * in which the header spans every column. replaceAll keeps the whole TopicTopicListModel: its
 * advert list feeds the header banner and its topic list fills dataList. Adapter position p shows
 * dataList[p - 1], and getItemCount adds one row for the header. View type 0 builds the header, an
 * advert banner while type is "1" and a search bar otherwise; every other type builds a post card.
 * Post cards size their image from its file name or a Glide measurement, and report taps through
 * the item-click listener and the praise BaseCallBack.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class PostOtherAdapter extends RecyclerView.Adapter<PostOtherAdapter.BaseViewHolder> {

    private Context context;
    private List<TopicTopicModel> dataList = new ArrayList<>();
    /**
     * Chooses the header layout in onCreateViewHolder: "1" gives the advert banner, anything else
     * the search bar. It starts as "1" and nothing here changes it.
     */
    private String type = "1";
    /**
     * replaceAll replaces this. Until then setData gets this empty model, and a model without
     * adverts hides the banner.
     */
    private TopicTopicListModel allModel = new TopicTopicListModel();
    /**
     * Praise tap callback. It may be null, and then praise taps do nothing.
     */
    private BaseCallBack onPraiseListener;

    /**
     * Banner switch: "1" lets ZeroViewHolder show the banner when adverts exist, and any other
     * value keeps it hidden.
     */
    private String mark;

    /**
     * Only the context, praise callback and mark are kept; the adapter's data arrives through
     * replaceAll.
     */
    public PostOtherAdapter(Context context, TopicTopicListModel allModel, BaseCallBack onPraiseListener, String mark) {
        this.context = context;
        this.onPraiseListener = onPraiseListener;
        this.mark = mark;
    }

    /**
     * A null model clears the posts and is stored as it is, so the header then gets null and hides
     * its banner.
     */
    public void replaceAll(TopicTopicListModel model) {

        allModel = model;

        dataList.clear();
        if (model != null) {
            List<TopicTopicModel> list = model.getTopic_list();
            if (list != null && list.size() > 0) {
                dataList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * position is an adapter position that counts the header, so it must be at least 1. The posts
     * go in at list index position - 1 and are announced at position; e.g. position 1 puts them
     * first in dataList, right after the header.
     */
    public void addData(int position, List<TopicTopicModel> list) {
        dataList.addAll(position - 1, list);
        notifyItemRangeInserted(position, list.size());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("chen", "setdata===");
        if (viewType == 0) {
            View view;
            if ("1".equals(type)) {//相同
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_list_advert, parent, false);
                return new ZeroViewHolder(view);

            } else {//不相同

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_community_top_search, parent, false);
                return new SameCityZeroViewHolder(view);
            }
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(allModel, position);
    }

    /**
     * dataList is never reassigned, so the count is always posts + 1; with no posts the header row
     * remains.
     */
    @Override
    public int getItemCount() {
        //返回数据数量+第一项布局广告或搜索
        return dataList != null ? dataList.size() + 1 : 0;
    }

    /**
     * Base row holder with an empty setData, so onBindViewHolder can bind the header and the posts
     * alike.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {

        }
    }

    /**
     * Header holder that shows the advert banner.
     */
    class ZeroViewHolder extends BaseViewHolder {
        BannerView bannerView;//广告轮播控件


        public ZeroViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.bv_topic_list_advert);
        }

        @Override
        void setData(Object object, int position) {
            super.setData(object, position);
            if ("1".equals(mark)) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
            TopicTopicListModel model = (TopicTopicListModel) object;
            // The banner fills the screen width less 10dp, with a 5dp margin on each side, at a
            // 3:1 ratio; a 1080px screen at density 3 gives 1050 x 350px.
            int imageWidth = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth / 3);
            layoutParams.setMargins(HHDensityUtils.dip2px(context, 5), 0, HHDensityUtils.dip2px(context, 5), 0);
            bannerView.setLayoutParams(layoutParams);
            bannerView.setIndicatorVisible(false);
            List<String> strings = new ArrayList<>();
            List<AdModel> advertLists;
            // With no adverts, the banner still gets one blank page and one empty AdModel, and is
            // hidden whatever mark says.
            if (model == null || model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
                strings.add("");
                advertLists = new ArrayList<>();
                advertLists.add(new AdModel());
                bannerView.setVisibility(View.GONE);

            } else {
                // With adverts, mark alone decides visibility, the same rule set at the top of
                // this method.
                bannerView.setVisibility("1".equals(mark) ? View.VISIBLE : View.GONE);
                advertLists = model.getAdvert_list();

                // Each advert's big image becomes one page in list order. The click listener gets
                // the same list, so page i matches advert i.
                for (AdModel adModel : model.getAdvert_list()) {
                    strings.add(adModel.getBig_img());
                }
            }
            //轮播点击监听
            bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(context, advertLists));
            bannerView.setPages(strings, new BannerHolderCreator() {

                @Override
                public CommonBannerNormalViewHolder createViewHolder() {
                    return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.ROUND);
                }
            });
            //开始轮播
            bannerView.start();

        }
    }


    /**
     * Post card holder. It binds like PostClassAdapter's card, but reads dataList one index back
     * to skip the header.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout postLinearLayout;
        AcodeEmojiView emojiView;
        ImageView mainImageView;
        TextView contentTextView;
        ImageView headImageView;
        TextView nameTextView;
        TextView likesNumTextView;
        ImageView videoImageView;

        public ViewHolder(View view) {
            super(view);
            postLinearLayout = view.findViewById(R.id.ll_post);
            emojiView = view.findViewById(R.id.ev_post_emoji);
            mainImageView = view.findViewById(R.id.iv_post);
            contentTextView = view.findViewById(R.id.tv_post_title);
            headImageView = view.findViewById(R.id.iv_post_head);
            nameTextView = view.findViewById(R.id.tv_post_name);
            likesNumTextView = view.findViewById(R.id.tv_post_likes_num);
            videoImageView = view.findViewById(R.id.iv_post_video);
        }

        @Override
        void setData(Object object, final int position) {
            if (object != null) {
                Log.i("chen", "searchResult===" + dataList.size());
                TopicTopicListModel searchresult = (TopicTopicListModel) object;
                // Position 0 is the header, so adapter position p shows dataList[p - 1]; row 1 is
                // the first post.
                final TopicTopicModel model = dataList.get(position - 1);

                String included;
                // A video post shows its cover with the video icon. A post with neither a video
                // nor an image gets an empty source and a hidden image.
                if (!TextUtils.isEmpty(model.getVideo_url())) {
                    videoImageView.setVisibility(View.VISIBLE);
                    mainImageView.setVisibility(View.VISIBLE);
                    included = model.getVideo_img();
                } else {
                    videoImageView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(model.getTopic_img())) {
                        included = model.getTopic_img();
                        mainImageView.setVisibility(View.VISIBLE);
                    } else {
                        included = "";
                        mainImageView.setVisibility(View.GONE);
                    }
                }

                // The row's image: a size measured late for the row's earlier post is not applied.
                mainImageView.setTag(R.id.iv_post, included);
                //获取图片的尺寸
                int sizeStart = included.lastIndexOf("_") + 1;
                // "pic_300x400.jpg" yields "300x400" and then ["300","400"]. Without exactly two
                // parts, the bitmap is measured instead.
                int sizeEnd = included.lastIndexOf(".");
                String includedTemp = sizeEnd >= sizeStart ? included.substring(sizeStart, sizeEnd) : "";
                String imgWH[] = includedTemp.split("x");
                if (imgWH.length == 2) {
                    HHLog.i("chen", "imgwidth===" + imgWH[0] + "===height===" + imgWH[1]);
                }

                //获取手机屏幕的宽度,设定视图宽度
                int viewWidth = HHScreenUtils.getScreenWidth(context) / 2 - HHDensityUtils.dip2px(context, 10);

                // viewWidth is half the screen less 10dp, e.g. 510px on a 1080px screen at density
                // 3.
                if (imgWH.length != 2) {
                    //获取图片尺寸方法
                    getImageWidHei(context, included, new PostClassAdapter.GetImageData() {
                        @Override
                        public void sendData(int sImgWidth, int sImgHeight) {
                            if (!included.equals(mainImageView.getTag(R.id.iv_post))) {
                                return;
                            }
                            // Keeps the aspect ratio at the card width using integer division: a
                            // measured 600x900 gives 900 * 510 / 600 = 765px.
                            int toHei = sImgHeight * viewWidth / sImgWidth;
                            mainImageView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, toHei));
                        }
                    });
                } else {
                    int imgWid = TurnsUtils.getInt(imgWH[0], 1);
                    int imgHei = TurnsUtils.getInt(imgWH[1], 0);
                    // A 300x400 name gives 400 * 510 / 300 = 680px, set before the image loads.
                    int nowHei = imgHei * viewWidth / imgWid;
                    mainImageView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, nowHei));
                }

                GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_round, included, mainImageView);

                contentTextView.setText(EmotionUtils.replaceEmotion(context, model.getTopic_content(), true));
                GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_head_circle, model.getUser_image(), headImageView);
                nameTextView.setText(model.getNick_name());
                likesNumTextView.setText(model.getPraise_count());

                // The praise callback gets the post's index in the list (the header left out).
                final TopicPraiseModel topicPraiseModel = new TopicPraiseModel(position - 1, emojiView, likesNumTextView);

                // Card and avatar taps report the adapter position, header included, so the first
                // post reports 1, unlike the praise index.
                postLinearLayout.setOnClickListener(view -> mOnItemClickLitener.onItemClick(postLinearLayout, position));
                headImageView.setOnClickListener(view -> mOnItemClickLitener.onItemClick(headImageView, position));
                likesNumTextView.setOnClickListener(new OnPraiseClickListener(topicPraiseModel));

            }
        }
    }

    /**
     * Header holder for the search bar, used when type is not "1".
     */
    class SameCityZeroViewHolder extends BaseViewHolder {

        LinearLayout searchLinearLayout;

        public SameCityZeroViewHolder(View itemView) {
            super(itemView);
            searchLinearLayout = itemView.findViewById(R.id.ll_community_search);
        }

        @Override
        void setData(Object object, int position) {
            super.setData(object, position);
            // A search tap reaches the same item-click listener with position 0, which no post
            // card can report.
            searchLinearLayout.setOnClickListener(view -> mOnItemClickLitener.onItemClick(searchLinearLayout, position));
        }
    }

    public interface GetImageData {

        void sendData(int sImgWidth, int sImgHeight);

    }

    /**
     * Glide decodes src as a bitmap and onResourceReady passes its width and height to sendData.
     * onLoadFailed is not overridden, so a failed load never calls back and the card keeps its
     * earlier size. The callback type is PostClassAdapter's GetImageData, which ViewHolder
     * implements.
     */
    public static void getImageWidHei(Context context, String src, final PostClassAdapter.GetImageData getImageData) {
        Glide.with(context)
                .load(src)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        getImageData.sendData(resource.getWidth(), resource.getHeight());
                    }
                });
    }


    /**
     * Must be set before any card, avatar or search tap, since the click handlers call it
     * directly.
     */
    private PostOtherAdapter.OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(PostOtherAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Forwards the row's TopicPraiseModel to onPraiseListener when one was given.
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
     * The item id is the adapter position itself.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? 0 : position;
    }
}
