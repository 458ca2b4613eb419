/*
 * Screen for composing and publishing a community post, either as a picture grid or as a single
 * video, chosen by the "type" intent extra ("1" shows the grid, "2" shows the video tile). The
 * base activity calls the setup hooks: initOnCreate reads the topic and organization-class extras,
 * initView inflates the layout, initValues picks the mode and initListeners wires the clicks.
 * Picker screens report back through onActivityResult, keyed by the request-code constants, and
 * fill classId, topicId, lat/lng and videoPath. A picked video is compressed on its own thread,
 * and mHandler swaps in the compressed path. publishTopic validates the input and sends it on a
 * worker thread, and processHandlerMsg shows the result and, on success, signals a refresh and
 * closes the screen.
 */
package com.lanletia.duida.ui.topic;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHGetPathByUriUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicGalleryAdapter;
import com.lanletia.duida.baidumap.model.MapPosiInfoModel;
import com.lanletia.duida.baidumap.ui.MapAddressListActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.ui.post.PostAddTopicActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.KeyboardUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.ShowTopicFaceExpressionPopupWindow;
import com.lanletia.utils.chatmenu.EaseChatInputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 社区--添加帖子
 */
public class TopicTopicAddActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterViewClickListener,
        View.OnTouchListener, View.OnLongClickListener, AdapterView.OnItemClickListener {

    /**
     * RECORD_VIDEO and the CHOOSE_* values are request codes for startActivityForResult that
     * onActivityResult switches on. PUBLISH_TOPIC is instead the message what sent on success,
     * which processHandlerMsg matches as case 1.
     */
    private static final int RECORD_VIDEO = 0;
    private static final int PUBLISH_TOPIC = 1;
    private static final int CHOOSE_CLASS = 2;
    private static final int CHOOSE_TOPIC = 3;
    private static final int CHOOSE_ADDRESS = 4;
    private static final int CHOOSE_VIDEO = 5;
    private ImageView closeImageView, faceImageView, imageView;
    private EaseChatInputEditText editText;
    private TextView classTextView, postTopicTextView, publishTextView, addressTextView;
    private HHAtMostGridView gridView;
    private TopicGalleryAdapter adapter;
    // data
    private int maxCount = 9;// 最大可选图片数
    /**
     * Created only in picture mode, so it stays null in video mode. Index 0 is the "add"
     * placeholder that opens the picker, and later entries carry picked image paths in
     * topic_big_img.
     */
    private List<TopicGalleryModel> mList;
    /**
     * topicId comes from the intent or the topic picker and is set to "0" at publish if empty.
     * classId starts as "" in initOnCreate and must be chosen before publishing.
     */
    private String topicId, classId;
    /**
     * Falls back to "0" when the intent extra is missing or empty.
     */
    private String organizationClassID;
    /**
     * Coordinates as strings from the address picker. Both are set to "0" at publish when lat is
     * empty.
     */
    private String lat, lng;
    /**
     * An empty string means no video, and both onLongClick and publishTopic test for that. It is
     * set by recording or picking, and may later be replaced by the compressed file path.
     */
    private String videoPath = "";

    private ShowTopicFaceExpressionPopupWindow faceExpressionPopupWindow;
    /**
     * Created with the activity, so messages from the compression thread are handled on the main
     * thread. What 0 carries progress in arg1 and is ignored. What 1 carries the source and the
     * compressed file paths; the compressed path replaces videoPath while the source is still the
     * chosen video, so a publish after that point sends the compressed file instead of the picked one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    String[] paths = (String[]) msg.obj;
                    if (paths[0].equals(videoPath)) {
                        videoPath = paths[1];
                    }
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which adds
            // nothing here.
            return false;
        }
    });

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.add_topic_title);
        classId = "";
        // The default top bar's back view and "more" view are routed to onClick, and the "more"
        // text is relabelled as publish in the main color.
        HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();

        avalibleManager.getBackTextView().setOnClickListener(this);
        avalibleManager.getMoreLayout().setOnClickListener(this);
        avalibleManager.getMoreTextView().setText(R.string.publish);
        avalibleManager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Empties the base top layout after configuring it. The close and release views inflated
        // in initView carry the exit and publish actions that onClick handles.
        getBaseTopLayout().removeAllViews();
        // The extra only overrides when it is non-empty; otherwise topicId stays null until
        // publishTopic defaults it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("topicID"))) {
            topicId = getIntent().getStringExtra("topicID");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("organizationClassID"))){
            organizationClassID  = getIntent().getStringExtra("organizationClassID");
        }else {
            organizationClassID = "0";
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        // Nothing is fetched for this page, so it is marked loaded straight away.
        changeLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View initView() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_add_post, null);
        closeImageView = (ImageView) inflate.findViewById(R.id.iv_post_add_close);
        editText = getViewByID(inflate, R.id.et_post_add_content);
        gridView = getViewByID(inflate, R.id.gv_post_add_photo);
        imageView = getViewByID(inflate, R.id.iv_post_add_video);
        classTextView = getViewByID(inflate, R.id.tv_post_add_sort);
        faceImageView = getViewByID(inflate, R.id.iv_post_add_face);
        postTopicTextView = (TextView) inflate.findViewById(R.id.tv_post_add_topic);
        addressTextView = (TextView) inflate.findViewById(R.id.tv_post_add_address);
        publishTextView = (TextView) inflate.findViewById(R.id.tv_post_add_release);
        // A preset topic shows its topicName and switches the label to black, the same look the
        // CHOOSE_TOPIC result gives.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("topicID"))) {
            postTopicTextView.setText(getIntent().getStringExtra("topicName"));
            postTopicTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        }
        return inflate;
    }

    @Override
    public void initValues() {
        String type = getIntent().getStringExtra("type");
        // Any type other than "1" or "2" leaves both views as the layout defines them and mList
        // null.
        switch (type) {
            case "1":
                gridView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                mList = new ArrayList<>();
                // Seeds the grid with the placeholder tile at index 0, so picked images always
                // follow it.
                TopicGalleryModel model = new TopicGalleryModel();
                model.setTopic_big_img("add");
                mList.add(model);
                adapter = new TopicGalleryAdapter(getPageContext(), mList, this);
                gridView.setAdapter(adapter);
                break;
            case "2":
                gridView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initListeners() {
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        gridView.setOnItemClickListener(this);
        classTextView.setOnClickListener(this);
        // onTouch always returns false, so the edit text still receives its touches.
        editText.setOnTouchListener(this);
        faceImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        postTopicTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        publishTextView.setOnClickListener(this);
    }

    /**
     * 确认是否退出编辑
     */
    private void showEditDialog() {
        // Confirming dismisses the dialog and finishes the activity, while cancelling only
        // dismisses it. Both the close icon and the back key use this dialog.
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
        // Each returned path becomes a new entry appended after the existing ones, keeping the
        // placeholder first.
        for (int i = 0; i < imgList.size(); i++) {
            TopicGalleryModel model = new TopicGalleryModel();
            model.setTopic_big_img(imgList.get(i));
            mList.add(model);

        }
        // At most one trailing entry is dropped per call when the list exceeds maxCount + 1. For
        // example, 11 entries become 10. The request count computed in onItemClick normally keeps
        // additions within the limit.
        if (mList.size() > maxCount + 1) {
            mList.remove(mList.size() - 1);
        }
        // A new adapter is built over the same list rather than notifying the old one, so the grid
        // redraws from mList.
        adapter = new TopicGalleryAdapter(getPageContext(), mList, this);
        gridView.setAdapter(adapter);
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {

            case R.id.iv_post_add_video:
                // A long press plays the current video. With no video, it returns true to consume
                // the press without playing anything.
                if (TextUtils.isEmpty(videoPath)) {
                    return true;
                }
                CommonUtils.startVideo(TopicTopicAddActivity.this.getPageContext(), videoPath, getString(R.string.location_vedio));
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the placeholder opens the image picker only when isRequestPermissions returns
        // false.
        if ("add".equals(mList.get(position).getTopic_big_img())) {
            if (!isRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, getResources().getString(R.string.please_open_read_external_storage))){
                // Asks for the remaining slots. With 3 images, the list size is 4, so 9 - 3 = 6
                // more are allowed.
                getImage(maxCount - (mList.size() - 1), R.color.black_text);
            }
        } else {
            // The preview list holds only real images, and each thumbnail is set to the big-image
            // path. previewPosition counts the real images before the tapped index. With the
            // placeholder at 0, tapping position 3 opens the preview at index 2.
            ArrayList<TopicGalleryModel> dataList = new ArrayList<>();
            int previewPosition = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (!"add".equals(mList.get(i).getTopic_big_img())) {
                    if (i < position) {
                        previewPosition++;
                    }
                    TopicGalleryModel model = new TopicGalleryModel();
                    model.setTopic_big_img(mList.get(i).getTopic_big_img());
                    model.setTopic_thumb_img(mList.get(i).getTopic_big_img());
                    dataList.add(model);
                }
            }
            CommonUtils.lookBigImg(getPageContext(), dataList, previewPosition, true);
        }
    }

    @Override
    public void adapterViewClick(int position, View v) {
        // The adapter reports an item position; that entry is removed from mList and the grid is
        // rebuilt over the shortened list.
        mList.remove(position);
        adapter = new TopicGalleryAdapter(TopicTopicAddActivity.this.getPageContext(), mList, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key always goes through the exit confirmation, and returning true stops
                // the default finish.
                showEditDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case RECORD_VIDEO:
                    // The recorder returns its file in the "path" extra. The thumbnail is a 100dp
                    // square, with a fallback drawable when no frame can be read.
                    videoPath = data.getStringExtra("path");
                    int width = HHDensityUtils.dip2px(getPageContext(), 100);
                    int height = HHDensityUtils.dip2px(getPageContext(), 100);
                    Bitmap bitmap = createVideoThumbnail(videoPath, width, height);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.topic_add_video);
                    }
                    break;
                case CHOOSE_CLASS:
                    classTextView.setText(data.getStringExtra("class_name"));
                    classId = data.getStringExtra("class_id");
                    classTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    break;
                case CHOOSE_TOPIC:
                    postTopicTextView.setText(data.getStringExtra("topic_name"));
                    topicId = data.getStringExtra("topic_id");
                    postTopicTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    break;
                case CHOOSE_ADDRESS:
                    // Only this case checks data for null; the chosen place arrives as a
                    // Serializable under "bundle" inside the "model" bundle.
                    if (data != null) {
                        Bundle whereBundle = data.getBundleExtra("model");
                        MapPosiInfoModel whereModel = (MapPosiInfoModel) whereBundle.getSerializable("bundle");
                        if (whereModel != null) {
                            addressTextView.setText(whereModel.getName());
                            addressTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));

                            // The coordinates are kept as the strings the model returns and are
                            // sent as-is at publish time.
                            lat = whereModel.getLa();
                            lng = whereModel.getLo();
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.seek_failed));
                        }
                    }
                    break;
                case CHOOSE_VIDEO:
                    // The picked content URI is queried for a cursor and also resolved to a file
                    // path through HHGetPathByUriUtils, which becomes videoPath.
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    Cursor cursor = contentResolver.query(uri, null, null, null, null);
                    cursor.moveToFirst();

                    videoPath = HHGetPathByUriUtils.getInstance().getPath(getPageContext(), uri);
                    int videoTime = getLocalVideoDuration(videoPath);
                    // The duration is in whole seconds, so 10.9 s truncates to 10 and passes,
                    // while 11 s shows the too-long dialog. Confirming that dialog reopens the
                    // video picker.
                    if (videoTime > 10) {
                        imageView.setImageResource(R.drawable.post_add_img);
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.video_time_too_long), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setType("video/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, CHOOSE_VIDEO);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, true);
                    } else {
                        // Compression runs in the background, while the thumbnail below is taken
                        // from the source file at once.
                        compressVideo(videoPath);

                        String size1 = cursor.getString(2);// 文件大小
                        String path = cursor.getString(3);

                        Log.i("chen", "size===" + size1);
                        int w = HHDensityUtils.dip2px(getPageContext(), 100);
                        int h = HHDensityUtils.dip2px(getPageContext(), 100);
                        Bitmap bm = createVideoThumbnail(videoPath, w, h);
                        if (bm != null) {
                            imageView.setImageBitmap(bm);
                        } else {
                            imageView.setImageResource(R.drawable.post_add_img);
                        }
                    }
                    // The cursor is closed in both branches after its reads.
                    cursor.close();
                    break;
            }
        }
    }

    /**
     * 获取本地视频时长,time以s为单位
     */
    public static int getLocalVideoDuration(String filePath) {
        // Stays 0 if the file cannot be read or the duration key does not parse.
        int second = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // The duration metadata is in milliseconds, and integer division truncates it. For
            // example, 15600 ms gives 15 s.
            second = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally, on success or failure, and any error from
                // the release itself is swallowed.
                mmr.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        return second;
    }

    /**
     * The parameter shadows the videoPath field. The source path captured here goes into the
     * finish message, so mHandler can tell whether the user has since chosen another video.
     */
    private void compressVideo(String videoPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(videoPath);
                    // If width, height or bitrate metadata is missing, parsing throws, the catch
                    // logs it, no output is produced and videoPath keeps the source file.
                    int originWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int originHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int bitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    Log.i("chen", "originWidth=" + originWidth + " originHeight==" + originHeight + " bitrate==" + bitrate);
                    // CommonUtils supplies a new output file path for each compression run.
                    final String videoOutCompressPath = CommonUtils.createVideoCompressPath();
                    // The target bitrate is the source bitrate divided by 17 with integer
                    // division. For example, 8,500,000 bps becomes 500,000 bps.
                    VideoProcessor.processor(getPageContext()).input(videoPath).bitrate(bitrate / 17)
                            .output(videoOutCompressPath).progressListener(new VideoProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            // Progress arrives as a fraction and is truncated to a percentage. The
                            // finish message is sent only when the value reaches exactly 100, so a
                            // run that never reports 1.0 never swaps the path.
                            int p = (int) (progress * 100);
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            message.arg1 = p;
                            mHandler.sendMessage(message);
                            if (p == 100) {
                                Message finishMessage = mHandler.obtainMessage();
                                finishMessage.what = 1;
                                // The pair is ordered source first, output second, which is the
                                // order mHandler reads.
                                finishMessage.obj = new String[]{videoPath, videoOutCompressPath};
                                mHandler.sendMessage(finishMessage);
                            }
                        }
                    }).process();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mmr.release();
                    } catch (Exception ex) {
                        // Ignore failures while cleaning up.
                    }
                }
            }
        }).start();
    }

    /**
     * 获取视频文件截图
     *
     * @param path   视频文件的路径
     * @param width  指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度
     * @return 指定大小的视频缩略图
     */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        Bitmap bitmap = null;
        // An empty path or a missing file returns null before any retriever is created.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A negative time lets the retriever choose any representative frame. Read failures
            // leave bitmap null.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception ex) {
            // Assume this is a corrupt video file
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Scales to exactly width by height without keeping the aspect ratio; onActivityResult
        // asks for a 100dp square.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }


    private void publishTopic() {
        final String content = editText.getText().toString().trim();
        String address = addressTextView.getText().toString().trim();
        // Checks run in this order: content, media, class. The first failure shows a toast and
        // stops the publish.
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_add_topic_content);
            return;
        }
        final String type = getIntent().getStringExtra("type");
        // Video mode needs a non-empty videoPath. Any other type needs at least one real picture,
        // and since the placeholder counts, a size of 1 means none.
        if ("2".equals(type)) {
            if (TextUtils.isEmpty(videoPath)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_add_video);
                return;
            }
        } else {
            if (mList == null || mList.size() <= 1) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.cal_choose_img_hint);
                return;
            }
        }
        if (TextUtils.isEmpty(classId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_class);
            return;
        }
        // The default is written back into the field, so later publishes also send "0".
        if (TextUtils.isEmpty(topicId)) {
            topicId = "0";
        }
        /**
         * 位置信息
         */
        if (TextUtils.isEmpty(lat)) {
            // With no location chosen, lat and lng become "0" and the address is cleared, so the
            // label's hint text is never sent.
            lat = "0";
            lng = "0";
            address = "";
        }

        // The progress dialog is shown before the worker starts and is dismissed in
        // processHandlerMsg on any message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.publish_ing, false);
        // The address is copied into a final local so the anonymous Runnable can read it.
        final String finalAddress = address;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getPageContext());
                // The request runs off the main thread and takes the current mList and videoPath;
                // mList is null in video mode.
                String jsonString = TopicDataManager.addTopicInfo(topicId, finalAddress, lat, lng, organizationClassID, type, content, classId,
                        userID, mList, videoPath);

                int code = JsonParse.getResponceCode(jsonString);
                String message = JsonParse.getParamInfo(jsonString, "msg");
                HHLog.i("cyz", "code==" + code + ",message==" + message);
                // Response code 100 counts as success and posts PUBLISH_TOPIC with the server
                // message. Any other code goes to the error helper with the code and message.
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), PUBLISH_TOPIC, code, message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }

            }
        }).start();
    }


    private void chooseVideoType() {
        // A two-option dialog: pick an existing video from storage or record a new one.
        final Dialog dialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View inflate = View.inflate(getPageContext(), R.layout.dialog_post_add_video_type, null);
        TextView locationVideoTextView = getViewByID(inflate, R.id.tv_dialog_video_location);
        TextView recordVideoTextView = getViewByID(inflate, R.id.tv_dialog_video_record);
        dialog.setContentView(inflate);


        locationVideoTextView.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, CHOOSE_VIDEO);

        });

        recordVideoTextView.setOnClickListener(v -> {
            dialog.dismiss();
            // Recording starts only when isRequestPermissions returns false for storage and
            // camera.
            if (!isRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, getResources().getString(R.string.please_open_read_external_storage))){
                // 开启录制视频界面并获取录制的视频
                startActivityForResult(new Intent(getPageContext(), TopicVideoRecordActivity.class), RECORD_VIDEO);
            }
        });

        //修改dialog宽度
        Window window1 = dialog.getWindow();
        WindowManager.LayoutParams lp1 = window1.getAttributes();
        // The dialog width is set to the screen width minus 30dp of margin.
        lp1.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(lp1);
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post_add_face:
                HHLog.i("zsj", "faceExpressionPopupWindow==");

                // Hides the soft keyboard if it is showing. One popup instance is then reused,
                // bound to editText and shown at the bottom of the window.
                if (KeyboardUtils.isSoftInputShow(this)) {
                    KeyboardUtils.closeKeyboard(this);
                }
                if (faceExpressionPopupWindow == null) {
                    faceExpressionPopupWindow = new ShowTopicFaceExpressionPopupWindow(getPageContext());
                }
                faceExpressionPopupWindow.initValues(getPageContext(), editText);
                faceExpressionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.tv_post_add_topic:
                startActivityForResult(new Intent(getPageContext(), PostAddTopicActivity.class), CHOOSE_TOPIC);

                break;
            case R.id.iv_post_add_close:
                showEditDialog();
                break;
            case R.id.tv_post_add_address:
                startActivityForResult(new Intent(getPageContext(), MapAddressListActivity.class), CHOOSE_ADDRESS);
                break;
            case R.id.iv_post_add_video:
                chooseVideoType();
                break;
            case R.id.tv_post_add_sort:
                startActivityForResult(new Intent(getPageContext(), TopicTopicClassActivity.class), CHOOSE_CLASS);
                break;
            case R.id.tv_post_add_release:
                publishTopic();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the publish progress dialog first, whatever the message type.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 100:
                // For what 100, an arg1 of -1 shows the generic network error; otherwise the
                // server message in obj is shown.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;

            case 1:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // On success, sends the local "community_publish" broadcast and posts a sticky
                // RefreshTopic for classId, so subscribers that register later still receive it,
                // then closes the screen.
                Intent intent = new Intent("community_publish");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                EventMessage.RefreshTopic refreshTopic = new EventMessage.RefreshTopic(classId);
                EventBus.getDefault().postSticky(refreshTopic);
                finish();
                break;
        }
    }
}
