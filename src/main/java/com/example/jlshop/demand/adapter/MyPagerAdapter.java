/*
 * ViewPager adapter that builds one ticket-search page per TicketLineBean, filling start city, end
 * city and time, and sends taps on the page's reverse, place, time and search views to one
 * OnItemClickListener by view id. The pager reports the page it settles on through setPrimaryItem,
 * and setText edits that page, so updates reach the visible page rather than the last page built.
 * Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged destroys and rebuilds
 * all pages from mData.
 */
package com.example.jlshop.demand.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.demandBean.bean.TicketLineBean;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context mContext;
    private View view;
    private View mPrimaryView;
    private List<TicketLineBean> mData;
    private OnItemClickListener onItemClickListener;

    public MyPagerAdapter(Context aContext, List<TicketLineBean> aTicketType) {
        mContext = aContext;
        mData = aTicketType;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The field keeps only the most recently created page; setText looks views up in the page
        // the pager currently shows.
        view = View.inflate(mContext, R.layout.fragment_ticket_type, null);
        container.addView(view);
        TextView tvReverse = (TextView) view.findViewById(R.id.tv_reverse);
        TextView tvStartPlace = (TextView) view.findViewById(R.id.tv_start_place);
        TextView tvEndPlace = (TextView) view.findViewById(R.id.tv_end_place);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        Button btnSearch = (Button) view.findViewById(R.id.btn_search);
        tvReverse.setOnClickListener(this);
        tvStartPlace.setOnClickListener(this);
        tvEndPlace.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // A null entry still yields a page, with its three text fields cleared.
        if (mData.get(position) != null) {
            tvStartPlace.setText(mData.get(position).startCity);
            tvEndPlace.setText(mData.get(position).endCity);
            tvTime.setText(mData.get(position).time);
            TLogUtils.logE("xxx",mData.get(position));
        }else {
            tvStartPlace.setText(null);
            tvEndPlace.setText(null);
            tvTime.setText(null);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mPrimaryView = (View) object;
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(int aId);
    }

    /**
     * A null argument is ignored, so an already set listener cannot be cleared this way.
     */
    public void setOnItemClickListener(OnItemClickListener aOnItemClickListener) {
        if (aOnItemClickListener == null) {
            return;
        }
        onItemClickListener = aOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Forwards the tapped view's id rather than a page position; setOnItemClickListener must
        // have been called before the first tap, since the field is used without a check.
        onItemClickListener.onItemClick(view.getId());
    }

    /**
     * Usable only after the pager has called setPrimaryItem at least once, and aViewId must name a
     * TextView inside that page.
     */
    public void setText(int aViewId, String aStr) {
        TextView tvTemp = (TextView) mPrimaryView.findViewById(aViewId);
        tvTemp.setText(aStr);
    }
}
