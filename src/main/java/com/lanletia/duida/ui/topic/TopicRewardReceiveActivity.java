/*
 * Shows a reward message, taken from the "rewardContent" intent extra, in a screen inflated from a
 * dialog layout, and closes as soon as the background is tapped. onCreate sets the content view
 * first, because initValues and initListener both use the views that initView looks up.
 */
package com.lanletia.duida.ui.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;

/**
 * 打赏标题
 */
public class TopicRewardReceiveActivity extends AppCompatActivity {
    private LinearLayout bgLinearLayout;
    private TextView titleTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        initValues();
        initListener();
    }

    /**
     * Inflates the layout by hand and keeps the background container and the title view for the
     * later steps.
     */
    private View initView() {
        View view = View.inflate(this, R.layout.dialog_reward_receive, null);
        bgLinearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_reward_receive_bg);
        titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_reward_receive_name);
        return view;
    }

    private void initValues() {
        // Shows the passed text as it is. If the extra is absent, getStringExtra returns null and
        // the title shows no text.
        titleTextView.setText(getIntent().getStringExtra("rewardContent"));
    }

    private void initListener(){
        // Tapping anywhere on the background container ends the activity, which is the only way
        // out provided besides the system back action.
        bgLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
