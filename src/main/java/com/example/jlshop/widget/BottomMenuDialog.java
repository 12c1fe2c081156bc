/*
 * Builds its whole layout in code: a white vertical panel with a horizontal menu row, a 1dp grey
 * divider and a 48dp cancel row, shown full width at the bottom of the screen with the
 * popupAnimation window animation. The constructor sets up everything except the menu row. setData
 * clears that row and fills it again, one cell per entry. setCallBack may be called before or
 * after setData, because a click reads mCallBack only when the tap happens. A cell tap reports the
 * entry's index and then dismisses; the cancel row and an outside touch dismiss without any
 * callback.
 */
package com.example.jlshop.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;

import java.util.List;
import java.util.Map;

/**
 * 功  能：底部菜单弹框
 * Each entry of setData is a map with "url" (a drawable resource id, as a String) and "name".
 * The entries are shown in one row, icon above name; a tap calls back with the entry's index and
 * closes the dialog. The 取消 row just closes it.
 */
public class BottomMenuDialog extends Dialog {

    private Context mContext;
    /**
     * The only part of the layout that setData replaces; the divider and the cancel row stay as
     * built.
     */
    private LinearLayout mMenuLayout;
    private CallBack mCallBack;

    public BottomMenuDialog(Context context) {
        super(context, R.style.bottom_full_alert_dialog);
        this.mContext = context;

        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        mMenuLayout = new LinearLayout(context);
        mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
        mMenuLayout.setPadding(0, dp(15), 0, dp(15));
        rootView.addView(mMenuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#F2F2F2"));
        rootView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(rootView);
        // A tap outside closes the dialog the same way the cancel row does, without calling
        // mCallBack.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor view's padding, together with the MATCH_PARENT width below, lets
            // the white panel reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.popupAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置菜单数据，替换之前的菜单项
     */
    public void setData(List<Map<String, String>> data) {
        // Removes the earlier cells, so a second call to setData replaces the menu instead of
        // adding to it.
        mMenuLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Final copy of the loop index for the click listener, so each cell reports its own
            // index in data.
            final int position = i;
            Map<String, String> map = data.get(i);

            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView icon = new ImageView(mContext);
            // The "url" value must be a decimal resource id. A missing or non-numeric value makes
            // Integer.parseInt throw NumberFormatException, and only the cells built before it
            // stay in the row.
            icon.setImageResource(Integer.parseInt(map.get("url")));
            item.addView(icon, new LinearLayout.LayoutParams(dp(45), dp(45)));

            TextView name = new TextView(mContext);
            name.setText(map.get("name"));
            name.setTextColor(Color.parseColor("#666666"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = dp(6);
            item.addView(name, nameParams);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs first and dismiss comes after it, so the callback still
                    // sees the dialog showing.
                    if (mCallBack != null) mCallBack.call(position);
                    dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly: with four entries, each cell gets a
            // quarter of the width.
            mMenuLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    private int dp(int value) {
        // Converts dp to px with the screen density and truncates the result: at density 2.0,
        // dp(15) is 30 px; at 1.5, dp(1) is 1 px, cut down from 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public interface CallBack {
        void call(int position);
    }
}
