/*
 * Holds one shared OkHttpClient with 20-second connect, write and read timeouts, which
 * RetrofitClient reuses for the shop API. get and downLoadFile queue a request tagged with its url
 * and report through their callback interfaces on OkHttp's worker thread, so callers must switch
 * threads before touching views. cancel matches that tag to stop the queued or running calls for a
 * url.
 */
package com.example.jlshop.api.okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OKHttp封装：商城接口共用的客户端、GET请求、文件下载
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttp() {
        return mOkHttpClient;
    }

    /**
     * 异步GET，回调在OkHttp的线程上，成功时给出响应文本
     */
    public void get(String url, final RequestCallBack callBack) {
        // The url doubles as the request tag that cancel compares against, so two concurrent
        // requests to one url share a tag and are cancelled together.
        Request request = new Request.Builder().url(url).tag(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here because its body is never read, and the caller
                // gets an IOException carrying the status code, for example "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.fail(new IOException("HTTP " + response.code()));
                    return;
                }
                String result;
                try {
                    // string() reads the whole body into memory and closes it; a read error
                    // partway through goes to fail instead of escaping the callback.
                    result = response.body().string();
                } catch (IOException e) {
                    callBack.fail(e);
                    return;
                }
                callBack.success(result);
            }
        });
    }

    /**
     * 异步下载到 dir/fileName，进度为0-100，成功时给出文件路径
     */
    public void downLoadFile(String url, final String fileName, final String dir, final DownLoadCallBack callBack) {
        Request request = new Request.Builder().url(url).tag(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                ResponseBody body = response.body();
                InputStream is = null;
                OutputStream os = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; in that case per-chunk
                    // progress is skipped and a single 100 is reported after the copy ends.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    is = body.byteStream();
                    os = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Example: with total 200000 bytes and sum 8192 after the first read,
                            // progress is 8192*100/200000 = 4; multiplying before dividing, in
                            // long, keeps small fractions from rounding to 0.
                            callBack.progress((int) (sum * 100 / total));
                        }
                    }
                    os.flush();
                    if (total <= 0) {
                        callBack.progress(100);
                    }
                    // The file is closed and os nulled before success is reported, so the returned
                    // path refers to a fully written file and finally does not close it twice.
                    os.close();
                    os = null;
                    callBack.success(file.getAbsolutePath());
                } catch (Exception e) {
                    callBack.fail(e);
                } finally {
                    try {
                        if (os != null) os.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * 取消以该url发起的请求
     */
    public void cancel(String url) {
        // Both lists are checked because a call moves from the queued list to the running list
        // once the dispatcher starts it.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (url.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (url.equals(call.request().tag())) call.cancel();
        }
    }

    public interface RequestCallBack {
        void success(String result);

        void fail(Exception e);
    }

    public interface DownLoadCallBack {
        void success(String response);

        void fail(Exception e);

        void progress(int progress);
    }
}
