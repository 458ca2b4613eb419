/*
 * Shows the user's topic lists in three pages, replies, published and collected, in that index
 * order, with a RadioGroup mirroring the pager. The radio listener maps each button to page 0, 1
 * or 2, and the page listener checks the matching button. The two controls therefore stay in step
 * whichever one the user touches.
 */
package com.lanletia.duida.ui.topic;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.fragment.topic.TopicCollectedTopicListFragment;
import com.lanletia.duida.fragment.topic.TopicPublishTopicListFragment;
import com.lanletia.duida.fragment.topic.TopicReplyTopicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题消息页面
 */
public class UserTopicMainActivity extends HHBaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private List<Fragment> fragments;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_topic,
				null);
		radioGroup = getViewByID(view, R.id.rg_user_topic);
		viewPager = getViewByID(view, R.id.vp_topic_list);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.topic_my_title);
		addDataToView();
	}

	private void addDataToView() {
		// The add order fixes the page indexes at reply 0, publish 1 and collect 2; both listeners
		// below rely on it.
		fragments = new ArrayList<>();
		TopicReplyTopicListFragment reply = new TopicReplyTopicListFragment();// 回复
		fragments.add(reply);
		TopicPublishTopicListFragment publish = new TopicPublishTopicListFragment();// 发布
		fragments.add(publish);
		TopicCollectedTopicListFragment collect = new TopicCollectedTopicListFragment();// 收藏
		fragments.add(collect);
		CommonPSTAdapter adapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), fragments);
		// A limit of three keeps every page alive, so the lists are not rebuilt when switching
		// tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		// Converts a 10dp gap between pages to pixels; at a density of 2.0 this gives 20 px.
		int pageWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageWidth);
		// Starts with the reply tab and the reply page selected together.
		radioGroup.check(R.id.rb_user_topic_reply);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void initListeners() {
		radioGroup.setOnCheckedChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	/**
	 * 切换选项时同步切换页面
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_user_topic_collect) {
			viewPager.setCurrentItem(2);
		} else if (checkedId == R.id.rb_user_topic_publish) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 2) {
			radioGroup.check(R.id.rb_user_topic_collect);
		} else if (position == 1) {
			radioGroup.check(R.id.rb_user_topic_publish);
		} else {
			radioGroup.check(R.id.rb_user_topic_reply);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
}
