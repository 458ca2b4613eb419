/*
 * Renders the comments on a post. Each row shows an avatar, nickname, content with the time
 * appended inline, like count, a delete-or-report label, an optional image grid and a nested list
 * of replies built by addSecondCommentView. Clicks on top-level controls reach
 * IAdapterViewClickListener with the comment position, and reply controls pass both comment and
 * reply positions. Tapping a reply's background goes to BaseCallBack, and long-pressing it goes to
 * the long-click listener. Each comment model's lookState is shared between getView and the
 * show-more button and decides how many replies are shown; the button changes it and calls
 * notifyDataSetChanged so rows rebuild.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.IAdapterViewClickListener;
import com.lanletia.duida.imp.IAdapterViewLongClickListener;
import com.lanletia.duida.model.topic.TopicCommentListModel;
import com.lanletia.duida.model.topic.TopicCommentReplyListModel;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.HHMultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子中的评论列表
 */
public class TopicTopicDetailCommentAdapter extends HHBaseAdapter<TopicCommentListModel>{

	/**
	 * Any of the three callbacks may be null; every listener checks for null before calling out.
	 */
	private IAdapterViewClickListener adapterClickListener;
	private BaseCallBack baseCallBack;
	private IAdapterViewLongClickListener longClickListener;
	
	public TopicTopicDetailCommentAdapter(Context context,
			List<TopicCommentListModel> list,
			IAdapterViewClickListener adapterClickListener,IAdapterViewLongClickListener longClickListener, BaseCallBack baseCallBack) {
		super(context, list);
		this.adapterClickListener=adapterClickListener;
		this.baseCallBack=baseCallBack;
		this.longClickListener=longClickListener;
	}

	@Override
	public View getView(int currentPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_community_comment, null);
			holder.bgFrameLayout=HHViewHelper.getViewByID(convertView, R.id.fl_topic_detail_comment);
			holder.headImageView = HHViewHelper.getViewByID(convertView, R.id.img_head);
			holder.nameTextView = HHViewHelper.getViewByID(convertView,R.id.tv_nickname);
			holder.praiseTextView = HHViewHelper.getViewByID(convertView,R.id.tv_praise);
			holder.contentTextView = HHViewHelper.getViewByID(convertView,R.id.tv_content);
			holder.mivMultiImageView = HHViewHelper.getViewByID(convertView,R.id.miv_pic);
			holder.secondLayout = HHViewHelper.getViewByID(convertView,R.id.ll_topic_comment_second);
			holder.timeTextView = HHViewHelper.getViewByID(convertView,R.id.tv_time);
			holder.replyTextView = HHViewHelper.getViewByID(convertView,R.id.tv_reply);
			holder.reportOrDelTextView = HHViewHelper.getViewByID(convertView,R.id.tv_report);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// final lets the value be used inside the click handlers created for this row.
		final TopicCommentListModel model = getList().get(currentPosition);
		
		
		//设置点击事件
		OnSingleClickListener singleClickListener=new OnSingleClickListener(currentPosition);
		//点击头像
		holder.headImageView.setOnClickListener(singleClickListener);
		//点赞
		holder.praiseTextView.setOnClickListener(singleClickListener);
		//点击回复
		holder.replyTextView.setOnClickListener(singleClickListener);
		//举报和删除
		holder.reportOrDelTextView.setOnClickListener(singleClickListener);
		
		//设置tag
		holder.praiseTextView.setTag("like");
		
