/*
 * Lets the user write a rated comment with up to four photos for either an organization or one of
 * its classes, and posts it on a worker thread. The photo grid is backed by mList: the chosen
 * images followed by one trailing placeholder whose thumb is "add". Selecting, deleting and
 * previewing images all rely on that placeholder staying last, and it is dropped once four images
 * are present. The rating bar keeps point at 1 or more, and the handler result either finishes
 * with RESULT_OK or shows a toast. Both back paths ask for confirmation before leaving.
 */
package com.lanletia.duida.ui.student;

import android.Manifest;
import android.app.Dialog;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.OrganizationAddCommentGalleryAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.shops.ShopsCommentImgListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.KeyboardUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.ShowTopicFaceExpressionPopupWindow;
import com.lanletia.utils.chatmenu.EaseChatInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：评论界面
 */
public class OrganizationAddCommentActivity extends HHBaseImageActivity implements AdapterViewClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Handler what-code for a successful post; processHandlerMsg treats 100 as the error branch,
     * so this value must differ from it.
     */
    private static final int MSG_ADD_COMMENT_SUCCESS = 0;
    private EaseChatInputEditText contentEditText;
    private HHAtMostGridView gridView;
    private OrganizationAddCommentGalleryAdapter adapter;
    /**
     * Picked image paths plus at most one "add" placeholder, kept at the end; while the
     * placeholder is present, size minus one is the number of real images.
     */
    private List<ShopsCommentImgListModel> mList;
    private ImageView faceImageView;
    // 表情选择框
    private ShowTopicFaceExpressionPopupWindow faceExpressionPopupWindow;
    //评分
    private float point = 5;
    //机构评论/机构课程评论
    private String commentType;
    //评分部分
    private TextView scoreTextView, hintTextView;
    private RatingBar ratingBar;
    private TextView submitTextView;
    /**
     * Total image limit; with one image already in the grid, the picker is asked for 4 - (2 - 1) =
     * 3 more.
     */
    private int maxCount = 4;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.organization_add_comment);
        // Marks the page as loaded straight away because nothing is fetched; onPageLoad is left
        // empty.
        changeLoadState(HHLoadState.SUCCESS);
        // "0" selects an organization comment; any other value, including null, selects a class
        // comment in addComment.
        commentType = getIntent().getStringExtra("commentType");
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_organization_add_comment, null);
        contentEditText = (EaseChatInputEditText) getViewByID(view, R.id.et_organization_content);
        gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_organization_comment_add_photo);
        faceImageView = (ImageView) getViewByID(view, R.id.img_organization_comment_exp);
        //评分
        scoreTextView = (TextView) getViewByID(view, R.id.tv_organization_comment_point);
        ratingBar = (RatingBar) getViewByID(view, R.id.rb_organization_comment_content);
        hintTextView = (TextView) getViewByID(view, R.id.tv_organization_comment_hint);
        submitTextView = (TextView) getViewByID(view, R.id.tv_organization_comment_submit);
        return view;
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void initValues() {
        mList = new ArrayList<>();
        //默认添加一个
        ShopsCommentImgListModel model = new ShopsCommentImgListModel();
        // Start with only the placeholder so the grid shows a single add tile.
        model.setThumb_img("add");
        mList.add(model);
        adapter = new OrganizationAddCommentGalleryAdapter(getPageContext(), mList, this);
        gridView.setAdapter(adapter);
        // Shows the default score 5.0 before the user touches the rating bar.
        scoreTextView.setText(Html.fromHtml(getString(R.string.comment_add_score, point + "")));
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        faceImageView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                point = rating;
                scoreTextView.setText(Html.fromHtml(getString(R.string.comment_add_score, point + "")));
                // The float rating is truncated, so 3.5 picks the comment_3 hint.
                switch ((int) rating) {
                    case 5:
                        hintTextView.setText(R.string.comment_5);
                        break;
                    case 4:
                        hintTextView.setText(R.string.comment_4);
                        break;
                    case 3:
                        hintTextView.setText(R.string.comment_3);
                        break;
                    case 2:
                        hintTextView.setText(R.string.comment_2);
                        break;
                    case 1:
                        hintTextView.setText(R.string.comment_1);
                        break;
                    // A rating of 0 is not kept: the bar is reset to 1 and point follows, so the
                    // submitted score is never 0.
                    case 0:
                        ratingBar.setRating(1);
                        point = 1;
                        hintTextView.setText(R.string.comment_1);
                        break;
                }
            }
        });
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Deleting from a full grid (four images, no placeholder) first appends a new placeholder
        // at the end, so the tapped index is unchanged for the removal that follows. For example,
        // [a,b,c,d] becomes [a,b,c,d,add], and removing position 1 gives [a,c,d,add].
        if (!"add".equals(mList.get(mList.size() - 1).getThumb_img())) {
            ShopsCommentImgListModel model = new ShopsCommentImgListModel();
            model.setThumb_img("add");
            mList.add(model);
        }
        mList.remove(position);
        // A new adapter is built instead of notifying the old one, so the grid rebinds from the
        // updated list.
        adapter = new OrganizationAddCommentGalleryAdapter(getPageContext(), mList, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The placeholder tile opens the image picker; any other tile opens the preview.
        if ("add".equals(mList.get(position).getThumb_img())) {// 选择照片
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            String tip = getResources().getString(R.string.please_open_read_external_storage);
            if (!isRequestPermissions(permissions, tip)) {
                // Requests only the remaining slots: with two images the list size is 3, so 4 - 2
                // = 2 may be picked. The picker opens only when isRequestPermissions returns
                // false.
                getImage(maxCount - (mList.size() - 1), R.color.black_text);
            }
        } else {
            // The preview list leaves out the placeholder and reuses the thumb path as the big
            // image. Because the placeholder is last, the tapped position points at the same image
            // in this list.
            ArrayList<ShopsCommentImgListModel> lookList = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (!"add".equals(mList.get(i).getThumb_img())) {
                    ShopsCommentImgListModel model = new ShopsCommentImgListModel();
                    model.setThumb_img(mList.get(i).getThumb_img());
                    model.setBig_img(mList.get(i).getThumb_img());
                    lookList.add(model);
                }
            }
            CommonUtils.lookBigImg(getPageContext(), lookList, position, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top bar's back text was given this listener in initValues, so it shows the same exit
        // confirmation as the hardware back key.
        if (id == R.id.hh_tv_top_back) {
            showEditDialog();
        } else if (id == R.id.img_organization_comment_exp) {
            if (KeyboardUtils.isSoftInputShow(this)) {
                // 关闭小键盘
                KeyboardUtils.closeKeyboard(this);
            }
            // The popup is created once and reused, but it is rebound to the edit text each time
            // it opens.
            if (faceExpressionPopupWindow == null) {
                faceExpressionPopupWindow = new ShowTopicFaceExpressionPopupWindow(getPageContext());
            }
            faceExpressionPopupWindow.initValues(getPageContext(), contentEditText);
            faceExpressionPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.tv_organization_comment_submit) {
            addComment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and asks for confirmation instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示是否退出编辑
     */
    private void showEditDialog() {
        // The first listener closes the screen and discards the draft; the second only dismisses
        // the dialog and keeps editing.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_exit_this_edit), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> imgList) {
        // Each path is inserted at index 0, so the batch ends up in reverse order ahead of the
        // older images, and the placeholder stays last.
        for (int i = 0; i < imgList.size(); i++) {
            ShopsCommentImgListModel model = new ShopsCommentImgListModel();
            model.setThumb_img(imgList.get(i));
            mList.add(0, model);
        }
        // 删除添加的标识
        if (mList.size() > maxCount) {
            mList.remove(mList.size() - 1);
        }
        adapter = new OrganizationAddCommentGalleryAdapter(getPageContext(), mList, this);
        gridView.setAdapter(adapter);
    }

    private void addComment() {
        final String content = contentEditText.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is rejected with a toast and nothing
        // is sent; images and a rating alone are not enough.
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.organization_comment_hint);
            return;
        }
        // The progress dialog is dismissed in processHandlerMsg whatever message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.publish_ing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = UserInfoUtils.getUserID(getPageContext());
                String result;
                // The target id is read from the intent on the worker thread. The rating is cast
                // to int, dropping any fraction, and mList is sent as it stands.
                if ("0".equals(commentType)) {
                    result = TeacherCourseDataManager.addOrganizationCommentList(uid, getIntent().getStringExtra("organizationId"), content, (int) point, mList);
                } else {
                    result = TeacherCourseDataManager.addOrganizationClassCommentList(uid, getIntent().getStringExtra("classId"), content, (int) point, mList);
                }
                int code = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");
                // Only server code 100 counts as success; every other code goes through the error
                // helper together with the server message.
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_ADD_COMMENT_SUCCESS, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // Returns RESULT_OK so the comment list that started this screen can refresh, then
            // closes.
            case MSG_ADD_COMMENT_SUCCESS:
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // An arg1 of -1 shows the generic network-error text instead of the server message
                // held in obj.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
