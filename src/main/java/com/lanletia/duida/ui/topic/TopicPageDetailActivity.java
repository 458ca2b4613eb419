/*
 * Shows one topic's detail page, chosen by the "talk_id" intent extra, with two paged lists of its
 * posts under a tab bar, a follow toggle and an entry point for adding a post. onPageLoad starts
 * getTopicPage on a worker thread, which stores the parsed result in the shared model field and
 * posts a GET_TOPIC_PAGE message. processHandlerMsg then sets the load state and, only on code
 * 100, calls bindData. Following, unfollowing and starting a new post all read that model, so they
 * expect the page data to have loaded first. Network work runs on background threads, and every
 * view update happens in processHandlerMsg or in click handlers.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.fragment.community.CommunityTopicPageFragment;
import com.lanletia.duida.model.topic.TopicPageModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicPageDetailActivity extends HHBaseDataActivity implements View.OnClickListener {
    private ImageView backImageView, backgroundImageView;
    private LinearLayout joinLinearLayout;
    private TextView nameTextView, contentTextView, numTextView, followTextView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private ImageView headImageView;

    /**
     * Message "what" codes, so processHandlerMsg can tell the topic-load result apart from the
     * follow-toggle result.
     */
    private static final int GET_TOPIC_PAGE = 0;
    private static final int ATTENTION = 1;


    /**
     * Written on the worker thread in getTopicPage and read on the UI thread once the handler
     * message arrives; also updated locally when following changes.
     */
    private TopicPageModel model;

    @Override
    public boolean initOnCreate() {
        // Clears the base class's top bar, since this layout draws its own back button over the
        // header.
        getBaseTopLayout().removeAllViews();
        return false;
    }

    @Override
    public void onPageLoad() {
        getTopicPage();
    }


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_topic_detail, null);
        backImageView = (ImageView) view.findViewById(R.id.iv_topic_detail_back);
        nameTextView = (TextView) view.findViewById(R.id.tv_topic_detail_name);
        contentTextView = (TextView) view.findViewById(R.id.tv_topic_detail_content);
        numTextView = (TextView) view.findViewById(R.id.tv_topic_detail_num);
        followTextView = (TextView) view.findViewById(R.id.tv_topic_detail_follow);

        radioGroup = (RadioGroup) view.findViewById(R.id.rg_topic_detail);
        viewPager = (ViewPager) view.findViewById(R.id.vp_topic_detail);

        backgroundImageView = (ImageView) view.findViewById(R.id.iv_topic_detail_background);
        joinLinearLayout = (LinearLayout) view.findViewById(R.id.ll_topic_detail_join);
        headImageView = (ImageView) view.findViewById(R.id.iv_topic_detail_head);

        // Marks the first tab as checked so the tab bar matches pager item 0 from the start.
        radioGroup.check(radioGroup.getChildAt(0).getId());

        return view;
    }

    @Override
    public void initValues() {
        List<Fragment> list = new ArrayList<>();
        // Builds two fragments: i = 1 gives order_mark "2" and i = 2 gives order_mark "1", so page
        // 0 gets "2" and page 1 gets "1". Both receive the same talk_id.
        for (int i = 1; i < 3; i++) {
            CommunityTopicPageFragment fragment = new CommunityTopicPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_mark", (3 - i) + "");
            bundle.putString("talk_id", getIntent().getStringExtra("talk_id"));
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), list);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user swaps
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

    }

    @Override
    public void initListeners() {
        backImageView.setOnClickListener(this);
        followTextView.setOnClickListener(this);
        joinLinearLayout.setOnClickListener(this);
        // This listener and the radio listener keep tabs and pages in step by index, so the tab
        // bar needs at least as many children as there are pages. The two do not loop, because
        // re-checking the checked radio and re-selecting the current page fire no further
        // callback.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                radioGroup.check(radioGroup.getChildAt(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked id into its child position, so tab order must match page
                // order.
                viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(i)));
            }
        });
    }

    /**
     * 获取话题信息，观察内容
     */
    private void getTopicPage() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String topicID = getIntent().getStringExtra("talk_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests page 1 with a size of 1. The code from the same JSON goes out in arg1,
                // and processHandlerMsg reads it from there.
                String json = CommunityDataManager.getTopicPage(topicID, userId, 1 + "", 1 + "");
                model = HHModelUtils.getModel("code", "result", TopicPageModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_TOPIC_PAGE;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topic_detail_back:
                finish();
                break;
            case R.id.tv_topic_detail_follow:
                changeFollow();
                break;
            case R.id.ll_topic_detail_join:
                showDiaryTypeChooseDialog();
                break;
        }
    }

    /**
     * 绑定界面
     */
    private void bindData() {
        nameTextView.setText(model.getTalk_name());
        contentTextView.setText(model.getTalk_desc());
        // Fills the join count and then the visit count into the two placeholders of the
        // join_browse_num format string.
        numTextView.setText(String.format(getString(R.string.join_browse_num), model.getJoin_count(), model.getVisit_count()));
        // Only "1" counts as followed, and any other value, null included, shows the follow label.
        if ("1".equals(model.getIs_follow())) {
            followTextView.setText(R.string.followed);
        } else {
            followTextView.setText(R.string.follow);
        }
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_5_2, model.getTalk_bg_url(), backgroundImageView);
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, model.getTalk_bg_url(), headImageView);
    }

    /**
     * 取消/关注 状态
     */
    private void changeFollow() {
        Log.i("chen", "follow===");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String follow_status;
                // Works out the status to send from the local flag: currently "1" sends "2", and
                // anything else sends "1".
                String isFollow = model.getIs_follow();
                if (("1").equals(isFollow)) {
                    follow_status = "2";
                } else {
                    follow_status = "1";
                }
                String topicID = getIntent().getStringExtra("talk_id");
                String userID = UserInfoUtils.getUserID(getPageContext());
                String json = TopicDataManager.followtalkCancle(follow_status, topicID, userID);
                int code = JsonParse.getResponceCode(json);
                String info = JsonParse.getParamInfo(json, "msg");
                // Posts an ATTENTION message with the response code as arg1 and the server's "msg"
                // text as obj, which processHandlerMsg shows as a toast.
                HandlerUtils.sendHandlerMessage(getHandler(), ATTENTION,code,info);
            }
        }).start();
    }

    private void showDiaryTypeChooseDialog() {
        final Dialog typeDialog = new Dialog(getPageContext(), R.style.huahan_dialog);
        View chooseTypeDialogView = View.inflate(getPageContext(), R.layout.dialog_topic_choose_type, null);
        TextView imgText = (TextView) getViewByID(chooseTypeDialogView, R.id.tv_type_img);
        TextView videoText = (TextView) getViewByID(chooseTypeDialogView, R.id.tv_type_video);
        typeDialog.setContentView(chooseTypeDialogView);
        //相册
        imgText.setOnClickListener(v -> {
            typeDialog.dismiss();
            toCommunityAdd("1");
        });
        //视频
        videoText.setOnClickListener(v -> {
            typeDialog.dismiss();
            toCommunityAdd("2");
        });
        WindowManager.LayoutParams params = typeDialog.getWindow().getAttributes();
        // Makes the dialog 30dp narrower than the screen. For example, a 1080px-wide screen at
        // density 3 gives 1080 − 90 = 990px. The attributes are applied before show().
        params.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
        typeDialog.getWindow().setAttributes(params);
        typeDialog.show();
    }

    private void toCommunityAdd(String add_type) {
        Intent intent = new Intent(getPageContext(), TopicTopicAddActivity.class);
        intent.putExtra("type", add_type);
        // Passes a fixed organization class of "0" and takes the topic id and name from the loaded
        // model, not from the intent.
        intent.putExtra("organizationClassID", "0");
        intent.putExtra("topicID", model.getTalk_id());
        intent.putExtra("topicName", model.getTalk_name());
        startActivity(intent);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses any progress dialog first, whichever message arrived.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            //获取话题发布
            case GET_TOPIC_PAGE:
                switch (msg.arg1) {
                    // −1 is read as a request failure and 100 as success. Any other code shows the
                    // no-data state and leaves the views unbound.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        bindData();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case ATTENTION:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // On success (code 100), flips the local flag and label: "1" becomes "0" and
                // anything else becomes "1", so the next click sends the opposite status.
                if (msg.arg1 != 100) {
                    break;
                }
                if ("1".equals(model.getIs_follow())) {
                    followTextView.setText(R.string.follow);
                    model.setIs_follow("0");
                } else {
                    followTextView.setText(R.string.followed);
                    model.setIs_follow("1");
                }
                break;
            case 100:
                // Shows the server text for a "what" value of 100 unless arg1 is −1, in which case
                // it shows the generic network error.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
