/*
 * Binds message rows from the adapter's data list into a three-text row layout and lets the
 * activity change one row's read status in place. getViewHolder stores the parent's context before
 * building the holder, because the holder reads it for its colors.
 */
package com.example.jlshop.ui.user;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.UserMsgBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class UserMsgAdapter extends XRecyclerViewAdapter<UserMsgBean.ListBean> {
    private static final String TAG = "UserMsgAdapter";

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Must run before the holder is created: the holder constructor and bindData both read
        // mContext for colors.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_msg, parent, false);
        return new UserMsgViewHolder(view);
    }

    /**
     * Positions past the end of datas are ignored. Sets is_read to "2" on the stored bean and
     * redraws row position + 1, one past the data index; e.g. data index 0 redraws adapter row 1.
     */
    public void changeItemStatus(int position) {
        if (datas != null && datas.size() > position) {
            UserMsgBean.ListBean msgBean = datas.get(position);
            msgBean.is_read = "2";
            datas.set(position, datas.get(position));
            notifyItemChanged(position + 1);
        }
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserMsgViewHolder) {
            ((UserMsgViewHolder) holder).bindData(datas.get(position));
        }
    }


    private class UserMsgViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView content;

        public UserMsgViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adapter_user_msg_title);
            time = itemView.findViewById(R.id.adapter_user_msg_time);
            content = itemView.findViewById(R.id.adapter_user_msg_content);
            // Content color is set once per holder, since it does not vary by row.
            content.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }

        public void bindData(UserMsgBean.ListBean data) {
            // "1" gives a bold black title; any other value, including the "2" written by
            // changeItemStatus, gives a plain gray one. Both branches set color and typeface
            // because holders are reused across rows.
            if (data.is_read.equals("1")) {
                title.setTextColor(mContext.getResources().getColor(R.color.black));
                title.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                title.setTypeface(Typeface.DEFAULT);
            }
            title.setText(data.title);
            time.setText(data.add_time);
            content.setText(data.content);
        }
    }
}
