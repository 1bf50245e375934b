/*
 * Shows a static clause page from its layout; the back button finishes the activity.
 */
package com.activity.repair;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.eltaza.widget.BaseActivity;
import com.vehicle.yyt.R;

/**
 * 维修条款
 */
public class ClauseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
    }

    /**
     * Left empty; the page has no views or data to set up.
     */
    @Override
    protected void initWidget() {
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.activity_clause_textview_back)
    public void onClick(View v) {
        finish();
    }
}
