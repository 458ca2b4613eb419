/*
 * Shows the comments for an organization (commentType "0") or for one of its classes, as a paged
 * pull-to-refresh list under a custom header with a back button and an overall score. Each page
 * fetch stores the response code and the parsed model in fields. After the base class handles the
 * load message, a successful first page reveals the header and fills it from that model. A bottom
 * button opens the add-comment screen with the same type and id, and a RESULT_OK return triggers a
 * refresh.
 */
package com.lanletia.duida.ui.student;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.OrganizationCommentAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.model.student.OrganizationCommentListModel;
import com.lanletia.duida.model.student.OrganizationCommentModel;
import com.lanletia.duida.utils.TurnsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：机构评论
 */
public class OrganizationCommentActivity extends HHBaseRefreshListViewActivity<OrganizationCommentListModel> {
    private static final int REQUEST_ADD_COMMENT_SUCCESS = 0;
    //总分
    private LinearLayout scoreLayout;
    private TextView scoreTextView, descTextView;
    private RatingBar ratingBar;
    /**
     * Last parsed response; it is written on the load thread and read by the header refresh.
     */
    private OrganizationCommentModel model;
    //机构评论/机构课程评论
    private String commentType;
    /**
     * Response code of the latest fetch, checked in processHandlerMsg so the header only changes
     * after a successful load.
     */
    private int code;

    @Override
    protected void loadActivityInfo() {
        // The default title bar is cleared and replaced by the inflated header, whose back icon
        // just finishes the activity.
        getBaseTopLayout().removeAllViews();
        commentType = getIntent().getStringExtra("commentType");
        View topView = View.inflate(getPageContext(), R.layout.view_organization_comment_top, null);
        ImageView backImageView = (ImageView) getViewByID(topView, R.id.iv_organization_comment_back);
        scoreLayout = (LinearLayout) getViewByID(topView, R.id.ll_organization_comment_top);
        scoreTextView = (TextView) getViewByID(topView, R.id.tv_organization_comment_score);
        ratingBar = (RatingBar) getViewByID(topView, R.id.rb_organization_comment_score);
        descTextView = (TextView) getViewByID(topView, R.id.tv_organization_comment_desc);
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(topView);
        // The score summary stays hidden until a first page loads with code 100.
        scoreLayout.setVisibility(View.GONE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addBottom();
    }

    @Override
    protected List<OrganizationCommentListModel> getListDataInThread(int pageIndex) {
        String result;
        // Any type other than "0", including a missing extra, loads class comments by classId.
        if ("0".equals(commentType)) {
            result = TeacherCourseDataManager.getOrganizationCommentList(getIntent().getStringExtra("organizationId"), pageIndex);
        } else {
            result = TeacherCourseDataManager.getOrganizationClassCommentList(getIntent().getStringExtra("classId"), pageIndex);
        }
        code = JsonParse.getResponceCode(result);
        // Code 100 parses the full response and returns its comment list, -1 returns null, and any
        // other code returns an empty list; in the last two cases the model from the previous
        // fetch is kept.
        if (code == 100) {// 获取数据成功
            model = HHModelUtils.getModel(OrganizationCommentModel.class, result);
            return model.getComment_list();
        } else if (code == -1) {// 连接服务器失败
            return null;
        } else {// 没有数据
            return new ArrayList<>();
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrganizationCommentListModel> list) {
        return new OrganizationCommentAdapter(getPageContext(), list, commentType);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    /**
     * 我要评论
     */
    private void addBottom() {
        LinearLayout layout = new LinearLayout(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.color.white);
        // 10 dp converted to pixels, used for both the margin and the padding of the button.
        int dp = HHDensityUtils.dip2px(getPageContext(), 10);
        TextView textView = new TextView(getPageContext());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp, dp, dp, dp);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        textView.setBackgroundResource(R.drawable.shape_yellow_round_90);
        textView.setTextSize(14);
        textView.setPadding(dp, dp, dp, dp);
        textView.setText(R.string.i_want_comment);
        layout.addView(textView);
        getBaseBottomLayout().addView(layout);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), OrganizationAddCommentActivity.class);
                // Forwards the same type and target id so the new comment goes to what this list
                // shows; the request code lets onActivityResult recognise the return.
                intent.putExtra("commentType", getIntent().getStringExtra("commentType"));
                if ("0".equals(commentType)) {
                    intent.putExtra("organizationId", getIntent().getStringExtra("organizationId"));
                } else {
                    intent.putExtra("classId", getIntent().getStringExtra("classId"));
                }
                startActivityForResult(intent, REQUEST_ADD_COMMENT_SUCCESS);
            }
        });
    }

    /**
     * 刷新header的数据
     */
    private void refreshHeaderScoreView() {
        // The score text is converted with 0F as the second argument, shown with one decimal (4.36
        // gives "4.4") and set on the bar.
        float score = TurnsUtils.getFloat(model.getScore_info().getComment_score(), 0F);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        scoreTextView.setText(Html.fromHtml(getString(R.string.comment_all_score, decimalFormat.format(score))));
        ratingBar.setRating(score);
        // The floored score picks the label, so 4.7 gives comment_4; any score below 1 or above 5
        // falls to the default, comment_1.
        switch ((int) Math.floor(score)) {
            case 5:
                descTextView.setText(R.string.comment_5);
                break;
            case 4:
                descTextView.setText(R.string.comment_4);
                break;
            case 3:
                descTextView.setText(R.string.comment_3);
                break;
            case 2:
                descTextView.setText(R.string.comment_2);
                break;
            case 1:
                descTextView.setText(R.string.comment_1);
                break;
            default:
                descTextView.setText(R.string.comment_1);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add screen, which is sent after a successful post, calls
        // onRefresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_COMMENT_SUCCESS:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Runs after the base handler. Message 1000 with a stored code of 100 fills the header
        // only on page 1, so loading later pages leaves it unchanged.
        if (msg.what == 1000 && code == 100) {
            if (getPageIndex() == 1) {
                scoreLayout.setVisibility(View.VISIBLE);
                refreshHeaderScoreView();
                // An empty first page replaces the score label with the no-comments tip.
                if (model.getComment_list() != null && model.getComment_list().size() == 0) {
                    descTextView.setText(R.string.no_comment_tip);
                }
            }
        }
    }
}
