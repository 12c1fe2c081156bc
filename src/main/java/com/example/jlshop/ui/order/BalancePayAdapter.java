/*
 * Lists three payment options, each a string map with img, name, detail and check keys, built once
 * in the constructor. getView reuses recycled rows through a holder kept in the view tag, sets the
 * name and detail text, and shows the checked or unchecked circle drawable from the check value.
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

public class BalancePayAdapter extends BaseAdapter{
    private List<Map<String,String>> data = null;

    /**
     * Fixes the display order of the options; only the first starts with check set to "true".
     */
    public BalancePayAdapter(){
        data = new ArrayList<>();
        Map<String,String> map1 = new HashMap<>();
        map1.put("img","");
        map1.put("name","支付宝");
        map1.put("detail","安全快捷,可支持银行卡支付");
        map1.put("check","true");
        data.add(map1);
        Map<String,String> map2 = new HashMap<>();
        map2.put("img","");
        map2.put("name","微信支付");
        map2.put("detail","推荐已在微信中绑定银行卡的用户使用");
        map2.put("check","false");
        data.add(map2);
        Map<String,String> map3 = new HashMap<>();
        map3.put("img","");
        map3.put("name","招商银行一网通");
        map3.put("detail","推荐办理招商银行优选网联名卡的用户使用");
        map3.put("check","false");
        data.add(map3);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the stored map itself, so a caller that changes it changes what getView shows
        // the next time this row is bound.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, which stays stable because the list is never changed after
        // construction.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PayViewHolder holder = null;
        // A fresh row is inflated and its children are cached in a new holder; a reused row takes
        // its holder from the tag.
        if (view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_balance_pay,null);
            holder = new PayViewHolder();
            holder.img = (ImageView)view.findViewById(R.id.adapter_balance_pay_img);
            holder.name = (TextView)view.findViewById(R.id.adapter_balance_pay_name);
            holder.detail = (TextView)view.findViewById(R.id.adapter_balance_pay_detail);
            holder.check = (ImageView)view.findViewById(R.id.adapter_balance_pay_check);
            view.setTag(holder);
        }else{
            holder = (PayViewHolder)view.getTag();
        }
        Map<String,String> temp = data.get(i);
        holder.name.setText(temp.get("name"));
        holder.detail.setText(temp.get("detail"));
        // Only exactly "true" gives the checked drawable; any other value, such as "True", shows
        // unchecked, and a missing check key throws a NullPointerException.
        if (temp.get("check").equals("true")){
            holder.check.setImageResource(R.drawable.circle_check_t);
        }else {
            holder.check.setImageResource(R.drawable.circle_check_f);
        }
        return view;
    }

    private class PayViewHolder{
        ImageView img,check;
        TextView name,detail;
    }
}
