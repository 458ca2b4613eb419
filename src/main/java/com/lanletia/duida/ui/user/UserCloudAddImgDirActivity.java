/*
 * Lists the device's photo folders, each with one cover image, so the user can gather up to 10
 * photos for the cloud album. getSystemPhotoList runs on page load and on pull-to-refresh. It
 * scans photos on a worker thread, groups them by folder name, publishes the result through the
 * volatile loadedList and posts MSG_WHAT_GET_SYSTEM_IMG_DIR. processHandlerMsg then adopts that
 * list and rebuilds the adapter. Tapping a folder opens UserCloudAddImgDirDetailsActivity with the
 * current selection, and its result replaces chooseImageList. The top-right button returns the
 * selection as "choose_img_list", and the preview button opens UserCloudAddImgPreviewActivity.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHSystemPhotoModel;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserCloudAddImgDirAdapter;
import com.lanletia.duida.model.user.UserCloudAddImgDirModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 云相册选择图片的父目录
 */
public class UserCloudAddImgDirActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		HHRefreshListView.OnRefreshListener {

	private static final int MSG_WHAT_GET_SYSTEM_IMG_DIR = 0X00;
	/**
	 * Matched in onActivityResult to pick up the selection returned by the folder-details screen.
	 */
	private static final int REQUEST_CODE_CHOOSE_IMAGE = 0X01;
	/** 最多可以选10张图片 */
	private static final int MAX_CAN_CHOOSE = 10;

	/** 已选择的图片 */
	private ArrayList<HHSystemPhotoModel> chooseImageList;
	private HHRefreshListView listView;
	/** 预览按钮 */
	private TextView previewTextView;
	/**
	 * Assigned only in processHandlerMsg from loadedList; onItemClick indexes into it, so it must
	 * stay the list behind the adapter currently set.
	 */
	private List<UserCloudAddImgDirModel> list;
	/** 后台线程扫描完成的目录列表 */
	private volatile List<UserCloudAddImgDirModel> loadedList;
	private UserCloudAddImgDirAdapter adapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.caid_choose_img);
		return false;
	}

	@Override
	public void onPageLoad() {
		getSystemPhotoList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.cloud_activity_user_cloud_add_img_dir, null);
		listView = getViewByID(view, R.id.rlv_cucaid);
		previewTextView = getViewByID(view, R.id.tv_cucaid_preview);
		return view;
	}

	@Override
	public void initValues() {
		// The cast reaches the default top bar's right-hand text, which is restyled as the confirm
		// button; clicks on its layout arrive in onClick as hh_ll_top_more.
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView moreTextView = topManager.getMoreTextView();
		moreTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
		moreTextView.setText(R.string.sure);
		topManager.getMoreLayout().setOnClickListener(this);

		// Must be created before setPreviewTextViewText, which reads its size.
		chooseImageList = new ArrayList<HHSystemPhotoModel>();
		adapter = new UserCloudAddImgDirAdapter(getPageContext(), list);
		listView.setAdapter(adapter);
		setPreviewTextViewText();
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		previewTextView.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		getSystemPhotoList();
	}

	/**
	 * A new list is filled on the worker thread and assigned in the handler. The handler wraps it in a fresh
	 * adapter, so the old adapter never sees the rebuilt list.
	 */
	private void getSystemPhotoList() {
		final List<UserCloudAddImgDirModel> loadList = new ArrayList<UserCloudAddImgDirModel>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<HHSystemPhotoModel> systemPhotoList = HHSystemUtils.getSystemPhotoList(
						getPageContext(), "");
				if (systemPhotoList != null) {
					// 每个目录取第一张图片作为封面
					Map<String, String> dirMap = new HashMap<String, String>();
					for (int i = 0; i < systemPhotoList.size(); i++) {
						HHSystemPhotoModel model = systemPhotoList.get(i);
						// Only the first path seen for each folder is kept. For example, photos
						// A/1, A/2 and B/1 give A→A/1 and B→B/1.
						String image = dirMap.get(model.getDirName());
						if (TextUtils.isEmpty(image)) {
							dirMap.put(model.getDirName(), model.getFilePath());
						}
					}
					if (dirMap.size() != 0) {
						// HashMap iteration order is unspecified, so folders may appear in a
						// different order than they were scanned.
						Set<Map.Entry<String, String>> entrySet = dirMap.entrySet();
						for (Map.Entry<String, String> entry : entrySet) {
							UserCloudAddImgDirModel model = new UserCloudAddImgDirModel();
							model.setDirName(entry.getKey());
							model.setImage(entry.getValue());
							loadList.add(model);
						}

					}
				}
				// Written to the volatile field before the message is posted, so the UI thread
				// reads the completed list when it handles the message.
				loadedList = loadList;
				sendHandlerMessage(MSG_WHAT_GET_SYSTEM_IMG_DIR);
			}
		}).start();
	}

	private void setPreviewTextViewText() {
		// Both counts are passed as strings; with 3 chosen the arguments are "3" and "10".
		previewTextView
				.setText(String.format(getString(R.string.caid_format_preview), chooseImageList.size() + "", MAX_CAN_CHOOSE + ""));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used, so backing out of the details screen keeps the previous
		// selection.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_CHOOSE_IMAGE:
					if (data != null) {
						// The details screen received the whole selection and returns the whole
						// updated list, so it replaces the current one rather than being merged
						// into it.
						chooseImageList.clear();
						chooseImageList.addAll((ArrayList<HHSystemPhotoModel>) data.getSerializableExtra("choose_list"));
						setPreviewTextViewText();
					}
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips header rows. With 1 header and 5 folders, positions 1–5 map to list indices 0–4;
		// any other position only ends the refresh animation.
		if (position >= listView.getHeaderViewsCount() && position <= list.size() - 1 + listView.getHeaderViewsCount()) {
			position = position - listView.getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), UserCloudAddImgDirDetailsActivity.class);
			intent.putExtra("title", list.get(position).getDirName());
			// Passing the full selection lets the details screen mark photos chosen in other
			// folders and apply the 10-photo limit across all folders.
			intent.putExtra("choose_list", chooseImageList);
			intent.putExtra("max_can_choose", MAX_CAN_CHOOSE);
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				if (chooseImageList.size() == 0) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.caid_choose_img_hint);
				} else {
					Intent intent = new Intent();
					intent.putExtra("choose_img_list", chooseImageList);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;

			case R.id.tv_cucaid_preview:
				// Preview opens only with at least one photo, because the preview screen throws on
				// an empty list.
				if (chooseImageList.size() != 0) {
					ArrayList<String> imageList = new ArrayList<String>();
					for (int i = 0; i < chooseImageList.size(); i++) {
						imageList.add(chooseImageList.get(i).getFilePath());
					}
					Intent intent = new Intent(getPageContext(), UserCloudAddImgPreviewActivity.class);
					intent.putExtra(UserCloudAddImgPreviewActivity.FLAG_IMAGE_LIST, imageList);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case MSG_WHAT_GET_SYSTEM_IMG_DIR:
				if (listView != null) {
					listView.onRefreshComplete();
				}
				// An empty scan switches to the no-data state without replacing the adapter;
				// otherwise a fresh adapter wraps the new list.
				list = loadedList;
				if (list.size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.SUCCESS);
					adapter = new UserCloudAddImgDirAdapter(getPageContext(), list);
					listView.setAdapter(adapter);
				}
				break;
		}
	}

}
