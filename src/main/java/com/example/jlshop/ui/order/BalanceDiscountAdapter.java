/*
 * Supplies a ListView with three fixed rows built in the constructor, each a string map with img,
 * price and check keys. getView inflates the row layout only when no recycled view is passed in,
 * and stores the looked-up child views in a holder set as the view's tag. It then fills the price
 * text and picks the checked or unchecked circle drawable from the check value. Item positions
 * double as item ids.
 */
package com.example.jlshop.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceDiscountAdapter extends BaseAdapter{
    /**
     * Row maps in display order, filled once by the constructor and only read afterwards.
     */
    private List<Map<String,String>> data = null;

    public BalanceDiscountAdapter(){
        data = new ArrayList<>();
        Map<String,String> map1 = new HashMap<>();
        map1.put("img","");
        map1.put("price","1800优选券");
        // Only the exact string "true" marks a row as checked, so the first row starts checked and
        // the other two start unchecked.
        map1.put("check","true");
        data.add(map1);
        Map<String,String> map2 = new HashMap<>();
        map2.put("img","");
        map2.put("price","9800购物券");
        map2.put("check","false");
        data.add(map2);
        Map<String,String> map3 = new HashMap<>();
        map3.put("img","");
        map3.put("price","9800零购券");
        map3.put("check","false");
        data.add(map3);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiscountViewHolder holder = null;
        // A null view means there is no recycled row, so the layout is inflated and its children
        // looked up once; otherwise the holder saved in the tag avoids repeating the findViewById
        // calls.
        if (view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_balance_discount,null);
            holder = new DiscountViewHolder();
            holder.img = (ImageView)view.findViewById(R.id.adapter_balance_discount_img);
            holder.price = (TextView)view.findViewById(R.id.adapter_balance_discount_price);
            holder.check = (ImageView)view.findViewById(R.id.adapter_balance_discount_check);
            view.setTag(holder);
        }else{
            holder = (DiscountViewHolder)view.getTag();
        }
        Map<String,String> temp = data.get(i);
        holder.price.setText(temp.get("price"));
        // equals is called on the stored value, so every map must contain a check key or this line
        // throws a NullPointerException.
        if (temp.get("check").equals("true")){
            holder.check.setImageResource(R.drawable.circle_check_t);
        }else {
            holder.check.setImageResource(R.drawable.circle_check_f);
        }
        return view;
    }

    private class DiscountViewHolder{
        ImageView img,check;
        TextView price;
    }
}
