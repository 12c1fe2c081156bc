/*
 * Shows recharge amount choices as a RecyclerView grid with single selection. Each cell shows a
 * price and an explanation, suffixed with the currency character when needed; when enable is true
 * the selected cell is drawn filled red and the others red outlined, and a tap reports the
 * position to OnItemClick then redraws all cells; when false every cell is grey and ignores taps.
 */
package com.example.jlshop.demand.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.FlowListBean;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {
    private Context context;
    private List<FlowListBean.Flows> data;
    /**
     * Position of the chosen cell, -1 while nothing is chosen, so no cell highlights at first.
     */
    private int selectStatus = -1;
    private boolean enable = false;
    public OnItemClick onItemClick;

    public GridAdapter(Context context, List<FlowListBean.Flows> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mobile_recharge, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, final int position) {
        String price = data.get(position).getP();
        String price_exp = data.get(position).getInprice();
        // Leaves the text 面值 and any text already holding 元 alone; otherwise appends 元, so 30
        // becomes 30元.
        if (!price_exp.equals("面值") && !price_exp.contains("元")) {
            price_exp = price_exp + "元";
        }
        holder.tv_price.setText(price);
        holder.tv_price_exp.setText(price_exp);
        if (enable) {
            if (position == selectStatus) {
                holder.tv_price_exp.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
                holder.ll_adapter.setBackground(context.getResources().getDrawable(R.drawable.shape_radius_red_10));

            } else {
                holder.tv_price_exp.setTextColor(context.getResources().getColor(R.color.red_1));
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.red_1));
                holder.ll_adapter.setBackground(context.getResources().getDrawable(R.drawable.stroke_radius_red_1));
            }
            // Calls the listener first, then records the position and redraws every cell, so the
            // old highlight clears and the new one shows.
            holder.ll_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap still moves the highlight.
                    if (onItemClick != null) {
                        onItemClick.onItemClick(v, position);
                    }
                    selectStatus = position;
                    GridAdapter.this.notifyDataSetChanged();


                }
            });
        } else {
            // When disabled, views that are reused drop any click listener set during an earlier
            // enabled bind.
            holder.ll_adapter.setOnClickListener(null);
            holder.tv_price_exp.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.ll_adapter.setBackground(context.getResources().getDrawable(R.drawable.stroke_radius_gray));
        }
    }

    @Override
    public int getItemCount() {
        // Reads data's size on each call, so changes to the list passed to the constructor show
        // after a refresh.
        return data.size();
    }

    /**
     * Caches the two texts and the clickable container so each bind skips findViewById.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price, tv_price_exp;
        public LinearLayout ll_adapter;

        GridViewHolder(View view) {
            super(view);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price_exp = view.findViewById(R.id.tv_price_exp);
            ll_adapter = view.findViewById(R.id.ll_adapter);
        }
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Does not refresh the views; the new state shows only when cells are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; null stops taps from being reported.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
