/*
 * Lets the user pick a question category from a list supplied by the caller, then returns the
 * choice. The list arrives as a serializable ArrayList under the "model" extra and is shown
 * through ChildClassAdapter. Tapping a row sends its name and ID back with RESULT_OK and closes
 * the page.
 */
package com.lanletia.duida.ui.fourchild;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.four.ChildClassAdapter;
import com.lanletia.duida.fragment.interaction.FindExpertAnswerModel;

import java.util.ArrayList;

public class QuestionClassListActivity extends HHBaseActivity {
    @BindView(R.id.lv_child_class)
    ListView listView;
    private ArrayList<FindExpertAnswerModel> classList;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_question_class, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.problem_category);
        listView.setDividerHeight(0);
        classList = (ArrayList<FindExpertAnswerModel>) getIntent().getSerializableExtra("model");
        ChildClassAdapter adapter = new ChildClassAdapter(getPageContext(), classList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // The tapped position indexes the same classList that was given to the adapter, so the
        // returned className and classId match the row that was shown.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("className", classList.get(position).getAnswer_class_name());
            intent.putExtra("classId", classList.get(position).getAnswer_class_id());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
