/*
 * Shows a month calendar with today preselected and lets the user pick a day. Picking today or a
 * later day posts that date on the default EventBus as a formatted String, then closes the screen.
 * Picking an earlier day shows a hint and puts the selection back to today. The back button in the
 * top bar closes the screen without posting anything.
 */
package com.example.jlshop.ui.demand;

import android.view.View;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.base.BaseContract;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

//添加自定义日历
public class ChoseDateActivity extends BaseActivity {

    /**
     * Medium date style in the default locale, from getDateInstance; getSelectedDatesString is its
     * only user.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private MaterialCalendarView calendarView;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_chose_date;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        TextView titleView = findViewById(R.id.widget_top_title);
        titleView.setText("\u9009\u62e9\u65e5\u671f");

        titleView.setTextColor(this.getResources().getColor(R.color.text_color));
        findViewById(R.id.widget_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        calendarView = findViewById(R.id.calendarView);
        // Preselects today, so the listener and EnableOneToTenDecorator can read getSelectedDate
        // before the first tap.
        calendarView.setSelectedDate(new Date());
        // Zero clears all of the library's show-other-dates flags.
        calendarView.setShowOtherDates(0);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Compares the selection with today at day precision through CalendarDay. For
                // example, tapping yesterday resets the selection to today and posts no event.
                if (calendarView.getSelectedDate().isBefore(CalendarDay.from(new Date()))) {
                    hint("\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u65e5\u671f");
                    calendarView.setSelectedDate(new Date());
                } else {
                    // Subscribers get a plain String in FORMATTER's style. Finishing right after
                    // the post means each opening of this screen sends one date.
                    EventBus.getDefault().post(getSelectedDatesString());
                    finish();
                }
            }
        });
        calendarView.addDecorator(new EnableOneToTenDecorator());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Applies only while the current selection is before today, and sets the affected days as not
     * disabled.
     */
    private class EnableOneToTenDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return calendarView.getSelectedDate().isBefore(CalendarDay.from(new Date()));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(false);
        }
    }

    /**
     * Returns "No Selection" when nothing is selected, otherwise the selected day's Date formatted
     * by FORMATTER.
     */
    private String getSelectedDatesString() {
        CalendarDay date = calendarView.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }
}
