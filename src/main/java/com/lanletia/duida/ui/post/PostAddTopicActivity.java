/*
 * Shows a topic picker: a background thread fetches the topic classes, and the screen then builds
 * one tab and one fragment page per class. onPageLoad starts getTopicClass, whose worker thread
 * stores the parsed list in classList and always posts a GET_TOPIC_CLASS message.
 * processHandlerMsg turns that message into a load state. initValues builds the tabs and pages
 * from whatever classList holds at that moment, so an empty or null list gives no tabs. Tabs and
 * pages stay in step through two listeners, and a search box opens a results screen whose chosen
 * topic this screen passes back to its own caller.
 */
package com.lanletia.duida.ui.post;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TableFragmentAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.fragment.community.CommunityPostAddTopicFragment;
import com.lanletia.duida.model.topic.PostTopicClassModel;
import com.lanletia.duida.ui.topic.TopicListSearchResultActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PostAddTopicActivity extends HHBaseDataActivity implements View.OnClickListener{

    /**
     * Message what-code that routes the fetch result from the worker thread to processHandlerMsg.
     */
    private static final int GET_TOPIC_CLASS = 1;
    /**
     * Request code for the search results screen; onActivityResult relays a result only when this
     * code matches.
     */
    private static final int REQUEST_CODE_SEARCH = 12;
    private EditText searchEditText;
    private TextView cancelTextView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Written by the worker thread only when the response code is 100, so it stays null on any
     * other code until initValues replaces it with an empty list.
     */
    private List<PostTopicClassModel> classList;
    /**
     * Tab label views in tab order, so index i matches tab i, page i and classList entry i;
     * setTableSelect restyles them by that index.
     */
    private List<TextView> tabTextViewList;
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),R.layout.activity_add_post_topic,null);
        searchEditText = (EditText) view.findViewById(R.id.et_post_topic_search);
        cancelTextView = (TextView) view.findViewById(R.id.tv_post_topic_cancel);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_post_topic);
        viewPager = (ViewPager) view.findViewById(R.id.vp_post_topic);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the base top layout, since the search box and cancel button come from the
        // inflated layout instead.
        getBaseTopLayout().removeAllViews();
        List<Fragment> mFragment = new ArrayList<Fragment>(); //创建Fragment的集合
        // When the fetch failed or never ran, an empty list makes every loop below run zero times,
        // so no tabs or pages are built.
        if(classList == null) {
            classList = new ArrayList<PostTopicClassModel>();
        }
        List<String> tableNames = new ArrayList<>();
        tabTextViewList = new ArrayList<>();
        for (int i = 0; i < classList.size(); i++) {
            tableNames.add(classList.get(i).getClass_name());
        }
        // Each tab gets a custom view whose label and image come from the class at the same index.
        // For example, three classes give three tabs and three entries in tabTextViewList.
        for (int i = 0; i < tableNames.size(); i++) {
            View v = View.inflate(getPageContext(), R.layout.item_post_topic_tab, null);
            TextView classNameTextView = (TextView) getViewByID(v,R.id.tv_post_topic_class);
            ImageView classImageView = (ImageView) getViewByID(v,R.id.iv_post_topic);
            classNameTextView.setText(tableNames.get(i));
            GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.default_img_round_3_2,classList.get(i).getClass_img(),classImageView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(v));
            tabTextViewList.add(classNameTextView);
        }
        // Guards the empty case, where getTabAt(0) has no tab to return.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
        }
        // Builds one page per class and passes that class's talk_class_id as an argument, so page
        // i lists the topics of class i.
        for (int i = 0; i < classList.size(); i++) {
            CommunityPostAddTopicFragment fragment = new CommunityPostAddTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("talk_class_id",classList.get(i).getTalk_class_id());
            fragment.setArguments(bundle);
            mFragment.add(fragment);
        }
        TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(), mFragment);
        // Converts 10dp to pixels with the screen density; at density 3.0 this gives 30px between
        // pages.
        int margint = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                .getDisplayMetrics());
        //设置页面间距和缓存数量
        viewPager.setPageMargin(margint);
        // Keeping as many offscreen pages as there are tabs holds every page in memory once it is
        // created. With zero classes the value is 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(tableNames.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        //设置标签选中的颜色
        setTableSelect(0);
    }

    @Override
    public void initListeners() {
        cancelTextView.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats Send, Search and Done IME actions, and an Enter key-down, as a search
                // submit. Any other action skips the block but still returns true, which consumes
                // it.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String content = searchEditText.getText().toString().trim();
                    // A blank query, after trimming, shows the hint toast and returns false, so
                    // the event is not consumed and no search starts.
                    if (TextUtils.isEmpty(content)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
                        return false;
                    }
                    Intent intent = new Intent(getPageContext(), TopicListSearchResultActivity.class);
                    intent.putExtra("key_words",content);
                    // Started for a result, so that onActivityResult can receive the topic the
                    // user picks.
                    startActivityForResult(intent,REQUEST_CODE_SEARCH);
                }
                return true;
            }
        });

        //viewPager页面滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab strip. Selecting the tab fires onTabSelected, which
                // calls setCurrentItem with the page already shown, so the two listeners do not
                // keep calling each other.
                tabLayout.getTabAt(position).select();
                setTableSelect(position);
            }
            @Override public void onPageScrollStateChanged(int state) {}
        });

        //Tablayout点击切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Mirrors a tab tap onto the pager and restyles the labels, which keeps both views
                // pointing at the same index.
                viewPager.setCurrentItem(tab.getPosition());
                setTableSelect(tab.getPosition());
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * 获取帖子种类
     */
    private void getTopicClass() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a separate thread so the network call stays off the UI
                // thread. Results are handed back only through the handler message.
                String json = CommunityDataManager.getPostTopicClassList();
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    classList = HHModelUtils.getModelList(PostTopicClassModel.class,json);
                }
                // Sent on every code, not only on success, so the screen always leaves its loading
                // state. The response code travels in arg1.
                HandlerUtils.sendHandlerMessage(getHandler(), GET_TOPIC_CLASS,code,"");
            }
        }).start();
    }

    /**
     * 设置Tab的选中颜色
     *
     * @param selectIndex 选中的位置
     */
    private void setTableSelect(int selectIndex) {
        // Both branches set the same size, bold face, padding and white text. Only the bottom
        // drawable differs: a white shape under the selected label and a transparent one under
        // every other label.
        for (int i = 0; i < tabTextViewList.size(); i++) {
            if (i == selectIndex) {
                tabTextViewList.get(i).setTextSize(14);
                tabTextViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTextViewList.get(i).setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5));
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
                tabTextViewList.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_rb_community_white);
            } else {
                tabTextViewList.get(i).setTextSize(14);
                tabTextViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTextViewList.get(i).setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5));
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
                tabTextViewList.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_rb_community_transparent);
            }
        }
    }

    @Override
    public void onPageLoad() {
        getTopicClass();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Closes any progress dialog first, whatever the message turns out to be.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_TOPIC_CLASS:
                // Code 100 means success and code 101 means no data. Any other code, including a
                // failed request, shows the failed state.
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                }else if (msg.arg1 == 101){
                    changeLoadState(HHLoadState.NODATA);
                }else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button closes the screen without setting a result.
            case R.id.tv_post_topic_cancel :
                finish();
                break;
        }
    }
    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the picked topic under new keys, topicID to topic_id and topicName to topic_name,
        // then finishes. This way the screen that opened this picker receives the topic directly.
        // A cancelled search or a null data intent leaves the picker open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH && data != null) {
            Intent intent = new Intent();
            intent.putExtra("topic_id",data.getStringExtra("topicID"));
            intent.putExtra("topic_name",data.getStringExtra("topicName"));
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
