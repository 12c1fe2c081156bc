/*
 * Shows an error screen with no presenter; it closes when the back image is tapped or two seconds
 * after its data step runs, whichever comes first.
 */
package com.example.jlshop.ui.other;

import android.view.View;
import android.widget.ImageView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class ErrorActivity extends MVPActivity {

    private ImageView mBackView;

    private Timer mTimer;

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.error_back);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // finish() runs on a java.util.Timer background thread once 2000 ms pass; the timer is
        // cancelled when the screen is destroyed first.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        };
        mTimer=new Timer();
        mTimer.schedule(timerTask,2000);
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_error;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }
}
