/*
 * Shows the user's exchange orders as five swipeable pages, each a UserExchangeFragment told which
 * orders to list by a "mark" string argument. initView inflates the layout and finds the pager,
 * tab strip and radio group. initValues builds the pages, so it needs initView to have run first.
 * initListeners keeps the pager and the radio group in step, so the page index and the radio
 * button's child index must match.
 */
package com.lanletia.duida.ui.shops;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.hhbaseutils.view.PagerSlidingTabStrip;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.fragment.shops.UserExchangeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换订单
 */
public class UserExchangeActivity extends HHBaseActivity {
	private PagerSlidingTabStrip pstTabStrip;
	private ViewPager fragmentViewPager;
	private RadioGroup radioGroup;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_exchange, null);
		pstTabStrip = (PagerSlidingTabStrip) HHViewHelper.getViewByID(view, R.id.pst_my_shops_order);
		fragmentViewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.vp_my_shops_order);
		radioGroup = (RadioGroup) HHViewHelper.getViewByID(view, R.id.rg_my_shops_order);
		// Checks the first radio button before any listener is attached, so no page change fires
		// and it matches page 0 selected later.
		radioGroup.check(radioGroup.getChildAt(0).getId());

		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.all_order);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		UserExchangeFragment fragment;
		Bundle bundle;
		// Page index maps to mark: 0 to "-1", 1 to "1", 2 to "2", 3 to "3", 4 to "8".
		for (int i = 0; i < 5; i++) {
			fragment = new UserExchangeFragment();
			bundle = new Bundle();
			switch (i) {
			case 0:
				bundle.putString("mark", "-1");
				break;
			case 1:
				bundle.putString("mark", "1");
				break;
			case 2:
				bundle.putString("mark", "2");
				break;
			case 3:
				bundle.putString("mark", "3");
				break;
			case 4:
				bundle.putString("mark", "8");
				break;
			default:
				bundle.putString("mark", "0");
				break;
			}
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}

		CommonPSTAdapter fragmentAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(),
				fragmentList);
		fragmentViewPager.setAdapter(fragmentAdapter);
		// A limit of 5 is at least the page count, so all five fragments stay alive when switching
		// tabs and are not rebuilt.
		fragmentViewPager.setOffscreenPageLimit(5);
		fragmentViewPager.setCurrentItem(0);
	}

	@Override
	public void initListeners() {

		fragmentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Uses the page position as a child index, so the radio group needs at least as
				// many children as there are pages.
				radioGroup.check(radioGroup.getChildAt(position).getId());

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Turns the checked id back into a child index. The two listeners call each other,
				// but re-checking the checked button or reselecting the current page fires nothing
				// further, so the loop stops.
				fragmentViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));

			}
		});

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	/**
	 * Builds one page per entry in the my_exchange_order string array, using the same mark
	 * mapping, and passes the strings to the adapter as tab titles for the PagerSlidingTabStrip.
	 */
	private void addBottomView() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		String[] typeStrs = getResources().getStringArray(R.array.my_exchange_order);
		UserExchangeFragment fragment;
		Bundle bundle;
		for (int i = 0; i < typeStrs.length; i++) {
			fragment = new UserExchangeFragment();
			bundle = new Bundle();
			switch (i) {
			case 0:
				bundle.putString("mark", "-1");
				break;
			case 1:
				bundle.putString("mark", "1");
				break;
			case 2:
				bundle.putString("mark", "2");
				break;
			case 3:
				bundle.putString("mark", "3");
				break;
			case 4:
				bundle.putString("mark", "8");
				break;
			default:
				bundle.putString("mark", "0");
				break;
			}
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}

		CommonPSTAdapter fragmentAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(),
				fragmentList, typeStrs);
		// The offscreen limit follows the array length, so all pages stay alive however many
		// titles there are.
		fragmentViewPager.setOffscreenPageLimit(typeStrs.length);
		fragmentViewPager.setAdapter(fragmentAdapter);
		// Converts 10dp to pixels for the gap between pages, e.g. 20px at a display density of 2.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());
		fragmentViewPager.setPageMargin(pageMargin);
		// Binds the strip to the pager after the adapter is set, then styles it with a 2dp black
		// indicator and black selected text.
		pstTabStrip.setViewPager(fragmentViewPager);
		pstTabStrip.setUnderlineHeight(0);
		pstTabStrip.setUnderlineColorResource(R.color.white);
		pstTabStrip.setDividerColor(getResources().getColor(R.color.white));
		pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
		pstTabStrip.setIndicatorColorResource(R.color.black);
		pstTabStrip.setTextColorResource(R.color.gray_text);
		pstTabStrip.setSelectedTextColorResource(R.color.black);
		pstTabStrip.setBackgroundResource(R.color.white);
		pstTabStrip.setShouldExpand(true);
		fragmentViewPager.setCurrentItem(0);

	}

}
