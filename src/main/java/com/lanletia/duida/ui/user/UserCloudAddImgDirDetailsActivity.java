/*
 * Shows the photos of one folder, named by the "title" extra, in a grid where the user toggles
 * selection up to "max_can_choose". initOnCreate takes the running selection from "choose_list".
 * getSystemPhotoList then loads the folder's photos on a worker thread and marks those already
 * chosen before posting to the handler, which builds the adapter. Each tap adds or removes a photo
 * in chooseList and refreshes the top-right counter. Confirming returns the whole chooseList as
 * "choose_list" for the caller to adopt.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHSystemPhotoModel;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserCloudAddImgDirDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册选择图片的详细目录
 */
public class UserCloudAddImgDirDetailsActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private static final int MSG_WHAT_GET_SYSTEM_IMG_DETAILS = 0X01;

	/** 整个GridView */
	private GridView gridView;
	private List<HHSystemPhotoModel> list;
	private UserCloudAddImgDirDetailsAdapter adapter;
	private TextView sureTextView;
	private LinearLayout sureLayout;
	/** 选中的集合 */
	private ArrayList<HHSystemPhotoModel> chooseList;
	private int maxCanChoose;

	@Override
	public boolean initOnCreate() {
		setPageTitle(getIntent().getStringExtra("title"));
		// The caller must send this list; setSureText and the loader call size() on it without a
		// null check.
		chooseList = (ArrayList<HHSystemPhotoModel>) getIntent().getSerializableExtra("choose_list");
		// Falls back to 10 when the caller gives no limit.
		maxCanChoose = getIntent().getIntExtra("max_can_choose", 10);
		return false;
	}

	@Override
	public void onPageLoad() {
		getSystemPhotoList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.cloud_activity_user_cloud_add_img_dir_details, null);
		gridView = getViewByID(view, R.id.gv_sccild);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		sureTextView = topManager.getMoreTextView();
		sureLayout = topManager.getMoreLayout();
		// setSureText also disables the confirm layout while nothing is chosen.
		setSureText();
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		sureLayout.setOnClickListener(this);
	}

	private void getSystemPhotoList() {
		final String dirName = getIntent().getStringExtra("title");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list is filled on the worker thread and read by the UI thread only after the
				// message below is handled.
				list = HHSystemUtils.getSystemPhotoList(getPageContext(), dirName);
				// 标记已选中的图片
				if (chooseList.size() != 0 && list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						for (int j = 0; j < chooseList.size(); j++) {
							if (list.get(i).getFilePath().equals(chooseList.get(j).getFilePath())) {
								list.get(i).setSelect(true);
								break;
							}
						}
					}
				}
				sendHandlerMessage(MSG_WHAT_GET_SYSTEM_IMG_DETAILS);
			}
		}).start();
	}

	private void setSureText() {
		if (chooseList.size() == 0) {
			sureLayout.setEnabled(false);
		} else {
			sureLayout.setEnabled(true);
		}
		// The chosen count and the limit are formatted as numbers, e.g. 2 and 10.
		sureTextView.setText(String.format(getString(R.string.hh_select_photo_info), chooseList.size(), maxCanChoose));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A selected photo is removed from chooseList by matching its path, since the stored entry
		// may be a different instance. An unselected photo is added only while below the limit:
		// with 10 of 10 chosen, the tap does nothing.
		if (list.get(position).isSelect()) {
			String filePath = list.get(position).getFilePath();
			for (int j = 0; j < chooseList.size(); j++) {
				if (chooseList.get(j).getFilePath().equals(filePath)) {
					chooseList.remove(j);
					break;
				}
			}
			// In this branch the flag was true, so the toggle always clears it.
			list.get(position).setSelect(!list.get(position).isSelect());
			adapter.notifyDataSetChanged();
			setSureText();
		} else if (maxCanChoose > chooseList.size()) {
			chooseList.add(list.get(position));
			list.get(position).setSelect(!list.get(position).isSelect());
			adapter.notifyDataSetChanged();
			setSureText();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			if (chooseList.size() == 0) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.caid_choose_img_hint);
			} else {
				Intent intent = new Intent();
				// Returns the full selection, including photos from other folders, so the parent
				// can replace its list outright.
				intent.putExtra("choose_list", chooseList);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_SYSTEM_IMG_DETAILS:
			if (list.size() == 0) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new UserCloudAddImgDirDetailsAdapter(getPageContext(), list);
				gridView.setAdapter(adapter);
			}
			break;
		}
	}

}
