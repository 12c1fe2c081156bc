/*
 * Stand-in for the ShareSDK one-key share helper, written for this project: the share service can't
 * be had here, so the link is offered to the system share chooser as "title url".
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    public static void showShare(Context context, String url, String title, String text, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
