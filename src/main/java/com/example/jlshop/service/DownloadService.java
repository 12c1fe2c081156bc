/*
 * Downloads the app's APK from a fixed URL to the root of external storage and shows its progress
 * in a single notification with id 0. onCreate posts a 0% notification and starts a thread for
 * okHttpDownLoadApk. The progress callback passes only new multiples of 5 to a main-looper
 * Handler, which redraws the notification. At 100% showNotificationProgress calls installApk,
 * which starts the system installer only if the file's signatures match the installed app's, then
 * stops the service. Bound clients get the service through Binder and can call cannelDownload; the
 * isCannel flag it sets is checked by the download callbacks and the Handler.
 */
package com.example.jlshop.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.api.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 启动服务更新Apk
 */

public class DownloadService extends Service {

    /**
     * onBind returns this, so a bound client can reach cannelDownload and currentProgress on the
     * running service.
     */
    public class Binder extends android.os.Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private static final String TAG = DownloadService.class.getSimpleName();
    private static final String APK_NAME = "jiulingApp.apk";

    /**
     * The same URL is both the download target and the key that cannelDownload passes to
     * OkHttpUtils.cancel.
     */
    private String DOWN_APK_URL = "http://api.shop.example/appsort/JLShop.apk";
    private NotificationManager manager;

    /**
     * Once true, later progress and failure callbacks return early and queued progress messages no
     * longer redraw the notification.
     */
    private boolean isCannel = false;//是否取消下载
    //当前的下载进度
    public int currentProgress = 0;


    @Override
    public IBinder onBind(Intent intent) {

        return new Binder();
    }
    /**
     * The flag is set first so callbacks arriving during the cancel are ignored; then all
     * notifications are removed, the request is cancelled and the partial file deleted.
     */
    public void cannelDownload() {
        isCannel = true;
        //关闭通知
        manager.cancelAll();
        OkHttpUtils.getInstance().cancel(DOWN_APK_URL);
        //删除文件
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),APK_NAME);
        if (file.exists()) {
            file.delete();
        }
        stopSelf();
        App.log(TAG, "cannelDownload: ");
    }
    /**
     * Starts at -1 so the first report, even 0, passes the duplicate check.
     */
    private int oldProgress = -1;
    @Override
    public void onCreate() {
        super.onCreate();
        // The manager must exist before showNotificationProgress, which calls notify on it.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showNotificationProgress(0);
        // The download is started on its own thread; notification updates from its callbacks go
        // through the main-looper handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                okHttpDownLoadApk(DOWN_APK_URL);
            }
        }).start();

    }

    private void okHttpDownLoadApk(String url) {
        //删除文件
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),APK_NAME);
        if (file.exists()) {
            file.delete();
        }
        // The file is saved as APK_NAME in the external storage root, the same path that
        // installApk and showNotificationProgress rebuild.
        OkHttpUtils.getInstance().downLoadFile(url, APK_NAME, Environment.getExternalStorageDirectory().getAbsolutePath(), new OkHttpUtils.DownLoadCallBack() {
            @Override
            public void success(String response) {
                // Only logged; installation is triggered by progress reaching 100, not by this
                // call.
                App.log(TAG, "success: " + response);

            }

            @Override
            public void progress(int progress) {
                if (isCannel) return;
                if (oldProgress == progress) return;
                oldProgress = progress;
                // Only values rising up to 100 pass. With currentProgress 35, a report of 37
                // passes but 37 % 5 is 1, so nothing is sent; 40 then sets currentProgress to 40
                // and sends what=1 with arg1=40.
                if (currentProgress < progress && progress <= 100) {
                    App.log(TAG, "progress=" + progress + "====" + progress % 5 + "====" + isCannel);
                    if (progress % 5 ==0) {
                        currentProgress = progress;
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = currentProgress;
                        handler.sendMessage(message);
                        App.log(TAG, "handler=" + progress + "====" + progress % 5 + "====" + isCannel);
                    }
                }
            }

            @Override
            public void fail(Exception e) {

                App.log(TAG, "fail: " + e.getMessage());
                // After cancelDownload the cancelled request is expected to fail, so no toast is
                // shown.
                if (isCannel) return;
                // Posted behind any progress still queued, so that no later progress shows the
                // notification again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Id 0 is the only id this service posts under.
                        if (manager != null) {
                            manager.cancel(0);
                        }
                        Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                        stopSelf();
                    }
                });
            }
        });
    }


    /**
     * Runs on the main looper: what 1 redraws the notification unless cancelled, and what 2 runs
     * installApk.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    if (!isCannel){
                        showNotificationProgress(msg.arg1);
                    }
                    break;
                case 2:
                    installApk();
                    break;
            }
        }
    };

    /**
     * Below 100 it only shows the percentage. At 100 it calls installApk, cancels the
     * notification, then posts it again titled as finished, with an installer intent as its tap
     * action.
     */
    private void showNotificationProgress(int progress) {
        String title = "当前下载进度: " + progress + "%";
        App.log(TAG, "showNotificationProgress=" + progress + "====" + progress % 5 + "====" + isCannel);
        Intent intent = null;
        if (progress == 100) {
            title = "下载完毕，点击安装";
            installApk();
            if (manager != null){
                manager.cancel(0);
            }

            File file = new File(Environment.getExternalStorageDirectory(), APK_NAME);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(DownloadService.this, "com.example.jlshop.fileProvider", file);
            } else {
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");

        }

        // For progress below 100 the tap action is an empty intent. FLAG_ONE_SHOT lets the
        // PendingIntent be sent only once.
        if (intent == null) intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.small_ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle("久零网-更新")
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setContentText(title)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)//将 Ongoing标志设置为 true，那么用户就不能轻易删除它
                // 使用 setProgress(max, progress, false)方法来显示进度条
                .setProgress(100,progress, false)
                .build();
        //点击后清除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        //不可被清除
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // Reusing id 0 makes each call replace the previous notification instead of adding one.
        manager.notify(0, notification);

    }
    /**
     * On a signature mismatch it stops the service without launching the installer and leaves the
     * file in place.
     */
    public void installApk() {
        File apkFile = new File(Environment.getExternalStorageDirectory(), APK_NAME);
        if (!hasSameSignature(apkFile)) {
            App.log(TAG, "installApk: apk signature does not match");
            stopSelf();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The FileProvider authority string must match the provider declared for this app, or
        // getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 从 Service 启动 Activity 需要 NEW_TASK
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uriForFile = FileProvider.getUriForFile(DownloadService.this, "com.example.jlshop.fileProvider",
                    apkFile);

            intent.setDataAndType(
                    uriForFile,
                    "application/vnd.android.package-archive");

        } else {
            Uri data = Uri.fromFile(apkFile);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);

        stopSelf();
    }

    /**
     * Returns false if the archive cannot be parsed, carries no signatures or names another
     * package. Otherwise Arrays.equals compares the installed and archive signature arrays element
     * by element, in order.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only delegates to super; a running download is stopped only through cannelDownload or a
     * failure.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
