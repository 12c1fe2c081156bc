/*
 * Renders the mixed list of order sections that the activity passes in: delivery address, store
 * header, goods lines and the order summary. getItemViewType picks a view type from the class of
 * each list object, and getViewHolder inflates the matching layout for that type. bindViewData
 * then casts the item to the same class for that holder's bindData. The summary holder works out
 * the shipping fee and total from the bean's amount strings, and uses isNeedShow to hide payment
 * and gift rows whose values are empty or zero.
 */
package com.example.jlshop.ui.order;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.OrderInfoBean;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.utils.DecimalUtil;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

/**
 * 订单详情适配器
 */
public class OrderInfoAdapter extends XRecyclerViewAdapter<Object> {
    /**
     * These type ids connect getItemViewType to the inflation switch in getViewHolder, so each
     * value must stay distinct.
     */
    private final int ITEM_ADDRESS = 1;
    private final int ITEM_STORE = 2;
    private final int ITEM_GOOD = 3;
    private final int ITEM_ORDER = 4;

    @Override
    public int getItemViewType(int position) {
        // datas is the base adapter's list. An object of any other class falls back to the base
        // type, for which getViewHolder has no case and returns null.
        if (datas.get(position) instanceof OrderInfoBean.AddressBean) {
            return ITEM_ADDRESS;
        } else if (datas.get(position) instanceof OrderInfoBean.StoreinfoBean) {
            return ITEM_STORE;
        } else if (datas.get(position) instanceof OrderInfoBean.GoodslistBean) {
            return ITEM_GOOD;
        } else if (datas.get(position) instanceof OrderInfoBean.OrderinfoBean) {
            return ITEM_ORDER;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each case inflates with attachToRoot false, so the RecyclerView attaches the row itself.
        switch (viewType) {
            case ITEM_ADDRESS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_orderinfo_address, parent, false);
                return new MyAddressViewHolder(view);
            case ITEM_STORE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_orderinfo_store, parent, false);
                return new MyStoreViewHolder(view);
            case ITEM_GOOD:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_orderinfo_good, parent, false);
                return new MyGoodViewHolder(view);
            case ITEM_ORDER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_orderinfo_order, parent, false);
                return new MyOrderViewHolder(view);
        }
        return null;
    }


    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // The holder's class was chosen from the item's class in getItemViewType, so each cast
        // here matches the object at that position.
        if (holder instanceof MyAddressViewHolder) {
            ((MyAddressViewHolder) holder).bindData((OrderInfoBean.AddressBean) datas.get(position));
        } else if (holder instanceof MyStoreViewHolder) {
            ((MyStoreViewHolder) holder).bindData((OrderInfoBean.StoreinfoBean) datas.get(position));
        } else if (holder instanceof MyGoodViewHolder) {
            ((MyGoodViewHolder) holder).bindData((OrderInfoBean.GoodslistBean) datas.get(position));
        } else if (holder instanceof MyOrderViewHolder) {
            ((MyOrderViewHolder) holder).bindData((OrderInfoBean.OrderinfoBean) datas.get(position));
        }
    }

    /**
     * Returns false for null, empty, or the zero spellings "0", "0.0", "0.00" and "00.00". Any
     * other text, including other zero forms such as "0.000", counts as worth showing; "12.50",
     * for example, returns true.
     */
    private boolean isNeedShow(String v) {
        return v != null && !TextUtils.isEmpty(v) && !v.equals("0") && !v.equals("0.0") && !v.equals("0.00") && !v.equals("00.00");
    }

    //List对象的ViewHolder
    private class MyAddressViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView mobile;
        private TextView address;
        private TextView ships;
        private TextView shipFee;

        public MyAddressViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_orderInfo_address_name);
            mobile = itemView.findViewById(R.id.adapter_orderInfo_address_mobile);
            address = itemView.findViewById(R.id.adapter_orderInfo_address_address);
            ships = itemView.findViewById(R.id.adapter_orderInfo_address_ship);
            shipFee = itemView.findViewById(R.id.adapter_orderInfo_address_shipFee);
            // The shipping-method and fee views are hidden when the holder is built and stay
            // hidden. bindData still fills in their text.
            ships.setVisibility(View.GONE);
            shipFee.setVisibility(View.GONE);
        }

        public void bindData(OrderInfoBean.AddressBean bean) {
            name.setText("收件人：" + bean.consignee);
            mobile.setText(bean.phone_mob);
            // Region name and street address are joined with no separator.
            address.setText("收件地址：" + bean.region_name + bean.address);
            ships.setText("配送方式：" + bean.shipping_name);
            shipFee.setText(bean.shipping_fee + "元");
        }
    }

    //List对象的ViewHolder
    private class MyStoreViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView tv_order_no;
        private TextView tv_order_create_time;
        private TextView otv_rder_start_address;
        private TextView tv_order_status;

        public MyStoreViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_orderInfo_store_name);
            tv_order_no = itemView.findViewById(R.id.tv_order_no);
            tv_order_create_time = itemView.findViewById(R.id.tv_order_create_time);
            otv_rder_start_address = itemView.findViewById(R.id.otv_rder_start_address);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
        }

        public void bindData(OrderInfoBean.StoreinfoBean bean) {
            tv_order_no.setText("订单编号：" + bean.order_sn);
            tv_order_create_time.setText("下单时间：" + bean.add_time);
            otv_rder_start_address.setText("卖家名称：" + bean.seller_name);
            tv_order_status.setText(bean.status);
        }
    }

    //List对象的ViewHolder
    private class MyGoodViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView spec;
        private TextView quantity;
        private TextView price;

        public MyGoodViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.adapter_orderInfo_good_img);
            name = itemView.findViewById(R.id.adapter_orderInfo_good_name);
            spec = itemView.findViewById(R.id.adapter_orderInfo_good_spec);
            quantity = itemView.findViewById(R.id.adapter_orderInfo_good_quantity);
            price = itemView.findViewById(R.id.adapter_orderInfo_good_price);
        }

        public void bindData(OrderInfoBean.GoodslistBean bean) {
            // The goods image is loaded asynchronously into the ImageView through the app's
            // ImageLoader singleton.
            ImageLoader.getInstance().loadImage(bean.goods_image, img);
            TLogUtils.logE("xxx", bean.toString());
            name.setText(bean.goods_name);
            spec.setText(bean.specification);
            quantity.setText("x" + bean.quantity);
            String priceStr = "";
            // A positive voucher price is shown instead of the regular price. For example, voucher
            // "8.00" with price "10.00" shows 8.00, while voucher "0" shows 10.00. A null or
            // non-numeric voucher_price makes parseDouble throw, and nothing here catches it.
            if (Double.parseDouble(bean.voucher_price) > 0) {
                priceStr = bean.voucher_price;
            } else {
                priceStr = bean.price;
            }
            price.setText(priceStr);
        }
    }

    //List对象的ViewHolder
    private class MyOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView orderId;
        private TextView status;
        private TextView timeAdd;
        private TextView timePay;
        private TextView payMsg;
        private TextView price;
        private TextView shipping;

        private final TextView adapter_orderInfo_order_crash_pay;//微信支付
        private final TextView adapter_orderInfo_order_sv_pay;//购物券支付金额
        private final TextView adapter_orderInfo_order_lgq_pay;//零购券支付金额
        private final TextView adapter_orderInfo_order_jlq_send;//老顾客赠送
        private final TextView adapter_orderInfo_order_sv_send; //购物券赠送
        private final TextView adapter_orderInfo_order_lgq_send; //零购券赠送
        private final LinearLayout ll_pay_crash;
        private final LinearLayout ll_pay_gwq;
        private final LinearLayout ll_pay_lgq;
        private final LinearLayout ll_jlq_send;
        private final LinearLayout ll_gwq_send;
        private final LinearLayout ll_lgq_send;
        private TextView adapter_orderInfo_order_amount;//订单金额

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.adapter_orderInfo_order_id);
            status = itemView.findViewById(R.id.adapter_orderInfo_order_status);
            timeAdd = itemView.findViewById(R.id.adapter_orderInfo_order_timeAdd);
            timePay = itemView.findViewById(R.id.adapter_orderInfo_order_timePay);
            payMsg = itemView.findViewById(R.id.adapter_orderInfo_order_pasMsg);
            price = itemView.findViewById(R.id.adapter_orderInfo_order_price);   //商品支付金额
            shipping = itemView.findViewById(R.id.adapter_orderInfo_order_shipping);  //配送金额
            adapter_orderInfo_order_amount = itemView.findViewById(R.id.adapter_orderInfo_order_amount);  //订单金额

            adapter_orderInfo_order_crash_pay = itemView.findViewById(R.id.adapter_orderInfo_order_crash_pay); //微信支付
            adapter_orderInfo_order_sv_pay=itemView.findViewById(R.id.adapter_orderInfo_order_sv_pay); //购节券支付
            adapter_orderInfo_order_lgq_pay=itemView.findViewById(R.id.adapter_orderInfo_order_lgq_pay); //零购券支付

            adapter_orderInfo_order_jlq_send=itemView.findViewById(R.id.adapter_orderInfo_order_jlq_send);//老顾券赠送
            adapter_orderInfo_order_sv_send=itemView.findViewById(R.id.adapter_orderInfo_order_sv_send);//节购券赠送
            adapter_orderInfo_order_lgq_send=itemView.findViewById(R.id.adapter_orderInfo_order_lgq_send);//零购券赠送

            ll_pay_crash=(LinearLayout)itemView.findViewById(R.id.ll_pay_crash); //微信支付
            ll_pay_gwq=(LinearLayout)itemView.findViewById(R.id.ll_pay_gwq);    //购节券支付
            ll_pay_lgq=(LinearLayout)itemView.findViewById(R.id.ll_pay_lgq);    //零购券支付

            ll_jlq_send=(LinearLayout)itemView.findViewById(R.id.ll_jlq_send);    //老顾券赠送
            ll_gwq_send=(LinearLayout)itemView.findViewById(R.id.ll_gwq_send);    //节购券赠送
            ll_lgq_send=(LinearLayout)itemView.findViewById(R.id.ll_lgq_send);    //零购券赠送


        }

        public void bindData(OrderInfoBean.OrderinfoBean bean) {
            orderId.setText("订单号：" + bean.order_sn);
            status.setText("订单状态：" + bean.status);
            timeAdd.setText("创建时间：" + bean.add_time);
            // Pay time and note appear only when pay_time is non-null, not "0" and not empty.
            // Otherwise both are cleared, so a recycled holder does not keep a previous order's
            // text.
            if (bean.pay_time != null && !bean.pay_time.equals("0") && !bean.pay_time.equals("")) {
                timePay.setText("支付时间：" + bean.pay_time);
                payMsg.setText("支付备注：" + bean.pay_message);
            } else {
                timePay.setText("");
                payMsg.setText("");
            }

            // The shipping fee is derived, not read: order_amount minus goods_amount through
            // DecimalUtil.sub, so 105 and 100 give 5.
            String shippingFee = "￥" + DecimalUtil.sub(bean.order_amount,bean.goods_amount);

            String priceStr = "";
            // A positive voucher goods amount is shown as the goods price. Otherwise the price
            // shown is goods_amount.
            if (Double.parseDouble(bean.goods_amount_voucher) > 0) {
                priceStr = "￥" + bean.goods_amount_voucher;//商品优惠金额，用于显示
            } else {
                priceStr = "￥" + bean.goods_amount;//商品金额，用户显示
            }

            //计算订单金额
            double goodsPrice = Double.parseDouble(priceStr.replace("￥", ""));//商品优惠金额，用于显示
            double goodsAmount = Double.parseDouble(DecimalUtil.sub(bean.order_amount,bean.goods_amount)); //配送金额
            // Plain double addition, formatted by String.valueOf with no rounding, so a whole sum
            // appears as "85.0". Fractional sums can show binary rounding digits.
            String allPrice = String.valueOf(goodsPrice + goodsAmount); //订单金额
            adapter_orderInfo_order_amount.setText("￥"+allPrice);
            shipping.setText(shippingFee);
            price.setText(priceStr);


            // Each payment row is shown only when isNeedShow accepts its amount, so zero or empty
            // payments take no space.
            ll_pay_crash.setVisibility(isNeedShow(bean.pay_money_real) ? View.VISIBLE : View.GONE);
            ll_pay_gwq.setVisibility(isNeedShow(bean.voucher_pay) ? View.VISIBLE : View.GONE);
            ll_pay_lgq.setVisibility(isNeedShow(bean.zero_coupon_pay) ? View.VISIBLE : View.GONE);

            // The gift rows follow the same rule: the "lgq" row is tied to send_zero and the "gwq"
            // row to sendVoucher.
            ll_jlq_send.setVisibility(isNeedShow(bean.sendMoney) ? View.VISIBLE : View.GONE);
            ll_lgq_send.setVisibility(isNeedShow(bean.send_zero) ? View.VISIBLE : View.GONE);
            ll_gwq_send.setVisibility(isNeedShow(bean.sendVoucher) ? View.VISIBLE : View.GONE);

            // Texts are written even for hidden rows. Only the cash amount gets the "￥" prefix;
            // the voucher amounts are shown as raw strings.
            adapter_orderInfo_order_crash_pay.setText("￥"+bean.pay_money_real);
            adapter_orderInfo_order_sv_pay.setText(bean.voucher_pay);
            adapter_orderInfo_order_lgq_pay.setText(bean.zero_coupon_pay);

            adapter_orderInfo_order_jlq_send.setText(bean.sendMoney);
            adapter_orderInfo_order_sv_send.setText(bean.sendVoucher);
            adapter_orderInfo_order_lgq_send.setText(bean.send_zero);
        }
    }
}
