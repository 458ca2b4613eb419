/*
 * Collects a feedback entry (type, description, optional phone and up to six pictures) and submits
 * it from the top bar's submit text. The picture grid is backed by mList, whose last item is a
 * placeholder marked "add" while fewer than six pictures are chosen. Picking, inserting and
 * deleting pictures all keep that rule. Submission validates input on the UI thread, posts to the
 * server on a background thread, and passes the response code and message through the handler to
 * processHandlerMsg, which closes the page on success.
 */
package com.lanletia.duida.base;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonGalleryImgAdapter;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.user.UserFeedBackGalleryModel;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户意见反馈页面
 */
public class HelpAndFeedbackActivity extends HHBaseImageActivity implements AdapterView.OnItemClickListener, AdapterClickListener {

    // 控件定义
    private MyRadioGroup typeRadioGroup;// 反馈类型
    private RadioButton oneRadioButton;
    private RadioButton twoRadioButton;
    private RadioButton threeRadioButton;
    private RadioButton fourRadioButton;

    private HHAtMostGridView gridView;// 图片

    private EditText phoneEditText;// 用户电话

    private EditText contentEditText;// 反馈内容

    private CheckBox phoneCheckBox;// 是否复制电话
    // 数据定义
    private CommonGalleryImgAdapter adapter;
    /**
     * Picture models shown by the grid and sent with the feedback; while the list holds fewer than
     * six pictures, its last entry is the "add" placeholder.
     */
    private List<UserFeedBackGalleryModel> mList;
    /**
     * feed_back_type stays "5" unless one of the four radio buttons is checked; phone is reread
     * from the input on each submit.
     */
    private String feed_back_type = "5", phone = "";
    private String imagePath;
    private TextView moreBaseTextView;

    @Override
    public View initView() {
        //意见反馈View
        View view = View.inflate(getPageContext(), R.layout.activity_help_and_feedback, null);
        typeRadioGroup = getViewByID(view, R.id.rg_feed_back_type);
        oneRadioButton = getViewByID(view, R.id.rb_feed_back_type_1);
        twoRadioButton = getViewByID(view, R.id.rb_feed_back_type_2);
        threeRadioButton = getViewByID(view, R.id.rb_feed_back_type_3);
        fourRadioButton = getViewByID(view, R.id.rb_feed_back_type_4);
        gridView = getViewByID(view, R.id.gv_add_avtivities);
        phoneEditText = getViewByID(view, R.id.et_feed_back_phone);
        contentEditText = getViewByID(view, R.id.et_feed_back_content);
        phoneCheckBox = getViewByID(view, R.id.cb_phone);
        return view;
    }

    @Override
    public void initValues() {
        // The list starts with just the placeholder, so the grid first shows only the add cell.
        mList = new ArrayList<>();
        UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
        model.setBig_img("add");
        mList.add(model);
        adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
        gridView.setAdapter(adapter);
        // The submit action lives in the default top bar's "more" text, not in the page layout.
        moreBaseTextView = ((HHDefaultTopViewManager)getTopManager().getAvalibleManager()).getMoreTextView();

        moreBaseTextView.setText(R.string.submit);
        moreBaseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        moreBaseTextView.setTextSize(14);
        moreBaseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFeedback();
            }
        });
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        typeRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Maps the four buttons to types "1" to "4"; any other id leaves the previous
                // value in place.
                if (oneRadioButton.getId() == checkedId) {
                    feed_back_type = "1";
                } else if (twoRadioButton.getId() == checkedId) {
                    feed_back_type = "2";
                } else if (threeRadioButton.getId() == checkedId) {
                    feed_back_type = "3";
                } else if (fourRadioButton.getId() == checkedId) {
                    feed_back_type = "4";
                }
            }
        });
    }

    /**
     * 提交反馈
     */
    private void addFeedback() {
        final String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.detailed_description_question);
            return;
        }
        phone = phoneEditText.getText().toString().trim();
        // An empty phone is allowed, but a non-empty one shorter than 11 characters is rejected:
        // "1381234" (7 characters) shows the hint and stops the submit.
        if (!TextUtils.isEmpty(phone) && phone.length() < 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        // The network call runs off the UI thread, and its result comes back only through
        // sendHandlerMessage.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String uid = UserInfoUtils.getUserID(getPageContext());
                String json = UserCenterDataManager.addFeedback(content, phone, feed_back_type, uid, mList);
                int responceCode = JsonParse.getResponceCode(json);
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = responceCode;
                // The message text is read only when the code is not -1, so obj stays null in that
                // case.
                if (responceCode != -1) {
                    msg.obj = JsonParse.getParamInfo(json, "msg");
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    // 初始化，设置标题文字
    @Override
    public boolean initOnCreate() {
        changeLoadState(HHLoadState.SUCCESS);
        setPageTitle(R.string.suggest);
        return true;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_add_avtivities:
                //添加图片
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, getString(R.string.permission_3))) {
                    // Only the last cell opens the picker, and only while it is the placeholder.
                    // The picture count is size - 1, so the picker may return 6 - (size - 1) more:
                    // with 2 pictures, mList.size() is 3 and the limit works out to 4.
                    if (position == mList.size() - 1

                            && "add".equals(mList.get(mList.size() - 1).getBig_img())) {
                        int size = 6 - mList.size() + 1;
                        getImage(size);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes a picture and restores the placeholder when the list was full (six pictures, no
     * placeholder). For example, deleting one of six pictures leaves five, and "add" is appended
     * back.
     */
    private void delete(int position) {
        mList.remove(position);
        if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setBig_img("add");
            mList.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> pathList) {
        for (int i = 0; i < pathList.size(); i++) {
            imagePath = pathList.get(i);
            UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
            model.setThumb_img(imagePath);
            model.setBig_img(imagePath);
            model.setSource_img(imagePath);
            // Inserting at size - 1 keeps the placeholder in the last slot.
            mList.add(mList.size() - 1, model);
        }
        // Seven entries means six pictures plus the placeholder, so the placeholder is dropped and
        // no further picking is offered.
        if (mList.size() == 7) {
            mList.remove(mList.size() - 1);
        }
        // Setting the adapter again redraws the grid with the updated list.
        gridView.setAdapter(adapter);
    }

    @Override
    public void onAdapterClick(int position, View view) {
        switch (view.getId()) {
            // 删除
            case R.id.iv_avtivity_delete_photo:
                // The placeholder cell is never deleted.
                if (!"add".equals(mList.get(position).getBig_img())) {
                    delete(position);
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog opened by addFeedback is dismissed before any result is handled.
        HHTipUtils.getInstance().dismissProgressDialog();
        // Code 100 shows the server message and closes the page, -1 shows the network error, and
        // any other code shows the server message and keeps the page open.
        if (msg.what == 0) {
            switch (msg.arg1) {
                case 100:
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                    finish();
                    break;
                case -1:
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    break;
                default:
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                    break;
            }
        }
    }

}
