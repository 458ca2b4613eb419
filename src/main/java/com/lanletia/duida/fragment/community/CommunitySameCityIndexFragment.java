/*
 * Hosts the same-city community page, which has a search bar and a ViewPager holding a single
 * CommunitySameCityFragment. The HHBaseFragment lifecycle calls initView to inflate and find the
 * views, initValues to fill the pager, and initListeners to wire the search bar. Tapping the
 * search bar opens TopicSearchActivity for a result, and a successful result is forwarded with its
 * keywords to CommunitySearchResultActivity.
 */
package com.lanletia.duida.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TableFragmentAdapter;
import com.lanletia.duida.model.topic.TopicClassListModel;
import com.lanletia.duida.ui.topic.CommunitySearchResultActivity;
import com.lanletia.duida.ui.topic.TopicSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class CommunitySameCityIndexFragment extends HHBaseFragment {
    /**
     * Request code shared by the search launch and the check in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH = 11;
    private LinearLayout searchLinearLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private static final int GET_TOPIC_CLASS_LIST = 0;
    private List<TopicClassListModel> classList;
    private List<TextView> tabTextViewList;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_same_city_index, null);
        searchLinearLayout = (LinearLayout) view.findViewById(R.id.ll_same_city_search);
        viewPager = (ViewPager)view.findViewById(R.id.vp_same_city);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the inherited top layout; the search bar comes from this fragment's own layout.
        getBaseTopLayout().removeAllViews();
        fragments = new ArrayList<Fragment>();
        CommunitySameCityFragment commonSameCityFragment = new CommunitySameCityFragment();
        fragments.add(commonSameCityFragment);
        // The child fragment manager nests the page fragment under this fragment.
        TableFragmentAdapter tableFragmentAdapter = new TableFragmentAdapter(getChildFragmentManager(), fragments);
        // Converts 10 dp to pixels for this screen's density, giving 30 px at density 3.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tableFragmentAdapter);
    }

    @Override
    public void initListeners() {
        searchLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), TopicSearchActivity.class);
                intent.putExtra("type", "11");
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result for the search request with non-null data, and then searches
        // the returned keywords with class_id "0".
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_SEARCH && data != null) {
            String keywords = data.getStringExtra("key_words");
            Intent intent = new Intent(getPageContext(), CommunitySearchResultActivity.class);
            intent.putExtra("class_id", "0");
            intent.putExtra("key_words", keywords);
            startActivity(intent);
        }
    }

    /**
     * This fragment sends no handler messages, so nothing is processed here.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }
}
