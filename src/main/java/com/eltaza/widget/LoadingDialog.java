/*
 * Presents one reusable dialog in three modes: a spinning loading icon with text, a titled result
 * message that closes itself after a second, and a titled failure message with a caller-supplied
 * button. Each show method first runs initShow, which shows the dialog again and hides every
 * section, then reveals only the sections its mode needs. Automatic closing goes through handler:
 * a delayed Flag_Dismiss message calls dismiss. dismiss removes any pending message, so a new mode
 * or a manual close cancels an earlier timer.
 */
package com.eltaza.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltaza.util.ViewReset;
import com.vehicle.yyt.R;

public class LoadingDialog extends Dialog {
    private Context context;
    /**
     * Delay in milliseconds before the automatic dismiss message fires.
     */
    private final int Flag_DelayTime = 1000;
    private final int Flag_Dismiss = 0;

    @BindView(R.id.layout_loading_imageview_icon)
    ImageView ivIcon;
    @BindView(R.id.layout_loading_textview_title)
    TextView tvTitle;
    @BindView(R.id.layout_loading_textview_content)
    TextView tvContent;
    @BindView(R.id.layout_loading_layout_button)
    LinearLayout layoutButton;
    @BindView(R.id.layout_loading_textview_button)
    TextView tvButton;

    @BindString(R.string.remind)
    String sRemind;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Flag_Dismiss:
                    dismiss();
                    break;
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutInflater().inflate(R.layout.layout_loading, new LinearLayout(context), true));
        ButterKnife.bind(this);

        // One full turn about the icon's centre per second, repeated without end at constant
        // speed.
        animRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animRotate.setDuration(1000);
        animRotate.setRepeatCount(Animation.INFINITE);
        animRotate.setRepeatMode(Animation.RESTART);
        animRotate.setInterpolator(new LinearInterpolator());
        ivIcon.setAnimation(animRotate);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Every view set through this overload, including the layout from onCreate, gets the same
        // ViewReset resizing.
        new ViewReset().setViewsSize(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeMessages(Flag_Dismiss);
    }

    private void initShow() {
        if (isShowing()) {
            dismiss();
        }
        // The first show() runs onCreate, which binds the views, so the visibility calls below
        // must come after it.
        show();
        ivIcon.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        layoutButton.setVisibility(View.GONE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private RotateAnimation animRotate;

    public void showLoading(String show, boolean dismiss) {
        initShow();
        // Needed even after initShow, which only dismisses, and so clears the timer, when the
        // dialog was already showing.
        handler.removeMessages(Flag_Dismiss);

        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(R.drawable.ic_window_loading);
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(show);

        // Passing false keeps the loading state until another show method or dismiss replaces it.
        if (dismiss) {
            handler.sendEmptyMessageDelayed(Flag_Dismiss, Flag_DelayTime);
        }
    }

    public void showResult(String show) {
        initShow();
        handler.removeMessages(Flag_Dismiss);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(sRemind);
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(show);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        handler.sendEmptyMessageDelayed(Flag_Dismiss, Flag_DelayTime);
    }

    public void showFailResult(String show, String button, final ButtonListener buttonListener) {
        initShow();
        handler.removeMessages(Flag_Dismiss);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(sRemind);
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(show);
        layoutButton.setVisibility(View.VISIBLE);
        tvButton.setText(button);
        // Each call replaces the previous listener. Clicking does not close the dialog, so the
        // listener decides what happens next.
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonListener.clicked();
            }
        });
    }

    public interface ButtonListener {
        void clicked();
    }
}
