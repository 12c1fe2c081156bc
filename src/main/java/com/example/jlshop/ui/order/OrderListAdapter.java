/*
 * Renders each order as a run of rows in one flat list: a store header, one row per ordered good,
 * and a footer with the order total and action buttons. The row layout is chosen by the class of
 * each element in datas. Each footer's numeric status decides which buttons show and which
 * action-code tag each one carries. Taps on goods rows, footers and footer buttons are passed on
 * through the ItemCallBack given by setItemCallBack. The adapter itself calls no network code and
 * does not act on orders.
 */
package com.example.jlshop.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.OrderListBeanTemp;
import com.gang.xrecyclerview.XRecyclerViewAdapter;

public class OrderListAdapter extends XRecyclerViewAdapter<Object> {
    private static final String TAG = "OrderListAdapter";
    /**
     * View types for the three row classes: StoreInfo is header, GoodInfo is content, DetailInfo
     * is footer.
     */
    private final int ITEM_HEADER = 1;
    private final int ITEM_CONTENT = 2;
    private final int ITEM_FOOTER = 3;

    /**
     * Null until setItemCallBack runs. Every click handler checks it, so taps before then are
     * ignored.
     */
    private ItemCallBack itemCallBack;

    public void setItemCallBack(ItemCallBack itemCallBack) {
        this.itemCallBack = itemCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof OrderListBeanTemp.StoreInfo) {
            return ITEM_HEADER;
        } else if (datas.get(position) instanceof OrderListBeanTemp.GoodInfo) {
            return ITEM_CONTENT;
        } else if (datas.get(position) instanceof OrderListBeanTemp.DetailInfo) {
            return ITEM_FOOTER;
        }
        // Elements of any other class fall back to the base type. getViewHolder has no case for
        // that type, so the holder it returns stays null.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case ITEM_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderlist_header, parent, false);
                holder = new OrderHeaderViewHolder(view);
                break;
            case ITEM_CONTENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderlist_content, parent, false);
                holder = new OrderContentViewHolder(view);

                break;
            case ITEM_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderlist_footer, parent, false);
                holder = new OrderFooterViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    protected void bindViewData(RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen from the element's class in getItemViewType, so the cast on
        // datas.get(position) matches the same position.
        if (holder instanceof OrderHeaderViewHolder) {
            OrderListBeanTemp.StoreInfo str = (OrderListBeanTemp.StoreInfo) datas.get(position);
            ((OrderHeaderViewHolder) holder).bindData(str);
        } else if (holder instanceof OrderContentViewHolder) {
            OrderListBeanTemp.GoodInfo goodBean = (OrderListBeanTemp.GoodInfo) datas.get(position);
            ((OrderContentViewHolder) holder).bindData(goodBean);
        } else if (holder instanceof OrderFooterViewHolder) {
            OrderListBeanTemp.DetailInfo footer = (OrderListBeanTemp.DetailInfo) datas.get(position);
            ((OrderFooterViewHolder) holder).bindData(footer);
        }
    }


    public class OrderContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView spec;
        private TextView amount;
        private TextView price;
        View rootView;

        public OrderContentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            img = (ImageView) itemView.findViewById(R.id.adapter_orderList_content_img);
            name = (TextView) itemView.findViewById(R.id.adapter_orderList_content_name);
            spec = (TextView) itemView.findViewById(R.id.adapter_orderList_content_spec);
            amount = (TextView) itemView.findViewById(R.id.adapter_orderList_content_amount);
            price = (TextView) itemView.findViewById(R.id.adapter_orderList_content_price);
        }

        public void bindData(final OrderListBeanTemp.GoodInfo goodBean) {

            ImageLoader.getInstance().loadImage(goodBean.goodImg, img);
            name.setText(goodBean.goodName);
            spec.setText(goodBean.goodSpec);

            amount.setText("数量：" + goodBean.goodQuantity);
            price.setText(goodBean.goodPrice);

            // The listener is replaced on every bind, so a recycled row opens the order it
            // currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCallBack != null) {
                        itemCallBack.openOrderInfo(goodBean.orderId);
                    }
                }
            });

        }
    }

    public class OrderHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView status;

        public OrderHeaderViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.adapter_orderList_header_name);
            status = (TextView) itemView.findViewById(R.id.adapter_orderList_header_status);
        }

        public void bindData(OrderListBeanTemp.StoreInfo str) {
            name.setText(str.storeName);
            status.setText(str.statusName);
        }
    }

    public class OrderFooterViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private Button btn1;
        private Button btn2;

        public OrderFooterViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.adapter_orderList_footer_name);
            btn1 = (Button) itemView.findViewById(R.id.adapter_orderList_footer_btn1);
            btn2 = (Button) itemView.findViewById(R.id.adapter_orderList_footer_btn2);
        }

        public void bindData(final OrderListBeanTemp.DetailInfo footer) {
            // Tapping anywhere on the footer outside its buttons opens the same order detail as
            // tapping a goods row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemCallBack != null) {
                        itemCallBack.openOrderInfo(footer.orderId);
                    }
                }
            });
            name.setText(footer.orderPrice);
            // button tags are the action codes handled by ItemCallBack.btnCallBack
            switch (Integer.parseInt(footer.status)) {
                case 40:
                    // For status 40, an order already rated shows only btn1 with code 5. An order
                    // not yet rated also shows btn2 with code 6, which opens the comment screen.
                    if (footer.isAssessed) {
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.GONE);

                        btn1.setText("申请售后");

                        btn1.setTag("5");
                    } else {
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);

                        btn1.setText("申请售后");
                        btn2.setText("立即评价");

                        btn1.setTag("5");
                        btn2.setTag("6");
                    }

                    break;
                // Statuses 30 and 20 show only btn2. It carries code 4 for 30, which asks for the
                // payment password to confirm the order, and code 3 for 20, which only shows a
                // toast. btn1 is hidden, so any old tag on it cannot be tapped.
                case 30:
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.VISIBLE);

                    btn1.setText("");
                    btn2.setText("确认收货");

                    btn2.setTag("4");
                    break;
                case 20:
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.VISIBLE);

                    btn1.setText("");
                    btn2.setText("提醒发货");

                    btn2.setTag("3");
                    break;
                // Status 11 shows both buttons: code 1 asks to cancel the order and code 2 opens
                // the payment screen.
                case 11:
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);

                    btn1.setText("取消订单");
                    btn2.setText("立即支付");

                    btn1.setTag("1");
                    btn2.setTag("2");
                    break;
                // Status 0 hides both buttons and sets no tags.
                case 0:
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);

                    btn1.setText("");
                    btn2.setText("");
                    break;
            }

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // String.valueOf turns a missing tag into the text "null", so the equals check
                    // skips buttons that were never given a code.
                    String tag = String.valueOf(view.getTag());
                    if (tag != null && !tag.equals("null")) {
                        if (itemCallBack != null) {
                            itemCallBack.btnCallBack(tag, footer.orderId, footer.orderImg, footer.orderSn);
                        }
                    }

                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = String.valueOf(view.getTag());
                    if (tag != null && !tag.equals("null")) {

                        if (itemCallBack != null) {
                            itemCallBack.btnCallBack(tag, footer.orderId, footer.orderImg, footer.orderSn);
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by OrderListActivity. The first argument of btnCallBack is the button's action
     * code as a string, and openOrderInfo receives the id of the tapped order.
     */
    public interface ItemCallBack {
        public void btnCallBack(String type, String orderId, String orderImg, String orderSn);

        public void openOrderInfo(String orderId);
    }
}
