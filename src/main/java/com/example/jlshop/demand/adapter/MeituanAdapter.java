/*
 * Shows MeiTuanBean entries through the shared CommonAdapter base, filling only each row's tvCity
 * text with the bean's city.
 */
package com.example.jlshop.demand.adapter;

import android.content.Context;

import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.MeiTuanBean;
import com.example.jlshop.demand.widget.layout.ViewHolder;

import java.util.List;

public class MeituanAdapter extends CommonAdapter<MeiTuanBean> {
    public MeituanAdapter(Context context, int layoutId, List<MeiTuanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, MeiTuanBean bean) {
        holder.setText(R.id.tvCity, bean.getCity());
    }
}
