/*
 * Shows one news article as a page loaded by the base browser, with a header above it holding the
 * title, visit count and publish time, and a bottom bar below it for writing a comment, opening
 * the comment list, collecting and sharing. getUrlInThread fetches the article record on a
 * background thread and parses it into model. initValues, initBottomView, the click handlers and
 * shareNews then read model without a null check, so they depend on it being filled. Collect and
 * comment requests run on worker threads and post handler messages. processHandlerMsg turns those
 * messages into toasts, a toggled collect icon and a higher comment count. Leaving by the back key
 * or the title-bar back button goes through exit, which may return a result to the caller.
 */
package com.lanletia.duida.ui.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.lanletia.duida.R;
import com.lanletia.duida.base.BaseBrowserWithShareActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.topic.CommentDialogFragment;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.news.NewsInfoModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 新闻详情
 */
public class NewsInfoActivity extends BaseBrowserWithShareActivity implements View.OnClickListener, OnSendClickListener {

    /**
     * Article record parsed in getUrlInThread. processHandlerMsg changes its is_collect and
     * comment_count in place after successful requests, so the screen follows this local copy and
     * the article is not fetched again.
     */
    private NewsInfoModel model;
    private TextView titleTextView;// 标题文字
    private TextView visitCountTextView;// 访问文字
    private TextView timeTextView;// 时间文字
    private TextView toCommentTextView;// 底部去评论的条
    private FrameLayout commentCountFrameLayout;// 带评论数量的布局
    private TextView commentCountTextView;// 评论数量文字
    private ImageView bottomCollectImageView;// 底部收藏的图标
    private ImageView bottomLikeImageView;// 底部点赞的图标
    private ImageView bottomShareImageView;// 底部分享的图标

    /**
     * what-codes for the messages the worker threads post. They must differ from 100, which
     * processHandlerMsg handles as the error or notice case.
     */
    private static final int ADD_COMMENT = 5;
    private static final int COLLECT_OR_CANCEL_COLLECT = 6;

    /**
     * Built in initValues with fixed ids so that onClick can route them. collectTextView's icon is
     * set alongside bottomCollectImageView, so the two always show the same collect state.
     */
    private TextView collectTextView;
    private TextView shareTextView;

    @Override
    public boolean initOnCreate() {
        // Set before delegating to super.initOnCreate, so the key is already in place when the
        // base setup runs.
        setUrlKey("detail_url");
        return super.initOnCreate();
    }

    @Override
    public void initValues() {
        super.initValues();
        // Clears the base browser's bottom tool row. initBottomView puts the news bar into the
        // base bottom layout instead.
        getWebBottomToolLayout().removeAllViews();

        HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        avalibleManager.getBackTextView().setOnClickListener(this);
        avalibleManager.getMoreLayout().removeAllViews();

        collectTextView = new TextView(getPageContext());
        shareTextView = new TextView(getPageContext());
        // Converts 10dp to pixels for the screen density, for example 30px at density 3, and uses
        // it on all four sides of both text views.
        int padding = HHDensityUtils.dip2px(getPageContext(), 10);
        collectTextView.setPadding(padding, padding, padding, padding);
        shareTextView.setPadding(padding, padding, padding, padding);

        shareTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        // These ids let the shared onClick switch tell the title-bar views apart from the
        // bottom-bar views, even though collect and share run the same action from both places.
        collectTextView.setId(R.id.tv_news_info_collect);
        shareTextView.setId(R.id.tv_news_info_share);

        shareTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.course_share, 0);
        View view = View.inflate(getPageContext(),R.layout.activity_new_info,null);
        titleTextView = (TextView)getViewByID(view,R.id.tv_new_info_title);
        visitCountTextView = (TextView)getViewByID(view,R.id.tv_new_info_visit_count);
        timeTextView = (TextView)getViewByID(view,R.id.tv_new_info_time);
        // The header is inflated with no parent and then added above the web content. The three
        // texts are filled from model, which getUrlInThread has already parsed.
        getWebTopLayout().addView(view);
        titleTextView.setText(model.getNews_title());
        visitCountTextView.setText(String.format(getString(R.string.visit_count), model.getVisit_count()));
        timeTextView.setText(model.getPublish_time());

