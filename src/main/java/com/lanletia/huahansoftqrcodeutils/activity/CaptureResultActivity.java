/*
 * Shows a decoded result on its own page: it reads the "result" string extra from the launching
 * intent and displays it after the barcode_result label, followed by a colon and a line break.
 */
package com.lanletia.huahansoftqrcodeutils.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.huahansoftqrcodeutils.R;

/**
 * 描述：扫描之后的结果
 */
public class CaptureResultActivity extends HHBaseActivity {

    private TextView resultTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_capture_result, null);
        resultTextView = (TextView) getViewByID(view, R.id.tv_capture_result);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.barcode_result);
        // A missing extra yields null, which the string concatenation shows as the text "null".
        String result = getIntent().getStringExtra("result");
        String string = getString(R.string.barcode_result);
        resultTextView.setText(string + ":\n" + result);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
