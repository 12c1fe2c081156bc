/*
 * Shows a fixed about screen with the action bar hidden: tapping the back image closes it, and
 * tapping the contact text opens the phone dialer with that text as the number.
 */
package com.example.jlshop.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;

public class AboutActivity extends MVPActivity implements View.OnClickListener {


    private ImageView mBackView;
    private TextView mCallView;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.about_back);
        mCallView = findViewById(R.id.about_call);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mCallView.setOnClickListener(this);
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.about_call:
                // ACTION_DIAL only fills the number into the dialer and does not place the call,
                // so no call permission is needed; the number is the view's current text after the
                // tel: scheme.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCallView.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected MVPPresenter createPresenter() {
        // Returns no presenter, matching the empty initData.
        return null;
    }
}
