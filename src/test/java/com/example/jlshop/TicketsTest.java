/*
 * Drives the ticket screens end to end under Robolectric, with a Chinese-locale, phone-sized
 * configuration. Each test starts the main screen through the runner, logs in, taps a ticket tile
 * on the second tab and then walks forward one screen at a time. Every later screen is built from
 * an intent that started() polls the runner for, and its controller is recorded in opened so that
 * close() can destroy it after the test. Places are picked by typing their pinyin initials into
 * the station list and days by tapping the calendar's day views. Orders are checked against the
 * JSON records held by runner.server.
 */
package com.example.jlshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jlshop.demand.demandBean.ImgTextBean;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.demand.AddOrEditRiderActivity;
import com.example.jlshop.ui.demand.AddRiderActivity;
import com.example.jlshop.ui.demand.ChoseDateActivity;
import com.example.jlshop.ui.demand.ChoseListActivity;
import com.example.jlshop.ui.demand.ChoseRiderActivity;
import com.example.jlshop.ui.demand.DemandPayActivity;
import com.example.jlshop.ui.demand.MyTicketOrderDetailActivity;
import com.example.jlshop.ui.demand.TicketLinesResultActivity;
import com.example.jlshop.ui.demand.TicketOrderInfoActivity;
import com.example.jlshop.ui.demand.TicketRemindActivity;
import com.example.jlshop.ui.demand.TicketServiceActivity;
import com.example.jlshop.ui.demand.TrainTicketChooseSetActivity;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleFor;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.texts;
import static com.example.jlshop.AppRunner.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Bus, train and plane tickets, each reached from the ticket tiles of the life-service tab. The phone
 * is a Chinese one: the date picker hands the day over in the phone's own date format, which the form reads as
 * "yyyy年MM月dd日".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp")
public class TicketsTest {

    /**
     * One runner per test instance; it supplies the main screen, the login, the polled intents and
     * the server data that the order assertions read.
     */
    private final AppRunner runner = new AppRunner();
    /** The screens opened here: they are closed after each test, which ends their subscriptions and reloads. */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The form of the last search. */
    private TicketServiceActivity searched;

    @After
    public void close() {
        // Walks every controller that any helper opened, the main screen included, in the order
        // they were opened.
        for (ActivityController<?> c : opened) {
            // Skips controllers that a test already destroyed itself, such as the first form in
            // the remembered-route test, so that none is driven through its teardown twice.
            if (!c.get().isDestroyed()) {
                // Robolectric expects the lifecycle to be walked in order, so each screen is
                // paused and stopped before it is destroyed.
                c.pause().stop().destroy();
            }
        }
    }

    // ---- the ticket form

