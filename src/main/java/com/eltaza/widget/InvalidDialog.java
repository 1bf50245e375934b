/*
 * Shows a non-cancellable dialog whose single text view reports a count with the number in red, or
 * shows a fixed message. Views, string arrays and a string are bound in onCreate, which Android
 * runs on the first show(), so each show method calls show() before touching tvContent.
 * showInvalid keeps its styled text in span so showInvalidAgain can display it again. The button
 * only dismisses the dialog.
 */
package com.eltaza.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltaza.util.ViewReset;
import com.vehicle.yyt.R;

public class InvalidDialog extends Dialog {
    private Context context;
    private String TAG;

    @BindView(R.id.layout_invalid_textview_content)
    TextView tvContent;

    @BindArray(R.array.array_valid)
    String[] saValid;
    @BindArray(R.array.array_monitor)
    String[] saMonitor;
    @BindString(R.string.invalidmore30)
    String sInvalid30;
    private SpannableString span;

    public InvalidDialog(Context context) {
        super(context);
        this.context = context;
    }

    public InvalidDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        TAG = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View vRoot = getLayoutInflater().inflate(R.layout.layout_invalid, new LinearLayout(context), true);
        setContentView(vRoot);
        new ViewReset().setViewsSize(vRoot);
        ButterKnife.bind(this);
        // Together these calls ignore the back key and outside taps, so the dialog closes only
        // through the acknowledge button or code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @OnClick({
            R.id.layout_invalid_textview_knowit
    })
    public void onClick(TextView v) {
        switch (v.getId()) {
            case R.id.layout_invalid_textview_knowit:
                dismiss();
                break;
        }
    }

    public void showInvalid(int invalid) {
        show();
        // Each array needs at least two entries, because the number goes between entry 0 and entry
        // 1. Example: with entries "A" and "B" and invalid 5, content is "A5B", start is 1 and end
        // is 3 - 1 = 2, so only "5" turns red.
        String content = saValid[0] + invalid + saValid[1];
        span = new SpannableString(content);
        String color = "#FF0000";
        int start = saValid[0].length();
        int end = content.length() - saValid[1].length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(span);
    }

    public void showInvalidAgain() {
        // Does nothing until showInvalid has run once, since span is only assigned there.
        if (span != null) {
            show();
            tvContent.setText(span);
        }
    }

    public void showNotMonitor() {
        show();
        tvContent.setText(sInvalid30);
    }

    public void showNotMonitor(int invalid) {
        show();
        String content = saMonitor[0] + invalid + saMonitor[1];
        // This span is local, so showInvalidAgain still replays the last showInvalid text, not
        // this one.
        SpannableString span = new SpannableString(content);
        String color = "#FF0000";
        int start = saMonitor[0].length();
        int end = content.length() - saMonitor[1].length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(span);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
