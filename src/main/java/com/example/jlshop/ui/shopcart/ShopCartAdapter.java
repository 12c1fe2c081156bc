/*
 * Expandable-list adapter for the shopping cart: each group is a store entry
 * (ShopCartBean.ListBean) and its children are that store's goods. It only binds data to rows.
 * Every tap on a checkbox, store name, edit button, goods image, quantity control or delete view
 * is passed to the ClickListener with the row's positions or ids. The adapter keeps the caller's
 * list itself rather than a copy, so the host changes the beans (check flags, edit mode,
 * quantities) and the rows show those changes the next time they are bound. The one change the
 * adapter makes is filling in a default edit label on each group bean.
 */
package com.example.jlshop.ui.shopcart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.image.ImageLoader;
import com.example.jlshop.bean.ShopCartBean;
import com.example.jlshop.widget.AmountView;

import java.util.List;

/**
 * ShopCartAdapter 购物车ExpandableListView对应的适配器
 */
public class ShopCartAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "ShopCartAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Same list object the constructor received; the caller's later changes to it are what the
     * rows display.
     */
    private List<ShopCartBean.ListBean> mData;
    /**
     * Stays null until setDelListener is called, and until then every tap is ignored.
     */
    private ClickListener mClickListener;

    public ShopCartAdapter(Context context, List<ShopCartBean.ListBean> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Despite its name, this registers the listener for every callback in ClickListener, not only
     * deletion.
     */
    public void setDelListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry yields zero children; a non-null entry is expected to have a non-null
        // goods list.
        return mData.get(groupPosition) != null ? mData.get(groupPosition).goods.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).goods.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not track rows
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //组列表的显示视图对象
        MyGroupViewHolder groupViewHolder;
        // Inflates and caches the child views in a holder only for a new row; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shopcart_item_g, parent, false);
            groupViewHolder = new MyGroupViewHolder();
            groupViewHolder.check = (ImageView) convertView.findViewById(R.id.adapter_shopcart_item_g_check);
            groupViewHolder.name = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_g_tv);
            groupViewHolder.edit = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_g_edit);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (MyGroupViewHolder) convertView.getTag();
        }

        final ShopCartBean.ListBean item = mData.get(groupPosition);
        groupViewHolder.name.setText(item.store.store_name);
        if (item.isCheck) {
            groupViewHolder.check.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shopcart_ic_checked));
        } else {
            groupViewHolder.check.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shopcart_ic_uncheck));
        }
        // Listeners are set again on every bind, so a recycled row reports its current group
        // position and not the one it had before.
        groupViewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.checkGroup(groupPosition);
                }
            }
        });
        groupViewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.openStoreInfo(item.store.store_id);
                }
            }
        });
        // A null or empty label is replaced by "编辑" and written back into the bean, so the host
        // can later switch the label text.
        if (item.editName == null || item.editName.equals("")) {
            item.editName = "编辑";
        }
        groupViewHolder.edit.setText(item.editName);
        groupViewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.editView(groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //子列表的显示视图对象
        MyChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shopcart_item_c, parent, false);
            childViewHolder = new MyChildViewHolder();
            childViewHolder.check = (ImageView) convertView.findViewById(R.id.adapter_shopcart_item_c_check);
            childViewHolder.img = (ImageView) convertView.findViewById(R.id.adapter_shopcart_item_c_img);
            childViewHolder.name = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_c_layout_name);
            childViewHolder.amount = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_c_layout_amount);
            childViewHolder.layout = convertView.findViewById(R.id.adapter_shopcart_item_c_layout);
            childViewHolder.spec = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_c_layout_spec);
            childViewHolder.price = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_c_layout_price);
            childViewHolder.editLayout = convertView.findViewById(R.id.adapter_shopcart_item_c_edit);
            childViewHolder.editSpec = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_c_edit_spec);
            childViewHolder.editAmountView = (AmountView) convertView.findViewById(R.id.adapter_shopcart_item_c_edit_amount);
            childViewHolder.delView = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_c_edit_del);
            childViewHolder.previewLayout = convertView.findViewById(R.id.adapter_shopcart_item_layout);
            childViewHolder.previewHint = (TextView) convertView.findViewById(R.id.adapter_shopcart_item_layout_hint);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (MyChildViewHolder) convertView.getTag();
        }
        final ShopCartBean.ListBean.GoodsBean item = mData.get(groupPosition).goods.get(childPosition);
        // isEdit picks which of the two layouts is visible for the row: the read-only layout or
        // the edit layout.
        if (item.isEdit) {
            childViewHolder.layout.setVisibility(View.GONE);
            childViewHolder.editLayout.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.layout.setVisibility(View.VISIBLE);
            childViewHolder.editLayout.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().loadImage(item.goods_image, childViewHolder.img);
        childViewHolder.name.setText(item.goods_name);
        childViewHolder.amount.setText("数量：" + item.quantity);
        childViewHolder.spec.setText(item.specification);
        String text = "";
        // A voucher price above zero is shown in place of the normal price. Voucher "49.00" shows
        // ￥49.00, while voucher "0" with price "59.00" shows ￥59.00. voucher_price has to hold
        // numeric text for parseDouble.
        double ss = Double.parseDouble(item.voucher_price);
        if (ss > 0) {
            text = "全国统一价：￥" + item.voucher_price;
        } else {
            text = "全国统一价：￥" + item.price;
        }
        childViewHolder.price.setText(text);

        // A null or "0" presale flag hides the presale hint; any other value shows presellDate.
        if (item.isPresell != null && !item.isPresell.equals("0")) {
            childViewHolder.previewLayout.setVisibility(View.VISIBLE);
            childViewHolder.previewHint.setText(item.presellDate);
        } else {
            childViewHolder.previewLayout.setVisibility(View.GONE);
        }

        if (item.isCheck) {
            childViewHolder.check.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shopcart_ic_checked));
        } else {
            childViewHolder.check.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shopcart_ic_uncheck));
        }
        childViewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.checkChild(groupPosition, childPosition);
                }
            }
        });
        childViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.openGoodInfo(item.goods_id);
                }
            }
        });
        childViewHolder.editSpec.setText(item.specification);
        // The upper limit given to the quantity control is a fixed 100, not the item's real stock.
        childViewHolder.editAmountView.setGoods_storage(100);
        // quantity arrives as text and has to parse as an int.
        childViewHolder.editAmountView.setGoodAmount(Integer.parseInt(item.quantity));
        // The control's new amount and its isDelete flag are passed on as currentCount and
        // isDecrease.
        childViewHolder.editAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount, boolean isDelete) {
                if (mClickListener != null) {
                    mClickListener.amountView(groupPosition, childPosition, amount, isDelete);
                }
            }
        });
        childViewHolder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.delView(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; taps are handled only by the views inside
        // each row.
        return false;
    }

    /**
     * Caches the group row's views so findViewById runs only once per inflated row.
     */
    private class MyGroupViewHolder {
        TextView name;//商家名称
        ImageView check;//商家复选框
        TextView edit;//编辑按钮
    }

    /**
     * Caches both the display and the edit widgets of a goods row, whose visibility is switched by
     * isEdit.
     */
    private class MyChildViewHolder {
        ImageView img;//商品图片
        TextView name;//商品名称
        TextView spec;//商品规格
        TextView price;//商品全国统一价
        TextView amount;//商品数量
        View layout;

        ImageView check;//商品复选框

        //编辑部分
        View editLayout;//编辑布局
        TextView editSpec;//商品规格
        AmountView editAmountView;//商品数量
        TextView delView;//删除控件

        //预售部分
        View previewLayout;//预售时间布局
        TextView previewHint;//预售时间提示内容
    }

    /**
     * ClickListener  监听
     * 监听商品、商家复选框改变事件；商品数量增减事件等
     */
    public interface ClickListener {
        /**
         * Called with the store's group position when its checkbox is tapped.
         */
        void checkGroup(int groupPosition);

        /**
         * Called with the positions the goods row had when it was last bound.
         */
        void checkChild(int groupPosition, int childPosition);

        /**
         * Called when a store's edit label is tapped.
         */
        void editView(int groupPosition);

        /**
         * currentCount is the amount reported by the quantity control, and isDecrease receives the
         * control's isDelete flag.
         */
        void amountView(int groupPosition, int childPosition, int currentCount, boolean isDecrease);

        /**
         * Called from the delete view, which only shows while the row is in edit mode.
         */
        void delView(int groupPosition, int childPosition);

        /**
         * Called with the goods_id of the tapped goods image.
         */
        void openGoodInfo(String goodsId);

        /**
         * Called with the store_id of the tapped store name.
         */
        void openStoreInfo(String storeId);
    }
}