    @Test
    public void theFormOpensOnTheTilesTabKeepsTheLocationAndRemembersTheRoute() {
        // The tile name chooses the tab the form opens on; for this tile the pager must land on
        // item 1.
        ActivityController<TicketServiceActivity> c = formOf("火车票");
        TicketServiceActivity form = c.get();
        assertEquals(1, pager(form).getCurrentItem());
        // The location is saved to shared preferences asynchronously, so this polls for up to ten
        // seconds before the route is filled.
        idleUntil(() -> "宁夏回族自治区银川市".equals(SharedPreferencesUtils.getParam(form, "location", "")), 10000);

        pick(form, R.id.tv_start_place, "银川");
        pick(form, R.id.tv_end_place, "中卫");
        // The top-right button opens the ticket order list; for this tab the intent carries
        // normalType "7".
        click(form.findViewById(R.id.widget_top_right));
        Intent orders = started();
        assertEquals(MyTicketOrderDetailActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("7", orders.getStringExtra("normalType"));

        // Destroys the form by hand and opens it again through the tile, which proves the route
        // was stored outside the activity.
        c.pause().stop().destroy();
        TicketServiceActivity again = formOf("火车票").get();
        assertTrue(texts(page(again)).containsAll(asList("银川", "中卫")));
        // Each tab keeps its own route: the bus tab, never filled, starts empty.
        click(again.findViewById(R.id.tv_bus_ticket));
        // Gives the pager a moment to switch tabs before page() looks up the current page.
        idleFor(100);
        assertFalse(texts(page(again)).contains("银川"));
    }

    // ---- stations

    @Test
    public void stationsAreListedByPinyinAndTheChoiceComesBackToTheForm() {
        // This test uses the bus tile, whose station list comes from the server's bus places.
        TicketServiceActivity form = formOf("汽车票").get();
        idleUntil(() -> "宁夏回族自治区银川市".equals(SharedPreferencesUtils.getParam(form, "location", "")), 10000);
        // Taps the start field on the page that is on show; the ids exist on every tab's page, so
        // page() keeps the lookup to one tab.
        click(page(form).findViewById(R.id.tv_start_place));
        ChoseListActivity list = next(ChoseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // The header shows where the machine is; the bus places follow in pinyin order.
        assertEquals(asList("你所在的位置", "宁夏回族自治区银川", "固原", "贺兰", "兰州", "平罗"),
                listed(rv).subList(0, 6));
        // Typing a pinyin initial filters the list down to matching places, while the two header
        // texts stay on top.
        type(list.findViewById(R.id.et_search_provinces), "y");
        assertEquals(asList("你所在的位置", "宁夏回族自治区银川", "银川", "永宁"), texts(rv));
        // Typing a Chinese character filters the list as well, here down to one place.
        type(list.findViewById(R.id.et_search_provinces), "石");
        assertEquals(asList("你所在的位置", "宁夏回族自治区银川", "石嘴山"), texts(rv));
        click(row(rv, "石嘴山"));
        // Choosing a row must close the list screen and hand the place back to the form.
        assertTrue(list.isFinishing());
        assertTrue(texts(page(form)).contains("石嘴山"));

        // Resets the start so that the end list below is built from this start's lines.
        pick(form, R.id.tv_start_place, "银川");
        // The ends are the places that the bus lines from the start go to.
        click(page(form).findViewById(R.id.tv_end_place));
        RecyclerView ends = next(ChoseListActivity.class).findViewById(R.id.rv);
        // Skips the two header texts with subList(2, size), leaving only the reachable ends in
        // their listed order.
        assertEquals(asList("固原", "兰州", "石嘴山", "中卫"), listed(ends).subList(2, texts(ends).size()));
        click(row(ends, "中卫"));
        // After both picks, the page shows exactly start, swap sign, end and the search button,
        // with no day text yet.
        assertEquals(asList("银川", "⇄", "中卫", "查询"), texts(page(form)));

        // Planes fly between the stand-in's airports.
        click(form.findViewById(R.id.tv_plane_ticket));
        // The plane tab keeps its own route, so its end list is loaded separately; positions 2 to
        // 5 are its first four airports.
        click(page(form).findViewById(R.id.tv_end_place));
        RecyclerView airports = next(ChoseListActivity.class).findViewById(R.id.rv);
        assertEquals(asList("北京", "广州", "上海", "西安"), listed(airports).subList(2, 6));
    }

    // ---- the date

    @Test
    public void aPastDayIsRefusedAndALaterDayFillsTheForm() {
        TicketServiceActivity form = formOf("汽车票").get();
        click(page(form).findViewById(R.id.tv_time));
        ChoseDateActivity calendar = next(ChoseDateActivity.class);
        // Yesterday must be refused with a toast, and the calendar must stay open so that another
        // day can be chosen.
        tapDay(calendar, LocalDate.now().minusDays(1));
        assertEquals("请选择正确的日期", toast());
        assertFalse(calendar.isFinishing());
        // Two days ahead is accepted; the calendar closes and the form shows the day.
        LocalDate day = LocalDate.now().plusDays(2);
        tapDay(calendar, day);
        assertTrue(calendar.isFinishing());
        // The expected text is built from numeric year, month and day without leading zeros, each
        // followed by its Chinese unit.
        assertTrue(texts(page(form)).contains(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日"));
    }

    // ---- swap and search

    @Test
    public void aSearchNeedsTheWholeRouteAndListsTheLinesDayByDay() {
        TicketServiceActivity form = formOf("汽车票").get();
        // With neither place nor day set, the search is refused with a toast.
        click(page(form).findViewById(R.id.btn_search));
        assertEquals("请先完善车辆查询信息", toast());
        pick(form, R.id.tv_start_place, "银川");
        pick(form, R.id.tv_end_place, "石嘴山");
        // With both places set but no day, the same toast is shown, so all three fields are
        // needed.
        click(page(form).findViewById(R.id.btn_search));
        assertEquals("请先完善车辆查询信息", toast());
        LocalDate day = LocalDate.now().plusDays(1);
        date(form, day);
        // One swap exchanges start and end; the second swap below restores the route before the
        // search.
        click(page(form).findViewById(R.id.tv_reverse));
        assertEquals(asList("石嘴山", "⇄", "银川"), texts(page(form)).subList(0, 3));
        click(page(form).findViewById(R.id.tv_reverse));

        click(page(form).findViewById(R.id.btn_search));
        TicketLinesResultActivity results = next(TicketLinesResultActivity.class);
        // The results title joins start and end with the two characters shown between them.
        assertEquals("银川一一石嘴山", ((TextView) results.findViewById(R.id.widget_top_title)).getText().toString());
        // The day label uses LocalDate.toString, the ISO year-month-day form.
        assertEquals(day.toString(), ((TextView) results.findViewById(R.id.tv_day)).getText().toString());
        List<String> lines = lines(results);
        // The joined text list goes into the failure message, so a missing line shows what was
        // loaded instead.
        assertTrue(lines.toString(), lines.containsAll(asList("08:00", "银川汽车站", "石嘴山汽车站", "￥32", "45张",
                "13:30", "￥30")));
        // The next day's page: its own day and lines.
        click(results.findViewById(R.id.tv_after_day));
        assertEquals(day.plusDays(1).toString(), ((TextView) results.findViewById(R.id.tv_day)).getText().toString());
        assertTrue(lines(results).contains("08:00"));
    }

    // ---- seats

    @Test
    public void aTrainSeatOpensTheOrderFormAndASoldOutClassCannotBeTaken() {
        // Searches the train tab one day ahead and waits for the first results page to list its
        // lines.
        TicketLinesResultActivity results = results("火车票", "银川", "中卫", 1);
        assertTrue(lines(results).containsAll(asList("D6811", "07:50", "银川", "中卫", "￥63.5起", "1时25分",
                "二等座", "100张", "无座", "0张", "K915", "12:20")));
        click(line(results, "D6811"));
        TrainTicketChooseSetActivity seats = next(TrainTicketChooseSetActivity.class);
        RecyclerView rv = seats.findViewById(R.id.recycleView);
        // Each seat row yields four texts (class, tickets left, price and the booking button),
        // three rows in all.
        assertEquals(asList("二等座", "100张", "￥63.5", "预订", "一等座", "20张", "￥101.5", "预订",
                "无座", "0张", "￥63.5", "预订"), listed(rv));
        // The zero-ticket class keeps its booking button, but the button is disabled.
        assertFalse(row(rv, "无座").findViewById(R.id.tv_take).isEnabled());
        click(row(rv, "二等座").findViewById(R.id.tv_take));
        AddRiderActivity order = next(AddRiderActivity.class);
        // Opening the order form closes the seat screen, so Back from the order goes to the
        // results.
        assertTrue(seats.isFinishing());
        // The order form repeats the line, the day in ISO form, the times and the chosen class
        // with its price.
        assertTrue(texts(order.getWindow().getDecorView()).containsAll(asList("银川", "D6811", "中卫",
                LocalDate.now().plusDays(1).toString(), "07:50", "1时25分", "二等座", "￥63.5")));
    }

    // ---- riders

    @Test
    public void ridersAreListedAddedEditedAndDeleted() {
        // Opens the order form for the 09:00 bus two days ahead; route() stores that form in
        // searched.
        AddRiderActivity order = lineForm("汽车票", "银川", "中卫", 2, "09:00");
        click(order.findViewById(R.id.rl_add_rider));
        ChoseRiderActivity riders = next(ChoseRiderActivity.class);
        RecyclerView rv = riders.findViewById(R.id.recycle_rider_info);
        // The saved riders load asynchronously, so this waits for an adapter and the first known
        // rider.
        idleUntil(() -> rv.getAdapter() != null && texts(rv).contains("张宁"), 10000);

        click(riders.findViewById(R.id.widget_top_right));
        AddOrEditRiderActivity add = next(AddOrEditRiderActivity.class);
        assertEquals("添加乘车人", ((TextView) add.findViewById(R.id.widget_top_title)).getText().toString());
        type(add.findViewById(R.id.et_name), "王芳");
        // This card number is one digit short; the form refuses it with a toast and stays open.
        type(add.findViewById(R.id.et_card_num), "64010419920315002");
        type(add.findViewById(R.id.et_mobile), "13900000003");
        click(add.findViewById(R.id.btn_ok));
        assertEquals("请先完善乘车人信息", toast());
        // With the full-length card number the save goes through, the add screen closes and the
        // list reloads with the new rider.
        type(add.findViewById(R.id.et_card_num), "640104199203150026");
        click(add.findViewById(R.id.btn_ok));
        idleUntil(add::isFinishing, 10000);
        idleUntil(() -> texts(rv).contains("王芳"), 10000);

        // The stand-in refuses the same person twice.
        click(riders.findViewById(R.id.widget_top_right));
        AddOrEditRiderActivity twice = next(AddOrEditRiderActivity.class);
        type(twice.findViewById(R.id.et_name), "王芳");
        type(twice.findViewById(R.id.et_card_num), "640104199203150026");
        type(twice.findViewById(R.id.et_mobile), "13900000005");
        // The card number matches the rider just added, so the server answers with the exists
        // toast and the screen stays open.
        click(twice.findViewById(R.id.btn_ok));
        idleUntil(() -> "该乘车人已存在".equals(toast()), 10000);
        assertFalse(twice.isFinishing());

        // The tv_collect_ticket view of a rider's row opens the edit screen, prefilled with that
        // rider's data.
        click(row(rv, "王芳").findViewById(R.id.tv_collect_ticket));
        AddOrEditRiderActivity edit = next(AddOrEditRiderActivity.class);
        assertEquals("编辑乘车人", ((TextView) edit.findViewById(R.id.widget_top_title)).getText().toString());
        assertEquals("640104199203150026", ((TextView) edit.findViewById(R.id.et_card_num)).getText().toString());
        type(edit.findViewById(R.id.et_mobile), "13900000004");
        click(edit.findViewById(R.id.btn_ok));
        idleUntil(edit::isFinishing, 10000);
        // A changed mobile number shows up in the reloaded list.
        idleUntil(() -> texts(rv).contains("13900000004"), 10000);

        click(row(rv, "王芳").findViewById(R.id.tv_delete));
        // Deletion waits for both the toast and the row leaving the list, since the two can arrive
        // in either order.
        idleUntil(() -> "删除成功".equals(toast()) && !texts(rv).contains("王芳"), 10000);
        assertTrue(texts(rv).contains("张宁"));
        // The form behind keeps its day: the rider screen's "success" is no date.
        LocalDate day = LocalDate.now().plusDays(2);
        // Two days ahead is the day that lineForm set, so the search form must still show it after
        // the rider screens return.
        assertTrue(texts(page(searched)).contains(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日"));
    }

    // ---- placing an order and the ticket order

    @Test
    public void aBusOrderNeedsARiderShowsItsCostAndItsOrderCanBeCancelled() {
        AddRiderActivity form = lineForm("汽车票", "银川", "中卫", 2, "09:00");
        View root = form.getWindow().getDecorView();
        // The bus order form shows both stations, the fare, the ISO day and the departure time
        // before any rider is added.
        assertTrue(texts(root).containsAll(asList("银川汽车站", "中卫汽车站", "￥58",
                LocalDate.now().plusDays(2).toString(), "09:00")));
        // Without a rider, both confirming and the cost popup are refused with their own toasts.
        click(form.findViewById(R.id.tv_confirm_order));
        assertEquals("请选择乘客信息", toast());
        click(form.findViewById(R.id.tv_remind));
        assertEquals("请先添加乘客", toast());
        click(form.findViewById(R.id.ll_order_remind));
        TicketRemindActivity remind = next(TicketRemindActivity.class);
        // The notice screen shows the bus notice string from resources word for word.
        assertEquals(remind.getString(R.string.bus_ticket_remind),
                ((TextView) remind.findViewById(R.id.tv_info)).getText().toString());

        chooseRider(form, "张宁");
        // With one rider chosen, that rider is marked as the ticket collector.
        assertTrue(texts(root).containsAll(asList("共1人", "张宁", "当前取票人")));
        click(form.findViewById(R.id.tv_remind));
        // Cost popup: fare 58 × 1 plus service fee 3 × 1 gives a total of 61.00.
        assertEquals(asList("票价    ￥58 x 1", "服务费    ￥3 x 1", "合计：￥61.00"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        click(form.findViewById(R.id.tv_confirm_order));
        TicketOrderInfoActivity info = next(TicketOrderInfoActivity.class);
        // Looks up the created order in the server's demandOrders by the order number that the
        // info screen received.
        JsonObject order = runner.server.find("demandOrders", "orderno", info.getIntent().getStringExtra("orderNo"));
        // A bus order has type "6"; its amount equals the popup total, and it belongs to the
        // logged-in user "1".
        assertEquals("6", order.get("type").getAsString());
        assertEquals("61.00", order.get("amount").getAsString());
        assertEquals("1", order.get("user_id").getAsString());
        TextView title = info.findViewById(R.id.widget_top_title);
        // The info screen loads the order asynchronously; this title means booked and awaiting
        // payment.
        idleUntil(() -> "预定成功，待支付".equals(title.getText().toString()), 10000);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(asList("汽车票", "61.00",
                "银川汽车站", "中卫汽车站", "张宁", "取消订单", "去支付")));

        click(info.findViewById(R.id.tv_cancel_order));
        // Cancelling sets the order state on the server to "9", and the title switches to
        // cancelled.
        idleUntil(() -> "已取消".equals(title.getText().toString()), 10000);
        assertEquals("9", order.get("state").getAsString());
        TextView button = info.findViewById(R.id.tv_cancel_order);
        assertEquals("删除订单", button.getText().toString());
        // Once cancelled, the same button reads as delete and only answers with a toast.
        click(button);
        assertEquals("订单已取消！", toast());
    }

    @Test
    public void deletingTheTicketCollectorMakesARiderLeftCollectTheTickets() {
        // Adds a second card for user "1" directly to the server data, so the rider list offers
        // two riders.
        JsonObject second = new JsonObject();
        second.addProperty("id", 90);
        second.addProperty("userId", "1");
        second.addProperty("type", "3");
        second.addProperty("realName", "王芳");
        second.addProperty("mobile", "13900000003");
        second.addProperty("cardNum", "640104199203150026");
        runner.server.data.getAsJsonArray("cards").add(second);
        try {
            AddRiderActivity form = lineForm("汽车票", "银川", "中卫", 2, "09:00");
            // Chooses both riders; the first one becomes the current ticket collector.
            chooseRider(form, "张宁", "王芳");
            RecyclerView chosen = form.findViewById(R.id.recycle_rider_info);
            // Deleting the collector's row must move the collector mark to the rider who is left.
            click(row(chosen, "当前取票人").findViewById(R.id.tv_delete));
            assertTrue(texts(form.getWindow().getDecorView()).containsAll(asList("共1人", "当前取票人")));

            click(form.findViewById(R.id.tv_confirm_order));
            TicketOrderInfoActivity info = next(TicketOrderInfoActivity.class);
            JsonObject order = runner.server.find("demandOrders", "orderno", info.getIntent().getStringExtra("orderNo"));
            // The order counts only the remaining rider.
            assertEquals("1", order.get("num").getAsString());
        } finally {
            // Runs in finally, so the extra card is removed even when an assertion above fails.
            runner.server.data.getAsJsonArray("cards").remove(second);
        }
    }

    @Test
    public void aSwappedPlaneRouteIsBookedAndPaidWithCoupons() {
        // 北京 → 银川 swapped: the flights of 银川 → 北京 are listed.
        TicketServiceActivity searchForm = route("飞机票", "北京", "银川", 1);
        // The swap before the search turns the route around, which the results title confirms.
        click(page(searchForm).findViewById(R.id.tv_reverse));
        click(page(searchForm).findViewById(R.id.btn_search));
        TicketLinesResultActivity results = next(TicketLinesResultActivity.class);
        assertEquals("银川一一北京", ((TextView) results.findViewById(R.id.widget_top_title)).getText().toString());
        assertTrue(lines(results).containsAll(asList("中国国航CA1226", "空客320", "08:25", "银川(河东机场)",
                "北京(首都机场)", "￥690起", "10:20", "海南航空HU7642", "￥620起")));
        click(line(results, "中国国航CA1226"));
        TrainTicketChooseSetActivity seats = next(TrainTicketChooseSetActivity.class);
        RecyclerView rv = seats.findViewById(R.id.recycleView);
        // Plane seat rows have three texts each (class, price and the booking button), with no
        // ticket count.
        assertEquals(asList("经济舱", "￥690", "预订", "头等舱", "￥2150", "预订"), listed(rv));
        click(row(rv, "经济舱").findViewById(R.id.tv_take));
        AddRiderActivity form = next(AddRiderActivity.class);
        assertTrue(texts(form.getWindow().getDecorView()).containsAll(asList("乘机人", "经济舱",
                "￥690/人", "10:20到达")));

        chooseRider(form, "张宁");
        click(form.findViewById(R.id.tv_confirm_order));
        // A plane order also needs contact details; without them, confirming is refused with a
        // toast.
        assertEquals("请填写联系人信息", toast());
        type(form.findViewById(R.id.tv_contact_name), "张宁");
        type(form.findViewById(R.id.tv_contact_mobile), "13800000001");
        click(form.findViewById(R.id.tv_confirm_order));
        // With contacts filled in, the order goes straight to the pay screen with normalType 8,
        // and the order form closes.
        Intent pay = started();
        assertEquals(DemandPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(8, pay.getIntExtra("normalType", 0));
        assertEquals("预定成功", toast());
        assertTrue(form.isFinishing());
        JsonObject order = runner.server.find("demandOrders", "orderno", pay.getStringExtra("orderNo"));
        assertEquals("8", order.get("type").getAsString());
        // The stored amount is 740.00 while the economy fare shown is 690, and the contact number
        // is saved on the order.
        assertEquals("740.00", order.get("amount").getAsString());
        assertEquals("13800000001", order.get("contactTel").getAsString());

        // 久零券 alone, after the SMS code, pay the total that the pay screen shows.
        runner.server.find("users", "id", "1").addProperty("zero_coupon", "1000.00");
        DemandPayActivity payScreen = open(DemandPayActivity.class, pay);
        TextView total = payScreen.findViewById(R.id.submitOrder_money);
        // The pay screen formats the amount as a double, so 740.00 shows as "740.0".
        idleUntil(() -> "740.0".equals(total.getText().toString()), 10000);
        click(payScreen.findViewById(R.id.cb_use_bond));
        JsonObject codes = runner.server.data.getAsJsonObject("demandSmsCodes");
        click(payScreen.findViewById(R.id.submitOrder_ok));
        // Paying by coupon sends an SMS code to the contact number; the server stores it in
        // demandSmsCodes under that number.
        idleUntil(() -> codes.has("13800000001"), 10000);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_ver_code)).setText(codes.get("13800000001").getAsString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.conform));
        next(PayCompleteActivity.class);
        assertEquals("1", order.get("pay_type").getAsString());
        // Pay type "1" is recorded, and the balance drops by the order amount: 1000.00 − 740.00 =
        // 260.00.
        assertEquals("260.00", runner.server.find("users", "id", "1").get("zero_coupon").getAsString());
    }

    @Test
    public void aTrainOrderTakesAnInsuranceGoesToPayAndItsIssuedTicketCanBeRefunded() {
        TicketLinesResultActivity results = results("火车票", "银川", "中卫", 3);
        click(line(results, "D6811"));
        RecyclerView seats = next(TrainTicketChooseSetActivity.class).findViewById(R.id.recycleView);
        click(row(seats, "二等座").findViewById(R.id.tv_take));
        AddRiderActivity form = next(AddRiderActivity.class);
        RecyclerView insurances = form.findViewById(R.id.recycle_BX);
        // Two insurance rows, each yielding three texts: name, currency sign and price.
        assertEquals(asList("乘意险", "￥", "20", "交通意外险", "￥", "10"), listed(insurances));
        click(row(insurances, "乘意险").findViewById(R.id.checkBox));
        chooseRider(form, "张宁");
        click(form.findViewById(R.id.tv_remind));
        // Cost popup: fare 63.5 + service fee 1 + insurance 20 gives a total of 84.50.
        assertEquals(asList("票价    ￥63.5 x 1", "服务费    ￥1 x 1", "保险    ￥20 x 1", "合计：￥84.50"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        click(form.findViewById(R.id.tv_confirm_order));
        // started() takes the intent itself, so the info screen is built with open() rather than
        // next(); the intent is kept for reopening.
        Intent shown = started();
        TicketOrderInfoActivity info = open(TicketOrderInfoActivity.class, shown);
        JsonObject order = runner.server.find("demandOrders", "orderno", shown.getStringExtra("orderNo"));
        assertEquals("84.50", order.get("amount").getAsString());
        // The chosen insurance price is stored on the order next to its amount.
        assertEquals("20", order.get("insurance_price").getAsString());
        TextView title = info.findViewById(R.id.widget_top_title);
        idleUntil(() -> "预定成功，待支付".equals(title.getText().toString()), 10000);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(asList("火车票", "84.50",
                "保险 ￥20 × 1人", "D6811", "二等座", "1时25分", "张宁")));
        click(info.findViewById(R.id.tv_pay));
        Intent pay = started();
        assertEquals(DemandPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent for a train order carries normalType 7 and the same order number as the
        // info screen.
        assertEquals(7, pay.getIntExtra("normalType", 0));
        assertEquals(order.get("orderno").getAsString(), pay.getStringExtra("orderNo"));

        // Paid on the pay screen: the stand-in marks it so; opened again, the order is done.
        order.addProperty("status", "1");
        order.addProperty("pay_type", "1");
        TicketOrderInfoActivity done = open(TicketOrderInfoActivity.class, shown);
        TextView doneTitle = done.findViewById(R.id.widget_top_title);
        RecyclerView tickets = done.findViewById(R.id.recycle_view);
        idleUntil(() -> "已完成".equals(doneTitle.getText().toString()), 10000);
        // The title can change before the ticket rows are laid out, so this idles briefly before
        // reading them.
        idleFor(100);
        assertTrue(texts(tickets).containsAll(asList("张宁", "出票成功", "退款")));
        click(row(tickets, "张宁").findViewById(R.id.btn_more));
        // toast() is wrapped in String.valueOf because it may return null before any toast; the
        // refund text may carry more after its prefix.
        idleUntil(() -> String.valueOf(toast()).startsWith("退款成功") && texts(tickets).contains("已退款"), 10000);
        assertFalse(texts(tickets).contains("退款"));
    }

    // ---- helpers

    /** Opens the life-service tab logged in and taps a tile; the screen it asks for is opened. */
    private ActivityController<TicketServiceActivity> formOf(String tile) {
        // Each call starts a fresh main screen, which is added to opened so that close() tears it
        // down too.
        ActivityController<MainActivity> home = runner.main();
        opened.add(home);
        MainActivity main = home.get();
        runner.login();
        // main_radio2 is the tab that holds the ticket tiles; the idle lets its grids fill.
        click(main.findViewById(R.id.main_radio2));
        idleFor(300);
        GridView grid = null;
        int at = -1;
        // Searches every grid on the screen, not only the first; with no break, the last item that
        // matches the tile wins.
        for (GridView g : views(main.getWindow().getDecorView(), GridView.class)) {
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                Object item = g.getAdapter().getItem(i);
                if (item instanceof ImgTextBean && tile.equals(((ImgTextBean) item).name)) {
                    grid = g;
                    at = i;
                }
            }
        }
        // Fails with the tile name as its message when no grid lists the tile.
        assertNotNull(tile, grid);
        // Uses the adapter position as the child index as well, so the tile must be laid out among
        // the grid's children.
        grid.performItemClick(grid.getChildAt(at), at, at);
        // Builds the form from the intent that the tile asked for and runs it through setup, that
        // is, create, start and resume.
        ActivityController<TicketServiceActivity> c = Robolectric.buildActivity(TicketServiceActivity.class, started()).setup();
        opened.add(c);
        idleFor(200);
        return c;
    }

    /** Waits for the screen that the app asks for next. */
    private static Intent started() {
        // A one-element array lets the lambda store the polled intent, since a local variable
        // captured by a lambda cannot be assigned.
        Intent[] next = new Intent[1];
        // Polls for up to twenty seconds; each successful poll takes that intent, so a second call
        // waits for a later one.
        idleUntil(() -> (next[0] = AppRunner.nextStarted()) != null, 20000);
        return next[0];
    }

    /** Waits for the next screen, which must be of that type, and opens it as the system does. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        // Compares the target class by name, so an unexpected screen fails here instead of further
        // on.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, as the system would after a
        // real start.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // The short idle lets work posted during startup run before callers read the views.
        idleFor(100);
        return c.get();
    }

    private static ViewPager pager(TicketServiceActivity form) {
        // The pager holds one form page per ticket tab.
        return form.findViewById(R.id.viewPage_ticket_type);
    }

    /** The form page on show. */
    private static View page(TicketServiceActivity form) {
        ViewPager pager = pager(form);
        // Lets any pending tab switch settle so that the current item and the laid-out children
        // agree.
        idleFor(100);
        try {
            // ViewPager's children are not kept in page order, and each child's page index sits in
            // a private field of its layout params, so reflection reads it.
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // Decor children, such as a tab strip, belong to no page and are skipped.
                if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                        && position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) {
                    return child;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Fails when no laid-out child has the current index, for example before the pager has
        // built its pages.
        throw new AssertionError("no page on show");
    }

    /** Taps a place field of the form, finds the place by its pinyin initials in the list and taps it. */
    private ChoseListActivity pick(TicketServiceActivity form, int field, String place) {
        click(page(form).findViewById(field));
        ChoseListActivity list = next(ChoseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits until the stations have loaded; otherwise the filter below would run on an empty
        // list.
        listed(rv);
        // Filters by the place's pinyin initials, as computed by the app's own PinyinUtils, so the
        // wanted row is laid out.
        type(list.findViewById(R.id.et_search_provinces), com.example.jlshop.demand.utils.PinyinUtils.getFirstSpell(place));
        click(row(rv, place));
        // The list must close once a row is chosen; the idle lets the form show the place.
        assertTrue(list.isFinishing());
        idleFor(100);
        return list;
    }

    /** The results of a search on a tab of the form: a route and the day that many days from today. */
    private TicketLinesResultActivity results(String tile, String from, String to, int days) {
        // route() opens the form and fills it, and the search button on its current page starts
        // the results.
        click(page(route(tile, from, to, days)).findViewById(R.id.btn_search));
        return next(TicketLinesResultActivity.class);
    }

    /** The form of a tab filled with a route and the day that many days from today. */
    private TicketServiceActivity route(String tile, String from, String to, int days) {
        // Records the form in searched, so a test can later check the form that lies behind the
        // screens it opened.
        TicketServiceActivity form = searched = formOf(tile).get();
        pick(form, R.id.tv_start_place, from);
        pick(form, R.id.tv_end_place, to);
        // Sets the day after both places, mirroring the order a user follows.
        date(form, LocalDate.now().plusDays(days));
        return form;
    }

    /** The order form of a bus line found by its time. */
    private AddRiderActivity lineForm(String tile, String from, String to, int days, String line) {
        // The line is found by any text of its row; for bus lines the departure time serves.
        TicketLinesResultActivity results = results(tile, from, to, days);
        click(line(results, line));
        return next(AddRiderActivity.class);
    }

    /** The part of a line's row that opens it. */
    private static View line(TicketLinesResultActivity results, String text) {
        // Waits until the current results page has loaded its lines, so that the fragment's view
        // exists.
        lines(results);
        ViewPager pager = results.findViewById(R.id.view_page);
        // The adapter returns the fragment of the current page; its view holds the line list.
        RecyclerView rv = ((TicketLinesResultActivity.MyPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.recycleView_ticket_lines);
        // Returns the row's ll_ticket_lines part, the view that opens the line.
        return row(rv, text).findViewById(R.id.ll_ticket_lines);
    }

    /** Adds saved riders to the order: the rider list, each rider ticked, "添加到订单". */
    private void chooseRider(AddRiderActivity form, String... names) {
        click(form.findViewById(R.id.rl_add_rider));
        ChoseRiderActivity riders = next(ChoseRiderActivity.class);
        RecyclerView rv = riders.findViewById(R.id.recycle_rider_info);
        // Waits for the list to load and to contain every requested name, so each tick below finds
        // its row.
        idleUntil(() -> rv.getAdapter() != null && texts(rv).containsAll(asList(names)), 10000);
        for (String name : names) {
            // Ticks the riders in the given order; in these tests the first one becomes the ticket
            // collector.
            click(row(rv, name).findViewById(R.id.checkbox));
        }
        // The add-to-order button sits in its own row of the same list, so row() finds it by its
        // text.
        click(row(rv, "添加到订单").findViewById(R.id.btn_add_card));
        // Adding must close the rider list and return to the order form.
        assertTrue(riders.isFinishing());
        idleFor(100);
    }

    /** Taps a day of the calendar as a user does. */
    private static void tapDay(ChoseDateActivity calendar, LocalDate day) {
        // Passes the month as a zero-based index, so month 3 of LocalDate becomes 2.
        CalendarDay wanted = CalendarDay.from(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Looks through every TextView under the calendar, because its day cells are TextViews.
        for (TextView v : views(calendar.findViewById(R.id.calendarView), TextView.class)) {
            // Only visible day cells count, and they are recognised by their simple class name.
            if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
                try {
                    // getDate is read by reflection, so the compared value is the cell's own date
                    // and not its label.
                    java.lang.reflect.Method date = v.getClass().getDeclaredMethod("getDate");
                    date.setAccessible(true);
                    // Taps the first visible cell whose date matches; the day must be shown in the
                    // calendar as it opens.
                    if (wanted.equals(date.invoke(v))) {
                        click(v);
                        return;
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Fails with the wanted day when no visible cell matches.
        throw new AssertionError("no day " + day);
    }

    /** Chooses the travel day of the form's tab. */
    private void date(TicketServiceActivity form, LocalDate day) {
        click(page(form).findViewById(R.id.tv_time));
        // Opens the calendar from the page's day field and taps the day; the calendar's own checks
        // still apply.
        tapDay(next(ChoseDateActivity.class), day);
        idleFor(100);
    }

    /** The texts of the lines that the results page on show lists, once loaded. */
    private static List<String> lines(TicketLinesResultActivity results) {
        ViewPager pager = results.findViewById(R.id.view_page);
        // Up to ten seconds: the current fragment must have a view, and its list must have an
        // adapter and at least one laid-out row.
        idleUntil(() -> {
            View page = ((TicketLinesResultActivity.MyPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            RecyclerView rv = page == null ? null : page.findViewById(R.id.recycleView_ticket_lines);
            return rv != null && rv.getAdapter() != null && rv.getChildCount() > 0;
        }, 10000);
        // Re-reads the fragment's list after the wait, since the earlier lookup lived inside the
        // lambda.
        return texts(((TicketLinesResultActivity.MyPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.recycleView_ticket_lines));
    }

    /** The texts of a station list once the stand-in's stations are in. */
    private static List<String> listed(RecyclerView rv) {
        // Waits for more than one item in the adapter, then idles so the rows are laid out before
        // their texts are read.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1, 10000);
        idleFor(100);
        return texts(rv);
    }

    /** Types into a field as a user does. */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
        idleFor(100);
    }

    /** The row of a list that shows the text. */
    private static View row(RecyclerView rv, String text) {
        // Only rows that are laid out can match, and the first row containing the exact text wins.
        idleFor(100);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        // Fails with every text of the list, which shows what was on screen.
        throw new AssertionError(text + " not in " + texts(rv));
    }

    /**
     * Collects views of the type in depth-first order, the root first, so earlier grids and cells
     * in the tree come first.
     */
    private static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
