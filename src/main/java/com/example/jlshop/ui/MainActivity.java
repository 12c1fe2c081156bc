/*
 * Hosts the app's five bottom tabs in one container, adding each tab's fragment on first use and
 * then switching by hide and show, with the chosen index kept across recreation and taken from any
 * intent that carries an index extra. Once the tabs exist it acts on a pending push held in
 * Constant, opening the screen that the push type names. On start it asks the server for the
 * current app version; when that differs from the installed one it offers an update, downloads the
 * package through the system DownloadManager and tracks progress in a dialog. The package is
 * installed only when its package name and signatures match this app. It also handles the double
 * back press to exit, and opens login when a BaseBean event arrives.
 */
package com.example.jlshop.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.ui.demand.DemandActivity;
import com.example.jlshop.ui.home.HomePageFragment;
import com.example.jlshop.ui.jlshop.JLShopPageFragment;
import com.example.jlshop.ui.mine.MineFragment;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.ui.shopcart.ShopCartFragment;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.ui.user.UserMsgActivity;
import com.example.jlshop.utils.AppUtils;
import com.example.jlshop.utils.FileUtils;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.sobot.chat.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MVPActivity implements View.OnClickListener {

    /**
     * Tab shown last, hidden by the next showFragment; it starts as a placeholder that was never
     * added to the manager, and after the first showFragment or restoreFragment it points at an
     * entry of fragments.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Tab fragments by position: the index in this list is also the radio button number and the
     * fragment's tag string, so tab 3 is added with tag "3" and found again by that tag after
     * recreation.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager manager;
    /**
     * Position in fragments of the tab to show; written by the click handler, openBottom and state
     * restore, then read by showFragment and restoreFragment.
     */
    private int currentIndex = 0;
    /**
     * Preferences file and key that hold Constant.spinner_count: read once in getInit and written
     * back on every back press in doubleExit.
     */
    public static final String SETTING_CITY = "SETTING_CITY";
    public static final String CITY_INDEX = "CITY_INDEX";
    private RadioButton main_radio0, main_radio1, main_radio2, main_radio3;
    private BGABadgeRadioButton main_radio4;
    private RadioGroup main_group;
    /**
     * 保存与恢复当前显示的fragment位置所用的key
     */
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";

    private static final String TAG = "MainActivity";

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls in getInit need the layout to be in place by the time
        // super.onCreate returns.
        getInit(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        App.log(TAG, "onNewIntent: " + intent);
        super.onNewIntent(intent);
        // A missing index extra gives 0, the first tab; openBottom does the radio check and the
        // fragment switch together, then any push stored since is handled.
        int index = intent.getIntExtra("index", 0);
        openBottom(index);
        handlePushIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the index is saved; the fragment manager restores the fragments themselves, and
        // getInit matches them back by tag.
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        // Registers for EventBus events such as the BaseBean handled by login; onDestroy
        // unregisters, and the two must stay paired because registering the same object twice
        // throws.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView() {
    }

    private void getInit(Bundle savedInstanceState) {
        main_group = findViewById(R.id.main_group);
        main_radio0 = findViewById(R.id.main_radio0);
        main_radio1 = findViewById(R.id.main_radio1);
        main_radio2 = findViewById(R.id.main_radio2);
        main_radio3 = findViewById(R.id.main_radio3);
        main_radio4 = findViewById(R.id.main_radio4);
        main_radio0.setOnClickListener(this);
        main_radio1.setOnClickListener(this);
        main_radio2.setOnClickListener(this);
        main_radio3.setOnClickListener(this);
        main_radio4.setOnClickListener(this);
        getAppVersion();
        // Loads the saved city choice into the shared Constant.spinner_count, defaulting to 0 when
        // nothing was stored.
        Constant.spinner_count = getSharedPreferences(SETTING_CITY, 0).getInt(CITY_INDEX,0);
        manager = getSupportFragmentManager();
        // A non-null bundle means the activity is being recreated, and the manager already holds
        // the tabs added before, so those must be reused rather than added a second time.
        if (savedInstanceState != null) {
            // 因为每次进来activity就会被加进数组一次，会使数组迅速增大，所有要进行一次数据清理
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            /**
             * 如果推送为非0的话因为推送不是走的onnewintent是走oncreate
             * 所以在重启会走到这里这时候intentIndex就是我们点的推送的那个tab的fragment
             */
            int intentIndex = getIntent().getIntExtra("index", 0);
            // A saved index of 0 is treated as unset, so the launch intent's tab wins: a saved 0
            // with an intent index of 3 shows tab 3, while a saved 2 keeps tab 2 whatever the
            // intent says.
            if(currentIndex==0){
                currentIndex=intentIndex;
            }
            // After recreation the list is rebuilt from the manager by tag. A tab never opened
            // before the restart was never added: its slot gets a new fragment, which showFragment
            // adds when the tab is first chosen.
            fragments.removeAll(fragments);
            Fragment[] tabs = {new HomePageFragment(), new JLShopPageFragment(), new DemandActivity(),
                    new ShopCartFragment(), new MineFragment()};
            for (int i = 0; i < tabs.length; i++) {
                // Tags are the decimal index set in showFragment, so slot i looks up tag "i".
                Fragment tab = manager.findFragmentByTag("" + i);
                fragments.add(tab != null ? tab : tabs[i]);
            }
            restoreFragment();
        } else {
            // Fresh start: the order of these adds fixes which fragment belongs to each radio
            // button index.
            currentIndex = getIntent().getIntExtra("index", 0);
            fragments.add(new HomePageFragment());
            fragments.add(new JLShopPageFragment());
            fragments.add(new DemandActivity());
            fragments.add(new ShopCartFragment());
            fragments.add(new MineFragment());
            showFragment();

        }
        // Runs after the tabs exist, so a screen opened by a push starts on top of the chosen tab.
        handlePushIntent();
    }

    /**
     * 处理推送点开后的逻辑
     */
    private void handlePushIntent() {
        // push_type is shared state set outside this class; null means no pending push, and
        // nothing is cleared.
        if(Constant.push_type==null){
            return;
        }
        // Handled types are reset to the empty string so that a later onNewIntent or recreation
        // does not open the same screen again; a type with no case here is left unchanged.
        switch (Constant.push_type) {
            case "":
            case "0"://无跳转
                break;
            case "1"://跳转消息中心
                // Users who are not online get no screen, yet the type is still cleared below, so
                // the push is dropped rather than kept for after login.
                if(Constant.isOnLine){
                    startActivity(new Intent(this, UserMsgActivity.class));
                }
                Constant.push_type="";
                break;
            case "2"://跳转订单中心
                if(Constant.isOnLine){
                    startActivity(new Intent(this, OrderListActivity.class));
                }
                Constant.push_type="";
                break;
            case "3"://跳转指定页面
                // A push_code that is not a decimal integer, or one without a screen, opens nothing.
                int code;
                try {
                    code = Integer.parseInt(Constant.push_code);
                } catch (NumberFormatException e) {
                    Constant.push_type="";
                    break;
                }
                App.log("push_main",Constant.push_type+"======="+code+"===="+Constant.push_url);
                // A null intent means no screen matched, and the start is skipped.
                Intent intent = MyIntentUtils.getNewIntent(this, code, Constant.push_url);
                if (intent != null) {
                    startActivity(intent);
                }
                // This branch also clears the code and url along with the type.
                Constant.push_type="";
                Constant.push_code="";
                Constant.push_url="";
                break;
        }
    }

    /**
     * Checks the radio button for index 1 to 4 and the first button for any other value, then
     * stores the raw index; main_group.check does not invoke onClick, so showFragment is called
     * here.
     */
    public void openBottom(int index) {
        switch (index) {
            case 1:
                main_group.check(R.id.main_radio1);
                break;
            case 2:
                main_group.check(R.id.main_radio2);
                break;
            case 3:
                main_group.check(R.id.main_radio3);
                break;
            case 4:
                main_group.check(R.id.main_radio4);
                break;
            default:
                main_group.check(R.id.main_radio0);
                break;
        }
        currentIndex = index;
        showFragment();
    }
    public void hideMsg(){
        // Hides the badge drawn on the last tab's radio button.
        main_radio4.hiddenBadge();
    }

    @Override
    public void onClick(View v) {
        // Each radio button maps to its fixed position in fragments; clicking the tab already
        // shown still calls showFragment, which shows it again and refreshes the mine or cart tab.
        switch (v.getId()) {
            case R.id.main_radio0:
                currentIndex = 0;
                showFragment();
                break;
            case R.id.main_radio1:
                currentIndex = 1;
                showFragment();
                break;
            case R.id.main_radio2:
                currentIndex = 2;
                showFragment();
                break;
            case R.id.main_radio3:
                currentIndex = 3;
                showFragment();
                break;
            case R.id.main_radio4:
                currentIndex = 4;
                showFragment();
                break;
        }
    }

    /**
     * On first use, adds the chosen fragment with its index as tag; otherwise shows the one
     * already added. Either way the previous tab is hidden in the same transaction, so only one
     * tab is visible after the commit.
     */
    private void showFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragments.get(currentIndex).isAdded()) {
            App.log("MainActivity",  "showFragment: isAdded=true");
            transaction.hide(currentFragment).add(R.id.main_fragmentlayout, fragments.get(currentIndex), "" + currentIndex);
        } else {
            App.log("MainActivity",  "showFragment: isAdded=false");
            transaction.hide(currentFragment).show(fragments.get(currentIndex));
            // Showing a hidden fragment does not run onResume again, so the mine tab and the cart
            // tab get onResume called directly to refresh each time they appear; the cart first
            // has its isFirstLogin set to true.
            if(fragments.get(currentIndex) instanceof MineFragment){
                ((MineFragment) fragments.get(currentIndex)).onResume();
            }else if(fragments.get(currentIndex) instanceof ShopCartFragment){
                ((ShopCartFragment) fragments.get(currentIndex)).isFirstLogin=true;
                ((ShopCartFragment) fragments.get(currentIndex)).onResume();
            }
        }
        currentFragment = fragments.get(currentIndex);
        // commit schedules the transaction rather than running it at once, so isAdded on a
        // fragment added here can stay false until the manager executes it.
        transaction.commit();
    }

    /**
     * 恢复fragment
     */
    private void restoreFragment() {
        // Rebuilds visibility after restore: only the saved tab is shown, every other one is
        // hidden. A tab never opened is left alone: hiding it now would keep it hidden once added.
        FragmentTransaction mBeginTransaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (!fragments.get(i).isAdded()) {
                continue;
            }
            if (i == currentIndex) {
                mBeginTransaction.show(fragments.get(i));
            } else {
                mBeginTransaction.hide(fragments.get(i));
            }
        }
        mBeginTransaction.commit();
        // currentFragment must point at the shown tab so that the next showFragment hides it.
        currentFragment = fragments.get(currentIndex);
    }

    private void getAppVersion() {
        // Fetches the version info on an io thread and handles it on the main thread, so _onNext
        // can show a dialog directly.
        RxRetrofitLoad.load(RetrofitClient.getInstance()
                .getDefaultApiStore().getAppVerssion()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new RxSubscribe<String>(null) {
                    @Override
                    protected void _onNext(String s) {
                        App.log(TAG, "_onNext: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Fields are read with get and String.valueOf, so numbers and strings
                            // both compare as text; a missing key throws JSONException, and the
                            // check is dropped.
                            String state = String.valueOf(jsonObject.get("state"));
                            // Only a state of "0" is acted on; any other value leaves everything
                            // as it is.
                            if (state.equals("0")) {
                                String isForce = String.valueOf(jsonObject.get("isForce"));
                                String version = String.valueOf(jsonObject.get("versions"));
                                String detail = String.valueOf(jsonObject.get("detail"));
                                // Any difference from the installed version name counts as an
                                // update, whether newer or older. isForce is stored on the
                                // activity because the progress dialog's cancel button reads it
                                // later; when the names match, a package file left at the external
                                // storage root is deleted.
                                if (!version.equals(AppUtils.getVerssionName(MainActivity.this))) {
                                    MainActivity.this.isForce = isForce.equals("y");
                                    showUpdateApp(MainActivity.this.isForce, detail);
                                }else {
                                    deleteApk();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String msg, boolean isNetError) {
                        // Errors are only logged, so a failed check shows nothing and the app
                        // carries on.
                        App.log(TAG, "_onError: " + msg);
                    }
                });
    }

    private void deleteApk() {
        String app_path = Environment.getExternalStorageDirectory() + "/jiulingApp.apk";
        // The result of FileUtils.deleteFile is only logged, never acted on.
        App.log(TAG, "deleteApk: " + FileUtils.deleteFile(app_path));
    }

    /**
     * Holds the last update prompt built by showUpdateApp.
     */
    private AlertDialog updateApp = null;

    private void showUpdateApp(boolean isForce, String detail) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(this).setTitle("版本更新").setMessage("发现新的app版本，请及时更新")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the download manager in the field, where the cancel button later
                        // uses it to remove the download by mId.
                        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        /**
                         * 创建下载请求
                         */
                        Uri uri = Uri.parse("http://api.shop.example/appsort/app.apk");
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        /**
                         * 下载时及下载完成后，通知栏都显示
                         */
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        /**
                         * 设置通知栏标题
                         */
                        request.setTitle(MainActivity.this.getResources().getString(R.string.app_name) + "下载");
                        request.setDescription("应用正在下载");
                        // Saved in the app's own external files Downloads directory, where install
                        // and the completion receiver look for the same file name; all three must
                        // use one name.
                        request.setDestinationInExternalFilesDir(MainActivity.this, Environment.DIRECTORY_DOWNLOADS, "jiuling90.apk");
                        /**
                         * 将下载请求入队，返回值为下载请求的id
                         */
                        mId = mDownloadManager.enqueue(request);
                        // Only one observer is kept: any earlier one is unregistered before the
                        // new one replaces it, and onDestroy unregisters the last.
                        if (downloadObserver != null) {
                            getContentResolver().unregisterContentObserver(downloadObserver);
                        }
                        downloadObserver = new MyContentObserver(null);
                        // Registered on the downloads provider with descendants set to true, so a
                        // change to any row fires onChange, which then filters by mId.
                        getContentResolver()
                                .registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                                        true, downloadObserver);
                        listener(mId);
                        dialog.dismiss();
                        // The prompt closes and the progress dialog takes over, and the observer
                        // and receiver fill it in.
                        showUpdateDialog();
                    }
                });
        // A forced update has no dismiss button and, below, cannot be cancelled by back or an
        // outside touch, so updating is the only way on.
        if (!isForce) {
            progressDialog.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        updateApp = progressDialog.create();
        if (isForce) {
            updateApp.setCanceledOnTouchOutside(false);
            updateApp.setCancelable(false);
        }
        updateApp.show();

    }

    /**
     * Whether the current update is forced; set from the version check and read by the progress
     * dialog's cancel button.
     */
    private boolean isForce;
    /**
     * 下载功能相关类
     */
    private  DownloadManager mDownloadManager;
    /**
     * Watches the downloads provider and turns each change into a progress update in the dialog
     * built by showUpdateDialog.
     */
    class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The observer is created with a null handler, so onChange can arrive off the main
            // thread; views are only touched inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.Query mQuery = new DownloadManager.Query();
                    mQuery.setFilterById(mId);
                    DownloadManager mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    if (mDownloadManager == null) {
                        return;
                    }
                    Cursor cursor = mDownloadManager.query(mQuery);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Updates stop once the progress dialog is gone, for example after the
                        // user sends the download to the background.
                        if (!progressDialog.isShowing()) {
                            cursor.close();
                            return;
                        }
                        int totalSizeBytes = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int downloadBytesSoFar = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        int totalSize = cursor.getInt(totalSizeBytes);
                        float currentSize = cursor.getInt(downloadBytesSoFar);
                        cursor.close();
                        // Progress percentage, for example 3,500,000 of 7,000,000 bytes gives
                        // 50.0, shown as "50.0%". Until the size is known the total can be 0 or
                        // -1, so the value stays 0 until then.
                        float value = totalSize > 0 ? currentSize / totalSize * 100 : 0;
                        // Floored to a whole percent: 1,234,567 of 7,000,000 bytes gives
                        // 17.636..., shown as "17.0%" with the bar at 17.
                        float floor = (float) Math.floor(value);
                        String progress = floor + "%";
                        progressValue.setText(progress);
                        progressBar.setProgress((int) floor);
                        // At 100 the cancel button is hidden, and the ok button's label switches
                        // to the install text, which is what its click handler checks before
                        // calling install.
                        if (floor == 100.0f) {
                            cannelBtn.setVisibility(View.INVISIBLE);
                            okBtn.setText("安装");
                        }
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            });
        }
    }

    /**
     * Progress dialog and its views, rebuilt by each showUpdateDialog call and read by the
     * observer and the completion receiver.
     */
    AlertDialog progressDialog = null;
    ProgressBar progressBar = null;
    TextView progressValue = null;
    Button cannelBtn, okBtn;

    private void showUpdateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        progressBar = view.findViewById(R.id.update_dialog_progress);
        progressValue = view.findViewById(R.id.update_dialog_value);
        cannelBtn = view.findViewById(R.id.update_dialog_cannel);
        okBtn = view.findViewById(R.id.update_dialog_ok);
        cannelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-forced update can be stopped: removing the download by mId also has
                // DownloadManager delete any partial file, and the dialog closes.
                if (!isForce) {
                    mDownloadManager.remove(mId);
                    progressDialog.dismiss();
                } else {
                    ToastUtil.showToast(MainActivity.this, "此次为强制更新，马上就好，请稍等哟~");
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label holds the state: the install text appears only after the observer or
                // the receiver sees the download finish. Before that, the dialog closes while the
                // download keeps running.
                if (okBtn.getText().equals("安装")) {
                    MainActivity.this.install();
                } else {
                    MyToast.showMsg("已转到后台下载");
                }
                progressDialog.dismiss();
            }
        });
        progressDialog = new AlertDialog.Builder(MainActivity.this).setView(view).create();
        // Not cancellable, so the dialog closes only through ok, or through cancel on a non-forced
        // update.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    public void onBackPressed() {
        doubleExit();
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    /**
     * Any BaseBean posted to the default EventBus opens login, delivered on the main thread
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(BaseBean bean) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected MVPPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
    }


    /**
     * 标识退出状态
     */
    private static Boolean isExit = false;
    /**
     * Completion receiver from listener; it exists only after an update starts, hence the null
     * checks in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private ContentObserver downloadObserver = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        if (downloadObserver != null)
            getContentResolver().unregisterContentObserver(downloadObserver);
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退出程序
     */
    private void doubleExit() {
        // Each back press stores the open flag and the city index, whether or not it exits.
        SharedPreferencesUtils.setParam(App.getInstance(), "openApp", "1");
        SharedPreferences s = getSharedPreferences(SETTING_CITY, 0);
        s.edit().putInt(CITY_INDEX, Constant.spinner_count).commit();
        // isExit is static, so the two-second window is shared by all instances; the Timer runs on
        // its own thread, clears the flag after 2000 ms and cancels itself so that its thread
        // ends.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 2000);// 两秒钟后取消
        } else {
            // A second press inside the window closes this activity.
            finish();
        }
    }

    /**
     * 当前下载的id
     */
    private long mId;

    /**
     * Registers a receiver for finished downloads that reacts only when the broadcast's download
     * id equals the id passed in.
     */
    private void listener(final long id) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                long Id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == Id) {
                    /**
                     * 下载完成后处理事件
                     */
                    cannelBtn.setVisibility(View.INVISIBLE);
                    okBtn.setText("安装");
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jiuling90.apk");
                    // The package is checked against this app's name and signatures before any
                    // install intent is built; a mismatch only shows a toast.
                    if (!MainActivity.this.hasSameSignatureAsApp(file)) {
                        MyToast.showMsg("安装包校验失败");
                        return;
                    }
                    // From Android 7.0 a file URI cannot be handed to another app, so a
                    // FileProvider content URI with a read grant is used, and its authority must
                    // match a declared FileProvider.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, "com.example.jlshop.fileProvider", file);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Request code that links the unknown-sources settings screen to onActivityResult.
     */
    private static final int REQUEST_CODE_APP_INSTALL = 629;

    /**
     * 检查安装包的包名与签名是否与当前应用一致
     */
    private boolean hasSameSignatureAsApp(File file) {
        // True only when the archive parses, has this app's package name, carries at least one
        // signature, and its signature array equals the installed one element by element in order;
        // a missing or unreadable file yields a null archive and false.
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(current.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find this app's own package info is treated as a mismatch.
            return false;
        }
    }

    /**
     * 检查8.0的手机是否拥有安装权限
     *
     * @param context
     * @return 8.0以下 直接返回true
     */
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        // From Android 8.0 installing needs the per-app unknown sources grant; older releases have
        // no such switch, hence true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 跳转到允许安装未知来源应用的设置页面
     */
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The cast needs an Activity context; the result returns to onActivityResult with
            // REQUEST_CODE_APP_INSTALL.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen calls install again whatever the result, and install
        // checks the permission again, so a denied grant sends the user back to settings.
        if (requestCode == REQUEST_CODE_APP_INSTALL)
            install();
        else
            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
    }

    /**
     * Installs the downloaded package after the same signature check the receiver uses; on Android
     * 8.0 and later without the install grant, it opens settings and returns, and onActivityResult
     * calls it again.
     */
    private void install() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jiuling90.apk");
        if (!hasSameSignatureAsApp(file)) {
            MyToast.showMsg("安装包校验失败");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = isHasInstallPermissionWithO(MainActivity.this);
                Toast.makeText(this,"是否有权限="+b,Toast.LENGTH_SHORT).show();
                if (!b) {
                    startInstallPermissionSettingActivity(MainActivity.this);
                    return;
                }
            }
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "com.example.jlshop.fileProvider", file);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        install.setAction(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
