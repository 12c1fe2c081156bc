/*
 * Drives the life-service order screens under Robolectric and checks them against the server data.
 * Each test starts MainActivity through AppRunner and logs in. It then reaches
 * MyTicketOrderDetailActivity from the Mine tab or from a service tile, and compares the rows its
 * status pages list with user 1's seeded orders. seed() rebuilds those orders before each test.
 * forget() tears down each activity this class built and resets AppRunner afterwards. next() takes
 * the next started intent and builds it through open(), which records the controller; list(),
 * row() and shown() read a status page's RecyclerView, and record() opens a row's detail.
 */
package com.example.jlshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.demand.DemandPayActivity;
import com.example.jlshop.ui.demand.MyTicketOrderDetailActivity;
import com.example.jlshop.ui.demand.RecordDetailActivity;
import com.example.jlshop.ui.demand.TicketOrderInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.texts;
import static com.example.jlshop.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Life-service orders and records: the order list by status, category and page, a record's detail, paying and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class DemandOrdersTest {

    private final AppRunner runner = new AppRunner();
    /**
     * Holds each controller that open() builds, in order, so forget() can destroy them. An
     * activity built any other way is not torn down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** User 1's orders are the seeded ones (demandorders.json) in every test, whatever other tests ordered. */
    @Before
    public void seed() {
        // Works on the live array held by the server data, so the removals and additions below are
        // what the app reads in the next requests.
        JsonArray orders = runner.server.data.getAsJsonArray("demandOrders");
        // Walks from the end so that remove(i) only shifts entries already visited. Counting up
        // would skip the element that follows each removed one.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("user_id").getAsString().equals("1")) {
                orders.remove(i);
            }
        }
        // Each seed is added as a deep copy, so the seeds never share objects with demandOrders. A
        // test that changes an order (a cancel sets status 9) would otherwise change the seed, and
        // the next test would start from the changed value.
        for (JsonElement o : runner.server.data.getAsJsonArray("demandOrderSeeds")) {
            if (o.getAsJsonObject().get("user_id").getAsString().equals("1")) {
                orders.add(o.deepCopy());
            }
        }
    }

    @After
    public void forget() {
        for (ActivityController<?> c : opened) {
            // Only activities not yet destroyed are driven through pause, stop and destroy, so no
            // lifecycle is run a second time.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
            // The default EventBus is process-wide. A subscriber left registered would still
            // receive events posted in the next test.
            if (EventBus.getDefault().isRegistered(c.get())) {
                EventBus.getDefault().unregister(c.get());
            }
        }
        AppRunner.reset();
    }

    @Test
    public void theMineTabListsMyOrdersNewestFirstPagesOnAndOpensARowsDetail() {
        Activity a = fromMineTab();
        assertEquals("我的订单", text(a, R.id.widget_top_title));
        RecyclerView all = list(a, 0);
        // The first page holds ten rows, newest first. The oil-card order appears twice, at rows 2
        // and 9.
        assertEquals(Arrays.asList("汽车票", "水费", "油卡", "流量", "话费", "飞机票", "火车票", "燃气费", "电费", "油卡"), shown(all));
        assertEquals(Arrays.asList("汽车票", "待付款", "银川汽车站", "石嘴山汽车站", "08:00", "2025-01-20", "汽车座位", "￥35.00"),
                texts(row(all, 0)).subList(0, 8));
        assertEquals(Arrays.asList("水费", "待付款", "充值账号：100200300", "张宁", "￥56.8"), texts(row(all, 1)).subList(0, 5));
        assertEquals(Arrays.asList("油卡", "已付款", "充值账号：1000113200001234567"), texts(row(all, 9)).subList(0, 3));
        assertEquals("￥200", text(row(all, 9), R.id.tv_right));

        // Scrolling to the last row makes the list ask for its next page. The two remaining seeded
        // orders bring the data to 12 rows, and the wait ends there.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        idleUntil(() -> shown(all).size() == 12, 20000);
        assertEquals(Arrays.asList("流量", "话费"), shown(all).subList(10, 12));
        assertEquals(Arrays.asList("话费", "已付款", "充值账号：13800000001"), texts(row(all, 11)).subList(0, 3));
        assertEquals("￥50", text(row(all, 11), R.id.tv_right));

        // A ticket row's tv_right_2 asks for TicketOrderInfoActivity with its order number and
        // normalType 0. The intent is checked first and only then built with open().
        click(row(all, 0).findViewById(R.id.tv_right_2));
        Intent ticket = AppRunner.nextStarted();
        assertEquals(TicketOrderInfoActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("S20250116010", ticket.getStringExtra("orderNo"));
        assertEquals(0, ticket.getIntExtra("normalType", -1));
        Activity info = open(ticket);
        idleUntil(() -> text(info, R.id.widget_top_title).equals("预定成功，待支付"), 20000);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("汽车票", "35.00", "银川汽车站", "石嘴山汽车站", "张宁")));
        // A bill row asks for RecordDetailActivity instead. next() takes the intent and builds it,
        // and the wait covers the detail's own load.
        click(row(all, 1).findViewById(R.id.tv_right_2));
        Activity record = next();
        idleUntil(() -> text(record, R.id.tv_order_num).equals("S20250115007"), 20000);
        assertEquals("水费缴费56.80元", text(record, R.id.tv_type));
    }

    @Test
    public void theStatusTabsAndTheCategoryGridFilterTheList() {
        Activity a = fromMineTab();
        // Tapping a status tab moves the pager: tv_not_use goes to item 1, tv_not_pay to 2 and
        // tv_cancel to 3. Each of those pages lists only orders of its status.
        click(a.findViewById(R.id.tv_not_use));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_page)).getCurrentItem());
        assertEquals(Arrays.asList("火车票", "电费", "油卡", "流量", "话费"), shown(list(a, 1)));
        assertEquals("已付款", text(row(list(a, 1), 0), R.id.tv_order_status));
        click(a.findViewById(R.id.tv_not_pay));
        assertEquals(Arrays.asList("汽车票", "水费", "油卡", "流量", "话费"), shown(list(a, 2)));
        assertEquals("待付款", text(row(list(a, 2), 4), R.id.tv_order_status));
        click(a.findViewById(R.id.tv_cancel));
        assertEquals(Arrays.asList("飞机票", "燃气费"), shown(list(a, 3)));

        // A category filters every status page at once. The grid closes, and pages 0 and 3 reload
        // with only the water, gas and electricity orders.
        category(a, "水电煤");
        assertEquals(View.GONE, a.findViewById(R.id.recycleView_order_type).getVisibility());
        idleUntil(() -> shown(list(a, 0)).equals(Arrays.asList("水费", "燃气费", "电费")), 20000);
        idleUntil(() -> shown(list(a, 3)).equals(Arrays.asList("燃气费")), 20000);

        // No paid orders of this category exist, so page 1 ends empty and shows its ll_no_data
        // view instead of rows.
        category(a, "机票");
        idleUntil(() -> shown(list(a, 1)).isEmpty(), 20000);
        View empty = page(a, 1).findViewById(R.id.ll_no_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(Arrays.asList("暂无订单"), texts(empty));
        idleUntil(() -> shown(list(a, 0)).equals(Arrays.asList("飞机票")), 20000);
    }

    @Test
    public void theRechargeRecordAndMyOrdersLinksListTheOrdersOfTheirKind() {
        MainActivity main = runner.main().get();
        runner.login();
        // The oil-card tile's top-right link opens the order list limited to that kind. Page 0
        // holds both oil-card orders and page 2 only the unpaid one.
        Activity cards = tile(main, "充值加油卡");
        assertEquals("充值记录", text(cards, R.id.widget_top_right));
        click(cards.findViewById(R.id.widget_top_right));
        Activity a = next();
        assertEquals(MyTicketOrderDetailActivity.class, a.getClass());
        assertEquals(Arrays.asList("油卡", "油卡"), shown(list(a, 0)));
        assertEquals(Arrays.asList("油卡"), shown(list(a, 2)));
        click(a.findViewById(R.id.widget_top_title));
        RecyclerView grid = a.findViewById(R.id.recycleView_order_type);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Opening the category grid shows the preselected kind with white text.
        assertEquals(a.getResources().getColor(R.color.white), find(grid, "油卡").getCurrentTextColor());

        Activity tickets = tile(main, "火车票");
        assertEquals("我的订单", text(tickets, R.id.widget_top_right));
        click(tickets.findViewById(R.id.widget_top_right));
        Activity mine = next();
        assertEquals(Arrays.asList("火车票"), shown(list(mine, 0)));
    }

    @Test
    public void aRecordShowsItsOrderAndIsPaidOnThePayScreenOfItsKind() {
        Activity a = fromMineTab();
        // Row 1 of the all-orders page is the unpaid water bill, S20250115007.
        Activity record = record(list(a, 0), 1);
        assertEquals(Arrays.asList("水费缴费56.80元", "￥56.8", "待付款", "13800000001", "水费", "S20250115007"), Arrays.asList(text(record, R.id.tv_type),
                text(record, R.id.tv_total_price), text(record, R.id.tv_status), text(record, R.id.tv_account),
                text(record, R.id.tv_account_type), text(record, R.id.tv_order_num)));
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_pay).getVisibility());

        click(record.findViewById(R.id.btn_pay));
        DemandPayActivity pay = next();
        // The pay screen's normalType follows the record's kind: 4 for this water bill and 3 for
        // the oil card below. The amount shown comes from a later load, hence the wait.
        assertEquals(4, pay.getIntent().getIntExtra("normalType", 0));
        idleUntil(() -> text(pay, R.id.submitOrder_money).equals("56.8元"), 20000);
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("银川", "银川市自来水公司", "100200300", "张宁")));

        Activity oil = record(list(a, 0), 2);
        assertEquals("9030000012345678", text(oil, R.id.tv_account));
        click(oil.findViewById(R.id.btn_pay));
        DemandPayActivity oilPay = next();
        assertEquals(3, oilPay.getIntent().getIntExtra("normalType", 0));
        idleUntil(() -> text(oilPay, R.id.submitOrder_money).equals("100元"), 20000);
    }

    @Test
    public void cancellingARecordCancelsAnUnpaidOrderButNotAPaidOne() {
        Activity a = fromMineTab();
        // Row 4 is the unpaid phone-credit order S20250112002. Cancelling it sets its server
        // status to 9.
        Activity unpaid = record(list(a, 0), 4);
        assertEquals("手机充值100元", text(unpaid, R.id.tv_type));
        click(unpaid.findViewById(R.id.btn_delete_order));
        idleUntil(() -> "订单已取消".equals(toast()), 20000);
        assertEquals("9", runner.server.find("demandOrders", "orderno", "S20250112002").get("status").getAsString());

        // Row 8 is the electricity order with status 1, shown as 已完成 with no pay button. The
        // server refuses to cancel it and leaves its status at 1.
        Activity paid = record(list(a, 0), 8);
        assertEquals(Arrays.asList("电费缴费80.00元", "已完成"), Arrays.asList(text(paid, R.id.tv_type), text(paid, R.id.tv_status)));
        assertEquals(View.GONE, paid.findViewById(R.id.btn_pay).getVisibility());
        click(paid.findViewById(R.id.btn_delete_order));
        idleUntil(() -> "订单已支付，不能取消".equals(toast()), 20000);
        assertEquals("1", runner.server.find("demandOrders", "orderno", "S20250108008").get("status").getAsString());
    }

    // ---- the user's part

    /** main() → login() → the Mine tab → its entry 生活服务订单. */
    private Activity fromMineTab() {
        MainActivity main = runner.main().get();
        runner.login();
        click(main.findViewById(R.id.main_radio4));
        click(main.findViewById(R.id.minepage_userdemandRecord));
        Activity a = next();
        assertEquals(MyTicketOrderDetailActivity.class, a.getClass());
        return a;
    }

    /** Taps a tile of the life-service tab and opens its screen. */
    private Activity tile(MainActivity main, String name) {
        // Switches to the life-service tab and gives it 200 ms before the grid is searched.
        click(main.findViewById(R.id.main_radio2));
        AppRunner.idleFor(200);
        // A one-element array carries the found cell out of the lambda, which can only capture
        // effectively final locals.
        View[] cell = new View[1];
        RecyclerView groups = main.findViewById(R.id.demand_rv);
        idleUntil(() -> {
            // find() skips views that are not visible. Each failed try scrolls the list 100 px
            // further, so lower groups get laid out until the name turns up.
            if ((cell[0] = find(groups, name)) == null) {
                groups.scrollBy(0, 100);
            }
            return cell[0] != null;
        }, 20000);
        // The matched text's parent is the grid cell and its parent the AdapterView.
        // performItemClick with the cell's position runs the grid's item listener as a tap would.
        View item = (View) cell[0].getParent();
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        return next();
    }

    /** Opens the title's category grid and taps a category. */
    private static void category(Activity a, String name) {
        click(a.findViewById(R.id.widget_top_title));
        // find() returns null inside a hidden view, so the title tap that opens the grid has to
        // come first.
        click(find(a.findViewById(R.id.recycleView_order_type), name));
    }

    /** Taps a row's 查看详情 and opens the record it asks for. */
    private Activity record(RecyclerView rv, int i) {
        click(row(rv, i).findViewById(R.id.tv_right_2));
        Activity record = next();
        assertEquals(RecordDetailActivity.class, record.getClass());
        idleUntil(() -> !text(record, R.id.tv_order_num).isEmpty(), 20000);
        return record;
    }

    private static View page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.view_page);
        // Casts the pager's adapter and returns the root view of the fragment that getItem(i)
        // gives for that status page.
        return ((Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)).getView();
    }

    /** The list of a status page, once its first page has come. */
    private static RecyclerView list(Activity a, int i) {
        RecyclerView rv = page(a, i).findViewById(R.id.recycleView_order_list);
        idleUntil(() -> rv.getAdapter() != null, 20000);
        return rv;
    }

    /** The categories of the rows that the list holds, in order. */
    @SuppressWarnings("unchecked")
    private static List<String> shown(RecyclerView rv) {
        // Idles for 10 ms before the data is read, so a response that has arrived is applied
        // first.
        AppRunner.idleFor(10);
        List<String> l = new ArrayList<>();
        // Reads the adapter's data rather than its views, so rows that are not laid out still
        // count. The cast requires a BaseQuickAdapter of Orderlist.
        for (MyOrderDetailBean.Orderlist o : ((BaseQuickAdapter<MyOrderDetailBean.Orderlist, ?>) rv.getAdapter()).getData()) {
            l.add(o.getCategory());
        }
        return l;
    }

    private static View row(RecyclerView rv, int i) {
        // findViewByPosition returns null for a position that is not attached. Scrolling there and
        // idling 100 ms lets the row be laid out first.
        rv.scrollToPosition(i);
        AppRunner.idleFor(100);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** Waits until the app asks for one of its screens and opens it, to be closed after the test. */
    private <T extends Activity> T next() {
        Intent[] next = new Intent[1];
        // The condition stores the intent it polled, since nextStarted() hands each started intent
        // out only through this call.
        idleUntil(() -> (next[0] = AppRunner.nextStarted()) != null, 20000);
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            // Builds the activity class named by the intent's component, with the intent itself.
            // setup() takes it through create, start and resume to visible before the controller
            // is recorded for forget().
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // An unknown class name ends the test at once instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static TextView find(View v, String text) {
        // A view that is not visible hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search goes depth first and returns the first TextView whose text equals the given
        // one exactly, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
