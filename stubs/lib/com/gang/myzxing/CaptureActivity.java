/*
 * Stand-in for the QR scanner screen of the original project's myzxing module, written for this
 * project. There is no camera scanner here: the screen closes at once without a result
 * (RESULT_CANCELED), so the caller's onActivityResult sees no scan.
 */
package com.gang.myzxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
