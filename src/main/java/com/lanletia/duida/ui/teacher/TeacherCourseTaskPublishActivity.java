/*
 * Lets a teacher write a task for a class course, attach up to nine images and publish it. mList
 * backs the image grid and ends with a placeholder entry whose thumb is "add" whenever fewer than
 * mMaxCount images are chosen. The add cell opens the image picker, other cells open a big-image
 * viewer, and the adapter's click callback removes an entry; each change rebuilds and reattaches
 * the adapter. Publishing runs on a worker thread and reports back through the handler, where
 * processHandlerMsg closes the progress dialog and shows the result.
 */
package com.lanletia.duida.ui.teacher;

import android.Manifest;
import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherCourseTaskPublishGalleryListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级-发布任务
 */

public class TeacherCourseTaskPublishActivity extends HHBaseImageActivity implements AdapterViewClickListener, View.OnClickListener {

    private EditText contentEditText;
    private HHAtMostGridView gridView;
    private TextView sureTextView;
    private TeacherCourseTaskPublishGalleryListAdapter mAdapter;
    /**
     * Chosen image paths in grid order, plus the trailing "add" placeholder while the list is not
     * full; the code relies on the placeholder always being last.
     */
    private List<BaseGalleryListModel> mList;//展示数据
    /**
     * Upper bound on real images; the placeholder is not counted against it.
     */
    private int mMaxCount = 9;
    /**
     * Handler what value posted when the server answers with code 100.
     */
    private static final int PUBLISH_TASK = 0;

    @Override
    public boolean initOnCreate() {
        // There is no data to fetch before showing the page, so the load state is set to success
        // at once.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_course_task_publish, null);
        contentEditText = (EditText) getViewByID(view,R.id.et_course_task_content);
        gridView = (HHAtMostGridView) getViewByID(view,R.id.gv_course_task_image);
        sureTextView = (TextView) getViewByID(view,R.id.tv_course_task_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.publish_task);
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);

        // Starts with only the placeholder, so the grid first shows a single add cell.
        mList = new ArrayList<>();
        mList.add(initAddModel());
        mAdapter = new TeacherCourseTaskPublishGalleryListAdapter(getPageContext(),mList,4,this);
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is recognised by its thumb value "add", not by its position.
                if (mList.get(position).getThumb_img().equals("add")){
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                    // The picker opens only when isRequestPermissions returns false.
                    if (!isRequestPermissions(permissions, getResources().getString(R
                            .string.please_open_read_external_storage))) {
                        // Remaining slots are the maximum minus the real images: with 3 images
                        // plus the placeholder the size is 4, so 9 - (4 - 1) = 6 more may be
                        // picked.
                        getImage(mMaxCount - (mList.size() - 1), R.color.black_text);
                    }
                }else {
                    //查看大图
                    ArrayList<TopicGalleryModel> modelList = new ArrayList<>();
                    // Builds the viewer list without the placeholder; since the placeholder is
                    // always last, a tapped image's grid position equals its index in this list.
                    for (int i = 0; i < mList.size(); i++) {
                        if(!mList.get(i).getThumb_img().equals("add")){
                            TopicGalleryModel model = new TopicGalleryModel();
                            // The same path is used as both the big and the thumb image.
                            model.setTopic_big_img(mList.get(i).getThumb_img());
                            model.setTopic_thumb_img(mList.get(i).getThumb_img());
                            modelList.add(model);
                        }
                    }
                    CommonUtils.lookBigImg(getPageContext(),modelList,position);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_course_task_sure:
                publishTask();
                break;

            // The top back button goes through the same quit confirmation as the hardware back
            // key.
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // When the list is full there is no placeholder, so one is appended before removing: with
        // nine images and position 2 deleted, appending gives ten entries and removal leaves eight
        // images plus the add cell.
        if (!mList.get(mList.size() - 1).getThumb_img().equals("add")){
            mList.add(initAddModel());
        }
        // Appending at the end first leaves the index of the entry being removed unchanged.
        mList.remove(position);
        mAdapter = new TeacherCourseTaskPublishGalleryListAdapter(getPageContext(),mList,4,this);
        gridView.setAdapter(mAdapter);
    }

    /**
     * 选择图片完成进行页面刷新
     */
    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
        // Drops the placeholder so new paths go before it; it is present here because the picker
        // is only opened from the add cell.
        mList.remove(mList.size() - 1);
        for (int i = 0; i < list.size(); i++) {
            BaseGalleryListModel model = new BaseGalleryListModel();
            model.setThumb_img(list.get(i));
            mList.add(model);
        }

        //修改为已满之后就不再添加加号
        if (mList.size() < mMaxCount) {
            // Example: three images and six more picked gives nine, which is not below mMaxCount,
            // so no placeholder is added and the grid shows only images.
            mList.add(initAddModel());
        }
        mAdapter = new TeacherCourseTaskPublishGalleryListAdapter(getPageContext(),mList,4,this);
        gridView.setAdapter(mAdapter);
    }

    /**
     * 显示修改dialog
     */
    private void showEditDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tip_quit),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View button) {
                        dialog.dismiss();
                        finish();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View button) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 初始化+号
     */
    private BaseGalleryListModel initAddModel() {
        BaseGalleryListModel model = new BaseGalleryListModel();
        model.setThumb_img("add");
        return model;
    }

    /**
     * 发布任务
     */
    private void publishTask() {
        // Final so the worker thread can read it; it is not trimmed, so only an empty field is
        // rejected and whitespace passes.
        final String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)){
            HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_course_task_content);
        }else {
            // The progress dialog stays up until processHandlerMsg dismisses it for whichever
            // message arrives.
            HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waitting);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // mList is sent as it stands, placeholder included when present; the course id
                    // comes from the class_course_id intent extra.
                    String jsonResponce = TeacherCourseDataManager.publishTask(
                            getIntent().getStringExtra("class_course_id"),content,mList);

                    // Only code 100 counts as success; any other code is forwarded as an error
                    // message with the server's text.
                    int responceCode = JsonParse.getResponceCode(jsonResponce);
                    if (responceCode == 100){
                        HandlerUtils.sendHandlerMessage(getHandler(),PUBLISH_TASK,responceCode, HandlerUtils.getHandlerMsg(jsonResponce));
                    }else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(),responceCode,HandlerUtils.getHandlerMsg(jsonResponce));
                    }
                }
            }).start();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed before the switch so every outcome closes the dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case PUBLISH_TASK:
                HHTipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
                // RESULT_OK lets the caller know a task was published.
                setResult(RESULT_OK);
                finish();
                break;

            // An arg1 of -1 shows the generic network error text; otherwise the server's message
            // is shown.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the quit confirmation, so the page never closes
        // without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Nothing to load, because initOnCreate already marks the page as loaded.
     */
    @Override
    public void onPageLoad() {
    }

}
