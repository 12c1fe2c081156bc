/*
 * Shows ticket lines for one route as swipeable day pages: the presenter builds one fragment per
 * page from the launching extras, and the pager adapter serves that same list. Opening on page 1
 * leaves a page to swipe back to. Landing on the first or last page asks the presenter to add a
 * page on that side, and adapterRefreshView then rebuilds the pager. The previous and next buttons
 * move one page at a time, and the day label follows the selected page's info.
 */
package com.example.jlshop.ui.demand;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.ticket.TicketServiceResultContract;
import com.example.jlshop.demand.demandBean.bean.TicketLineBean;
import com.example.jlshop.demand.fragment.TicketsLineFragment;
import com.example.jlshop.demand.presenter.tickets.TicketServiceResultPresenter;
import com.example.jlshop.demand.utils.TLogUtils;

import java.util.ArrayList;

public class TicketLinesResultActivity extends BaseActivity<TicketServiceResultPresenter> implements TicketServiceResultContract.View, View.OnClickListener{
    private ViewPager viewPager;
    private MyPageAdapter mainPageAdapter;
    /**
     * Ticket kind from the "normalType" extra; it stays -1 until initView reads it.
     */
    private int ticket_type = -1;
    @Override
    protected TicketServiceResultPresenter createPresenter() {
        return new TicketServiceResultPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_tickets_query_results;
    }

    @Override
    protected void initView() {

        TextView tv_pre_day=(TextView)findViewById(R.id.tv_pre_day);
        TextView tv_after_day=(TextView)findViewById(R.id.tv_after_day);

        tv_pre_day.setOnClickListener(this);
        tv_after_day.setOnClickListener(this);
        final TextView tv_day=(TextView)findViewById(R.id.tv_day);


        TextView title=(TextView)findViewById(R.id.widget_top_title);
        title.setTextColor(getResources().getColor(R.color.text_color));
        ImageView back=(ImageView)findViewById(R.id.widget_top_back);
        back.setOnClickListener(this);
        viewPager = (ViewPager)findViewById(R.id.view_page);
        // Extras are read without a null check, so this screen needs extras holding "normalType"
        // and a serializable "data" line.
        Bundle b = getIntent().getExtras();
        ticket_type = b.getInt("normalType");
        /**
         * 初始化数据
         */
        ArrayList<Fragment> fragments = mPresenter.initFragmentData(getIntent().getExtras(), ticket_type);
        viewPager.setCurrentItem(0, false);
        mainPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainPageAdapter);
        // Starting on page 1 leaves page 0 to swipe back to when the list has two or more pages;
        // with fewer, ViewPager clamps the index.
        viewPager.setCurrentItem(1, false);

        TicketLineBean info = (TicketLineBean) getIntent().getExtras().getSerializable("data");
        // Without a "data" line the screen stops here, and the title, day label, offscreen limit
        // and page listener are all left unset.
        if(info ==null){
            return;
        }
        title.setText(info.getStartCity() +"一一"+info.getEndCity());
        viewPager.setOffscreenPageLimit(3);
        tv_day.setText(info.time);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page is cast to TicketsLineFragment; a page without info yet changes
                // neither the label nor the list.
                TicketsLineFragment fragment=(TicketsLineFragment) fragments.get(position);
                if(fragment.getPageInfo()==null){
                   return;
                }
                tv_day.setText(fragment.getPageInfo().time);
                // Landing on an edge page asks the presenter to extend the list on that side, so
                // swiping keeps finding new pages.
                if(position==fragments.size()-1){
                    mPresenter.addAfterPage(((TicketsLineFragment) fragments.get(position)).getPageInfo());
                }else if(position==0){
                    mPresenter.addBeforePage(((TicketsLineFragment) fragments.get(position)).getPageInfo());
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }



    @Override
    protected void initData() {

    }
    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_after_day:
                // ViewPager clamps the target to the page range, so pressing at either end just
                // stays on the edge page.
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
                break;
            case R.id.tv_pre_day:
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
                break;
            case R.id.widget_top_back:
                finish();
                break;
        }
    }



    @Override
    public void adapterRefreshView() {
        mainPageAdapter.notifyDataSetChanged();
        // If the pager is on page 0 after the refresh, it moves to page 1, so there is again a
        // page to its left and a swipe back lands on the edge and fires onPageSelected.
        if(viewPager.getCurrentItem()==0){
            viewPager.setCurrentItem(1);
        }
        TLogUtils.logE("xxx", viewPager.getCurrentItem());
    }

    public static class MyPageAdapter extends FragmentStatePagerAdapter {

        private Context context;
        private ArrayList<Fragment> fragments = null;

        /**
         * The adapter keeps the caller's list itself, so changes to that list show up on the next
         * notifyDataSetChanged.
         */
        MyPageAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // which keeps pages correct when entries are added at the front and the indexes shift.
            return POSITION_NONE;
        }
    }
}
