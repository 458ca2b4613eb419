/*
 * Pages through the user's question-and-answer lists, one UserQuestionAnswerListFragment per title
 * in the my_qs string array. addData builds the fragments and hands them to the pager adapter
 * along with the titles. The RadioGroup and ViewPager stay in step: checking a button moves the
 * pager, and a new page checks the matching button. Only two buttons are mapped, to pages 0 and 1.
 */
package com.lanletia.duida.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.fragment.user.UserQuestionAnswerListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionAnswerActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_question_answer, null);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_user_qs);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_user_qs);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_rs);
        addData();
    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    private void addData() {
        fragments = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.my_qs);
        // Each fragment gets a 1-based "mark": the first title gets 1 and the second gets 2.
        for (int i = 0; i < strings.length; i++) {
            UserQuestionAnswerListFragment fragment = new UserQuestionAnswerListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mark", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, strings);
        // Setting the offscreen limit to the page count keeps every fragment alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(strings.length);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the answer button to page 0 and the question button to page 1.
        switch (i) {
            case R.id.rb_user_qs_answer:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_user_qs_question:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any page other than 0 checks the question button. check() in turn fires
        // onCheckedChanged, which asks the pager for the page it already shows.
        if (0 == position) {
            radioGroup.check(R.id.rb_user_qs_answer);
        } else {
            radioGroup.check(R.id.rb_user_qs_question);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
