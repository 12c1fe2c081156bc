/*
 * Binds coupon records into a four-text row layout showing store name, transaction amount, date
 * and account balance. getViewHolder inflates the row, and bindViewData copies one record's fields
 * into the holder's views.
 */
package com.example.jlshop.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.ZeroCouponEntity;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class ZeroCouponListAdapter extends XRecyclerViewAdapter<ZeroCouponEntity.ListBean> {
    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context in the adapter's mContext and then inflates with it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_zero_coupon, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // The type check skips any holder not built by getViewHolder, and position indexes datas
        // directly.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bindData(datas.get(position));
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView amount;
        private TextView time;
        private TextView balance;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_zero_coupon_name);
            amount = itemView.findViewById(R.id.adapter_zero_coupon_amount);
            time = itemView.findViewById(R.id.adapter_zero_coupon_time);
            balance = itemView.findViewById(R.id.adapter_zero_coupon_balance);
        }

        /**
         * Values are shown exactly as the record holds them, with no formatting of amount, date or
         * balance.
         */
        public void bindData(ZeroCouponEntity.ListBean bean) {
            name.setText(bean.store_name);
            amount.setText(bean.transaction_amount);
            time.setText(bean.add_date);
            balance.setText(bean.account_balance);
        }

    }
}
