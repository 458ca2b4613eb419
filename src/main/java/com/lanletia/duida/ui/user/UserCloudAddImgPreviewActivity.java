/*
 * Full-screen pager that previews the images listed in FLAG_IMAGE_LIST, starting at
 * FLAG_IMAGE_POSITION. It fails fast when that list is missing or empty. The title shows the
 * 1-based position and total, and it is updated on every page change. When FLAG_SHOW_DOWN_VIEW is
 * set, a button starts downImageToLocal, which builds a timestamped .png path under
 * ConstantParam.IMAGE_SAVE_CACHE on a worker thread and reports back through the handler.
 * processHandlerMsg clears the busy flag and shows a toast.
 */
package com.lanletia.duida.ui.user;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.utils.view.scaleimage.ScaleViewPager;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserCloudAddImgPreviewAdapter;
import com.lanletia.duida.constant.ConstantParam;

import java.util.ArrayList;

/**
 * 图片预览界面
 */
public class UserCloudAddImgPreviewActivity extends HHBaseActivity implements View.OnClickListener {

	public static final String FLAG_IMAGE_LIST = "flag_image_list";
	public static final String FLAG_DEFAULT_IMAGE_ID = "flag_default_image_id";
	public static final String FLAG_IMAGE_POSITION = "flag_image_position";
	public static final String FLAG_IMAGE_LIST_SOURCE = "flag_image_list_source";
	public static final String FLAG_SHOW_DOWN_VIEW = "flag_show_down_view";
	public static final String FLAG_LOAD_IMAGE_NOT_WIFI = "flag_load_image_not_wifi";
	/** 是否显示图片下载界面 */
	private boolean showDownView = false;

	private ScaleViewPager vp;
	/** 预览图片 */
	private ArrayList<String> mImageList;
	/** 原图 */
	private ArrayList<String> mSourceImageList;
	private UserCloudAddImgPreviewAdapter adapter;
	// 当前位置
	private int posi = 0;
	private ImageView downImageView;
	/** 是否有正在下载的图片 true 正在下载 */
	private boolean isDowning = false;

	private static final int DOWN_IMG_SUCCESS = 0X00;
	private static final int DOWN_IMG_FAILED = 0X01;

	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.cloud_activity_user_cloud_add_img_preview, null);
		vp = getViewByID(view, R.id.hh_vp_image_preview);
		downImageView = getViewByID(view, R.id.img_preview_down);
		return view;
	}

	@Override
	public void initValues() {
		mImageList = (ArrayList<String>) getIntent().getSerializableExtra(FLAG_IMAGE_LIST);
		mSourceImageList = (ArrayList<String>) getIntent().getSerializableExtra(FLAG_IMAGE_LIST_SOURCE);
		// Nothing can be shown without images, so a missing or empty list throws instead of
		// opening a blank pager.
		if (mImageList == null || mImageList.size() == 0) {
			throw new RuntimeException("please check flag FLAG_IMAGE_LIST,and the image list can not be null or size is 0");
		}
		posi = getIntent().getIntExtra(FLAG_IMAGE_POSITION, 0);
		showDownView = getIntent().getBooleanExtra(FLAG_SHOW_DOWN_VIEW, false);
		downImageView.setVisibility(showDownView ? View.VISIBLE : View.GONE);
		adapter = new UserCloudAddImgPreviewAdapter(UserCloudAddImgPreviewActivity.this, mImageList);
		vp.setAdapter(adapter);
		vp.setCurrentItem(posi, true);
		// The position is shown 1-based: index 0 of 4 images gives the arguments 1 and 4.
		setPageTitle(String.format(getString(R.string.caid_format_image_posi), (posi + 1), mImageList.size()));
	}

	@Override
	public void initListeners() {
		downImageView.setOnClickListener(this);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setPageTitle(String.format(getString(R.string.caid_format_image_posi), (position + 1), mImageList.size()));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void downImageToLocal() {
		// Repeated taps are ignored until processHandlerMsg resets isDowning on success or
		// failure.
		if (isDowning) {
			return;
		}
		isDowning = true;
		// The source list is indexed by the current page, so when the download button is shown
		// FLAG_IMAGE_LIST_SOURCE must be aligned with FLAG_IMAGE_LIST.
		String realUrl = mSourceImageList.get(vp.getCurrentItem());
		// A millisecond timestamp keeps successive saves from reusing the same file name.
		final String savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".png";
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.cpe_downing_img, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Message message = getNewHandlerMessage();
					message.what = DOWN_IMG_SUCCESS;
					message.obj = savePath;
					sendHandlerMessage(message);
				} catch (Exception e) {
					sendHandlerMessage(DOWN_IMG_FAILED);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_preview_down:
			downImageToLocal();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DOWN_IMG_SUCCESS:
			isDowning = false;
			// The saved path carried in msg.obj is appended to the message so the user sees where
			// the file went.
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.down_finish_save_to) + msg.obj);
			break;
		case DOWN_IMG_FAILED:
			isDowning = false;
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.cpe_down_img_failed);
			break;
		}
	}
}
