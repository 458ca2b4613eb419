/*
 * Hosts a three-page ViewPager of AccountAddFragment instances and keeps a RadioGroup of three
 * tabs in step with it. Each fragment learns its page index only through the "position" argument.
 * Tapping a tab moves the pager, and a swipe fires onPageSelected, which checks the matching
 * button. Both directions use the same mapping: 0 is bank card, 1 is Alipay and 2 is WeChat. Any
 * change to the order must be made in onClick and in onPageSelected together.
 */
package com.lanletia.duida.account.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.fragment.AccountAddFragment;
import com.lanletia.duida.adapter.CommonPSTAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountAddActivity extends HHBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private RadioButton bankCardRadioButton;
	private RadioButton weChatRadioButton;
	private RadioButton alipayRadioButton;
	private List<Fragment> mFragmentList;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_activity_add, null);
		viewPager = getViewByID(view, R.id.vp_account_add);
		radioGroup = getViewByID(view, R.id.rg_account_add);
		bankCardRadioButton = getViewByID(view, R.id.rb_account_add_bank_card);
		weChatRadioButton = getViewByID(view, R.id.rb_account_add_wechat);
		alipayRadioButton = getViewByID(view, R.id.rb_account_add_alipay);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.account_add);
		mFragmentList = new ArrayList<>();

		// Creates exactly three fragments, one per tab, each given its index 0, 1 or 2. onClick
		// and onPageSelected rely on this same index order.
		for (int i = 0; i < 3; i++) {
			AccountAddFragment fragment = new AccountAddFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			fragment.setArguments(bundle);
			mFragmentList.add(fragment);
		}
		// The title array has one entry per fragment, and the titles are just the index strings.
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), mFragmentList, new String[]{"0", "1", "2"});
		viewPager.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		bankCardRadioButton.setOnClickListener(this);
		weChatRadioButton.setOnClickListener(this);
		alipayRadioButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Maps each tab to its page: bank card to 0, Alipay to 1, WeChat to 2. If this changes
		// without a matching change in onPageSelected, the checked tab and the shown page drift
		// apart.
		switch (v.getId()) {
			case R.id.rb_account_add_alipay:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_account_add_bank_card:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_account_add_wechat:
				viewPager.setCurrentItem(2);
				break;

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Reverses the mapping in onClick so that a swipe checks the right tab. For example,
		// swiping to page 1 checks the Alipay button.
		switch (position) {
			case 0:
				radioGroup.check(R.id.rb_account_add_bank_card);
				break;
			case 1:
				radioGroup.check(R.id.rb_account_add_alipay);
				break;
			case 2:
				radioGroup.check(R.id.rb_account_add_wechat);
				break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
