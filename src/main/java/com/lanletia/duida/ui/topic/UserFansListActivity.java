/*
 * Shows two list pages, fans and follows, in a ViewPager, with a two-button RadioGroup and the
 * page title kept in step with it. initValues reads the starting page from the "page" extra, which
 * is 0 when absent, and builds both fragments. After that, the radio listener moves the pager and
 * the page listener checks the matching button and sets the title, so either control can drive the
 * other.
 */
package com.lanletia.duida.ui.topic;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.fragment.topic.UserFansListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝页面
 */
public class UserFansListActivity extends HHBaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup radioGroup;
	private ViewPager viewPager;
	/**
	 * Starting page index from the intent; 0 selects fans, and onPageSelected treats any other
	 * value as follows.
	 */
	private int page;
	private List<Fragment> fragments;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_my_fans, null);
		radioGroup = getViewByID(view, R.id.rg_us_my_fans_and_follow);
		viewPager = getViewByID(view, R.id.vp_my_fans_order);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.us_my_fans);
		page = getIntent().getIntExtra("page", 0);
		addData();
	}

	@Override
	public void initListeners() {
		radioGroup.setOnCheckedChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * Page 0 gets mark 1 (fans) and page 1 mark 2 (follows), in step with the titles, which go to
	 * the adapter in resource order.
	 */
	private void addData() {
		fragments = new ArrayList<>();
		String[] myFanTitles = getResources().getStringArray(R.array.my_fans);
		// Counting down keeps the marks rising with list position: with two titles, i=1 gives mark
		// 2-1=1 for the first fragment and i=0 gives mark 2 for the second.
		for (int i = myFanTitles.length - 1; i > -1; i--) {
			UserFansListFragment fans = new UserFansListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("mark", myFanTitles.length - i);
			fans.setArguments(bundle);
			fragments.add(fans);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), fragments,
				myFanTitles);
		// A limit equal to the page count keeps both fragments alive while swiping.
		viewPager.setOffscreenPageLimit(myFanTitles.length);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(page);
		// Called directly so that the title and the checked button match the starting page even
		// when the pager sends no selection event for it.
		onPageSelected(page);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_us_my_attention:
			setPageTitle(R.string.us_my_attention);
			viewPager.setCurrentItem(1);
			break;
		case R.id.rb_us_my_fans:
			setPageTitle(R.string.us_my_fans);
			viewPager.setCurrentItem(0);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			setPageTitle(R.string.us_my_fans);
			radioGroup.check(R.id.rb_us_my_fans);
		} else {
			setPageTitle(R.string.us_my_attention);
			radioGroup.check(R.id.rb_us_my_attention);
		}
	}
}
