/*
 * Shows a fixed list of relation names from the user_relation string array and returns the one the
 * user taps. It reuses the address area model and adapter, storing each name in region_name. A tap
 * sets RESULT_OK with the name under "name" and its 1-based position as a string under "posi",
 * then closes the page.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.address.adapter.UserAddressChooseAreaAdapter;
import com.lanletia.duida.address.model.UserAddressAreaModel;

import java.util.ArrayList;
import java.util.List;

public class UserRelationListActivity extends HHBaseActivity {
    private HHAtMostListView listView;
    /**
     * Built once in initValues; the click listener reads from it by the row index.
     */
    private List<UserAddressAreaModel> list;

    @Override
    public View initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_relation_list, null);
        listView = (HHAtMostListView) getViewByID(contentView, R.id.lv_user_relation);
        return contentView;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.relation);
        String[] stringArray = getResources().getStringArray(R.array.user_relation);
        list = new ArrayList<>();
        for(int i =0; i<stringArray.length; i++){
            // Only region_name is filled in, since the adapter is used just to show the name.
            UserAddressAreaModel model = new UserAddressAreaModel();
            model.setRegion_name(stringArray[i]);
            list.add(model);
        }
        UserAddressChooseAreaAdapter adapter = new UserAddressChooseAreaAdapter(getPageContext(), list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("name", list.get(i).getRegion_name());
                // The expression is evaluated left to right, so the addition happens before the
                // string conversion: the third row, i = 2, gives 3 and then "3".
                intent.putExtra("posi", i + 1 + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
