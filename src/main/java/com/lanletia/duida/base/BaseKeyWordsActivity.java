/*
 * Search-keyword page backed by a local history table. It loads the history for the intent's
 * "type" extra on a background thread, then shows each entry as a tappable tag in a FlexboxLayout
 * once the handler receives GET_SEARCH_LIST. Typing and pressing the search icon or Enter, or
 * tapping a tag, records the keyword and returns it to the caller as the "key_words" result.
 * Long-pressing a tag deletes one entry, and the clean label deletes them all; the database work
 * runs off the main thread and processHandlerMsg then updates the shared list field and the views.
 */
package com.lanletia.duida.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.KeyboardUtils;

import java.util.List;

/**
 * 说明   不分页搜索列表，底层时数据库存放
 */
public class BaseKeyWordsActivity extends HHBaseActivity{
    /**
     * Handler message codes that tell processHandlerMsg which background job finished.
     */
    private static final int GET_SEARCH_LIST = 0;
    private EditText keyEditText;
    private ImageView searchImageView;
    private FlexboxLayout layout;
    private TextView cleanTextView;
    /**
     * History entries for the current type, assigned by the loading thread. Each tag view's tag is
     * an index into this list, so the list and the views must change together.
     */
    private List<String> list;
    private static final int DELTE_SEARCH_HISTORY =2;
    private static final int DELTE_SINGLE_SEARCH_HISTORY =3;
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_key,null);
        keyEditText = (EditText) HHViewHelper.getViewByID(view,R.id.et_key_word);
        searchImageView = (ImageView) HHViewHelper.getViewByID(view,R.id.img_key_search);
        layout = (FlexboxLayout) HHViewHelper.getViewByID(view,R.id.flex_key);
        cleanTextView = (TextView) HHViewHelper.getViewByID(view,R.id.tv_base_key_clean);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.search);
        // Opens the soft keyboard on the input as soon as the page starts.
        KeyboardUtils.showSystemKeyBoard(getPageContext(),keyEditText);
        String value = getIntent().getStringExtra("hint"); // 弹框输入提示
        String key_words = getIntent().getStringExtra("key_words"); // 默认关键字
        // Loading starts before the default text is set, but the tags only appear later, when the
        // handler gets GET_SEARCH_LIST.
        getSearchKeyWordsByType();
        if(!TextUtils.isEmpty(key_words)){
            keyEditText.setText(key_words);
            keyEditText.setSelection(key_words.length());
        }
        if(!TextUtils.isEmpty(value)){
            keyEditText.setHint(value);
        }
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims the text and also removes every inner space, so " red  shoe " is submitted
                // as "redshoe".
                String key = keyEditText.getText().toString().trim().replace(" ","");
                if(TextUtils.isEmpty(key)){
                    HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_key);
                }else {
                    // The keyword is saved under the caller's "type" before the page returns, so
                    // it shows up in history next time.
                    DBManager.getInstance(getPageContext()).addSearchHistory(key,getIntent().getStringExtra("type"));
                    Intent intent=new Intent();
                    intent.putExtra("key_words",key);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        keyEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-up of Enter, with no auto-repeat, so one press submits
                // once; the key-down event is ignored.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)
                        && (event.getRepeatCount() == 0)) {
                    String key = keyEditText.getText().toString().trim().replace(" ","");
                    if(TextUtils.isEmpty(key)){
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_key);
                    }else {
                        DBManager.getInstance(getPageContext()).addSearchHistory(key,getIntent().getStringExtra("type"));
                        Intent intent=new Intent();
                        intent.putExtra("key_words",key);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    // Returns false in both branches, so the key event is never consumed here.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 单个删除搜索历史数据
     */
    private void deleteSingleSearchHistory(final int i){
        // Deletes by the entry's text, not its position; the index travels in arg1 so the handler
        // can remove the same slot from the in-memory list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(list.get(i),getIntent().getStringExtra("type"));
                Message message = getNewHandlerMessage();
                message.what = DELTE_SINGLE_SEARCH_HISTORY;
                message.arg1 = i;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 多个删除搜索历史数据
     */
    private void clean(){
        // Deletes every history row of this type on a worker thread, then lets the handler clear
        // the tags.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(getIntent().getStringExtra("type"));
                Message message = getNewHandlerMessage();
                message.what = DELTE_SEARCH_HISTORY;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * Hides the soft keyboard that is attached to the keyword field's window.
     */
    private void closeSoftKeyWorld(){
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
    }

    /**
     * Runs the database query off the main thread; the UI is built only when the handler receives
     * GET_SEARCH_LIST.
     */
    private void getSearchKeyWordsByType(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type = getIntent().getStringExtra("type");
                list = DBManager.getInstance(getPageContext()).getSearchHistoryList(type);
                sendHandlerMessage(GET_SEARCH_LIST);
                Log.i("chh", "list.size ==" + list.size());
            }
        }).start();
    }

    /**
     * Rebuilds all tags from the current list. It removes the old views first, so calling it again
     * after a single delete does not duplicate tags.
     */
    private void setTag(){
        layout.removeAllViews();
        final int dp8 =HHDensityUtils.dip2px(getPageContext(),8);
        // The clean label asks for confirmation first, and only the confirming button starts the
        // bulk delete.
        cleanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.clean_history), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View rootView) {
                        dialog.dismiss();
                        clean();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View rootView) {
                        dialog.dismiss();
                    }
                }, true);
            }
        });
        // A null or empty list hides the tag area instead of drawing tags.
        if(list != null && list.size() > 0){
            layout.setVisibility(View.VISIBLE);
            cleanTextView.setVisibility(View.VISIBLE);
               // All tags share one LayoutParams with 8 dp margins on the left, right and bottom.
               FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               lp.setMargins(dp8,0,dp8,dp8);
                for(int i = 0;i<list.size();i++){
                    // Each tag gets its own listener for both taps and long presses.
                    OnSingleClickListener mOnClickList = new OnSingleClickListener();
                    TextView textView = new TextView(getPageContext());
                    textView.setTextSize(14);
                    textView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
                    textView.setPadding(dp8,dp8/2,dp8,dp8/2);
                    textView.setBackgroundResource(R.drawable.shape_whit_gray_3);
                    textView.setGravity(Gravity.CENTER);
                    textView.setOnClickListener(mOnClickList);
                    textView.setOnLongClickListener(mOnClickList);
                    // The tag shows trimmed text, but a tap submits the stored entry from the list
                    // unchanged.
                    textView.setText(list.get(i).trim());
                    // Stores the list index. The indexes stay valid because every removal ends in
                    // a full rebuild or an empty layout.
                    textView.setTag(i);
                    layout.addView(textView,lp);
                }
            }else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses any progress dialog, whatever the message is.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case GET_SEARCH_LIST:
                setTag();
                break;
            case DELTE_SEARCH_HISTORY:
                // Empties the in-memory copy to match the cleared table, then hides the tag area
                // and the clean label.
                list.clear();
                layout.removeAllViews();
                cleanTextView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                break;
            case DELTE_SINGLE_SEARCH_HISTORY:
                // Removes by index. For example, with [a, b, c], a long press on b (tag 1) leaves
                // [a, c], and setTag then re-tags the views as 0 and 1.
                list.remove(msg.arg1);
                if(list.size() == 0){
                    layout.removeAllViews();
                    cleanTextView.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                }else {
                    setTag();
                }
                break;
        }

    }

    /**
     * Handles taps and long presses on history tags, using the view's tag as the list index.
     */
    private class OnSingleClickListener implements View.OnLongClickListener,View.OnClickListener{

        public OnSingleClickListener() {
        }

        @Override
        public boolean onLongClick(View v) {
            // The index is captured as final so the confirm callback can pass it to the delete.
            final int tag = (int) v.getTag();
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View rootView) {
                    deleteSingleSearchHistory(tag);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View rootView) {
                    dialog.dismiss();
                }
            },true);
            // Returning true consumes the long press, so a tap is not also delivered.
            return true;
        }

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // Reads the untrimmed entry from the list, so it must run while the list and tags are
            // in step.
            String key = list.get(tag);
            if(TextUtils.isEmpty(key)){
                HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_key);
            }else {
                DBManager.getInstance(getPageContext()).addSearchHistory(key,getIntent().getStringExtra("type"));
                Intent intent=new Intent();
                intent.putExtra("key_words",key);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
