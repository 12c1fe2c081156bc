/*
 * Stand-in for ShareSDK's Alipay share callback activity, written for this project: Alipay sharing
 * can't be had here, so the activity just closes.
 */
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
