/*
 * Walks the order screens under Robolectric the way a user does, starting from the main screen,
 * and checks both what is shown and what changes in runner.server.data, the JSON the server
 * answers from. Before each test that JSON is deep-copied and the unpaid orders are appended to
 * the orders array; after each test it is emptied and refilled from the copy, so cancellations,
 * receipts and reviews in one test never reach another. list() is the usual entry: it logs in,
 * opens the order list from the intent that was started and waits for the first page before
 * returning. The other helpers find visible views by their text, pick a row's button by order
 * number, open the detail, load further pages and catch the dialog that a tap brings up.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jlshop.ui.AboutActivity;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.order.OrderCommentActivity;
import com.example.jlshop.ui.order.OrderInfoActivity;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.ui.other.ExpressStepActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.support.v7.widget.RecyclerView;

import com.gang.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.example.jlshop.AppRunner.toastIs;
import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders, reached as a user does: main() → login() → the Mine tab → an order row → the order list → a
 * row's buttons or the detail. The stand-in's orders of user 1 (orders.json): to pay 1-4 (小米 蓝牙耳机, 中宁枸杞 and
 * 回族八宝茶, 记忆棉护颈枕, 木质积木; newest first, three a page), to ship 5-6 (贺兰山东麓 赤霞珠干红, 罗技 无线鼠标),
 * to receive 7 (华为畅享, waybill SF1234567890 顺丰速运 with steps) and 8 (贺兰山大米, waybill without steps), done 9
 * (贺兰山东麓 霞多丽干白, not reviewed) and 10 (纯棉四件套, reviewed, delivered by the store: no waybill), closed 11.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OrdersTest {

    private final AppRunner runner = new AppRunner();
    private JsonObject saved;

    @Before
    public void keepState() {
        // A deep copy, because tests change the order objects in place with addProperty; a plain
        // reference would change along with them.
        saved = runner.server.data.deepCopy();
        // User 1's unpaid orders, kept aside by the stand-in.
        runner.server.data.getAsJsonArray("orders").addAll(runner.server.data.getAsJsonArray("unpaidOrders").deepCopy());
    }

    @After
    public void restoreState() {
        // The keys are copied first, because removing entries while iterating the live key set
        // would throw ConcurrentModificationException.
        for (String k : new ArrayList<>(runner.server.data.keySet())) {
            runner.server.data.remove(k);
        }
        // Refills the same JsonObject rather than replacing it, so anything holding
        // runner.server.data sees the restored state.
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
            runner.server.data.add(e.getKey(), e.getValue());
        }
        AppRunner.reset();
    }

    // ---- helpers ----

    private static View find(View v, String text) {
        // Searches depth-first and returns the first shown TextView whose whole text matches;
        // isShown skips views that are gone or sit under a hidden parent.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        // Null when nothing matches; callers poll for that in both directions, waiting for a text
        // to appear or to disappear.
        return null;
    }

    private static List<String> texts(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    /** A seeded order, by its number (earlier tests may leave orders of their own with small ids). */
    private JsonObject order(String sn) {
        return runner.server.find("orders", "order_sn", sn);
    }

    /** main() → login() → the Mine tab → the order row → the order list, loaded with the goods shown. */
    private OrderListActivity list(int row, String goods) {
        MainActivity main = runner.main().get();
        runner.login();
        click(main.findViewById(R.id.main_radio4));
        click(main.findViewById(row));
        // The list asks for its first page twice (its tab's check, then its start), and each answer empties and refills
        // it (two changes): both must be in before a load-more, so the list is watched from its start, before any answer.
        ActivityController<OrderListActivity> c =
                Robolectric.buildActivity(OrderListActivity.class, AppRunner.nextStarted()).create().start();
        // Counts adapter-wide change notifications; it is an array so that the observer can
        // increment it.
        int[] changes = {0};
        RecyclerView rows = c.get().findViewById(R.id.orderList_lv);
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        OrderListActivity list = c.postCreate(null).resume().visible().topActivityResumed(true).get();
        // Exactly 4 is two first-page answers times two changes each; if a further change had
        // already come in, the equality would never hold and the wait would fail.
        idleUntil(() -> changes[0] == 4, 20000);
        shows(list, goods);
        return list;
    }

    private static void shows(Activity a, String text) {
        try {
            // Turns a timeout into a message that lists the texts that were visible, so a failure
            // shows what the screen held.
            idleUntil(() -> find(a.getWindow().getDecorView(), text) != null, 20000);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(a));
        }
    }

    /** The footer button with this text of the order whose number is sn, in the list. */
    private static View button(OrderListActivity list, String sn, String text) {
        ViewGroup rows = list.findViewById(R.id.orderList_lv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The order-number text also carries the total on a second line, hence startsWith
            // rather than equals; only rows currently attached to the list are searched, so the
            // order must be on screen.
            if (AppRunner.texts(row).stream().anyMatch(t -> t.startsWith("订单号：" + sn))) {
                View b = find(row, text);
                assertNotNull(text + " in " + AppRunner.texts(row), b);
                return b;
            }
        }
        throw new AssertionError(sn + " not in " + AppRunner.texts(rows));
    }

    private static AlertDialog dialogAfter(Dialog before) {
        // The dialog must differ from the one seen before the tap, be an AlertDialog and be
        // showing, so a dialog left from an earlier step is never returned.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText editText(View v) {
        // Searches depth-first and returns the first EditText it meets, or null when the tree has
        // none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The list → the goods row → the order's detail, loaded. */
    private static OrderInfoActivity detail(OrderListActivity list, String goods) {
        ViewGroup rows = list.findViewById(R.id.orderList_lv);
        View row = find(rows, goods);
        // Climbs from the matching text to the direct child of the list, which is the row that
        // takes the click.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        click(row);
        OrderInfoActivity info = AppRunner.next();
        shows(info, goods);
        return info;
    }

    /** Scrolls the list to its end and lets it come to rest, which asks for the next page. */
    private static void loadMore(OrderListActivity list) {
        XRecyclerView lv = list.findViewById(R.id.orderList_lv);
        // Idling before and after the jump lets layout settle so that the last item is attached;
        // the idle scroll state is then reported by hand, since scrollToPosition on its own
        // involves no drag or fling.
        AppRunner.idleFor(300);
        lv.scrollToPosition(lv.getAdapter().getItemCount() - 1);
        AppRunner.idleFor(300);
        lv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Taps a button that asks for confirmation and returns the dialog. */
    private static AlertDialog ask(View button) {
        // Taken before the tap so that the wait can tell the new dialog from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(button);
        return dialogAfter(before);
    }

    // ---- what the user does ----

    @Test
    public void ordersByStatusArePagedAndOpenTheDetail() {
        OrderListActivity list = list(R.id.minepage_userorder_nopay, "小米 蓝牙耳机");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("九岭数码旗舰店", "2024-06-12 09:30:00", "小米 蓝牙耳机",
                "颜色:白色 套餐:标准装", "数量：1", "￥179.00", "中宁枸杞 特级 500g", "回族八宝茶 礼盒", "记忆棉护颈枕",
                "订单号：20240612000001\n总价格：¥179.00", "取消订单", "立即支付")));
        // At three orders a page, the first page holds orders 1 to 3, so order 4's goods must stay
        // missing until the next page.
        assertFalse(shown.contains("木质积木 100粒"));
        assertFalse(shown.contains("婴儿纸尿裤 L码 54片"));

        // The next page brings the oldest unpaid order; past the last, a message.
        loadMore(list);
        shows(list, "木质积木 100粒");
        loadMore(list);
        toastIs("没有更多订单了");

        // Another tab: the orders to ship, with their button.
        click(list.findViewById(R.id.orderList_bar_send));
        shows(list, "罗技 无线鼠标");
        shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("贺兰山东麓 赤霞珠干红", "提醒发货")));
        assertFalse(shown.contains("小米 蓝牙耳机"));

        // A row opens the order's detail.
        OrderInfoActivity info = detail(list, "罗技 无线鼠标");
        // The detail is opened with the order id as a string extra, here "6" for the second order
        // to ship.
        assertEquals("6", info.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void theDetailShowsTheOrderAndItsButtonsFollowTheStatus() {
        OrderListActivity list = list(R.id.minepage_userorder_nook, "华为畅享 智能手机 64G");
        OrderInfoActivity info = detail(list, "华为畅享 智能手机 64G");
        shows(info, "订单状态：待收货");
        List<String> shown = texts(info);
        // Goods at 1199.00 plus shipping at 10.00 make 1209; the total appears once with one
        // decimal ("￥1209.0") and once with two ("￥1209.00").
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("收件人：张宁", "13800000001",
                "订单编号：20240605000007", "卖家名称：九岭数码旗舰店", "华为畅享 智能手机 64G", "颜色:曜石黑 版本:64G", "x1",
                "1199.00", "订单号：20240605000007", "创建时间：2024-06-05 08:50:00", "支付时间：2024-06-05 08:52:00",
                "查看物流", "确认收货", "￥1199.00", "￥10.00", "￥1209.0", "￥1209.00")));

        click(list.findViewById(R.id.orderList_bar_pay));
        shows(list, "小米 蓝牙耳机");
        info = detail(list, "小米 蓝牙耳机");
        shows(info, "订单状态：待付款");
        shown = texts(info);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("取消订单", "立即支付")));
        assertFalse(shown.contains("查看物流"));
    }

    @Test
    public void anOrderWithoutAVoucherPriceShowsItsGoodsAmountAndCountsTheShippingOnce() {
        // With the voucher price at "0.00", the detail falls back to the goods amount; the shown
        // total must stay 1199.00 + 10.00 = 1209.0, and "￥1219.0" would mean the 10.00 shipping
        // was added twice.
        order("20240605000007").addProperty("goods_amount_voucher", "0.00");
        OrderListActivity list = list(R.id.minepage_userorder_nook, "华为畅享 智能手机 64G");
        OrderInfoActivity info = detail(list, "华为畅享 智能手机 64G");
        shows(info, "￥1209.0");
        List<String> shown = texts(info);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("￥1199.00", "￥10.00")));
        assertFalse(shown.toString(), shown.contains("￥1219.0"));
    }

    @Test
    public void cancellingAnUnpaidOrderClosesItAndTheListReloads() {
        OrderListActivity list = list(R.id.minepage_userorder_nopay, "小米 蓝牙耳机");
        AlertDialog dialog = ask(button(list, "20240612000001", "取消订单"));
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("确定要取消该订单吗？"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        toastIs("取消订单成功");
        // The server marks the cancelled order with status "0"; the list then reloads, so order 1
        // leaves the first page and order 4 moves up into it.
        assertEquals("0", order("20240612000001").get("status").getAsString());
        idleUntil(() -> find(list.findViewById(R.id.orderList_lv), "小米 蓝牙耳机") == null
                && find(list.findViewById(R.id.orderList_lv), "木质积木 100粒") != null, 20000);

        // From the detail: the server cancels only an unpaid order.
        OrderInfoActivity info = detail(list, "记忆棉护颈枕");
        click(ask(info.findViewById(R.id.orderInfo_btn1)).getButton(DialogInterface.BUTTON_POSITIVE));
        // The server record is awaited before the toast; the same button is then tapped again on
        // the now-cancelled order, and the server refuses it with its own message.
        idleUntil(() -> "0".equals(order("20240610000003").get("status").getAsString()), 20000);
        toastIs("取消订单成功");
        click(ask(info.findViewById(R.id.orderInfo_btn1)).getButton(DialogInterface.BUTTON_POSITIVE));
        toastIs("订单已取消");
    }

    @Test
    public void confirmingReceiptTakesThePayPassword() {
        OrderListActivity list = list(R.id.minepage_userorder_nook, "华为畅享 智能手机 64G");
        AlertDialog dialog = ask(button(list, "20240605000007", "确认收货"));
        editText(dialog.getWindow().getDecorView()).setText("111111");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        toastIs("支付密码错误");
        // A wrong pay password leaves the status at "30"; only the right one moves it to "40",
        // after which the order drops out of this tab and order 8 remains.
        assertEquals("30", order("20240605000007").get("status").getAsString());

        dialog = ask(button(list, "20240605000007", "确认收货"));
        editText(dialog.getWindow().getDecorView()).setText("123456");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        toastIs("确认收货成功");
        assertEquals("40", order("20240605000007").get("status").getAsString());
        idleUntil(() -> find(list.findViewById(R.id.orderList_lv), "华为畅享 智能手机 64G") == null, 20000);
        assertNotNull(find(list.findViewById(R.id.orderList_lv), "贺兰山大米 5kg"));
    }

    @Test
    public void remindingToShipIsAMessageAndAfterSalesOpensTheAboutPage() {
        OrderListActivity list = list(R.id.minepage_userorder_nosend, "罗技 无线鼠标");
        click(button(list, "20240607000006", "提醒发货"));
        toastIs("已提醒商家发货");

        click(list.findViewById(R.id.orderList_bar_ok));
        shows(list, "纯棉四件套 1.8m");
        click(button(list, "20240528000010", "申请售后"));
        // The after-sales button starts the about page, which is kept so its call entry can be
        // tapped once the tab has been switched.
        AboutActivity about = AppRunner.next();

        // The after-sales tab: the orders closed without a sale, with nothing left to do.
        click(list.findViewById(R.id.orderList_bar_service));
        shows(list, "儿童保温杯 350ml");
        List<String> shown = texts(list);
        // The after-sales tab shows the closed order only; the done order and its after-sales
        // button must be absent.
        assertFalse(shown.toString(), shown.contains("纯棉四件套 1.8m") || shown.contains("申请售后"));

        TextView call = about.findViewById(R.id.about_call);
        click(call);
        Intent dial = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call entry starts a dial intent whose data is "tel:" followed by the number as the
        // entry shows it.
        assertEquals("tel:" + call.getText(), dial.getDataString());
    }

    @Test
    public void aCommentReachesTheGoodsReviews() {
        OrderListActivity list = list(R.id.minepage_userorder_noping, "贺兰山东麓 霞多丽干白");
        click(button(list, "20240601000009", "立即评价"));
        OrderCommentActivity comment = AppRunner.next();
        assertEquals("20240601000009", ((TextView) comment.findViewById(R.id.orderComment_orderSn)).getText().toString());

        click(comment.findViewById(R.id.orderComment_submit));
        // An empty review only brings a toast that asks for text.
        toastIs("请填写评价内容");
        ((EditText) comment.findViewById(R.id.orderComment_text)).setText("酒体清爽，送朋友很体面。");
        click(comment.findViewById(R.id.orderComment_submit));
        toastIs("评价成功");
        // A stored review sets the first goods' credit_value to "5" on the server record.
        assertEquals("5", order("20240601000009").getAsJsonArray("goods").get(0).getAsJsonObject().get("credit_value").getAsString());

        Activity reviews = AppRunner.open(new Intent(AppRunner.app(), com.example.jlshop.ui.good.GoodCommentActivity.class)
                .putExtra("goodId", "1012"));
        shows(reviews, "酒体清爽，送朋友很体面。");
        // The goods' review page lists the new text under the reviewer's masked name.
        assertTrue(texts(reviews).contains("张**"));

        // Once reviewed, the order takes no second review.
        click(comment.findViewById(R.id.orderComment_submit));
        toastIs("该订单已评价");
    }

    @Test
    public void aShipmentIsTrackedFromTheDetail() {
        OrderListActivity list = list(R.id.minepage_userorder_nook, "华为畅享 智能手机 64G");
        OrderInfoActivity info = detail(list, "华为畅享 智能手机 64G");
        shows(info, "查看物流");
        click(info.findViewById(R.id.orderInfo_btn1));
        ExpressStepActivity express = AppRunner.next();
        shows(express, "【兴庆区营业点】派件员 王师傅 正在为您派件");
        List<String> shown = texts(express);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("顺丰速运", "SF1234567890", "包裹数量：1", "共1件商品",
                "物流单号：SF1234567890", "华为畅享 智能手机 64G", "2024-06-06 09:30:00")));
        // Steps are listed newest first: the delivery step comes before the arrival, and the
        // arrival before the pick-up.
        int last = shown.indexOf("【兴庆区营业点】派件员 王师傅 正在为您派件");
        assertTrue(shown.toString(), last < shown.indexOf("快件已到达【银川转运中心】")
                && shown.indexOf("快件已到达【银川转运中心】") < shown.indexOf("【银川】顺丰速运 已收取快件"));
        // The copy button puts exactly the waybill number on the clipboard as its first item.
        click(express.findViewById(R.id.express_invoice_no_copy));
        toastIs("已复制快递单号到剪贴板");
        ClipboardManager clip = (ClipboardManager) AppRunner.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // A waybill the carrier has nothing on: the screen's dialog, which closes it.
        info = detail(list, "贺兰山大米 5kg");
        shows(info, "查看物流");
        Dialog before = ShadowDialog.getLatestDialog();
        click(info.findViewById(R.id.orderInfo_btn1));
        // The started screen is taken before waiting for its dialog; confirming that dialog must
        // finish the screen.
        ExpressStepActivity none = AppRunner.next();
        AlertDialog dialog = dialogAfter(before);
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("未能查到物流信息"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(none.isFinishing());

        // An order delivered without a waybill.
        click(list.findViewById(R.id.orderList_bar_ok));
        shows(list, "纯棉四件套 1.8m");
        info = detail(list, "纯棉四件套 1.8m");
        shows(info, "查看物流");
        // Here the tracking button is orderInfo_btn2 rather than btn1; without a waybill it gives
        // a toast and starts nothing.
        click(info.findViewById(R.id.orderInfo_btn2));
        toastIs("物流单号获取异常");
        assertNull(AppRunner.nextStarted());
    }

    @Test
    public void anOrderMessageOpensEveryOrderWithoutATab() {
        MainActivity main = runner.main().get();
        runner.login();
        click(main.findViewById(R.id.main_radio4));
        click(main.findViewById(R.id.minepage_msg));
        Activity msgs = AppRunner.next();
        shows(msgs, "订单待付款");
        ViewGroup msgRows = msgs.findViewById(R.id.userMsg_lv);
        View row = find(msgRows, "订单待付款");
        while (row.getParent() != msgRows) {
            row = (View) row.getParent();
        }
        click(row);
        OrderListActivity list = AppRunner.next();
        shows(list, "小米 蓝牙耳机");
        // Opened from a message, the list checks no tab (-1) and spans every status, so rows with
        // pay, receive and review buttons all appear.
        assertEquals(-1, ((android.widget.RadioGroup) list.findViewById(R.id.orderList_bar)).getCheckedRadioButtonId());
        assertNotNull(find(list.getWindow().getDecorView(), "立即支付"));
        loadMore(list);
        shows(list, "木质积木 100粒");
        XRecyclerView lv = list.findViewById(R.id.orderList_lv);
        // The third page is awaited by the row count growing past what two pages left; the list is
        // then scrolled to its end so that the done order's row is attached and shown.
        int rows = lv.getAdapter().getItemCount();
        loadMore(list);
        idleUntil(() -> lv.getAdapter().getItemCount() > rows, 20000);
        lv.scrollToPosition(lv.getAdapter().getItemCount() - 1);
        shows(list, "贺兰山东麓 霞多丽干白");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("确认收货", "立即评价")));
    }
}
