/*
 * Lists resumable upload tasks. Each row shows the first image as a thumbnail, a shortened task
 * name with its number, and the add time. For tasks not yet synced, it also shows upload progress
 * built from the task's image list. Progress counts images marked uploaded and checks that each
 * local file still exists. Rows are reused through a holder kept in the view tag.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserResuambleUploadImgModel;
import com.lanletia.duida.model.user.UserResuambleUploadModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.io.File;
import java.util.List;

/**
 * 断点续传上传任务适配器
 */
public class UserResuambleUploadTaskAdapter extends HHBaseAdapter<UserResuambleUploadModel> {

	public UserResuambleUploadTaskAdapter(Context context, List<UserResuambleUploadModel> list) {
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.cloud_item_user_resuamble_upload_task, null);

			holder = new ViewHolder();

			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_iurut);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iurut_module_name);
			holder.progressTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iurut_progress);
			holder.addTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iurut_add_time);
			holder.progressBar = HHViewHelper.getViewByID(convertView, R.id.pg_iurut_progress);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 赋值
		UserResuambleUploadModel model = getList().get(position);
		// The thumbnail is the local path of the first image, so every task must have at least one
		// image.
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img_4_3, model.getImageList().get(0).getLocal_file_path(), holder.imageView);
		// The name is cut to its first four characters, and the work number is added in
		// parentheses when present; for example, "Landscape" with number "A12" becomes
		// "Land(A12)".
		if(TextUtils.isEmpty(model.getWork_sn())){
			if(model.getWork_name().length()>4){
				holder.nameTextView.setText(model.getWork_name().substring(0, 4));
			}else{
				holder.nameTextView.setText(model.getWork_name());
			}
		}else{
			if(model.getWork_name().length()>4){
				holder.nameTextView.setText(model.getWork_name().substring(0, 4)+"("+model.getWork_sn()+")");
			}else{
				holder.nameTextView.setText(model.getWork_name()+"("+model.getWork_sn()+")");
			}
		}
		// A synced task ("1") hides the bar and shows only the image count.
		if("1".equals(model.getIs_sync())){
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressTextView.setText(model.getImageList().size()+getContext().getString(R.string.rc_picsel_catalog_number));
		}else{
			holder.progressBar.setVisibility(View.VISIBLE);
			int nums = 0,fileNum = 0;
			// Counts images whose is_upload is "1".
			for (int i = 0; i < model.getImageList().size(); i++) {
				if("1".equals(model.getImageList().get(i).getIs_upload())){
					nums++;
				}
			}
			// When all images are marked uploaded but the task is not synced, the count is lowered
			// by one so the bar never shows complete; 5 of 5 shows as 4/5.
			if(nums==model.getImageList().size()){
				nums--;
			}
			// Counts images whose local file no longer exists on disk.
			for (int i = 0; i < model.getImageList().size(); i++) {
				File file = new File(model.getImageList().get(i).getLocal_file_path());
				if(!file.exists()){
					fileNum++;
				}
			}
			// With every file present, the row shows "uploaded/total" and the add time. If any
			// file is missing, the add time is hidden and a local-file problem message appears,
			// while the bar still shows the same progress.
			if(fileNum==0){
				holder.addTimeTextView.setVisibility(View.VISIBLE);
				holder.progressTextView.setText(nums+"/"+model.getImageList().size()+getContext().getString(R.string.rc_picsel_catalog_number));
				holder.progressBar.setMax(model.getImageList().size());
				holder.progressBar.setProgress(nums);
			}else{
				holder.addTimeTextView.setVisibility(View.GONE);
				holder.progressTextView.setText("本地文件存在问题");
				holder.progressBar.setMax(model.getImageList().size());
				holder.progressBar.setProgress(nums);
			}
		}
		holder.addTimeTextView.setText(model.getAdd_time());
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;

		TextView nameTextView, progressTextView,addTimeTextView;
		
		ProgressBar progressBar;

	}
}
