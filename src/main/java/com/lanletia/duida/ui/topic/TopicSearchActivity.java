/*
 * Lets the user pick a search keyword and hands it back to the calling screen as the "key_words"
 * result extra. initValues starts two worker threads: one loads saved search history for the
 * "type" extra from DBManager into historyList, the other fetches hot searches and hot topics into
 * model. Each thread posts a message, and processHandlerMsg turns the data into text chips inside
 * the FlexboxLayouts. Each chip carries its list index as a view tag, which OnSingleClickListener
 * uses to look the entry up again, so the history chips are rebuilt after every single deletion.
 * Typing and submitting, or tapping a history or hot-search chip, saves the keyword to history and
 * finishes; tapping a hot-topic chip opens that topic instead.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.topic.TopicSearchInfoModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.KeyboardUtils;

import java.util.List;

/**
 * 搜索页面
 */

public class TopicSearchActivity extends HHBaseActivity implements View.OnClickListener {
    private EditText inputEditText;

    private TextView cancelTextView;

    /**
     * Message codes posted from the worker threads and dispatched on the handler in
     * processHandlerMsg.
     */
    private static final int GET_SEARCH_TOPIC = 11;
    private static final int GET_SEARCH_HISTORY_TOPIC = 12;


    /**
     * Posted after all history for the current type was deleted, or after one entry was deleted;
     * for the single case arg1 carries the entry's index.
     */
    private static final int DELTE_SEARCH_HISTORY = 13;
    private static final int DELTE_SINGLE_SEARCH_HISTORY = 14;
    private ImageView delImageView;


    /**
     * History, hot-search and hot-topic chip containers; OnSingleClickListener tells a tapped
     * chip's section apart by comparing its parent with these fields.
     */
    private FlexboxLayout historyFlexboxLayout;
    private FlexboxLayout hotSearchFlexboxLayout;
    private FlexboxLayout topicSearchFlexboxLayout;

    private TextView noHistoryTextView;
    /**
     * Hot-search and hot-topic data; stays null unless the server replied with code 100.
     */
    private TopicSearchInfoModel model;


    /**
     * Saved keywords for the "type" extra; chip tags are indexes into this list, so the list and
     * historyFlexboxLayout must change together.
     */
    private List<String> historyList;

    @Override
    public View initView() {

        // The inflated layout brings its own input bar with a cancel button, so the base title bar
        // is hidden.
        getBaseTopLayout().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_search, null);
        inputEditText = getViewByID(view, R.id.et_search_content);
        cancelTextView = getViewByID(view, R.id.tv_search_cancel);
        delImageView = getViewByID(view, R.id.iv_search_delete_history);
        historyFlexboxLayout = getViewByID(view, R.id.flex_history);
        noHistoryTextView = getViewByID(view, R.id.tv_search_no_history);
        hotSearchFlexboxLayout = getViewByID(view, R.id.flex_hot_search);
        topicSearchFlexboxLayout = getViewByID(view, R.id.flex_hot_topic);

