/*
 * Drives the app under Robolectric through the cart, order submission, payment and the payment
 * result, and checks both what each screen shows and what the server data in runner.server holds
 * afterward. Each test changes that shared data (cart rows, orders, balances), so keepState
 * snapshots it before every test and restoreState rebuilds it after, clearing static state as
 * well. The helpers build on each other: cart() logs in and opens the cart tab, submit() ticks one
 * good and settles, pay() submits and waits for the pay screen, and password() opens the
 * pay-password dialog and types into it. Views are located by the text they show, and every wait
 * goes through AppRunner.idleUntil with the same bound of 20000.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.jlshop.constant.Constant;
import com.example.jlshop.pay.cmb.CmbPayActivity;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.good.GoodDetailsActivity;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.ui.order.OrderPayActivity;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.example.jlshop.ui.order.SubmitOrderActivity;
import com.example.jlshop.ui.other.FareRechargeActivity;
import com.example.jlshop.ui.other.OnLineRechargeActivity;
import com.example.jlshop.ui.user.MyAddressActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.example.jlshop.AppRunner.toastIs;
import static com.example.jlshop.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart, submitting an order, paying it and its result, reached as a user does: main() → login() → the
 * cart tab (or buy-now on a good's detail) → 去结算 → the submit-order screen → the pay screen → the result.
 * The stand-in's cart of user 1 (cart.json): 九岭数码旗舰店 华为畅享 极光蓝·128G ×2 (rec 1, stock 2) and 罗技 无线鼠标 黑色
 * ×2 (rec 2); 塞上优品特产店 中宁枸杞 ×1 (rec 3); 贺兰山酒庄 酒庄珍藏 双支礼盒 ×1 (rec 4, presell). User 1 holds
 * 1000.00 balance, 200.00 shopping vouchers, 50.00 zero coupons, pay password 123456.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the whole cart shows without scrolling.
@Config(qualifiers = "w360dp-h1400dp")
public class CartPayTest {

    /**
     * The runner owns the app under test and the server whose data the tests read and change.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Snapshot of the server data taken before each test, so that one test's orders, payments or
     * cart deletions never reach the next test.
     */
    private JsonObject saved;

    @Before
    public void keepState() {
        // A deep copy is needed because the tests change nested arrays and objects in place, and a
        // shallow copy would share them and keep those changes.
        saved = runner.server.data.deepCopy();
    }

    @After
    public void restoreState() {
        // The keys are copied into a new list first, because removing entries while iterating the
        // live keySet could fail with ConcurrentModificationException. The same data object is
        // emptied and refilled rather than replaced, so anything holding runner.server.data sees
        // the restored state.
        for (String k : new ArrayList<>(runner.server.data.keySet())) {
            runner.server.data.remove(k);
        }
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
            runner.server.data.add(e.getKey(), e.getValue());
        }
        // Static fields outlive the test instance, so they are cleared here along with AppRunner's
        // own state.
        Constant.goBuyData = null;
        AppRunner.reset();
    }

    // ---- helpers ----

    /** The row of a list (the list's direct child) that shows this text. */
    private static View row(ViewGroup list, String text) {
        // The assert message lists every text in the list, so a failure shows what was actually on
        // screen.
        View v = find(list, text);
        assertNotNull(text + " in " + AppRunner.texts(list), v);
        // Climbs the parents up to the list's direct child, so callers can look up that row's own
        // widgets with findViewById.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Waits for the next activity the app asks to start and returns its intent, so tests can check
     * the target class and extras. The one-element array exists because the lambda can only write
     * through an effectively final holder.
     */
    private static Intent asked() {
        Intent[] next = new Intent[1];
        AppRunner.idleUntil(() -> (next[0] = AppRunner.nextStarted()) != null, 20000);
        return next[0];
    }

    /**
     * Collects every text in the activity's whole window, including the header and the bottom bar.
     */
    private static List<String> texts(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    /**
     * Each of these three lookups returns the matching row of a server array, or null when there
     * is none; the tests rely on null to prove that a row was removed.
     */
    private JsonObject user(String id) {
        return runner.server.find("users", "id", id);
    }

    private JsonObject cartRow(String recId) {
        return runner.server.find("cart", "rec_id", recId);
    }

    private JsonObject order(String id) {
        return runner.server.find("orders", "order_id", id);
    }

    /** main() → login → the cart tab, loaded. */
    private ViewGroup cart(MainActivity[] main) {
        // main() and login() must come before the tab click, because the cart that loads belongs
        // to the logged-in user.
        main[0] = runner.main().get();
        runner.login();
        AppRunner.click(main[0].findViewById(R.id.main_radio3));
        ViewGroup list = main[0].findViewById(R.id.shopCart_lv);
        // The 编辑 button only appears once a store header has been bound, so its presence shows
        // that the cart has loaded.
        AppRunner.idleUntil(() -> find(list, "编辑") != null, 20000);
        return list;
    }

    /** The cart tab → the good's row ticked → 去结算 → the submit-order screen, loaded. */
    private SubmitOrderActivity submit(String goods) {
        MainActivity[] main = new MainActivity[1];
        ViewGroup list = cart(main);
        // Ticking only this row's box selects that good alone, so settling sends only its cart id.
        AppRunner.click(row(list, goods).findViewById(R.id.adapter_shopcart_item_c_check));
        AppRunner.click(main[0].findViewById(R.id.shopCart_bottom_submit));
        SubmitOrderActivity submit = AppRunner.next();
        RecyclerView rows = submit.findViewById(R.id.submitOrder_lv);
        // The submit screen fills its rows after its own query answers, so the test waits until
        // the good's name appears.
        AppRunner.idleUntil(() -> find(rows, goods) != null, 20000);
        return submit;
    }

    /** The submit-order screen of the good's cart row → submitted → the pay screen, loaded. */
    private OrderPayActivity pay(String goods) {
        SubmitOrderActivity submit = submit(goods);
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));
        OrderPayActivity pay = AppRunner.next();
        TextView sn = pay.findViewById(R.id.orderPay_orderId);
        // The order number is only filled in after the pay screen's query answers, so a non-empty
        // number means the screen is ready.
        AppRunner.idleUntil(() -> sn.getText().length() > 0, 20000);
        return pay;
    }

    /** Taps pay on the pay screen and returns the pay-password dialog, with the password typed. */
    private static AlertDialog password(OrderPayActivity pay, String password) {
        // The previous latest dialog is kept so the wait below can tell a new dialog apart from
        // one left by an earlier tap, such as the previous wrong-password attempt.
        Dialog before = ShadowDialog.getLatestDialog();
        AppRunner.click(pay.findViewById(R.id.orderPay_pay));
        AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password field is found by searching the dialog's view tree rather than by an id.
        editText(dialog.getWindow().getDecorView()).setText(password);
        return dialog;
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText editText(View v) {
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

    /**
     * which is one of DialogInterface's button constants, such as BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    private static void button(AlertDialog dialog, int which) {
        AppRunner.click(dialog.getButton(which));
    }

    /** Waits until the pay screen shows this amount still to pay through a provider. */
    private static void toPay(OrderPayActivity pay, String amount) {
        TextView price = pay.findViewById(R.id.orderPay_payPrice);
        try {
            AppRunner.idleUntil(() -> amount.equals(price.getText().toString()), 20000);
        } catch (AssertionError e) {
            assertEquals(amount, price.getText().toString());
        }
    }

    // ---- the cart ----

    @Test
    public void manageTheCartByStore() {
        // Edits here change quantities at the server, and the asserts read them back through
        // cartRow.
        MainActivity[] main = new MainActivity[1];
        ViewGroup list = cart(main);
        List<String> texts = AppRunner.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("九岭数码旗舰店", "华为畅享 智能手机 64G", "罗技 无线鼠标",
                "塞上优品特产店", "中宁枸杞 特级 500g", "贺兰山酒庄", "酒庄珍藏 双支礼盒", "预售商品：付款后15天内发货")));
        // Rows are grouped by store: the first store's second good comes before the second store's
        // header.
        assertTrue(texts.indexOf("罗技 无线鼠标") < texts.indexOf("塞上优品特产店"));

        // Edit the first store: plus and minus change the count at the stand-in, one step each way.
        AppRunner.click(row(list, "九岭数码旗舰店").findViewById(R.id.adapter_shopcart_item_g_edit));
        // Rows are picked by their spec line, which tells apart the goods of one store; the black,
        // standard row is rec 2.
        View amount = row(list, "颜色:黑色 规格:标准").findViewById(R.id.adapter_shopcart_item_c_edit_amount);
        AppRunner.click(find(amount, "+"));
        toastIs("修改成功");
        // One tap on + makes 2 + 1 = 3 at the server.
        assertEquals("3", cartRow("2").get("quantity").getAsString());
        // The row is looked up again after the answer, because the adapter may rebind its views.
        amount = row(list, "颜色:黑色 规格:标准").findViewById(R.id.adapter_shopcart_item_c_edit_amount);
        // Its answer must be in before the next tap, or its toast may come after that tap's.
        ShadowToast.reset();
        AppRunner.click(find(amount, "-"));
        toastIs("修改成功");
        assertEquals("2", cartRow("2").get("quantity").getAsString());

        // Past the spec's stock the stand-in refuses and the cart is loaded again with its count.
        amount = row(list, "颜色:极光蓝 版本:128G").findViewById(R.id.adapter_shopcart_item_c_edit_amount);
        AppRunner.click(find(amount, "+"));
        toastIs("库存不足");
        // A refused change reloads the cart, so the test waits until the count is back to 数量：2 and
        // edit mode has ended (no 完成 button).
        AppRunner.idleUntil(() -> find(list, "数量：2") != null && find(list, "完成") == null, 20000);
        assertEquals("2", cartRow("1").get("quantity").getAsString());

        // Delete a row.
        AppRunner.click(row(list, "九岭数码旗舰店").findViewById(R.id.adapter_shopcart_item_g_edit));
        // Deleting removes the row at the server and from the list at once.
        AppRunner.click(row(list, "颜色:极光蓝 版本:128G").findViewById(R.id.adapter_shopcart_item_c_edit_del));
        toastIs("删除成功");
        assertNull(cartRow("1"));
        assertNull(find(list, "华为畅享 智能手机 64G"));

        // Nothing ticked: refused. Ticking keeps the choice to one store.
        TextView settle = main[0].findViewById(R.id.shopCart_bottom_submit);
        // With nothing ticked, settling is refused with a toast instead of opening a screen.
        AppRunner.click(settle);
        assertEquals("请选择要结算的商品!", AppRunner.toast());
        AppRunner.click(row(list, "罗技 无线鼠标").findViewById(R.id.adapter_shopcart_item_c_check));
        assertEquals("去结算(1)", settle.getText().toString());
        // Rec 2 at 89.00 × 2 = 178.00.
        assertEquals("合计：178.00", ((TextView) main[0].findViewById(R.id.shopCart_bottom_price)).getText().toString());
        // A ticked row's count changed in edit mode changes the total with it.
        AppRunner.click(row(list, "九岭数码旗舰店").findViewById(R.id.adapter_shopcart_item_g_edit));
        AppRunner.click(find(row(list, "颜色:黑色 规格:标准").findViewById(R.id.adapter_shopcart_item_c_edit_amount), "+"));
        toastIs("修改成功");
        // After + the count is 3, so the total becomes 89.00 × 3 = 267.00.
        assertEquals("合计：267.00", ((TextView) main[0].findViewById(R.id.shopCart_bottom_price)).getText().toString());
        // Ticking the other store's header replaces the earlier choice instead of adding to it, so
        // the count stays 1 and only rec 3 is sent.
        AppRunner.click(row(list, "塞上优品特产店").findViewById(R.id.adapter_shopcart_item_g_check));
        assertEquals("去结算(1)", settle.getText().toString());
        AppRunner.click(settle);
        Intent next = asked();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the ticked cart id and that store's id.
        assertEquals("3", next.getStringExtra("cartId"));
        assertEquals("102", next.getStringExtra("store_id"));
    }

    // ---- submit an order ----

    @Test
    public void submitFromTheCartWithTheDefaultAddressAndAShippingChoice() {
        // The screen opens with the user's default address already filled in.
        SubmitOrderActivity submit = submit("罗技 无线鼠标");
        List<String> texts = texts(submit);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("收货人：张宁", "13800000001",
                "收货地址：解放东街88号 阳光小区3号楼2单元501", "九岭数码旗舰店", "颜色:黑色 规格:标准", "x2", "89.00",
                "快递", "同城配送", "小计：178.00", "￥12.00", "￥178.00+￥12.00")));
        // Picking 同城配送 replaces the default 12.00 shipping fee; the order records 6.00 instead.
        AppRunner.click(find(submit.findViewById(R.id.submitOrder_lv), "同城配送"));
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));

        Intent next = asked();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        JsonObject o = order(next.getStringExtra("orderId"));
        assertEquals("11", o.get("status").getAsString());
        assertEquals("1", o.get("user_id").getAsString());
        assertEquals("101", o.get("seller_id").getAsString());
        assertEquals("同城配送", o.get("shipping_name").getAsString());
        assertEquals("6.00", o.get("shipping_fee").getAsString());
        // 178.00 for the goods + 6.00 shipping = 184.00.
        assertEquals("184.00", o.get("order_amount").getAsString());
        assertEquals("张宁", o.getAsJsonObject("address").get("consignee").getAsString());
        assertEquals("1004", o.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_id").getAsString());
        // Only the settled row leaves the cart; rec 1 of the same store stays.
        assertNull(cartRow("2"));
        assertNotNull(cartRow("1"));
        assertTrue(submit.isFinishing());
    }

    @Test
    public void noAddressIsRefusedAndAPickedOneIsTaken() {
        // Every address of user 1 is removed before the screen opens, so its header shows an empty
        // address.
        JsonArray addresses = runner.server.data.getAsJsonArray("addresses");
        // The loop iterates a deep copy so that removing from the live array does not disturb it;
        // remove matches by equals, so each copied element finds its original.
        for (JsonElement a : addresses.deepCopy()) {
            if ("1".equals(a.getAsJsonObject().get("user_id").getAsString())) {
                addresses.remove(a);
            }
        }
        SubmitOrderActivity submit = submit("中宁枸杞 特级 500g");
        assertTrue(texts(submit).contains("收货地址："));
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));
        assertEquals("请选择收货地址", AppRunner.toast());
        // A refused submit starts no screen at all.
        assertNull(AppRunner.nextStarted());

        // The header opens the address screen to pick one; the address added there comes back.
        JsonObject added = new JsonObject();
        for (String[] kv : new String[][]{{"addr_id", "77"}, {"user_id", "1"}, {"consignee", "王五"},
                {"phone_mob", "13900000009"}, {"address", "金凤区北京中路168号"}, {"region_name", ""}, {"isDefault", "1"}}) {
            added.addProperty(kv[0], kv[1]);
        }
        // The new address is added at the server before it is picked, so the order can be built
        // with it.
        addresses.add(added);
        AppRunner.click(submit.findViewById(R.id.submitOrder_headerView));
        Intent pick = asked();
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("type", 0));
        // receiveResult hands the screen a result as if the address screen had returned it; these
        // extras are what the screen reads back.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("addressId", "77")
                .putExtra("consignee", "王五").putExtra("phone_mob", "13900000009").putExtra("address", "金凤区北京中路168号"));
        assertTrue(texts(submit).containsAll(Arrays.asList("收货人：王五", "收货地址：金凤区北京中路168号")));
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));
        JsonObject o = order(asked().getStringExtra("orderId"));
        // The order records the picked address id rather than a default one.
        assertEquals("77", o.getAsJsonObject("address").get("addr_id").getAsString());
        assertEquals("68.00", o.get("order_amount").getAsString());
    }

    @Test
    public void aPresellOrderAsksFirst() {
        // The order count is kept to prove that cancelling creates no order.
        int orders = runner.server.data.getAsJsonArray("orders").size();
        SubmitOrderActivity submit = submit("酒庄珍藏 双支礼盒");
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("预售商品：付款后15天内发货"));
        // Declining the presell notice closes the screen without ordering and leaves rec 4 in the
        // cart.
        button(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(submit.isFinishing());
        assertEquals(orders, runner.server.data.getAsJsonArray("orders").size());
        assertNotNull(cartRow("4"));

        // A fresh pass through the cart is needed because the earlier submit screen has finished.
        submit = submit("酒庄珍藏 双支礼盒");
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = asked();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("538.00", order(next.getStringExtra("orderId")).get("order_amount").getAsString());
        // Accepting the notice submits the order, and the row leaves the cart.
        assertNull(cartRow("4"));
    }

    @Test
    public void buyNowSubmitsTheGoodWithoutTheCart() {
        Activity main = runner.main().get();
        runner.login();
        RecyclerView home = main.findViewById(R.id.home_page_lv);
        View[] item = new View[1];
        // The home list is scrolled to its end on each check so that rows further down get bound
        // and the searched item can be found; the item count must first exceed 2.
        AppRunner.idleUntil(() -> {
            if (home.getAdapter() != null && home.getAdapter().getItemCount() > 2) {
                home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            }
            return (item[0] = find(home, "小米 蓝牙耳机")) != null;
        }, 20000);
        View v = item[0];
        // Climbs to the nearest ancestor with a click listener, which is the tappable item.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppRunner.click(v);
        GoodDetailsActivity detail = AppRunner.next();
        AppRunner.idleUntil(() -> "小米 蓝牙耳机".equals(((TextView) detail.findViewById(R.id.goodDetails_name)).getText().toString()), 20000);
        AppRunner.click(detail.findViewById(R.id.goodDetails_buy));
        // Both a colour and a package must be picked in the spec dialog before its submit.
        View spec = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRunner.click(find(spec, "白色"));
        AppRunner.click(find(spec, "标准装"));
        AppRunner.click(spec.findViewById(R.id.dialogSpec_bottom_submit));
        SubmitOrderActivity submit = AppRunner.next();
        assertTrue(texts(submit).toString(), texts(submit).containsAll(Arrays.asList("小米 蓝牙耳机", "颜色:白色 套餐:标准装", "x1")));
        // The cart size is kept to prove that buying now leaves the cart untouched.
        int cart = runner.server.data.getAsJsonArray("cart").size();
        AppRunner.click(submit.findViewById(R.id.submitOrder_bottom_submit));
        Intent next = asked();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        JsonObject o = order(next.getStringExtra("orderId"));
        // The order records the spec chosen in the dialog.
        assertEquals("5005", o.getAsJsonArray("goods").get(0).getAsJsonObject().get("spec_id").getAsString());
        assertEquals("189.00", o.get("order_amount").getAsString());
        assertEquals(cart, runner.server.data.getAsJsonArray("cart").size());
    }

    // ---- pay an order ----

    @Test
    public void payWhollyFromTheBalanceWithThePayPassword() {
        OrderPayActivity pay = pay("罗技 无线鼠标");
        List<String> texts = texts(pay);
        // 178.00 for the goods + 12.00 default shipping = 190.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单金额：￥190.00", "九岭数码旗舰店", "￥12.00",
                "账户余额：示例券￥1000.00,购物券￥200.00,零购券￥50.00", "示例券:1000.00", "购物券:200.00", "零购券:50.00")));
        // The provider choices stay hidden because the 1000.00 balance covers the 190.00.
        assertEquals(View.GONE, pay.findViewById(R.id.orderPay_payMethods).getVisibility());
        JsonObject o = runner.server.find("orders", "order_sn", ((TextView) pay.findViewById(R.id.orderPay_orderId)).getText().toString());

        // An empty password is refused on the device, before any request.
        button(password(pay, ""), DialogInterface.BUTTON_POSITIVE);
        assertEquals("密码不能为空!", AppRunner.toast());
        // A wrong password is refused by the server, so the status stays 11 and the balance is
        // unchanged.
        button(password(pay, "654321"), DialogInterface.BUTTON_POSITIVE);
        toastIs("支付密码错误");
        assertEquals("11", o.get("status").getAsString());
        assertEquals("1000.00", user("1").get("account_money").getAsString());

        button(password(pay, "123456"), DialogInterface.BUTTON_POSITIVE);
        Intent next = asked();
        assertEquals(PayCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(o.get("order_sn").getAsString(), next.getStringExtra("order_sn"));
        assertEquals("支付成功", AppRunner.toast());
        assertEquals("20", o.get("status").getAsString());
        assertEquals("190.00", o.get("pay_money_real").getAsString());
        // 1000.00 − 190.00 = 810.00, and the vouchers stay at 200.00 because the balance covered
        // everything.
        assertEquals("810.00", user("1").get("account_money").getAsString());
        assertEquals("200.00", user("1").get("account_coupon").getAsString());
    }

    @Test
    public void vouchersAndBalanceRequeryAndTheCashPartGoesToAProviderThatDoesNotPay() {
        OrderPayActivity pay = pay("华为畅享 智能手机 64G");
        assertTrue(texts(pay).contains("订单金额：￥2810.00"));
        // 2810.00 − 1000.00 of balance leaves 1810.00 for a provider.
        toPay(pay, "1810.00元");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.orderPay_payMethods).getVisibility());
        AppRunner.click(pay.findViewById(R.id.orderPay_select_vou));
        // Ticking the vouchers takes off a further 250.00: 1810.00 → 1560.00.
        toPay(pay, "1560.00元");
        assertTrue(((CheckBox) pay.findViewById(R.id.orderPay_select_balance)).isChecked());
        // Unticking the balance unticks the vouchers too, and both boxes ask: each answer sets the price (a filter on it
        // counts them) and keeps the channel picked before.
        int[] answers = {0};
        ((TextView) pay.findViewById(R.id.orderPay_payPrice)).setFilters(new InputFilter[]{(s, a, b, d, e, f) -> {
            // Every setText on the price goes through this filter, so the counter counts the
            // answers; returning null keeps the text as it is.
            answers[0]++;
            return null;
        }});
        // Alipay is picked before unticking, so the test can check that the choice survives both
        // answers.
        AppRunner.click(pay.findViewById(R.id.orderPay_payMethods_ali));
        AppRunner.click(pay.findViewById(R.id.orderPay_select_balance));
        // Two answers, one for each box, must arrive before the price is final.
        AppRunner.idleUntil(() -> answers[0] == 2, 20000);
        toPay(pay, "2810.00元");
        assertTrue(((RadioButton) pay.findViewById(R.id.orderPay_payMethods_ali)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.orderPay_select_vou)).isChecked());
        JsonObject o = runner.server.find("orders", "order_sn", ((TextView) pay.findViewById(R.id.orderPay_orderId)).getText().toString());
        // With the balance unticked, the order no longer asks for account money first.
        assertEquals("0", o.get("account_first").getAsString());

        // WeChat: not installed here, nothing is paid.
        AppRunner.click(pay.findViewById(R.id.orderPay_payMethods_wx));
        AppRunner.click(pay.findViewById(R.id.orderPay_pay));
        // WeChat is not installed here, so the attempt ends in a toast and nothing is paid.
        toastIs("未安装微信");
        // Alipay (the served SDK): it answers not paid, with its memo.
        AppRunner.click(pay.findViewById(R.id.orderPay_payMethods_ali));
        AppRunner.click(pay.findViewById(R.id.orderPay_pay));
        // The wait ends on the provider's memo toast, and a not-paid answer starts no screen.
        AppRunner.idleUntil(() -> !"未安装微信".equals(AppRunner.toast()), 20000);
        assertNull(AppRunner.nextStarted());
        // CMB: its screen takes over with the stand-in's payload and the pay screen closes.
        AppRunner.click(pay.findViewById(R.id.orderPay_payMethods_cmb));
        AppRunner.click(pay.findViewById(R.id.orderPay_pay));
        // The CMB screen receives the order number and the server's payload, which holds the full
        // 2810.00.
        Intent cmb = asked();
        assertEquals(CmbPayActivity.class.getName(), cmb.getComponent().getClassName());
        assertEquals(o.get("order_sn").getAsString(), cmb.getStringExtra("sn"));
        assertTrue(cmb.getStringExtra("data"), cmb.getStringExtra("data").contains("2810.00"));
        assertTrue(pay.isFinishing());
        // None of the provider attempts changed the order's status or the balance.
        assertEquals("11", o.get("status").getAsString());
        assertEquals("1000.00", user("1").get("account_money").getAsString());
    }

    // ---- the payment result ----

    @Test
    public void theResultShowsThePaymentOffersUnpaidOrdersAndLinksOn() {
        // Orders are emptied so that no unpaid order exists during the first pass and no offer
        // appears.
        runner.server.data.add("orders", new JsonArray());
        OrderPayActivity pay = pay("罗技 无线鼠标");
        button(password(pay, "123456"), DialogInterface.BUTTON_POSITIVE);
        // The latest dialog is kept so the test can prove the result screen opens no dialog of its
        // own.
        Dialog before = ShadowDialog.getLatestDialog();
        PayCompleteActivity done = AppRunner.next();
        TextView sn = done.findViewById(R.id.payComplete_dingdanhao);
        AppRunner.idleUntil(() -> sn.getText().length() > 0, 20000);
        JsonObject o = runner.server.find("orders", "order_sn", sn.getText().toString());
        assertTrue(texts(done).containsAll(Arrays.asList("190.00元", "九岭数码旗舰店", "13800000001",
                o.get("pay_time").getAsString())));
        assertEquals(View.GONE, done.findViewById(R.id.payComplete_pay).getVisibility());
        // Identity comparison: the same dialog as before means none was shown.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // With an order of the user still unpaid, the screen offers to go and pay it: the orders to pay.
        JsonObject unpaid = o.deepCopy();
        unpaid.addProperty("order_id", "900");
        unpaid.addProperty("order_sn", "900");
        unpaid.addProperty("status", "11");
        runner.server.data.getAsJsonArray("orders").add(unpaid);
        // The screen is reopened with the same intent so that it queries the orders again.
        done = AppRunner.open(done.getIntent());
        TextView banner = done.findViewById(R.id.payComplete_pay);
        AppRunner.idleUntil(() -> banner.getVisibility() == View.VISIBLE, 20000);
        assertEquals("待支付1个订单", banner.getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("您还有1个订单未支付,请去支付!!!"));
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent next = asked();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // The pay offer opens the order list at index 1.
        assertEquals(1, next.getIntExtra("index", 0));

        // The links: home, the balance (the Mine tab), online and phone recharges.
        Object[][] links = {{R.id.payComplete_backhome, MainActivity.class, 0}, {R.id.payComplete_chakanyue, MainActivity.class, 4},
                {R.id.payComplete_zaixianchongzhi, OnLineRechargeActivity.class, 0}, {R.id.payComplete_huafeichongzhi, FareRechargeActivity.class, 0}};
        // Each entry is a view id, the expected target and its index extra; the balance link opens
        // MainActivity at index 4.
        for (Object[] link : links) {
            // The screen is reopened each time because every link finishes it.
            done = AppRunner.open(done.getIntent());
            AppRunner.click(done.findViewById((Integer) link[0]));
            next = asked();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals(link[2], next.getIntExtra("index", 0));
            assertTrue(done.isFinishing());
        }
    }
}
