/*
 * Binds a list of student class models to RecyclerView rows, each showing a rounded thumbnail, the
 * class name, the member count and a price prefixed with "￥". The adapter is itself the click
 * listener for every row view it creates. onBindViewHolder stores the row's position as the view
 * tag, and onClick reads that tag back and forwards it to the OnItemClickListener, if one has been
 * set. The constructor keeps the same list object it is given, so later changes to that list show
 * up in binding and in getItemCount.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.StudentMainClassModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class MainClassAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	/**
	 * Read by both binding and getItemCount; it must be non-null because size() is called on it
	 * directly.
	 */
	private List<StudentMainClassModel> mList;
	private Context context;
	//声明一个监听器
	private OnItemClickListener mOnItemClickListener = null;

	public MainClassAdapter(Context context, List<StudentMainClassModel> list) {
		this.context = context;
		mList = list;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false lets the row take the
		// RecyclerView's layout params while leaving the attaching to the RecyclerView.
		View view = LayoutInflater.from(context).inflate(R.layout.item_main_student_class, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		//给view绑定监听器
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		StudentMainClassModel model = mList.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;

		GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_6_5, model.getThumb_img(), viewHolder.imageView);
		viewHolder.nameTextView.setText(model.getOrganization_class_name());
		viewHolder.countTextView.setText(model.getMember_count());
		viewHolder.moneyTextView.setText("￥" +model.getPrice());

		// The tag is rewritten on every bind because recycled views are reused for other
		// positions. A view first bound at position 0 and later rebound at 7 then reports 7.
		// onClick casts it to int, so it must stay an Integer.
		viewHolder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	//监听器的方法，为Adapter设置一个setOnItemClickListener()方法
	//在这个方法中将传过来的listener赋值给成员变量mOnItemClickListener
	//这样利用成员变量mOnItemClickListener在onClick()里回调
	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are ignored.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onChatItemClick(v, (int) v.getTag());
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops clicks from being forwarded.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onChatItemClick(View view, int position);
	}


	/**
	 * Looks up the four child views once per inflated row, so binding does not search the view
	 * hierarchy again.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView nameTextView, countTextView, moneyTextView;

		public ViewHolder(View itemView) {
			super(itemView);

			imageView = HHViewHelper.getViewByID(itemView, R.id.img_item_class_head);
			nameTextView = HHViewHelper.getViewByID(itemView, R.id.tv_item_class_name);
			countTextView = HHViewHelper.getViewByID(itemView, R.id.tv_item_class_count);
			moneyTextView = HHViewHelper.getViewByID(itemView, R.id.tv_item_class_money);
		}
	}


}
