/*
 * Stand-in for the JPush SDK's InstrumentedActivity, written for this project: push is a service
 * that can't be had here, so this is a plain Activity.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
