/*
 * Empty subclass whose behaviour comes entirely from the ShareSDK Alipay handler activity.
 */
package com.example.jlshop.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {

}
