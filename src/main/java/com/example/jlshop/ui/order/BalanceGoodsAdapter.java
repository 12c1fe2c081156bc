/*
 * Holds two goods entries as string maps and binds one of them into a row on request. getView
 * inflates adapter_balance_good only when no recycled view is passed in, keeps the looked-up
 * children in a holder set as the view tag, and then copies the source, name, spec, price, amount
 * and priceAll values into text views. Each value is shown as the stored text, with no parsing or
 * formatting.
 */
package com.example.jlshop.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceGoodsAdapter extends BaseAdapter{
    /**
     * Row maps keyed by field name; getView reads them by position, so i must lie between 0 and
     * size minus one (two entries here) or get throws IndexOutOfBoundsException.
     */
    private List<Map<String,String>> data = null;


    public BalanceGoodsAdapter(){
        data = new ArrayList<>();
        Map<String,String> map1 = new HashMap<>();
        map1.put("source","由优选网从宁夏银川市发货");
        map1.put("img","http://www.shop.example/");
        map1.put("name","playboy 男士短袖衬衫");
        map1.put("spec","粉色，48(170/88A)");
        map1.put("price","920.00");
        // Price and amount are kept as preformatted strings; nothing here multiplies them, so
        // priceAll must already hold the finished total text.
        map1.put("amount","1");
        map1.put("priceAll","920购物券+92现金/优选券");
        data.add(map1);
        Map<String,String> map2 = new HashMap<>();
        map2.put("source","由优选网从宁夏银川市发货");
        map2.put("img","http://www.shop.example/");
        map2.put("name","WQii 女士短袖T恤");
        map2.put("spec","黑色，48(170/88A)");
        map2.put("price","400.00");
        map2.put("amount","1");
        map2.put("priceAll","400购物券+40现金/优选券");
        data.add(map2);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodViewHolder holder = null;
        // Recycling check: a fresh row is inflated and its children are found once, while a reused
        // row gets its holder back from the tag.
        if (view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_balance_good,null);
            holder = new GoodViewHolder();
            holder.source = (TextView)view.findViewById(R.id.adapter_balance_good_source);
            holder.img = (ImageView)view.findViewById(R.id.adapter_balance_good_img);
            holder.name = (TextView)view.findViewById(R.id.adapter_balance_good_name);
            holder.spec = (TextView)view.findViewById(R.id.adapter_balance_good_spec);
            holder.pirce = (TextView)view.findViewById(R.id.adapter_balance_good_price);
            holder.amount = (TextView)view.findViewById(R.id.adapter_balance_good_amount);
            holder.pirceAll = (TextView)view.findViewById(R.id.adapter_balance_good_allPrice);
            // The message field is cast to EditText, so the view with this id in the layout must
            // be an EditText or the cast throws ClassCastException.
            holder.msg = (EditText)view.findViewById(R.id.adapter_balance_good_msg);
            view.setTag(holder);
        }else{
            holder = (GoodViewHolder) view.getTag();
        }
        // A key missing from the map yields null, and that null goes straight to setText.
        Map<String,String> temp = data.get(i);
        holder.source.setText(temp.get("source"));
        holder.name.setText(temp.get("name"));
        holder.spec.setText(temp.get("spec"));
        holder.pirce.setText(temp.get("price"));
        holder.amount.setText(temp.get("amount"));
        holder.pirceAll.setText(temp.get("priceAll"));
        return view;
    }

    private class GoodViewHolder{
        TextView source,name,spec,pirce,amount,pirceAll;
        ImageView img;
        EditText msg;
    }
}
