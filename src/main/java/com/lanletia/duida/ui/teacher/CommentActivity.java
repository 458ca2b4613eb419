/*
 * Lists the comments for the class id in the "id" extra, under a header showing the average score,
 * a star rating and a text grade. The header is built once in loadActivityInfo with the default
 * score of 5 and its comment area hidden. Each page load on the worker thread stores the response
 * code and the parsed CommentInfoModel in fields. processHandlerMsg later reads those fields on
 * the main thread to refresh the header. Tapping an item's edit action opens
 * StudentClassCommentAddActivity; a successful return reloads the list and passes RESULT_OK on to
 * this screen's caller.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.CommentAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.teacher.CommentInfoModel;
import com.lanletia.duida.model.teacher.CommentModel;
import com.lanletia.duida.ui.student.StudentClassCommentAddActivity;
import com.lanletia.duida.utils.TurnsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends HHBaseRefreshListViewActivity<CommentModel> implements
        AdapterClickListener {

    /**
     * Request code linking onAdapterClick to the check in onActivityResult.
     */
    private static final int REQUEST_EDIT_COMMENT = 10;
    private TextView comemntScoreTextView;
    private RatingBar ratingBar;
    private TextView dscTextView;
    /**
     * Starts at 5, so the header built before any data arrives shows full stars. Later overwritten
     * with the parsed average.
     */
    private float score = 5;
    private CommentInfoModel model;
    private LinearLayout commentLayout;
    /**
     * Response code of the last page request. Written on the worker thread and read by
     * processHandlerMsg.
     */
    private int code;

    @Override
    protected void loadActivityInfo() {

        setPageTitle(R.string.class_comment);
        initTopView();


    }

    @Override
    protected List<CommentModel> getListDataInThread(int pageIndex) {

        String commentList = TeacherDataManger.getCommentList(pageIndex, getIntent().getStringExtra("id"));

        code = JsonParse.getResponceCode(commentList);

        // Code 100 parses the whole result and returns its comment list. -1 returns null and any
        // other code returns an empty list, so the base class receives different values for the
        // two kinds of failure.
        if (100 == code) {

            model = HHModelUtils.getModel("code", "result", CommentInfoModel.class, commentList, true);
            // A missing or unparsable average becomes 0 through the fallback argument.
            score = TurnsUtils.getFloat(model.getAvg_score(), 0);

            return model.getClass_comment_list();

        }else if (-1 == code) {

            return null;

        } else {

            return new ArrayList<>();

        }


    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CommentModel> dataList) {


        // The activity registers itself as click listener, so item action taps arrive in
        // onAdapterClick.
        CommentAdapter adapter = new CommentAdapter(getPageContext(), dataList, 2);
        adapter.setAdapterClickListener(this);

        return adapter;
    }

    public void initValues() {

        super.initValues();
        getPageListView().setDividerHeight(0);

    }

    private void initTopView() {
        // Clears whatever the base class placed in the top bar before the custom header is added.
        getBaseTopLayout().removeAllViews();

        View topView = View.inflate(getPageContext(), R.layout.view_comment_top, null);

        comemntScoreTextView = getViewByID(topView, R.id.tv_comment_score);
        ratingBar = getViewByID(topView, R.id.rating_comment_top);
        dscTextView = getViewByID(topView, R.id.tv_comment_dsc);
        commentLayout = getViewByID(topView, R.id.ll_comment_top);

        TextView backTextView = getViewByID(topView, R.id.tv_comment_back);
        TextView titleTextView = getViewByID(topView, R.id.tv_comment_title);

        titleTextView.setText(R.string.class_comment);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // score + "" prints the float as is, so the default 5 shows as "5.0".
        comemntScoreTextView.setText(Html.fromHtml(String.format(getString(R.string.comment_score), score + "")));
        ratingBar.setRating(score);

        // The grade text comes from the integer part of the score. For example, 4.7 floors to 4
        // and picks comment_4. A score of 0, a negative score, or anything of 6 and above falls to
        // default and shows comment_1.
        switch ((int) Math.floor(score)) {
            case 1:
                dscTextView.setText(R.string.comment_1);
                break;
            case 2:
                dscTextView.setText(R.string.comment_2);
                break;
            case 3:
                dscTextView.setText(R.string.comment_3);
                break;
            case 4:
                dscTextView.setText(R.string.comment_4);
                break;
            case 5:
                dscTextView.setText(R.string.comment_5);
                break;
            default:
                dscTextView.setText(R.string.comment_1);
                break;
        }

        LinearLayout baseTopLayout = getBaseTopLayout();
        baseTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        baseTopLayout.addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Stays hidden until processHandlerMsg sees code 100 with a non-null model.
        commentLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the edit screen started with REQUEST_EDIT_COMMENT reloads
        // the list. Cancelling or any other request leaves the list as is.
        if(Activity.RESULT_OK == resultCode && REQUEST_EDIT_COMMENT == requestCode){

            onRefresh();
            // Forwards success so the screen that opened this one can react as well.
            setResult(Activity.RESULT_OK);

        }

    }

    @Override
    public void onAdapterClick(int position, View view) {


        Intent intent=new Intent(getPageContext(),StudentClassCommentAddActivity.class);

        // The tapped comment's id, text and score are passed as extras with is_edit set to true,
        // so the started screen receives the existing comment.
        CommentModel commentModel = getPageDataList().get(position);

        intent.putExtra("comment_id",commentModel.getClass_comment_id());

        intent.putExtra("comment_content",commentModel.getComment_content());

        intent.putExtra("comment_count",commentModel.getScore());

        intent.putExtra("is_edit",true);

        startActivityForResult(intent,REQUEST_EDIT_COMMENT);

    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);

        // Runs after the superclass has handled the message. For what 1000, the header is
        // refreshed from the code and model stored by the last getListDataInThread.
        switch (msg.what) {
            case 1000:
                if (100 == code) {

                    if (model != null) {

                        commentLayout.setVisibility(View.VISIBLE);

                        score = TurnsUtils.getFloat(model.getAvg_score(), 0);
                        // Formats the average to one decimal place; for example, 4.56 shows as
                        // "4.6".
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        comemntScoreTextView.setText(Html.fromHtml(String.format(getString(R.string.comment_score),
                                decimalFormat.format(score))));

                        ratingBar.setRating(score);
                        switch ((int) Math.floor(score)) {
                            case 1:
                                dscTextView.setText(R.string.comment_1);
                                break;
                            case 2:
                                dscTextView.setText(R.string.comment_2);
                                break;
                            case 3:
                                dscTextView.setText(R.string.comment_3);
                                break;
                            case 4:
                                dscTextView.setText(R.string.comment_4);
                                break;
                            case 5:
                                dscTextView.setText(R.string.comment_5);
                                break;
                            default:
                                dscTextView.setText(R.string.comment_1);
                                break;
                        }

                    }

                    // An empty list with no comments loaded replaces the score description with the
                    // no-comment tip.
                    if (model.getClass_comment_list() != null &&
                            model.getClass_comment_list().size() == 0 &&
                            (getPageDataList() == null || getPageDataList().size() == 0)) {
                        dscTextView.setText(R.string.no_comment_tip);
                    }

                }

            // Case 1000 has no break, so it continues here, where the switch simply ends.
            default:
                break;

        }
    }
}
