/*
 * Shows the order rows for each store: a store name row, its goods, a shipping selector row and a
 * store price summary, picking the row type from the class of each list item. The shipping row
 * builds one radio button per option, tagged "storeId_shippingId", and passes each checked tag to
 * the activity through OnClickListener. A map from store id to its last checked tag lets a reused
 * holder restore that store's choice when it is bound again, instead of falling back to the first
 * option.
 */
package com.example.jlshop.ui.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.bean.SubmitShippingTemp;
import com.example.jlshop.widget.FlowRadioGroup;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitOrderAdapter extends XRecyclerViewAdapter<Object> {
    private static final String TAG = "SubmitOrderAdapter";

    /**
     * View type codes; getItemViewType and getViewHolder must use the same values for each row
     * class.
     */
    private final int ITEM_HEADER = 0x01;
    private final int ITEM_CONTENT = 0x02;
    private final int ITEM_DETAIL = 0x03;
    private final int ITEM_FOOTER = 0x04;
    private OnClickListener onClickListener = null;
    /**
     * Maps a store id, as text, to the tag of the shipping button last checked for that store; it
     * outlives the holders so a choice survives recycling.
     */
    private final Map<String, String> selectedShipping = new HashMap<>();

    public SubmitOrderAdapter(Context context) {
        mContext = context;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        void selectShipping(String ids);
    }

    @Override
    public int getItemViewType(int position) {
        // Each data class maps to its own type; anything else falls through to the base adapter,
        // and getViewHolder then has no case for it.
        if (datas.get(position) instanceof SubmitOrderBean.StorelistBean.StoreBean) {
            return ITEM_HEADER;
        } else if (datas.get(position) instanceof SubmitOrderBean.StorelistBean.GoodsBean) {
            return ITEM_CONTENT;
        } else if (datas.get(position) instanceof SubmitShippingTemp) {
            return ITEM_DETAIL;
        } else if (datas.get(position) instanceof SubmitShippingTemp.SubmitOrderStoreInfo) {
            return ITEM_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ITEM_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_submitorder_header, parent, false);
                holder = new MyHeaderViewHolder(view);
                break;
            case ITEM_CONTENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_submitorder_content, parent, false);
                holder = new MyContentViewHolder(view);
                break;
            case ITEM_DETAIL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_submitorder_detail, parent, false);
                holder = new MyDetailViewHolder(view);
                break;
            case ITEM_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_submitorder_footer, parent, false);
                holder = new MyFooterViewHolder(view);
                break;
        }
        // Stays null for a type outside the four cases above.
        return holder;
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which matches the data class chosen in getItemViewType,
        // so each cast lines up with that row's item.
        if (holder instanceof MyHeaderViewHolder) {
            SubmitOrderBean.StorelistBean.StoreBean bean = (SubmitOrderBean.StorelistBean.StoreBean) datas.get(position);
            ((MyHeaderViewHolder) holder).bindData(bean);
        } else if (holder instanceof MyContentViewHolder) {
            SubmitOrderBean.StorelistBean.GoodsBean bean = (SubmitOrderBean.StorelistBean.GoodsBean) datas.get(position);
            ((MyContentViewHolder) holder).bindData(bean);
        } else if (holder instanceof MyDetailViewHolder) {
            SubmitShippingTemp temp = (SubmitShippingTemp) datas.get(position);
            ((MyDetailViewHolder) holder).bindData(temp.shippingBeen);
        } else if (holder instanceof MyFooterViewHolder) {
            SubmitShippingTemp.SubmitOrderStoreInfo info = (SubmitShippingTemp.SubmitOrderStoreInfo) datas.get(position);
            ((MyFooterViewHolder) holder).bindData(info);
        }
    }

    private class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public MyHeaderViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.adapter_submitOrder_header_name);
        }

        public void bindData(SubmitOrderBean.StorelistBean.StoreBean bean) {
            name.setText(bean.store_name);
        }
    }

    private class MyContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView spec;
        private TextView amount;
        private TextView price;

        public MyContentViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.adapter_submitOrder_content_img);
            name = (TextView) view.findViewById(R.id.adapter_submitOrder_content_name);
            spec = (TextView) view.findViewById(R.id.adapter_submitOrder_content_spec);
            amount = (TextView) view.findViewById(R.id.adapter_submitOrder_content_amount);
            price = (TextView) view.findViewById(R.id.adapter_submitOrder_content_price);
        }

        public void bindData(SubmitOrderBean.StorelistBean.GoodsBean bean) {
            ImageLoader.getInstance().loadImage(bean.goods_image, img);
            name.setText(bean.goods_name);
            spec.setText(bean.specification);
            amount.setText("x" + bean.quantity);
            // A voucher price above zero takes precedence; e.g. voucher_price "0" shows price. A
            // non-numeric voucher_price throws here.
            String priceStr = Double.parseDouble(bean.voucher_price) > 0 ? bean.voucher_price : bean.price;
            price.setText(priceStr);
        }
    }

    /**
     * 包含运费方式的相关布局
     */
    private class MyDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private FlowRadioGroup shippings;
        private EditText edit;

        public MyDetailViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.adapter_submitOrder_detail_title);
            shippings = (FlowRadioGroup) view.findViewById(R.id.adapter_submitOrder_detail_Shipping);
            edit = (EditText) view.findViewById(R.id.adapter_submitOrder_detail_edit);
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        public void bindData(List<SubmitOrderBean.StorelistBean.ShippingBean> list) {
            // All options in a list are taken to belong to one store, so the first option's
            // store_id keys the map; an empty list uses "".
            final String storeKey = list.isEmpty() ? "" : String.valueOf(list.get(0).store_id);
            final String selected = selectedShipping.get(storeKey);
            // The listener is set before the buttons are added so that checking a button
            // below reports the choice to the activity.
            shippings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    // The tag holds the "storeId_shippingId" string set below, which is the format
                    // the activity splits on "_".
                    String id = String.valueOf(button.getTag());
                    // Recorded before notifying, so a later bind of this store checks this option
                    // and not the first one.
                    selectedShipping.put(storeKey, id);
                    if (onClickListener != null) {
                        onClickListener.selectShipping(id);
                    }
                }
            });
            // Buttons from an earlier bind are removed so a reused holder shows only this store's
            // options.
            shippings.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RadioButton button = new RadioButton(mContext);
                button.setText(list.get(i).shipping_name);
                // Uses the same "storeId_shippingId" form the activity seeds, so its entries can
                // be matched and replaced by store id.
                button.setTag(list.get(i).store_id + "_" + list.get(i).shipping_id);
                shippings.addView(button);
                if (selected == null ? i == 0 : selected.equals(String.valueOf(button.getTag()))) {
                    // Checks the first option to match the default the activity seeded from
                    // shipping.get(0), or the option chosen earlier for this store.
                    shippings.check(button.getId());
                }
            }
        }
    }

    private class MyFooterViewHolder extends RecyclerView.ViewHolder {
        private TextView goodPirce;
        private TextView shippingPrice;

        public MyFooterViewHolder(View view) {
            super(view);
            goodPirce = (TextView) view.findViewById(R.id.adapter_submitOrder_footer_name);
            shippingPrice = (TextView) view.findViewById(R.id.adapter_submitOrder_footer_shipping);
        }

        public void bindData(SubmitShippingTemp.SubmitOrderStoreInfo info) {
            goodPirce.setText(info.price);
            // Strips the label and unit and adds the currency sign, e.g. "运费：10元" becomes "￥10".
            String price = "￥" + info.shippingPrice.replace("运费", "").replace(":", "").replace("：", "").replace("元", "").trim();
            shippingPrice.setText(price);
        }
    }
}
