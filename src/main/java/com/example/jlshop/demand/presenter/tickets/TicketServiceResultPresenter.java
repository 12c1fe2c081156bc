/*
 * Builds and extends a day-by-day list of pages for one route search, with one TicketsLineFragment
 * per date. initFragmentData must run first: it records the ticket type and creates the shared
 * fragments list holding the previous day, the given day and the next day, in that order.
 * addBeforePage and addAfterPage then grow that same list at either end. They use getBeforeDay and
 * getAfterDay to shift a date by one, then ask the view to refresh its adapter.
 */
package com.example.jlshop.demand.presenter.tickets;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.TicketServiceResultContract;
import com.example.jlshop.demand.demandBean.bean.TicketLineBean;
import com.example.jlshop.demand.fragment.TicketsLineFragment;
import com.example.jlshop.demand.utils.TLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TicketServiceResultPresenter extends BasePresenter<TicketServiceResultContract.View> implements TicketServiceResultContract.Presenter<TicketServiceResultContract.View> {

    /**
     * Page list shared by initFragmentData and the add methods; it stays null until
     * initFragmentData succeeds, and until then both add methods do nothing.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Ticket type from the last initFragmentData call, passed on to every page created afterwards.
     */
    private int ticket_type;

    /**
     * 前一天
     * @param s
     * @return
     */
    public String getBeforeDay(String s){
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            // parse(String) reads only the start of the text, so anything after the date is
            // ignored, and a four-digit year such as 2024 is kept as written because it is not two
            // digits.
            date = new SimpleDateFormat("yy-MM-dd").parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Calendar is lenient by default, so day 0 rolls back into the previous month: 2024-03-01
        // becomes 2024-02-29.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        // Output always has a four-digit year, so a result can be passed back in to step another
        // day.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 后一天
     * @param s
     * @return
     */
    public String getAfterDay(String s){
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        // Overflow rolls forward the same way: 2024-12-31 becomes 2025-01-01.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 依次添加前天、当天、后天的Fragment
     * @param bundle
     * @return
     */
    public ArrayList<Fragment> initFragmentData(Bundle bundle,int ticket_type){
        this.ticket_type = ticket_type;
        // With no "data" entry the method returns null without building pages, and fragments keeps
        // its previous value.
        TicketLineBean lineBean = (TicketLineBean) bundle.getSerializable("data");
        if(lineBean == null){
            return null;
        }
        TLogUtils.logE("xxx",lineBean.time);
        String beforeDay = getBeforeDay(lineBean.time);
        String afterDay = getAfterDay(lineBean.time);
        fragments = new ArrayList<>();
        // Neighbour pages copy the cities and codes and change only the date; the middle page
        // reuses the passed bean itself.
        fragments.add(TicketsLineFragment.newInstance(new TicketLineBean(lineBean.startCity,lineBean.endCity,beforeDay,lineBean.startCode,lineBean.endCode),ticket_type));
        fragments.add(TicketsLineFragment.newInstance(lineBean,ticket_type));
        fragments.add(TicketsLineFragment.newInstance(new TicketLineBean(lineBean.startCity,lineBean.endCity,afterDay,lineBean.startCode,lineBean.endCode),ticket_type));
        return fragments;
    }

    /**
     * 添加前一天的Fragment
     * @param bean
     */
    public void addBeforePage(TicketLineBean bean) {
        if(fragments == null){
            return;
        }
        // The new page is dated one day before the given bean, e.g. a bean for 2024-05-10 yields a
        // page for 2024-05-09.
        TicketLineBean ticketLineBean = new TicketLineBean(
                bean.startCity,
                bean.endCity,
                getBeforeDay(bean.time),
                bean.startCode,
                bean.endCode);
        // Inserting at index 0 moves every existing page up one position, so a page that was at n
        // is now at n+1.
        fragments.add(0,TicketsLineFragment.newInstance(ticketLineBean,ticket_type));
        mView.adapterRefreshView();
        TLogUtils.logE("xxx",ticketLineBean);
    }

    /**
     * 添加后一天的Fragment
     * @param bean
     */
    public void addAfterPage(TicketLineBean bean) {
        if(fragments == null){
            return;
        }
        TicketLineBean ticketLineBean = new TicketLineBean(
                bean.startCity,
                bean.endCity,
                getAfterDay(bean.time),
                bean.startCode,
                bean.endCode);
        // Appending at the end leaves every existing page at its position.
        fragments.add(TicketsLineFragment.newInstance(ticketLineBean,ticket_type));
        mView.adapterRefreshView();
        TLogUtils.logE("xxx",ticketLineBean);
    }
}
