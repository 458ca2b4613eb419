/*
 * Lets the user post a comment on an ordered goods item. The goods image and name come from intent
 * extras, the star rating sets a label, and a photo grid shows picked image paths followed by an
 * "add" cell. The publish button in the top bar calls addComment, which sends the text, point,
 * order id and mList from a worker thread. processHandlerMsg then either shows an error toast, or
 * shows the server message and finishes with RESULT_OK.
 */
package com.lanletia.duida.ui.shops;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.GoodsAddCommentImgAdapter;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表商品评论
 */
public class ShopsCommentAddActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

    /**
     * Message what used for a successful post. processHandlerMsg also handles what 100 as an error
     * message.
     */
    private static final int COMMENT = 0;
    private ImageView goodsImageView;//商品图片
    private TextView nameTextView,  scoreTextView;
    private EditText contentEditText;
    private GridView gridView;
    private GoodsAddCommentImgAdapter imgAdapter;
    /**
     * Image paths in display order, ending with the "add" sentinel that draws the add cell. Once
     * imgCount paths are held, the sentinel is dropped, so the list never exceeds imgCount + 1
     * entries.
     */
    private ArrayList<String> mList;
    private RatingBar ratingBar;
    /**
     * Maximum number of photos. getImage asks for imgCount minus the photos already held.
     */
    private int imgCount = 9;
    /**
     * Rating as the string form of a float, e.g. "3.0". It starts at "0" and is sent as is by
     * addComment.
     */
    private String point = "0";//点数

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.comment_goods);
        // There is no remote data to fetch before showing the form, so the page is marked loaded
        // at once and onPageLoad stays empty.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_add_comment, null);
        goodsImageView = (ImageView) getViewByID(view, R.id.iv_comment_goods_img);
        nameTextView = (TextView) getViewByID(view, R.id.tv_comment_goods_name);
        contentEditText = (EditText) getViewByID(view, R.id.et_comment_content);
        gridView = (GridView) getViewByID(view, R.id.gv_comment_img);
        ratingBar = (RatingBar) getViewByID(view, R.id.rb_comment);
        scoreTextView = (TextView) getViewByID(view, R.id.tv_comment_goods_score);
        return view;
    }

    @Override
    public void initValues() {
        // The top bar's "more" text serves as the publish button. onClick routes its id,
        // hh_tv_top_more, to addComment.
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.getMoreTextView().setText(getString(R.string.publish));
        manager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        manager.getMoreTextView().setTextSize(14);
        manager.getMoreTextView().setOnClickListener(this);

        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img, getIntent().getStringExtra("goods_img"), goodsImageView);
        nameTextView.setText(getIntent().getStringExtra("goods_name"));
        ratingBar.setRating(0);
        mList = new ArrayList<>();
        // Starts with only the sentinel, so the grid shows just the add cell.
        mList.add("add");
        imgAdapter = new GoodsAddCommentImgAdapter(getPageContext(), mList);
        gridView.setAdapter(imgAdapter);
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(this);
        //监听点数
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar v, float rating, boolean fromUser) {
                HHLog.i("cyz", "v==" + rating);
                //获取客户端的点数
                point = rating + "";
                switch (point) {
                    case "1.0":
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_1));
                        break;
                    case "2.0":
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_2));
                        break;
                    case "3.0":
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_3));
                        break;
                    case "4.0":
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_4));
                        break;
                    case "5.0":
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_5));
                        break;
                    default:
                        scoreTextView.setText(getPageContext().getString(R.string.goods_score_5));
                        break;
                }
            }
        });
    }

    /**
     * Removes the photo at position. If the list was full (9 paths, no sentinel), the sentinel is
     * appended again so more photos can be added, e.g. 9 paths become 8 paths plus "add". The
     * adapter is rebuilt rather than notified.
     */
    private void delete(int position) {
        mList.remove(position);
        if (!"add".equals(mList.get(mList.size() - 1))) {
            mList.add("add");
        }
        imgAdapter = new GoodsAddCommentImgAdapter(getPageContext(), mList);
        gridView.setAdapter(imgAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_comment_img:
                // Only the last cell holding the sentinel opens the picker. The picker opens only
                // when isRequestPermissions returns false.
                if (position == mList.size() - 1 && "add".equals(mList.get(mList.size() - 1))) {
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE, getString(R.string.permission_3))) {
                        // Remaining slots: with 3 photos plus "add", size is 4 and 9 - 4 + 1 = 6
                        // more images may be picked.
                        getImage(imgCount - mList.size() + 1); //调用图片选择方法
                    }
                } else {
                    // Builds the viewer list from real paths only. Because the sentinel is always
                    // last, a tapped photo's position is also its index in this list.
                    List<TopicGalleryModel> list = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (!"add".equals(mList.get(i))) {
                            TopicGalleryModel model = new TopicGalleryModel();
                            model.setTopic_thumb_img(mList.get(i));
                            model.setTopic_big_img(mList.get(i));
                            list.add(model);

                        }
                    }
                    CommonUtils.lookBigImg(getPageContext(), (ArrayList<TopicGalleryModel>) list, position, true);
                }
                break;
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            case R.id.iv_delete_photo:
                delete(position);
                break;
        }
    }


    @Override
    protected void onImageSelectFinish(ArrayList<String> selectPhotos) {
        // Each path is inserted just before the sentinel, keeping it last. For example, 6 photos
        // plus "add" and 3 picks gives size 10 = imgCount + 1, so the sentinel is removed to stop
        // further adding.
        for (int i = 0; i < selectPhotos.size(); i++) {
            String path = selectPhotos.get(i);
            mList.add(mList.size() - 1, path);
        }
        if (mList.size() == imgCount + 1) {
            mList.remove(mList.size() - 1);
        }
        imgAdapter = new GoodsAddCommentImgAdapter(getPageContext(), mList);
        gridView.setAdapter(imgAdapter);

    }

    /**
     * 添加商品评论
     */
    private void addComment() {
        // Trimmed text must not be empty, or a toast is shown and nothing is sent.
        final String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_add_comment);
            return;
        }
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String orderId = getIntent().getStringExtra("order_id");
        HHLog.i("cyz", "point==" + point);
        final String score = TurnsUtils.getInt(point, 0) + "";
        HHLog.i("cyz", "score==" + score);
        // Not cancelable. processHandlerMsg dismisses it for every message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.comment_ing, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the UI thread. Server code 100 means success and posts COMMENT with the
                // server message; any other code goes through HandlerUtils as an error.
                String json = ShopsDataManager.addOrderComment(userId, orderId, content, point, mList);
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Message message = getNewHandlerMessage();
                    message.what = COMMENT;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_more:
                addComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // RESULT_OK tells the caller the comment was posted.
                setResult(RESULT_OK);
                finish();
                break;
            case 100:
                // arg1 of -1 marks a network failure, shown with the generic net error text
                // instead of the server message.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageLoad() {

    }

}
