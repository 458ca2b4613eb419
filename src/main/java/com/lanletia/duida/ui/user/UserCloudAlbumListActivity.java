/*
 * Shows a user's cloud album as date groups of images, 30 images at a time, and lets the user add
 * or delete images. getCloudAlbumList runs the request on a worker thread and posts the parsed
 * model back; processHandlerMsg then either replaces the list (page 1) or appends to it (later
 * pages). Scroll callbacks work out when the last row is visible and ask for the next page;
 * refresh, delete and copy results restart from page 1. Edit mode is a string flag shared with the
 * adapter, and the per-image choice flags it sets drive deletePhoto. Chosen local images become an
 * upload task record, and the task screen is opened once the record is stored.
 */
package com.lanletia.duida.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHSystemPhotoModel;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserCloudAlbumListAdapter;
import com.lanletia.duida.data.CloudDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.user.UserCloudAlbumListGalleryModel;
import com.lanletia.duida.model.user.UserCloudAlbumListModel;
import com.lanletia.duida.model.user.UserCloudAlbumModel;
import com.lanletia.duida.model.user.UserResuambleUploadImgModel;
import com.lanletia.duida.model.user.UserResuambleUploadModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 云相册列表
 */
public class UserCloudAlbumListActivity extends HHBaseDataActivity implements
		AbsListView.OnScrollListener, View.OnClickListener ,HHRefreshListView.OnRefreshListener{
    /**
     * Message ids for the handler. REQUEST_CODE_* values tell the onActivityResult branches apart.
     */
    private static final int MSG_WHAT_GET_ALBUM_LIST = 0;
    private static final int DELETE_PHOTO = 2;
    private static final int ADD_TASK = 3;
    private static final int REQUEST_CODE_COPY_ALBUM = 5;
    private static final int REQUEST_CODE_ADD_ALBUM = 6;
    /**
     * pageIndex is 1-based and is sent with each request. pageCount is the number of images (not
     * groups) in the last accepted response.
     */
    private int pageIndex = 1;
    private int pageCount = 0;
    /**
     * visibleCount is set in onScroll and compared with adapter.getCount() to detect that the end
     * of the list is showing.
     */
    private int visibleCount = 0;
    /**
     * loadSerial grows by one per request, so processHandlerMsg can drop a reply that is not from
     * the newest request.
     */
    private int loadSerial = 0;
    private boolean isLoading = false;
    /**
     * list holds the groups the adapter shows. tempList holds only the groups from the last
     * response.
     */
    private List<UserCloudAlbumListModel> list;
    private List<UserCloudAlbumListModel> tempList;
    private UserCloudAlbumModel model;
    private UserCloudAlbumListAdapter adapter;
    private View mFooterView;
    private ImageView headImageVeiw;
    private TextView spaceSizeTextView;
    private TextView spaceUsedTextView;
    private TextView moreSpaceTextView;
    private HHRefreshListView listView;
    private TextView delTextView;

    /**
     * Edit mode flag: "1" while images can be chosen for deletion, "0" otherwise. The adapter gets
     * the same value through setIsEdit.
     */
    private String isEdit = "0";


    /**
     * 跳转至云相册列表页
     *
     * @param context         上下文
     * @param user_id         用户ID
     * @param gallery_type    类型
     * @param work_name       工作名称
     * @param is_can_add_task 是否可编辑
     */
    public static void openActivity(Context context, String user_id, String gallery_type, String work_name, boolean is_can_add_task) {
        // Extra keys are shared with getCloudAlbumList, deletePhoto and addUploadTaskToDB.
        // "key_id" carries the user id, and "is_can_edit" carries is_can_add_task.
        Intent intent = new Intent(context, UserCloudAlbumListActivity.class);
        intent.putExtra("key_id", user_id);
        intent.putExtra("gallery_type", gallery_type);
        intent.putExtra("work_name", work_name);
        intent.putExtra("is_can_edit", is_can_add_task);
        context.startActivity(intent);
    }

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.cal_cloud_album);
        // The top-right menu button is set up only when the caller allowed editing. Without it,
        // onClick never sees hh_ll_top_more.
        if (getIntent().getBooleanExtra("is_can_edit", false)) {
            HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
            TextView moreTextView = avalibleManager.getMoreTextView();
            moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_msg, 0, 0, 0);
            avalibleManager.getMoreLayout().setOnClickListener(this);
        }
		// Tapping the no-data view shows the loading state and asks for the current pageIndex
		// again.
		getLoadViewManager().setLoaddingViewClickListener(
				HHLoadState.NODATA, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeLoadState(HHLoadState.LOADING);
						onPageLoad();
					}
				}, true);
		return false;
	}

    @Override
    public void onPageLoad() {
        getCloudAlbumList();
    }

    @Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.cloud_activity_cloud_album_list, null);
		headImageVeiw = (ImageView) getViewByID(view, R.id.img_ucal_head);
		spaceSizeTextView = (TextView) getViewByID(view, R.id.tv_ucal_space_size);
		spaceUsedTextView = (TextView) getViewByID(view, R.id.tv_ucal_space_used);
		moreSpaceTextView = (TextView) getViewByID(view, R.id.tv_ucal_more_space);
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_cal);
		delTextView = (TextView) getViewByID(view,R.id.tv_cal_delete);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		moreSpaceTextView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		delTextView.setOnClickListener(this);
	}

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, so processHandlerMsg replaces the list instead of
        // appending to it.
        pageIndex = 1;
        getCloudAlbumList();
    }

    /**
     * 获取云相册列表
     */
    private void getCloudAlbumList() {
        final String keyId = getIntent().getStringExtra("key_id");
        final String galleryType = getIntent().getStringExtra("gallery_type");
        // The page and serial are copied before the thread starts. A later change to pageIndex or
        // loadSerial then cannot change what this request asks for or how its reply is matched.
        final int index = pageIndex;
        final int loadId = ++loadSerial;
        // Blocks onScrollStateChanged from asking for another page until this request's reply is
        // accepted.
        isLoading = true;
        new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on a worker thread and uses the page index captured when the load
				// started. Results are passed back through the message and applied on the main thread.
				String cloudAlbumJson = CloudDataManager.getCloudAlbumInfo(keyId, galleryType, index);
				final int code = JsonParse.getResponceCode(cloudAlbumJson);
				UserCloudAlbumModel result = HHModelUtils.getModel(UserCloudAlbumModel.class, cloudAlbumJson);
				Message loadMsg = getNewHandlerMessage();
				loadMsg.what = MSG_WHAT_GET_ALBUM_LIST;
				// arg1 carries the request serial for the staleness check, and arg2 carries the
				// response code.
				loadMsg.arg1 = loadId;
				loadMsg.arg2 = code;
				loadMsg.obj = result;
				sendHandlerMessage(loadMsg);
			}
		}).start();
	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfo() {
		// Needs model to be set. It is called only from the page-1 success branch, after model is
		// taken from the message.
		GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_head, model.getHead_img(), headImageVeiw);
		spaceSizeTextView.setText(model.getMemory_space());
		spaceUsedTextView.setText(model.getUsed_space_percent()+"%");
	}

    /**
     * 删除图片
     */
    private void deletePhoto() {
        // 得到将要被删除的照片Id列表
        String delIds = "";
        // Walks every image of every group. A chosen image has isChooseIgnore "1", and its ids are
        // joined with commas, e.g. chosen ids 12 and 15 give "12,15".
        for (int i = 0; i < list.size(); i++) {
            ArrayList<UserCloudAlbumListGalleryModel> gallery_list = list.get(i).getGallery_list();
            for (int j = 0; j < gallery_list.size(); j++) {
                UserCloudAlbumListGalleryModel model = gallery_list.get(j);
                if ("1".equals(model.getIsChooseIgnore())) {
                    if (TextUtils.isEmpty(delIds)) {
                        delIds = model.getGallery_id();
                    } else {
                        delIds += "," + model.getGallery_id();
                    }
                }
            }
        }
        // If nothing is chosen, a hint is shown and no request is sent.
        if (TextUtils.isEmpty(delIds)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.cal_choose_img_hint);
            return;
        }
        final String keyId = getIntent().getStringExtra("key_id");
        final String galleryType = getIntent().getStringExtra("gallery_type");
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        final String finalDelIds = delIds;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = CloudDataManager.deleteCloudGallery(keyId, galleryType, finalDelIds);
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // Only code 100 posts DELETE_PHOTO, which reloads page 1. Any other code goes to
                // HandlerUtils.sendHandlerErrorMsg.
                if (code == 100) {
                    Message msg1 = getNewHandlerMessage();
                    msg1.what = DELETE_PHOTO;
                    msg1.arg1 = code;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time in the default time zone and returns its epoch
     * milliseconds as a decimal string. Any exception, including a null or malformed time, ends in
     * the catch branch and returns a fixed non-numeric text.
     */
    private String dateToStamp(String time){

        String res;
        try {
            SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date = simpleDateFormat.parse(time);
            long ts = date.getTime();
            res = String.valueOf(ts);
        } catch (Exception e) {
            res="test";
        }
        return res;
    }
    /**
     * 添加任务至数据库
     *
     * @param list 选中的文件列表
     */
    private void addUploadTaskToDB(List<String> list) {
        final UserResuambleUploadModel uploadModel = new UserResuambleUploadModel();
        // Both the date folder and the file-name prefix come from the server time of the last
        // loaded album model, so model must already be set.
        String format = HHFormatUtils.convertToString(model.getServer_time(), "yyyy-MM-dd HH:mm:ss", "yyyyMMdd");//获取图片上传日期目录
        String timeStamp =dateToStamp(model.getServer_time());//获取文件名前缀
        String userID = UserInfoUtils.getUserID(getPageContext());
        ArrayList<UserResuambleUploadImgModel> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserResuambleUploadImgModel imgModel = new UserResuambleUploadImgModel();
            String localFile = list.get(i);
            // The remote path is cloudImg/android/user_<userID>/<yyyyMMdd>/<stamp>_<i>.png. The
            // index i keeps the names distinct within one batch, e.g. three images give <stamp>_0,
            // <stamp>_1 and <stamp>_2.
            String netFile = "cloudImg/android/user_" + userID + "/" + format + "/" + timeStamp+"_"+i + ".png";
            imgModel.setLocal_file_path(localFile);
            imgModel.setNet_file_path(netFile);
            imageList.add(imgModel);
        }
        uploadModel.setImageList(imageList);
        uploadModel.setType(getIntent().getStringExtra("gallery_type"));
        uploadModel.setIs_sync("0");
        uploadModel.setWork_sn("");
        uploadModel.setWork_name(getIntent().getStringExtra("work_name"));
        uploadModel.setUser_id(getIntent().getStringExtra("key_id"));

        uploadModel.setAdd_time(HHFormatUtils.getNowFormatString("yyyy-MM-dd HH:mm"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database write runs off the main thread. The ADD_TASK message is sent only
                // after the write returns, so the task screen opens after the record is stored.
                DBManager.getInstance(getPageContext()).addResuambleUploadTask(uploadModel);
                sendHandlerMessage(ADD_TASK);
            }
        }).start();
    }

    /**
     * Bottom sheet with three actions: add images (opens the directory picker for
     * REQUEST_CODE_ADD_ALBUM), enter edit mode, or cancel. Each action dismisses the sheet first.
     */
    private void showMorePopupWindow() {
        View contentView = View.inflate(getPageContext(), R.layout.cloud_pw_album_list_more, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(HHScreenUtils.getScreenWidth(getPageContext()));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView addPhotoView = (TextView) getViewByID(contentView, R.id.tv_pcal_add_photo);
        TextView editPhotoView = (TextView) getViewByID(contentView, R.id.tv_pcal_edit_photo);
        TextView cancelView = (TextView) getViewByID(contentView, R.id.tv_pcal_cancel);

        addPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getPageContext(), UserCloudAddImgDirActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_ALBUM);
            }
        });

        editPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Edit mode is entered only once an adapter exists, i.e. after page 1 has loaded.
                // The menu icon becomes a "cancel" label, and onClick later uses that label to
                // leave edit mode.
                if (adapter != null) {
                    HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
                    TextView tv = topManager.getMoreTextView();
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv.setText(R.string.cancel);
                    tv.setTextColor(ContextCompat.getColor(getPageContext(),
                            R.color.main_base_color));
                    isEdit = "1";
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
					delTextView.setVisibility(View.VISIBLE);
                }
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断是否滚动到底部
		if (!isLoading&&pageCount == 30&&visibleCount==adapter.getCount()&&scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getCloudAlbumList();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts data rows up to the last visible one, leaving out headers and footers. For
		// example, firstVisibleItem 5, visibleItemCount 8, one header and one footer give 11.
		visibleCount = firstVisibleItem+visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reloads from page 1 so the list matches the server after the other screen
                // reports success.
                case REQUEST_CODE_COPY_ALBUM:
                    pageIndex = 1;
                    getCloudAlbumList();
                    break;
                case REQUEST_CODE_ADD_ALBUM://跳转至图片选择列表页回调
                    // The picker returns HHSystemPhotoModel entries under "choose_img_list". Only
                    // their file paths are kept for the upload task.
                    ArrayList<HHSystemPhotoModel> chooseImgList = (ArrayList<HHSystemPhotoModel>) data.getSerializableExtra("choose_img_list");
                    List<String> localFileList = new ArrayList<>();
                    for (int i = 0; i < chooseImgList.size(); i++) {
                        localFileList.add(chooseImgList.get(i).getFilePath());
                    }
                    addUploadTaskToDB(localFileList);
                    break;
            }
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                // While in edit mode the top button acts as cancel. It hides the delete bar,
                // restores the menu icon, clears every image's choice flag back to "0", and tells
                // the adapter to leave edit mode.
                if ("1".equals(isEdit)) {
                    delTextView.setVisibility(View.GONE);
                    HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
                    TextView tv = topManager.getMoreTextView();
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_msg, 0, 0, 0);
                    tv.setText("");
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < list.get(i).getGallery_list().size(); j++) {
                                UserCloudAlbumListGalleryModel model = list.get(i).getGallery_list().get(j);
                                model.setIsChooseIgnore("0");
                            }
                        }
                    }
                    isEdit = "0";
                    adapter.setIsEdit(isEdit);
                    adapter.notifyDataSetChanged();
                } else {
                    showMorePopupWindow();
                }
                break;
            case R.id.tv_cal_delete:
                deletePhoto();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, which covers the one deletePhoto
        // opened whether or not it succeeded.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_ALBUM_LIST:
                // Replies from older requests are ignored, and isLoading stays set until the
                // newest reply arrives.
                if (msg.arg1 != loadSerial) {
                    break;
                }
                isLoading = false;
                model = (UserCloudAlbumModel) msg.obj;
                // A code other than 100 leaves tempList null, which leads to the FAILED state
                // below.
                if (msg.arg2 == 100) {
                    tempList = model.getCloud_gallery_list();
                } else {
                    tempList = null;
                }
                // Adds up the images across the page's groups, e.g. groups of 20 and 10 images
                // give 30, which counts as a full page.
                pageCount = 0;
                if (tempList != null) {
                    for (int i = 0; i < tempList.size(); i++) {
                        pageCount += tempList.get(i).getGallery_list().size();
                    }
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // 如果mFooterView有值说明已经添加过了，已经过了最后一页了
                if (mFooterView != null && listView.getFooterViewsCount() > 0&&30!=pageCount) {
                    listView.removeFooterView(mFooterView);
                }
                if (tempList==null) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (tempList.size() == 0) {
                    // An empty first page shows the no-data state. An empty later page only shows
                    // a toast and keeps what is already listed.
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.NODATA);
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
                    }
                } else {
                    if (pageIndex==1) {
                        changeLoadState(HHLoadState.SUCCESS);
                        setUserInfo();
                        // Page 1 builds a new adapter over the reused list, with the current edit
                        // flag. The footer is added before setAdapter and only when the page is
                        // full.
                        if (list==null){
                            list=new ArrayList<>();
                        }else {
                            list.clear();
                        }
                        list.addAll(tempList);
                        adapter = new UserCloudAlbumListAdapter(getPageContext(), list);
                        adapter.setIsEdit(isEdit);
                        if (30==pageCount&&listView.getFooterViewsCount()==0) {
                            if (mFooterView == null) {
                                mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
                            }
                            listView.addFooterView(mFooterView);
                        }
                        listView.setAdapter(adapter);
                    }else {
                        // A date group can be split across pages. If the new page's first group
                        // has the same add_time as the last group shown, its images are appended
                        // to that group and the duplicate group is dropped. For example, a last
                        // group for day D with 5 images and a new first group for D with 3 images
                        // become one group of 8.
                        String date = tempList.get(0).getAdd_time();
                        int size = list.size();
                        if (date.equals(list.get(size-1).getAdd_time())) {
                            list.get(size - 1).getGallery_list().addAll(tempList.get(0).getGallery_list());
                            tempList.remove(0);
                        }
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case DELETE_PHOTO:
                // On success the message text from the server is shown, and the list reloads from
                // page 1 so deleted images disappear.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                pageIndex = 1;
                getCloudAlbumList();
                break;
            case ADD_TASK:
                startActivity(new Intent(getPageContext(), UserResuambleUploadTaskActivity.class));
                break;
            // Error messages posted by HandlerUtils.sendHandlerErrorMsg. arg1 -1 shows the generic
            // network error text; any other value shows the text in obj.
            case 100://网络获取失败
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(
                            getPageContext(), (String) msg.obj);
                }
                break;
        }
    }
}
