/*
 * Shows a list of topic posts as cards in a RecyclerView, each with an optional image or video
 * cover, text with emoticons, the author's avatar and name, and a praise count. replaceAll and
 * addData fill dataList and notify the RecyclerView. onBindViewHolder hands the adapter-wide
 * allModel to ViewHolder.setData, which reads the post itself from dataList by position. Each card
 * image is half the screen wide less 10dp, with a height scaled from the image size; that size
 * comes from the file name or, failing that, from a bitmap Glide loads. Taps go out through the
 * item-click listener and the BaseCallBack given to the constructor.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class PostClassAdapter extends RecyclerView.Adapter<PostClassAdapter.BaseViewHolder> {

    private Context context;
    /**
     * Posts shown, one per row. This class never reassigns it, so getItemCount's null branch is
     * not reached and the row count equals the post count.
     */
    private List<TopicTopicModel> dataList = new ArrayList<>();
    /**
     * Passed to every row's setData, and rows bind only when it is non-null. The one-argument
     * constructor keeps this empty default, so rows still bind.
     */
    private TopicTopicListModel allModel = new TopicTopicListModel();
    /**
     * Receives praise taps. The one-argument constructor leaves it null, and then praise taps do
     * nothing.
     */
    private BaseCallBack onPraiseListener;

    public PostClassAdapter(Context context, TopicTopicListModel allModel, BaseCallBack onPraiseListener) {
        this.context = context;
        this.allModel = allModel;
        this.onPraiseListener = onPraiseListener;
    }

    public PostClassAdapter(Context context){
        this.context = context;
    }

    /**
     * The list is emptied first, so a null or empty argument leaves the adapter with no rows. A
     * full rebind follows.
     */
    public void replaceAll(List<TopicTopicModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * position is a list index from 0 to dataList.size(). Here list indexes and adapter positions
     * are the same, so inserting 3 posts at 10 announces rows 10 to 12.
     */
    public void addData(int position, List<TopicTopicModel> list){
        dataList.addAll(position,list);
        notifyItemRangeInserted(position, list.size());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(allModel,position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Base row holder with an empty setData, so onBindViewHolder can call setData without knowing
     * the row's type.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder  {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {

        }
    }

    /**
     * Post card holder. Its views are looked up once here and rebound in setData for each post the
     * recycled row shows.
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
                TopicTopicListModel searchresult = (TopicTopicListModel) object;
                final TopicTopicModel model = dataList.get(position);
                String included;
                // A video post shows its cover image plus the video icon. A post with neither a
                // video nor an image gets an empty source and a hidden image view.
                if (!TextUtils.isEmpty(model.getVideo_url())){
                    videoImageView.setVisibility(View.VISIBLE);
                    mainImageView.setVisibility(View.VISIBLE);
                    included = model.getVideo_img();

                }else {
                    videoImageView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(model.getTopic_img())){
                        included = model.getTopic_img();
                        mainImageView.setVisibility(View.VISIBLE);
                    }else {
                        included = "";
                        mainImageView.setVisibility(View.GONE);
                    }
                }

                // The row's image: a size measured late for the row's earlier post is not applied.
                mainImageView.setTag(R.id.iv_post, included);
                //获取图片的尺寸
                int sizeStart = included.lastIndexOf("_") + 1;
                // For a name like pic_300x400.jpg, the text between the last '_' and the last '.'
                // is "300x400", which splits into ["300","400"]. An empty source gives sizeEnd -1,
                // an empty string and a one-element split, so its size is measured instead.
                int sizeEnd = included.lastIndexOf(".");
                String includedTemp = sizeEnd >= sizeStart ? included.substring(sizeStart, sizeEnd) : "";
                String imgWH [] = includedTemp.split("x");
                if (imgWH.length == 2){
                    HHLog.i("chen","imgwidth===" + imgWH[0] + "===height===" + imgWH[1]);
                }

                //获取手机屏幕的宽度,设定视图宽度
                int viewWidth = HHScreenUtils.getScreenWidth(context) / 2 - HHDensityUtils.dip2px(context,10);

                // The card width is half the screen less 10dp, e.g. 540 - 30 = 510px on a 1080px
                // screen at density 3. When the name carries no size, the bitmap is loaded to
                // learn it.
                if (imgWH.length != 2) {
                    //获取图片尺寸方法
                    getImageWidHei(context, included, new GetImageData() {
                        @Override
                        public void sendData(int sImgWidth, int sImgHeight) {
                            if (!included.equals(mainImageView.getTag(R.id.iv_post))) {
                                return;
                            }
                            // Keeps the aspect ratio at the card width using integer division: a
                            // 600x900 bitmap at 510px gives 900 * 510 / 600 = 765px.
                            int toHei =  sImgHeight * viewWidth / sImgWidth;
                            mainImageView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, toHei));
                        }
                    });
                }else {
                    int imgWid = TurnsUtils.getInt(imgWH[0], 1);
                    int imgHei = TurnsUtils.getInt(imgWH[1], 0);
                    // Same ratio taken from the file name: 300x400 at 510px gives 400 * 510 / 300
                    // = 680px. This height is set before the image loads.
                    int nowHei = imgHei * viewWidth / imgWid;
                    mainImageView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, nowHei));
                }

                GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_round, included, mainImageView);

                contentTextView.setText(EmotionUtils.replaceEmotion(context,model.getTopic_content(),true));
                GlideImageUtils.getInstance().loadCircleImage(context, R.drawable.default_head_circle, model.getUser_image(), headImageView);
                nameTextView.setText(model.getNick_name());
                likesNumTextView.setText(model.getPraise_count());

                // Bundles the row index with this row's emoji view and count text, so the praise
                // callback can reach them.
                final TopicPraiseModel topicPraiseModel = new TopicPraiseModel(position, emojiView,likesNumTextView);

                // The listener gets the clicked view, which tells a card tap from an avatar tap,
                // plus the row position.
                postLinearLayout.setOnClickListener(view -> mOnItemClickLitener.onItemClick(postLinearLayout, position));
                headImageView.setOnClickListener(view -> mOnItemClickLitener.onItemClick(headImageView, position));
                likesNumTextView.setOnClickListener(new OnPraiseClickListener(topicPraiseModel));

            }
        }
    }

    /**
     * Callback that delivers an image's pixel width and height.
     */
    public interface GetImageData{

        void sendData(int sImgWidth, int sImgHeight);

    }

    /**
     * Works asynchronously: Glide decodes src as a bitmap and onResourceReady passes its width and
     * height to sendData. onLoadFailed is not overridden, so after a failed load sendData is never
     * called and the view keeps its earlier size.
     */
    public static void getImageWidHei(Context context, String src, final GetImageData getImageData) {
        Glide.with(context)
                .load(src)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        getImageData.sendData(resource.getWidth(),resource.getHeight());
                    }
                });
    }


    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before any card or avatar tap, since the click handlers call it directly.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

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
}
