/*
 * Shows four teacher-management list pages in a ViewPager and keeps a RadioGroup tab strip in step
 * with them. Swiping to a page checks the matching radio button and bolds its label. Checking a
 * button moves the pager to the matching page. The views are looked up in initView, and initValues
 * and initListeners rely on them being set first.
 */
package com.lanletia.duida.fragment.teacher;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师管理（教师端）
 */
public class TeacherManagerFragment extends HHBaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener{


    /**
     * Assigned in initView; every later method dereferences these two views.
     */
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * The four child pages, in tab order; index i here is page i in the pager.
     */
    private List<Fragment> mFragmentList;
    @Override
    public View initView() {
        // Inflated with a null parent, so the returned view is handed to the base class as the
        // page's content.
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_manger,null);
        viewPager = (ViewPager) getViewByID(view,R.id.vp_teacher_manger);
        radioGroup = (RadioGroup) getViewByID(view,R.id.rg_teacher_manger);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.teacher_manger);
        mFragmentList = new ArrayList<>();
        // Each page gets a "type" argument of "0" to "3", held as a string; the list fragment
        // sends it with its request and passes it to its adapter.
        for (int i = 0; i < 4; i++) {
            TeacherManagerListFragment f = new TeacherManagerListFragment();
            Bundle b = new Bundle();
            b.putString("type",i+"");
            f.setArguments(b);
            mFragmentList.add(f);
        }
        // Page titles come from the manger_state string array and are shown in the same order as
        // mFragmentList.
        CommonPSTAdapter adapter = new CommonPSTAdapter(getChildFragmentManager(), getPageContext(), mFragmentList,
                getResources().getStringArray(R.array.manger_state));
        // With four pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate a page and reload its list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // Both directions are wired here: pager to tabs and tabs to pager.
        viewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }
    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes every child of the group is a RadioButton and that child i belongs to page i;
        // the selected one is shown bold at 15 and the rest are shown normal at 14.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (position == i) {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                radioButton.setTextSize(15);
            }else {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                radioButton.setTextSize(14);
            }
        }
        // A button is checked only if it is not checked already, so a swipe does not fire
        // onCheckedChanged again for a tab that already matches.
        switch (position) {
            case 0:
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_techer_manger1) {
                    radioGroup.check(R.id.rb_techer_manger1);
                }
                break;
            case 1:
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_techer_manger2) {
                    radioGroup.check(R.id.rb_techer_manger2);
                }
                break;
            case 2:
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_techer_manger3) {
                    radioGroup.check(R.id.rb_techer_manger3);
                }
                break;
            case 3:
                if (radioGroup.getCheckedRadioButtonId() != R.id.rb_techer_manger4) {
                    radioGroup.check(R.id.rb_techer_manger4);
                }
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than checkedId; an id other than the four
        // tab ids leaves the pager where it is.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_techer_manger1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_techer_manger2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_techer_manger3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.rb_techer_manger4:
                viewPager.setCurrentItem(3);
                break;
        }
    }
}