        // Must run before the collect-state block below, because that block uses
        // bottomCollectImageView and initBottomView creates it.
        initBottomView();

        // Only the exact string "1" counts as collected. Any other value, including null, shows
        // the not-collected icon.
        if ("1".equals(model.getIs_collect())) {
            // 收藏
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collected, 0, 0, 0);
            bottomCollectImageView.setImageResource(R.drawable.topic_bottom_collected);
        } else {
            // 未收藏
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collect, 0, 0, 0);
            bottomCollectImageView.setImageResource(R.drawable.topic_bottom_collect);
        }

        // When the intent carries an info_id, that id is reported in the background through
        // updateSystemState. When it is missing or empty, nothing is sent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
            upDataSystemNews();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // All bottom-bar views share this activity's onClick, which switches on the view id.
        toCommentTextView.setOnClickListener(this);
        commentCountFrameLayout.setOnClickListener(this);
        bottomShareImageView.setOnClickListener(this);
        bottomLikeImageView.setOnClickListener(this);
        bottomCollectImageView.setOnClickListener(this);

        ((HHDefaultTopViewManager)getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

    }

    @Override
    protected String getUrlInThread() {
        // Runs off the main thread. It uses the news_id intent extra and the current user id. The
        // raw JSON is parsed into model and also returned to the base browser.
        String infoByID = NewsDataManger.getNewsInfo(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("news_id"));
        model = HHModelUtils.getModel(NewsInfoModel.class, infoByID);
        return infoByID;
    }

    private void initBottomView() {
        View bottomView = View.inflate(getPageContext(), R.layout.view_bottom_news_info, null);
        toCommentTextView = (TextView) getViewByID(bottomView, R.id.tv_news_to_comment);
        commentCountFrameLayout = (FrameLayout) getViewByID(bottomView, R.id.fl_news_comment_count);
        commentCountTextView = (TextView) getViewByID(bottomView, R.id.tv_news_comment_count);
        bottomCollectImageView = (ImageView) bottomView.findViewById(R.id.iv_topic_bottom_collect);
        bottomLikeImageView = (ImageView) bottomView.findViewById(R.id.iv_topic_bottom_praise);
        bottomShareImageView = (ImageView) bottomView.findViewById(R.id.iv_topic_bottom_share);
        getBaseBottomLayout().addView(bottomView);

        // Shows the comment count string exactly as received. processHandlerMsg raises it after
        // each successful comment.
        commentCountTextView.setText(model.getComment_count());
    }

    /**
     * 收藏或者取消收藏
     *
     * @param keyId 主键id
     * @param type  类型，1:新闻
     */
    private void collectOrCancelCollect(final String keyId, final String type) {
        // The user id is read on the calling thread before the worker starts.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The dialog cannot be cancelled. processHandlerMsg dismisses it on every message it
        // receives, whether success or error.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The same call serves both collect and uncollect. The response only reports
                // success, and processHandlerMsg flips the local state itself.
                String json = NewsDataManger.addOrCancelCollectInfo(userId, keyId, type);
                String msg = JsonParse.getParamInfo(json, "msg");
                int code = JsonParse.getResponceCode(json);
                // Only code 100 counts as success. Any other code is forwarded through
                // HandlerUtils.sendHandlerErrorMsg, and processHandlerMsg still dismisses the
                // progress dialog for that message.
                if (code == 100) {
                    Message handlerMessage = getNewHandlerMessage();
                    handlerMessage.what = COLLECT_OR_CANCEL_COLLECT;
                    handlerMessage.obj = msg;
                    sendHandlerMessage(handlerMessage);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Called from onSendClick with the bundle the comment dialog sends. Only the "content" text
     * and the article's news_id, along with fixed "0" arguments, go to addNewsCommentInfo.
     */
    private void addComment(final Bundle bundle) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_ing, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ArrayList<String> paths = (ArrayList<String>) bundle.getSerializable("list");
                        String content = bundle.getString("content");
                        String json = NewsDataManger.addNewsCommentInfo(userId, "0", "0", model.getNews_id(), "0", content);
                        // A response code of 100 posts ADD_COMMENT with the server's msg text. Any
                        // other code goes through the shared error path.
                        int code = JsonParse.getResponceCode(json);
                        String msg = JsonParse.getParamInfo(json, "msg");
                        if (code == 100) {
                            Message handlerMessage = getNewHandlerMessage();
                            handlerMessage.what = ADD_COMMENT;
                            handlerMessage.obj = msg;
                            sendHandlerMessage(handlerMessage);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                        }
                    }
                }).start();
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that exit can set a result before finishing. All other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity返回的时候做一些操作
     */
    private void exit() {
        // Sets a result only when the caller passed a position of 0 or more and the article now
        // ends up not collected. For example, if it was opened with position 3 and the user
        // uncollected it, the result is RESULT_OK with position 3. With no position extra the
        // default is -1, so only finish runs.
        if (getIntent().getIntExtra("position", -1) > -1
                && model != null && "0".equals(model.getIs_collect())) {
            // 表示取消了收藏
            Intent intent = new Intent();
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onSendClick(Bundle bundle) {
        addComment(bundle);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The title-bar and bottom-bar collect views lead to the same request, and so do the two
        // share views. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.fl_news_comment_count:
                // 跳转到评论列表
                intent = new Intent(getPageContext(), NewsCommentListActivity.class);
                // The comment list gets the same news_id extra key that getUrlInThread reads.
                intent.putExtra("news_id", model.getNews_id());
                startActivity(intent);
                break;
            case R.id.iv_topic_bottom_collect:
                collectOrCancelCollect(model.getNews_id(), "1");
                break;
            case R.id.iv_topic_bottom_share:
                shareNews();
                break;
            case R.id.tv_news_to_comment:
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.hint_comment));
                bundle.putBoolean("tu", false);
                CommonUtils.showCommentDialogFragment(this, getSupportFragmentManager(), bundle);
                break;
            case R.id.tv_news_info_collect:
                collectOrCancelCollect(model.getNews_id(), "1");
                break;
            case R.id.tv_news_info_share:
                shareNews();
                break;
        }
    }

    private void shareNews() {
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(model.getShare_title());
        shareModel.setDescription(model.getShare_content());
        shareModel.setLinkUrl(model.getShare_url());
        shareModel.setImageUrl(model.getThumb_img());
        // The app logo is used as the share thumbnail only if it decodes. A null bitmap leaves the
        // thumbnail unset.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (bitmap != null) {
            shareModel.setThumpBitmap(bitmap);
        }
        // Replaces the link set above. The user_id is Base64-encoded, then URL-encoded so that
        // characters such as '+', '/' and '=' survive in a query, and is appended as "?uid=" to
        // share_url.
        String userId = HHEncryptUtils.encodeBase64(UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
        userId = URLEncoder.encode(userId);
        shareModel.setLinkUrl(model.getShare_url() + "?uid=" + userId);

        showShareWindow(shareModel);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs first for every message, so any progress dialog from a collect or comment request
        // closes whatever the outcome.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case ADD_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // 隐藏对话框
                CommentDialogFragment.newInstance().dismiss();

                // 计数加1
                int count = TurnsUtils.getInt(model.getComment_count(), 0);
                model.setComment_count(count + 1 + "");
                commentCountTextView.setText(model.getComment_count());
                break;
            case COLLECT_OR_CANCEL_COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Flips the local state after a successful request: "0" becomes "1", and any other
                // value becomes "0". The icons for both the title-bar view and the bottom-bar view
                // change together.
                if ("0".equals(model.getIs_collect())) {
                    // 未收藏的背景，改成收藏的背景
                    model.setIs_collect("1");
                    // 收藏
                    collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collected, 0, 0, 0);
                    bottomCollectImageView.setImageResource(R.drawable.topic_bottom_collected);
                } else {
                    // 收藏的背景，改成未收藏的背景
                    model.setIs_collect("0");
                    // 未收藏
                    collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collect, 0, 0, 0);
                    bottomCollectImageView.setImageResource(R.drawable.topic_bottom_collect);
                }
                break;
            case 100:
                // An arg1 of -1 shows the generic network error. Any other arg1 shows the message
                // text carried in obj.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> list) {
    }

    /**
     * Fire-and-forget call. No handler message is posted, so no dialog or toast follows it.
     */
    private void upDataSystemNews() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }

    @Override
    protected void onShareFinishListener(int result, int platform) {
    }
}
