/*
 * Runs the splash screen: it checks connectivity, plays a logo scale animation, asks for camera,
 * location, storage and phone-state permissions, and then moves on to MainActivity. All routes
 * meet in mHandler on the main looper. Message 8 picks between a skip countdown for returning
 * users and a one-off server probe on first launch. Message 7 opens MainActivity and finishes this
 * screen. The "welcome" preference links launches: it is read with "-1" as its default and
 * overwritten once the probe answers or fails. Dialog buttons and returns from settings screens
 * feed back into the same two messages through onActivityResult.
 */
package com.example.jlshop.ui.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.okhttp.OkHttpUtils;
import com.example.jlshop.service.AutoLoginService;
import com.example.jlshop.service.UpdateRegionService;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.utils.NetworkUtils;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class WelcomeActivity extends InstrumentedActivity {

    private static final String TAG = "WelcomeActivity";
    private ImageView mTopView, mBotView, mLogoView;
    private TextView timeView;
    private RxPermissions rxPermissions;
    /**
     * Counts permission requests. Each requestPermission call increments it first, so starting
     * from 1 the fifth denial in a row brings it to 6 and shows the settings dialog instead of
     * asking again.
     */
    private int requestCount = 1;
    /**
     * Runs for 3400 ms with 1000 ms ticks, and l / 1000 truncates, so 2400 ms left shows "2s". It
     * uses timeView and mHandler only when it runs, which works because start() is called only
     * after onCreate has run initView.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3400, 1000) {
        @Override
        public void onTick(long l) {
            timeView.setText("跳过(" + l / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // The end of the countdown gets no onTick of its own, so the label is set to 0s here
            // before message 7 is sent.
            timeView.setText("跳过(0s)");
            Message msg = new Message();
            msg.what = 7;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Bound to the main looper, so messages sent from any thread, such as the probe callback, are
     * handled on the UI thread. Overriding dispatchMessage means only messages matched by their
     * what code do anything; a Runnable posted to this handler would not run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // Message 7 is the one exit to MainActivity, sent by the timer, the skip
                    // label, the probe and the Skip button of the network dialog. finish() keeps
                    // the splash off the back stack, and overridePendingTransition has to follow
                    // startActivity/finish to replace the default transition.
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    break;
                case 8:
                    // The third argument "-1" is passed as the default, and a stored value equal
                    // to "-1" is taken as the first launch.
                    String first = String.valueOf(SharedPreferencesUtils.getParam(App.getInstance(), "welcome", "-1"));
                    App.log(TAG, "dispatchMessage: " + first);
                    if (!first.equals("-1")) {
                        // Returning user: show the skip label and start the 3400 ms countdown that
                        // ends in message 7.
                        timeView.setVisibility(View.VISIBLE);
                        countDownTimer.start();
                    } else {
                        // First launch: probe the server before entering the app
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The request runs on a fresh thread, off the UI thread. Dialog
                                // work inside the callbacks is wrapped in runOnUiThread, so it
                                // runs on the UI thread whichever thread delivers the callback.
                                OkHttpUtils.getInstance().get("http://api.shop.example/api/appdataport/home/index.php?act=city", new OkHttpUtils.RequestCallBack() {
                                    @Override
                                    public void success(String result) {
                                        App.log(TAG, "success: " + result + ",,,," + result.length());
                                        if (!result.equals("请不要非法操作") && !result.equals("")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showNetError();
                                                }
                                            });
                                        } else {
                                            Message message = new Message();
                                            message.what = 7;
                                            mHandler.sendMessage(message);
                                        }
                                        // Stored after either outcome, so the next message 8,
                                        // including the one sent on return from network settings,
                                        // takes the countdown branch instead of probing again.
                                        SharedPreferencesUtils.setParam(App.getInstance(), "welcome", "不是第一次了");
                                    }

                                    @Override
                                    public void fail(Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNetError();
                                            }
                                        });
                                        // The failure path stores the same value, so a failed
                                        // probe also marks the first launch as done.
                                        SharedPreferencesUtils.setParam(App.getInstance(), "welcome", "不是第一次了");
                                    }
                                });
                            }
                        }).start();
                    }
                    break;
            }
        }
    };
    /**
     * Each dialog field is built once, on first need, and then reused, so later calls only show
     * the existing dialog again.
     */
    private AlertDialog netError;
    private AlertDialog perssionDialog;
    private AlertDialog netErrorDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        //没有网络退出程序
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Without a network the Exit button is the only way out, because the dialog ignores
            // back and outside touches. onStart still runs afterwards and starts the services, but
            // makes no permission request while this dialog shows.
            if (netError == null) {
                netError = new AlertDialog.Builder(this).setTitle("网络环境提示")
                        .setMessage("连不上服务器，请检查您的网络环境!").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                netError.dismiss();
                                finish();
                            }
                        }).create();
                netError.setCanceledOnTouchOutside(false);
                netError.setCancelable(false);
            }
            netError.show();
        } else {
            mLogoView.setVisibility(View.VISIBLE);
            // Scales the logo from 10% to full size on both axes over one second. No pivot is
            // given, so it grows from the top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f);
            scaleAnimation.setDuration(1000);
            mLogoView.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, including coming back from the settings
        // screens, so a new RxPermissions is made and permissions are requested again each time,
        // unless the no-network dialog is showing.
        rxPermissions = new RxPermissions(this);
        if (netError == null || !netError.isShowing()) {
            requestPermission();
        }
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                Message msg = new Message();
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        });
        // Starting a service that is already running only delivers another start command to it, so
        // repeated onStart calls do not create duplicates.
        startService(new Intent(this, AutoLoginService.class));
        startService(new Intent(this, UpdateRegionService.class));
    }

    private void initView() {
        mTopView = (ImageView) findViewById(R.id.temp1);
        mBotView = (ImageView) findViewById(R.id.temp2);
        mLogoView = (ImageView) findViewById(R.id.img);
        timeView = (TextView) findViewById(R.id.textView);
    }

    private void requestPermission() {
        requestCount++;
        // RxPermissions emits one Boolean for the whole batch, true only when all four permissions
        // are granted, so a single denial fails the group.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) throws Exception {
                // Denied: ask again until requestCount reaches 6, that is five requests in a row
                // (counts 2 to 6), then show the dialog that points to app settings.
                if (!isGranted) {             //没有获取权限
                    if (requestCount >= 6) {
                        showError();
                    } else {
                        requestPermission();
                    }
                }
                // Granted: message 8 goes on to the countdown or to the first-launch probe.
                if (isGranted && !mHandler.hasMessages(8)) {
                    Message msg = new Message();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    private void showError() {
        // The Authorize button opens this app's details page in system settings with request code
        // 1. That result restarts the permission cycle in onActivityResult.
        if (perssionDialog == null) {
            perssionDialog = new AlertDialog.Builder(this).setTitle("权限提示")
                    .setMessage("由于没有获取到相应的权限,可能会导致APP无法正常运行,请导系统设置中,打开该应用的权限!")
                    .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" scheme with getPackageName() targets this app's own
                            // details page.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1);
                            perssionDialog.dismiss();
                        }
                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            perssionDialog.dismiss();
                            finish();
                        }
                    }).create();
            perssionDialog.setCanceledOnTouchOutside(false);
            perssionDialog.setCancelable(false);
        }
        perssionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any return from a settings screen counts as done. Code 1
        // resets requestCount to 1, giving the user another five attempts. Code 2 resends message
        // 8.
        switch (requestCode) {
            case 1:
                requestCount = 1;
                requestPermission();
                break;
            case 2:
                Message msg = new Message();
                msg.what = 8;
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showNetError() {
        // The Check network button opens wireless settings with request code 2. Skip enters the
        // app through message 7. Back and outside touches are disabled, so these two buttons are
        // the only way on.
        if (netErrorDialog == null) {
            netErrorDialog = new AlertDialog.Builder(this).setTitle("网络环境提示")
                    .setMessage("连不上服务器，请检查您的网络环境!")
                    .setPositiveButton("检查网络", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            startActivityForResult(intent, 2);
                            netErrorDialog.dismiss();
                        }
                    }).setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Message msg = new Message();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                            netErrorDialog.dismiss();
                        }
                    }).create();
            netErrorDialog.setCanceledOnTouchOutside(false);
            netErrorDialog.setCancelable(false);
        }
        netErrorDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so the splash cannot be left during the flow. Other keys return
        // false, reporting them as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