		//绑定数据
		//设置头像
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getUser_image(), holder.headImageView);
		//设置昵称
		holder.nameTextView.setText(model.getNick_name());
		//设置内容
		String replacedText = model.getContent();
		//时间
		String timeContent="<font color= \"#8A8A8A\"><small>"+model.getAdd_time()+"</small></font>";
		// The time is wrapped in a small, fixed-color font tag so it flows right after the text.
		// Because the whole string goes through Html.fromHtml, any markup inside the comment
		// content is interpreted too.
		String finalContent=replacedText+timeContent;
		EmotionUtils.replaceEmotion(holder.contentTextView, new SpannableStringBuilder(Html.fromHtml(finalContent)), true);
		//时间设置
		holder.timeTextView.setText(model.getAdd_time());
		//点赞数量
		holder.praiseTextView.setText(model.getPraise_count());
		//设置举报和删除的标题
		String userID=UserInfoUtils.getUserID(getContext());
		// The label reads delete when the logged-in user's id equals the comment author's id,
		// otherwise report. equals is called on userID, so it must be non-null.
		holder.reportOrDelTextView.setText(userID.equals(model.getUser_id())?R.string.delete:R.string.report);
		//设置贴子图
		//缩略图
		int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 102);
		// Unlike the reply list, the gallery is not null-checked, so getComment_gallery must
		// return a list. The grid width is the screen width minus 102dp.
		int imageCount=model.getComment_gallery().size();
		if (imageCount>0) {
			holder.mivMultiImageView.setVisibility(View.VISIBLE);
			//跟帖图片
			holder.mivMultiImageView.setList(model.getComment_gallery(), width);
		}else {
			holder.mivMultiImageView.setVisibility(View.GONE);
		}
		
		// 评论列表
		holder.secondLayout.removeAllViews();
		// The reply container was emptied just above because recycled rows still hold the previous
		// comment's reply views. A null or empty reply list hides the container.
		if (model.getComment_reply_list()!=null&&model.getComment_reply_list().size()>0) {
			holder.secondLayout.setVisibility(View.VISIBLE);
			// Copying into a new list means the subList below never views or alters the model's
			// own list.
			List<TopicCommentReplyListModel> eightList = new ArrayList<>();
			eightList.addAll(model.getComment_reply_list());
			if(eightList.size()>1){
				
				// States -1 and 0 both mean collapsed and are normalized to 0; state 1 shows every
				// reply. For example, with 3 replies and state -1, the state becomes 0 and only
				// reply 0 is added, and its show-more text reports 2 more.
				if(-1==model.getLookState()||model.getLookState()==0){
					model.setLookState(0);
					eightList = eightList.subList(0, 1); // 只取第一条显示
				}
				//添加view的方法
				for (int k = 0; k < eightList.size(); k++) {
					// addSecondCommentView looks the reply up in the model's full list by k. This
					// is safe because eightList is always a prefix of that list.
					holder.secondLayout.addView(addSecondCommentView(currentPosition, k));
				}
			}else{
				// With exactly one reply, lookState is left as it is, so that reply's show-more
				// text follows whatever state the model already holds.
				for (int k = 0; k < eightList.size(); k++) {
					holder.secondLayout.addView(addSecondCommentView(currentPosition, k));
				}
			}
			
		}else {
			holder.secondLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		 /**
         * 背景布局
         */
        FrameLayout bgFrameLayout;
        /**
         * 头像
         */
        ImageView headImageView;
        /**
         * 昵称
         */
        TextView nameTextView;
        /**
         * 点赞数量
         */
        TextView praiseTextView;
        /**
         * 内容
         */
        TextView contentTextView;
        /**
         * 贴子中的图片
         */
        HHMultiImageView mivMultiImageView;
        /**
         * 评论
         */
        LinearLayout secondLayout;
        /**
         * 跟帖时间
         */
        TextView timeTextView;
        /**
         * 回复
         */
        TextView replyTextView;
        /**
         * 举报或删除
         */
        TextView reportOrDelTextView;
	}
	
	 /**
     * 单击监听器
     */
    private class OnSingleClickListener implements View.OnClickListener {

		/**
		 * replyCommentPosition is -1 for top-level controls, which is never a real reply index.
		 * The no-argument constructor leaves both fields at 0.
		 */
		private int posi=0,replyCommentPosition;

		 public OnSingleClickListener() {
			
		}
		
		/**
		 * Marks the listener as top-level so onClick uses the single-position callback.
		 */
		public OnSingleClickListener(int posi) {
			this.posi=posi;
			this.replyCommentPosition=-1;
		}
		
		public OnSingleClickListener(int posi,int replyCommentPosition) {
			this.posi=posi;
			this.replyCommentPosition=replyCommentPosition;
		}
		
		/**
		 * The clicked view is passed through unchanged. Some views carry string tags set in this
		 * adapter ("like", "replyHead", "replyLike"), so the receiver can tell them apart.
		 */
		@Override
		public void onClick(View v) {
			 if (adapterClickListener!=null) {
				 if (-1==replyCommentPosition) {
					 adapterClickListener.adapterViewClickListener(posi, v);
				 }else {
					adapterClickListener.adapterViewClickListener(posi, replyCommentPosition, v);
				}
				
			}
		}

	}
    /**
     * 添加view 进去
     * @param topicPosition TopicCommentListModel 中的点击位置
     * @param replyCommentPosition 回复评论的集合的点击位置
     * @return 回复的view
     */
    private  View addSecondCommentView(final int topicPosition,final int replyCommentPosition) {
        TopicCommentListModel model=getList().get(topicPosition);
        final TopicCommentReplyListModel eModel = model.getComment_reply_list().get(replyCommentPosition);
        // A reply row reuses the comment row layout; views it does not need, such as the divider
        // line, are hidden or resized.
        View itemView = View.inflate(getContext(), R.layout.item_community_comment, null);
        FrameLayout bgLayout=(FrameLayout) itemView.findViewById(R.id.fl_topic_detail_comment);
        ImageView headImageView = (ImageView) itemView.findViewById(R.id.img_head);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.tv_nickname);
        TextView contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
        TextView praiseTextView = (TextView) itemView.findViewById(R.id.tv_praise);
        TextView showMoreTextView = (TextView) itemView.findViewById(R.id.tv_comment_show_more);
        itemView.findViewById(R.id.view_comment_line).setVisibility(View.GONE);
        //设置图片大小
        int imageWidth=HHDensityUtils.dip2px(getContext(), 18);
        // Reply avatars are a fixed 18dp square. LinearLayout params assume the avatar's parent in
        // the layout is a LinearLayout.
        LinearLayout.LayoutParams headImageParams=new LinearLayout.LayoutParams(imageWidth, imageWidth);
        headImageView.setLayoutParams(headImageParams);
        //设置内容
        if(TextUtils.isEmpty(eModel.getPuser_id())||"0".equals(eModel.getPuser_id())){
            //一级回复
            nameTextView.setText(eModel.getNick_name());
            String timeString="<font color= \"#8A8A8A\"><small>"+eModel.getAdd_time()+"</small></font>";
            String content=eModel.getContent()+timeString;
            EmotionUtils.replaceEmotion(contentTextView, new SpannableStringBuilder(Html.fromHtml(content)), true);
            GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, eModel.getHead_img(), headImageView);
            //点赞
            praiseTextView.setText(eModel.getPraise_count());
        }else {
            //二级回复
            nameTextView.setText(eModel.getNick_name());
            // For a nested reply, the text is the reply string resource followed by the parent
            // nickname in colored font and a colon, then the content and the inline time, all
            // parsed as HTML.
            String replyContent=getContext().getString(R.string.reply)+"<font color= \"#8A8A8A\">"+eModel.getPnick_name()+"</font>:";
            String timeString="<font color= \"#8A8A8A\"><small>"+eModel.getAdd_time()+"</small></font>";
            EmotionUtils.replaceEmotion(contentTextView, new SpannableStringBuilder(Html.fromHtml(replyContent+eModel.getContent()+timeString)), true);
            GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, eModel.getHead_img(), headImageView);
            //点赞
            praiseTextView.setText(eModel.getPraise_count());
        }

        //设置tag
        headImageView.setTag("replyHead");
        praiseTextView.setTag("replyLike");
        bgLayout.setTag("replyItem");
        //所有的点击事件
        OnSingleClickListener onSingleClickListener=new OnSingleClickListener(topicPosition,replyCommentPosition);
        //设置点击事件
        headImageView.setOnClickListener(onSingleClickListener);
        praiseTextView.setOnClickListener(onSingleClickListener);
        // Tapping the reply's background goes to BaseCallBack instead of the shared click
        // listener, carrying both positions.
        bgLayout.setOnClickListener(new OnThirdReplyListener(topicPosition,replyCommentPosition));//三级回复
        // A long press on the same background reports both positions to the long-click listener.
        bgLayout.setOnLongClickListener(new OnSingLongClickListener(topicPosition,replyCommentPosition));
        //设置底部 展开和隐藏的操作
        if(-1==model.getLookState()){
            showMoreTextView.setVisibility(View.GONE);
        }else{
            if(model.getLookState()==0){
                showMoreTextView.setVisibility(View.VISIBLE);
                // The count excludes the one reply already shown; for example, 5 replies read as 4
                // more.
                showMoreTextView.setText(String.format(getContext().getString(R.string.show_more_comment),""+(model.getComment_reply_list().size()-1)));
            }else{
                showMoreTextView.setVisibility(View.GONE);
            }
            //点击展开,查看更多
            showMoreTextView.setOnClickListener(v -> {
                if(model.getLookState()==0){
                    model.setLookState(1);
                }else{
                    model.setLookState(-1);
                }
                notifyDataSetChanged();
            });
        }
        return itemView;
    }


    /**
     *三级回复
     */
    private class OnThirdReplyListener implements View.OnClickListener {
        private int first=0,second=0;
        public OnThirdReplyListener(int first, int second) {
            this.first=first;
            this.second=second;
        }
        @Override
        public void onClick(View v) {
            if (baseCallBack!=null) {
                // Order is fixed: index 0 is the comment position and index 1 is the reply
                // position within that comment.
                int[] callbackArray={first,second};
                baseCallBack.callBack(callbackArray);
            }
        }
    }

    /**
     * 长按事件监听器
     *
     */
    private class OnSingLongClickListener implements View.OnLongClickListener {

        private int commentPosition,replyCommentPosition;
        public OnSingLongClickListener(int commentPosition, int replyCommentPosition) {
            this.commentPosition=commentPosition;
            this.replyCommentPosition=replyCommentPosition;
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener!=null) {
                //长按事件监听
                longClickListener.adapterViewLongClickListener(commentPosition,replyCommentPosition,v);
            }
            // Returning true consumes the long press, so the background's click listener does not
            // also fire for the same touch.
            return true;
        }
    }
}