        return view;
    }

    @Override
    public void initValues() {
        KeyboardUtils.showSystemKeyBoard(getPageContext(), inputEditText);
        String hint = getIntent().getStringExtra("hint");

        String key = getIntent().getStringExtra("key_words");
        // History loading starts here, but its result only reaches the UI later through the
        // handler and never changes the input text.
        getSearchKeyWordsByType();

        if (!TextUtils.isEmpty(key)) {
            inputEditText.setText(key);
            inputEditText.setSelection(key.length());//设置光标的位置

        }

        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        }

        getTopicSearchInfo();

    }

    /**
     * historyList is assigned on the worker thread before the message is sent, so it is in place
     * when setTag runs on the handler.
     */
    private void getSearchKeyWordsByType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type = getIntent().getStringExtra("type");
                historyList = DBManager.getInstance(getPageContext()).getSearchHistoryList(type);
                sendHandlerMessage(GET_SEARCH_HISTORY_TOPIC);
                Log.i("chh", "list.size ==" + historyList.size());
            }
        }).start();
    }

    /**
     * The response code is passed along with GET_SEARCH_TOPIC whether or not parsing happened;
     * processHandlerMsg decides by checking model, not the code.
     */
    private void getTopicSearchInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TopicDataManager.topicSearch();

                int code = JsonParse.getResponceCode(result);

                // Only code 100 fills model; any other code leaves it null, so no hot chips are
                // drawn.
                if (code == 100) {
                    //填充数据
                    model = HHModelUtils.getModel(TopicSearchInfoModel.class, result);

                }
                HandlerUtils.sendHandlerMessage(getHandler(), GET_SEARCH_TOPIC, code, "");


            }
        }).start();

    }

    @Override
    public void initListeners() {

        cancelTextView.setOnClickListener(this);
        delImageView.setOnClickListener(this);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the IME send, search and done actions and a hardware Enter key-down; the
                // matching Enter key-up is skipped so one press submits once.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    String searchTip = inputEditText.getText().toString().trim();

                    // Input that is empty after trimming shows a hint toast; returning false
                    // leaves the event to the editor's default handling.
                    if (TextUtils.isEmpty(searchTip)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
                        return false;

                    }

                    // The keyword is stored under the same "type" extra used to load history, so
                    // it appears the next time this screen opens with that type.
                    DBManager sdm = DBManager.getInstance(getPageContext());
                    String type = getIntent().getStringExtra("type");
                    sdm.addSearchHistory(searchTip, type);


                    Intent intent = new Intent();
                    intent.putExtra("key_words", searchTip);
                    // The caller reads "key_words" from this result; cancel and hot-topic taps
                    // finish without setting one.
                    setResult(RESULT_OK, intent);
                    finish();


                }
                return true;

            }
        });


    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes the shared progress dialog before its own handling.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_SEARCH_TOPIC:
                // model stays null when the request failed
                if (model != null) {
                    setTopicFlex();
                }
                break;
            case GET_SEARCH_HISTORY_TOPIC:
                setTag();
                break;

            case DELTE_SEARCH_HISTORY:

                historyList.clear();
                historyFlexboxLayout.removeAllViews();
                delImageView.setVisibility(View.GONE);
                historyFlexboxLayout.setVisibility(View.GONE);
                noHistoryTextView.setVisibility(View.VISIBLE);
                break;

            case DELTE_SINGLE_SEARCH_HISTORY:
                // arg1 is an int, so List.remove(int) removes by index, matching the position
                // whose text the worker deleted from the database.
                historyList.remove(msg.arg1);
                // When the last entry is gone the empty state is shown directly and the method
                // returns without rebuilding.
                if (historyList.size() == 0) {
                    historyFlexboxLayout.removeAllViews();
                    delImageView.setVisibility(View.GONE);
                    historyFlexboxLayout.setVisibility(View.GONE);
                    noHistoryTextView.setVisibility(View.VISIBLE);
                    return;

                }


                // Rebuilding renumbers the tags: deleting index 0 from [a, b, c] leaves [b, c],
                // and the new chips get tags 0 and 1, so later taps still index correctly.
                setTag();

                break;
            default:
                break;

        }
    }

    /**
     * Rebuilds every history chip from historyList; a null or empty list hides the chips and the
     * delete-all icon and shows the no-history text.
     */
    private void setTag() {


        historyFlexboxLayout.removeAllViews();

        // Chip spacing is 8dp converted to pixels, e.g. 24px at density 3; half of it, 12px, is
        // used as vertical padding below.
        int margin = HHDensityUtils.dip2px(getPageContext(), 8);
        //历史记录
        if (null == historyList || historyList.size() <= 0) {
            historyFlexboxLayout.setVisibility(View.GONE);
            delImageView.setVisibility(View.GONE);
            noHistoryTextView.setVisibility(View.VISIBLE);
        } else {
            historyFlexboxLayout.setVisibility(View.VISIBLE);
            delImageView.setVisibility(View.VISIBLE);
            noHistoryTextView.setVisibility(View.GONE);


            // One LayoutParams instance with margins on left, right and bottom is passed to every
            // chip added in the loop.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, margin);


            for (int i = 0; i < historyList.size(); i++) {
                OnSingleClickListener onSingleClickListener = new OnSingleClickListener();

                TextView hotSearch = new TextView(getPageContext());
                hotSearch.setTextSize(14);
                hotSearch.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                hotSearch.setPadding(margin, margin / 2, margin, margin / 2);
                hotSearch.setBackgroundResource(R.drawable.shape_bg_search_gray_15);
                hotSearch.setGravity(Gravity.CENTER);


                // History chips take both a tap (reuse the keyword) and a long press (delete the
                // entry).
                hotSearch.setOnClickListener(onSingleClickListener);
                hotSearch.setOnLongClickListener(onSingleClickListener);


                String key = historyList.get(i).trim();
                hotSearch.setText(key);
                // The tag is the index into historyList, read back by OnSingleClickListener.
                hotSearch.setTag(i);
                historyFlexboxLayout.addView(hotSearch, lp);
            }
        }


    }

    /**
     * Builds the hot-search and hot-topic chips from model; an empty section turns INVISIBLE and
     * keeps its space, unlike the history section, which goes GONE.
     */
    private void setTopicFlex() {

        hotSearchFlexboxLayout.removeAllViews();
        topicSearchFlexboxLayout.removeAllViews();

        int margin = HHDensityUtils.dip2px(getPageContext(), 8);
        //热门搜索

        if (model.getHot_search_list() == null || model.getHot_search_list().size() <= 0) {
            hotSearchFlexboxLayout.setVisibility(View.INVISIBLE);
        } else {
            hotSearchFlexboxLayout.setVisibility(View.VISIBLE);

            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, margin);


            for (int i = 0; i < model.getHot_search_list().size(); i++) {
                OnSingleClickListener onSingleClickListener = new OnSingleClickListener();

                TextView hotSearch = new TextView(getPageContext());
                hotSearch.setTextSize(14);
                hotSearch.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                hotSearch.setPadding(margin, margin / 2, margin, margin / 2);
                hotSearch.setBackgroundResource(R.drawable.shape_bg_search_gray_15);
                hotSearch.setGravity(Gravity.CENTER);


                // No long-click listener here, so only history chips can be deleted.
                hotSearch.setOnClickListener(onSingleClickListener);


                // The label is trimmed, but a tap looks up the untrimmed name from model by index.
                String key = model.getHot_search_list().get(i).getHot_search_name().trim();
                hotSearch.setText(key);
                hotSearch.setTag(i);
                hotSearchFlexboxLayout.addView(hotSearch, lp);
            }
        }


        //热门话题

        if (model.getTalk_search_list() == null || model.getTalk_search_list().size() <= 0) {
            topicSearchFlexboxLayout.setVisibility(View.INVISIBLE);
        } else {
            topicSearchFlexboxLayout.setVisibility(View.VISIBLE);

            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, margin);


            for (int i = 0; i < model.getTalk_search_list().size(); i++) {
                OnSingleClickListener onSingleClickListener = new OnSingleClickListener();

                TextView hotSearch = new TextView(getPageContext());
                hotSearch.setTextSize(14);
                hotSearch.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                hotSearch.setPadding(margin, margin / 2, margin, margin / 2);
                hotSearch.setBackgroundResource(R.drawable.shape_bg_search_gray_15);
                hotSearch.setGravity(Gravity.CENTER);


                hotSearch.setOnClickListener(onSingleClickListener);


                String key = model.getTalk_search_list().get(i).getTalk_name().trim();
                hotSearch.setText(key);
                // Index into the talk list; a tap uses it to find the talk_id.
                hotSearch.setTag(i);
                topicSearchFlexboxLayout.addView(hotSearch, lp);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;

            case R.id.iv_search_delete_history:


                // Deleting all history runs only after the user confirms; the second listener just
                // closes the dialog.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.clean_history), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        clean();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
                break;
        }
    }

    /**
     * Deletes one entry from the database by its text and type on a worker thread, then posts the
     * index so the handler removes the same position from historyList.
     */
    private void deleteSingleSearchHistory(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(historyList.get(position), getIntent().getStringExtra("type"));
                Message msg = getNewHandlerMessage();
                msg.what = DELTE_SINGLE_SEARCH_HISTORY;
                msg.arg1 = position;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * Deletes all history for the current type on a worker thread; historyList is cleared on the
     * handler when DELTE_SEARCH_HISTORY arrives.
     */
    private void clean() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(getIntent().getStringExtra("type"));
                Message msg = getNewHandlerMessage();
                msg.what = DELTE_SEARCH_HISTORY;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * One class serves all three sections: the clicked view's tag picks the entry and its parent
     * picks the section.
     */
    private class OnSingleClickListener implements View.OnLongClickListener, View.OnClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The index captured here stays valid while the chips match historyList, which setTag
            // restores after each deletion.
            final int tag = (int) v.getTag();
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    deleteSingleSearchHistory(tag);

                    dialog.dismiss();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    dialog.dismiss();

                }
            }, true);
            return true;
        }

        @Override
        public void onClick(View v) {

            int position = (int) v.getTag();
            String key;
            // History and hot-search taps yield a keyword; any other parent means a hot-topic
            // chip.
            if (v.getParent().equals(historyFlexboxLayout)) {
                key = historyList.get(position);
            } else if (v.getParent().equals(hotSearchFlexboxLayout)) {
                key = model.getHot_search_list().get(position).getHot_search_name();
            } else {
                String talk_name = model.getTalk_search_list().get(position).getTalk_name();
                // A hot-topic tap opens the topic page by its talk_id and closes this screen
                // without returning a keyword or saving history.
                Intent intent = new Intent(getPageContext(), TopicPageDetailActivity.class);
                intent.putExtra("talk_id", model.getTalk_search_list().get(position).getTalk_id());
                startActivity(intent);
                finish();
                return;

            }
            if (TextUtils.isEmpty(key)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
                return;

            }
            // A chosen chip keyword is saved to history the same way as typed text before being
            // returned.
            DBManager.getInstance(getPageContext()).addSearchHistory(key, getIntent().getStringExtra("type"));


            Intent intent = new Intent();
            intent.putExtra("key_words", key);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
