/*
 * Builds the "my collections" screen as a TabLayout over a ViewPager of fragments. The tab labels
 * and page count depend on the user type: type "1" gets its own label array and only the news
 * page, while other types also get the organization and course pages. Two listeners keep the tabs
 * and pages in step, and setTableSelect restyles every tab label each time.
 */
package com.lanletia.duida.ui.user;

import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TableFragmentAdapter;
import com.lanletia.duida.fragment.user.UserCollectCourseListFragment;
import com.lanletia.duida.fragment.user.UserCollectNewsListFragment;
import com.lanletia.duida.fragment.user.UserCollectOrganizationListFragment;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCollectMainActivity extends HHBaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Label views of the custom tabs, in tab order. Their indices match tab and page positions.
     */
    private List<TextView> tabTextViewList;
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_my_collect, null);
        tabLayout = (TabLayout) getViewByID(view,R.id.tl_my_collect_tab);
        viewPager = (ViewPager) getViewByID(view,R.id.vp_my_collect_page);


        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_collect);
        List<Fragment> fragments = new ArrayList<>();
        String[] tableNames ;
        // The user type is read twice, once for the labels and once for the pages, so both choices
        // follow the same value.
        if ("1".equals(UserInfoUtils.getUserType(getPageContext()))){
             tableNames = getResources().getStringArray(R.array.my_collect_teacher);

        }else {
             tableNames = getResources().getStringArray(R.array.my_collect);
        }
        tabTextViewList = new ArrayList<>();

        for (int i = 0; i < tableNames.length; i++) {
            View view = View.inflate(getPageContext(), R.layout.item_topic_class, null);
            TextView tvTable = (TextView) getViewByID(view, R.id.tv_community_topic_class);
            tvTable.setText(tableNames[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
            tabTextViewList.add(tvTable);
            // The first tab starts styled as selected, which matches the tab(0) and page(0)
            // selection made below.
            if (i==0){
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
                tabTextViewList.get(i).setBackgroundResource(R.drawable.shape_rb_manger_select);
            }else {
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(),R.color.gray_text));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
            }
        }
        tabLayout.getTabAt(0).select();

        fragments.add(new UserCollectNewsListFragment());
        if (!"1".equals(UserInfoUtils.getUserType(getPageContext()))){
            fragments.add(new UserCollectOrganizationListFragment());
            fragments.add(new UserCollectCourseListFragment());
        }
        TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(), fragments);

        // Converts 10dp to pixels for the current screen, e.g. density 2.0 gives 20px between
        // pages.
        int pxOfTenDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pxOfTenDP);
        // Keeps every page alive: the limit equals the tab count, so swiping never recreates a
        // fragment.
        viewPager.setOffscreenPageLimit(tableNames.length);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);


    }


    @Override
    public void initListeners() {

        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);

    }
    /**
     * 设置切换标签触发颜色的变化
     */
    private void setTableSelect(int currentPosition){
        // Only the tab at currentPosition gets the white text and selected background; every other
        // tab is reset to gray text on white.
        for (int i = 0; i < tabTextViewList.size(); i++) {

            if (i==currentPosition){
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
                tabTextViewList.get(i).setBackgroundResource(R.drawable.shape_rb_manger_select);
            }else {
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(),R.color.gray_text));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving the pager fires onPageSelected, which selects this same tab again. Because it is
        // already selected, that call reaches the empty onTabReselected, so the two listeners do
        // not call each other in a loop.
        viewPager.setCurrentItem(tab.getPosition());
        setTableSelect(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes pages instead of tapping tabs.
        tabLayout.getTabAt(position).select();
        setTableSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
