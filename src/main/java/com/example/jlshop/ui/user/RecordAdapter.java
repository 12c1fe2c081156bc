/*
 * Feeds the record list with rows of two kinds held together in one list of Object.
 * getItemViewType picks a type from each row's class: RecordBean.ListBean rows get the record
 * layout and RePhoneBean.ListBean rows get the phone top-up layout. getViewHolder inflates the
 * matching layout, and bindViewData casts the row to its bean and fills the holder. The three
 * steps must agree on this mapping.
 */
package com.example.jlshop.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.RePhoneBean;
import com.example.jlshop.bean.RecordBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class RecordAdapter extends XRecyclerViewAdapter<Object> {
    private final int ITEM_HEADER = 1;
    private final int ITEM_PHONE = 2;
    @Override
    public int getItemViewType(int position) {
        // ITEM_HEADER is in fact the type for RecordBean.ListBean rows, which use the record item
        // layout.
        if(datas.get(position)instanceof RecordBean.ListBean){
            return ITEM_HEADER;
        }
        if(datas.get(position)instanceof RePhoneBean.ListBean){
            return ITEM_PHONE;
        }
        // Rows of any other class fall back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view = null;
        switch (viewType){
            case ITEM_HEADER://消费记录
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_record_item, parent, false);
                holder =new MyViewHolder(view);
                break;
            case ITEM_PHONE://话费充值
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_record_phone, parent, false);
                holder =new MyPhoneViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the cast, so each holder only ever gets the bean type its
        // layout was made for.
        if(holder instanceof MyViewHolder){
            MyViewHolder v= (MyViewHolder) holder;
            v.bindData((RecordBean.ListBean) datas.get(position));
        }else if(holder instanceof MyPhoneViewHolder){
            MyPhoneViewHolder v= (MyPhoneViewHolder) holder;
            v.bindData((RePhoneBean.ListBean) datas.get(position));
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView state;
        TextView name;
        TextView detail;
        public MyViewHolder(View itemView) {
            super(itemView);
            time= (TextView) itemView.findViewById(R.id.adapter_record_item_time);
            state= (TextView) itemView.findViewById(R.id.adapter_record_item_state);
            name= (TextView) itemView.findViewById(R.id.adapter_record_item_store);
            detail= (TextView) itemView.findViewById(R.id.adapter_record_item_detail);
        }
        /**
         * The server can send the literal text "null", which is handled like a missing value. A
         * missing pay_type shows the top-up label, and a missing store name shows blank.
         */
        public void bindData(RecordBean.ListBean data){
            time.setText(data.add_time);
            if(data.pay_type==null||data.pay_type.equals("null")){
                state.setText("充值");
            }else {
                state.setText(data.pay_type);
            }
            String store_name = data.store_name;
            if(store_name==null||store_name.equals("null")){
                store_name="";
            }
            name.setText(store_name);
            detail.setText(data.paystr);
        }

    }

    private class MyPhoneViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView value;
        TextView mobile;
        TextView status;
        TextView time;

        public MyPhoneViewHolder(View itemView) {
            super(itemView);
            name= (TextView)itemView. findViewById(R.id.adapter_record_phone_name);
            value= (TextView)itemView. findViewById(R.id.adapter_record_phone_value);
            mobile= (TextView)itemView. findViewById(R.id.adapter_record_phone_mobile);
            status= (TextView)itemView.findViewById(R.id.adapter_record_phone_status);
            time= (TextView) itemView.findViewById(R.id.adapter_record_phone_time);
        }
        /**
         * The status "0" shows as awaiting payment. Any other value shows as paid.
         */
        public void bindData(RePhoneBean.ListBean data){
            name.setText("话费充值");
            value.setText(data.order_amount+"元");
            mobile.setText(data.recharge_mobile);
            status.setText(data.status.equals("0")?"等待支付":"付款成功");
            time.setText(data.add_time);
        }

    }
}
