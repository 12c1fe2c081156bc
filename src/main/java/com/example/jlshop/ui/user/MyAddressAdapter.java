/*
 * Binds AddressBean.ListBean entries to address rows. Taps on a row, its delete and edit buttons
 * and its default radio button become calls on a single ItemClickCallBack set by the owning
 * screen. Each bind attaches fresh listeners that capture that position's item, so a recycled row
 * reports the address it currently shows.
 */
package com.example.jlshop.ui.user;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.AddressBean;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class MyAddressAdapter extends XRecyclerViewAdapter<AddressBean.ListBean> {

    /**
     * May be null until setItemClickCallBack is called; the delete, edit and row listeners then
     * ignore taps.
     */
    private ItemClickCallBack itemClickCallBack;

    public MyAddressAdapter() {

    }


    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }



    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myaddress_item, parent,false));
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {

        ((MyViewHolder)holder).bindData(datas.get(position));
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView name;
        TextView mobile;
        TextView address;
        Button del;
        Button edit;
        TextView isDefault;
        private final AppCompatRadioButton radioButton;

        public MyViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.adapter_myaddress_item);
            name = view.findViewById(R.id.adapter_myaddress_item_name);
            mobile = view.findViewById(R.id.adapter_myaddress_item_mobile);
            address = view.findViewById(R.id.adapter_myaddress_item_address);
            del = view.findViewById(R.id.adapter_myaddress_item_del);
            edit = view.findViewById(R.id.adapter_myaddress_item_edit);
            isDefault = view.findViewById(R.id.adapter_myaddress_item_default);
            radioButton = view.findViewById(R.id.radio_default);

        }

        /**
         * Runs on every bind, including for recycled holders, so it overwrites all text and
         * listeners.
         */
        public void bindData(final AddressBean.ListBean item) {
            // Only the name gets a label prefix; phone and address are shown as stored.
            name.setText("收件人："+  item.consignee);
            mobile.setText(item.phone_mob);

            address.setText(item.address);

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickCallBack != null) {
                        itemClickCallBack.del(item.addr_id);
                    }
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickCallBack != null) {
                        itemClickCallBack.edit(item.addr_id);
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickCallBack != null) {
                        itemClickCallBack.item(item.addr_id);
                    }
                }
            });
            // The radio button hands the whole item, not just its id, to changeDefaultAddress.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickCallBack.changeDefaultAddress(item);
                }
            });

            //相比recyclerView中有复用的问题，所以要先判断是不是默认地址，不然有可能误操作
            if (item.isDefault.equals("1")){
                // Only the exact string "1" counts as default; for example "0" or "true" falls to
                // the else branch, which clears the label and unchecks the radio.
                isDefault.setText("默认");
                radioButton.setChecked(true);
            }else {
                radioButton.setChecked(false);
                isDefault.setText("");
            }

        }

    }

    /**
     * Implemented by the owning screen; the three id-based methods receive the entry's addr_id
     * string.
     */
    public interface ItemClickCallBack {
        public void del(String addressId);

        public void edit(String addressId);

        public void item(String addressId);

        /**
         * 改变默认地址
         */
        void changeDefaultAddress(AddressBean.ListBean bean);
    }
}
