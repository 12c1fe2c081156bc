/*
 * Drives the phone-credit and data top-up screens and the DemandPayActivity pay screen under
 * Robolectric. It checks both the views and the orders the server data records. A test goes
 * through tile(), number() and cell(), taps the next button, and reads the created order with
 * order(); payScreen() bundles that path. Coupon tests save user 1's zero_coupon in coupons before
 * changing it, and reset() writes it back, unregisters each pay screen from the default EventBus
 * and resets AppRunner. smsDialog() clears the stored code first, so its wait proves a fresh code
 * was sent.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.demand.DemandPayActivity;
import com.example.jlshop.ui.demand.MyTicketOrderDetailActivity;
import com.example.jlshop.ui.demand.RechargeMobileActivity;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.texts;
import static com.example.jlshop.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Life services: phone credit and data top-up from the tiles, and paying the order (WeChat, Alipay, 久零券). */
@RunWith(RobolectricTestRunner.class)
public class DemandPayTest {

    private final AppRunner runner = new AppRunner();
    /**
     * User 1's zero_coupon as it was before a test changed it. It stays null when a test leaves
     * coupons alone, and then reset() writes nothing back.
     */
    private String coupons;
    private final List<DemandPayActivity> payScreens = new ArrayList<>();

    @After
    public void reset() {
        for (DemandPayActivity pay : payScreens) {
            // Each pay screen added here is unregistered from the process-wide bus, so it does not
            // receive events from later tests.
            EventBus.getDefault().unregister(pay);
        }
        if (coupons != null) {
            runner.server.find("users", "id", "1").addProperty("zero_coupon", coupons);
        }
        AppRunner.reset();
    }

    /** Logs in, opens the life-service tab and taps a tile. */
    private RechargeMobileActivity tile(String phone, String password, String name) {
        MainActivity main = runner.main().get();
        runner.login(phone, password);
        click(main.findViewById(R.id.main_radio2));
        // The tab gets 200 ms before its grid is searched.
        AppRunner.idleFor(200);
        AdapterView<?> grid = gridWith(main.findViewById(R.id.demand_rv), name);
        // Clicks each child that shows the name, passing its index as both position and id. The
        // screen that click asks for is then taken by AppRunner.next().
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return AppRunner.next();
    }

    private static AdapterView<?> gridWith(View v, String text) {
        // The check comes before the descent, so this returns the outermost AdapterView whose
        // texts contain the text, or null.
        if (v instanceof AdapterView && texts(v).contains(text)) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> g = gridWith(((ViewGroup) v).getChildAt(i), text);
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Types a number and waits for its place. */
    private static void number(RechargeMobileActivity a, String phone, String place) {
        ((EditText) a.findViewById(R.id.rechargeMobile_phone)).setText(phone);
        TextView info = a.findViewById(R.id.tv_phone_number_info);
        // The place is shown after two spaces in parentheses, e.g. "  (宁夏移动)", once the number has
        // been looked up.
        idleUntil(() -> info.getText().toString().equals("  (" + place + ")"), 20000);
    }

    /** Taps the grid cell that shows the text. */
    private static void cell(RechargeMobileActivity a, String text) {
        ViewGroup grid = a.findViewById(R.id.recycle_recharge);
        idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View c = grid.getChildAt(i);
                // A cell counts only when it shows the text and has a click listener, so the wait
                // also covers the grid binding its listeners. Returning true ends the wait, so the
                // cell is clicked once.
                if (texts(c).contains(text) && c.hasOnClickListeners()) {
                    click(c);
                    return true;
                }
            }
            return false;
        }, 20000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private JsonObject order(String mobile) {
        JsonObject last = null;
        for (JsonElement e : runner.server.data.getAsJsonArray("demandOrders")) {
            // Entries without a mobile field are skipped. The last match is kept, which is the
            // newest order for the number when orders are appended.
            if (e.getAsJsonObject().has("mobile") && e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    @Test
    public void topUpPhoneCredit() {
        RechargeMobileActivity a = tile("13800000001", "123456", "手机充值");
        assertEquals("手机充值", text(a, R.id.widget_top_title));
        // With no number typed, the next button gives the format toast before any amount check.
        click(a.findViewById(R.id.rechargeMobile_next));
        assertEquals("手机号码格式不正确", toast());
        number(a, "13909510001", "宁夏移动");
        click(a.findViewById(R.id.rechargeMobile_next));
        assertEquals("请选择充值金额", toast());
        cell(a, "50元");
        ((EditText) a.findViewById(R.id.rechargeMobile_phone)).setText("1390951000");
        click(a.findViewById(R.id.rechargeMobile_next));
        assertEquals("手机号码格式不正确", toast());
        number(a, "13909510001", "宁夏移动");
        click(a.findViewById(R.id.rechargeMobile_next));
        DemandPayActivity pay = AppRunner.next();
        payScreens.add(pay);
        // The order is created by the next button: type 1 for phone credit, with the amount, city
        // and status 2 read from the server's copy.
        idleUntil(() -> text(pay, R.id.submitOrder_money).equals("50元"), 20000);
        assertEquals("13909510001", text(pay, R.id.tv_phone_number));
        assertEquals("宁夏移动", text(pay, R.id.product_brand));
        JsonObject o = order("13909510001");
        assertEquals("1", o.get("type").getAsString());
        assertEquals("50", o.get("amount").getAsString());
        assertEquals("银川", o.get("city").getAsString());
        assertEquals("2", o.get("status").getAsString());

        click(a.findViewById(R.id.widget_top_right));
        Intent records = AppRunner.nextStarted();
        assertEquals(MyTicketOrderDetailActivity.class.getName(), records.getComponent().getClassName());
        // The records link passes normalType as the string "1".
        assertEquals("1", records.getStringExtra("normalType"));
    }

    @Test
    public void buyADataPackage() {
        RechargeMobileActivity a = tile("13800000001", "123456", "流量充值");
        assertEquals("流量充值", text(a, R.id.widget_top_title));
        // Before a number is typed the grid shows a default list containing 50M. After the
        // number's place resolves it is replaced by that carrier's list, waited for through its
        // 20M cell.
        assertTrue(texts(a.findViewById(R.id.recycle_recharge)).contains("50M"));
        number(a, "18609510001", "宁夏联通");
        idleUntil(() -> texts(a.findViewById(R.id.recycle_recharge)).contains("20M"), 20000);
        List<String> grid = texts(a.findViewById(R.id.recycle_recharge));
        // texts() reads each cell's size and then its price, so the list alternates size and
        // price.
        assertEquals(Arrays.asList("20M", "3元", "50M", "6元", "100M", "10元", "200M", "15元", "500M", "30元"), grid);
        cell(a, "100M");
        click(a.findViewById(R.id.rechargeMobile_next));
        DemandPayActivity pay = AppRunner.next();
        payScreens.add(pay);
        idleUntil(() -> text(pay, R.id.submitOrder_money).equals("10元"), 20000);
        assertEquals("18609510001", text(pay, R.id.tv_phone_number));
        JsonObject o = order("18609510001");
        assertEquals("2", o.get("type").getAsString());
        assertEquals("10", o.get("amount").getAsString());
        // The 100M package maps to cardid 203 and its title in the order.
        assertEquals("203", o.get("cardid").getAsString());
        assertEquals("中国联通全国流量100M", o.get("title").getAsString());
    }

    /** Tops up the number with the face value and waits for the pay screen's amount. */
    private DemandPayActivity payScreen(String user, String password, String phone, String place, String value) {
        RechargeMobileActivity a = tile(user, password, "手机充值");
        number(a, phone, place);
        cell(a, value + "元");
        click(a.findViewById(R.id.rechargeMobile_next));
        DemandPayActivity pay = AppRunner.next();
        payScreens.add(pay);
        // Waits for the pay screen's amount, e.g. "20" gives "20元".
        idleUntil(() -> text(pay, R.id.submitOrder_money).equals(value + "元"), 20000);
        return pay;
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        DemandPayActivity pay = payScreen("13800000001", "123456", "13800000001", "北京移动", "20");
        // The JsonObject is the live entry in the server data, so changes the server makes later
        // show in o without reading it again.
        JsonObject o = order("13800000001");
        click(pay.findViewById(R.id.submitOrder_ok));
        // Paying with no method chosen only gives a toast.
        assertEquals("请选择支付方式", toast());

        click(pay.findViewById(R.id.submitOrder_pay_wx_check));
        click(pay.findViewById(R.id.submitOrder_ok));
        idleUntil(() -> "未安装微信".equals(toast()), 20000);
        // The server has already recorded pay_method 2 when the app reports that the wx app is
        // missing.
        assertEquals("2", o.get("pay_method").getAsString());

        // The served Alipay SDK runs with the placeholder keys; its HTTPS calls end at the stand-in (BackendStub).
        click(pay.findViewById(R.id.submitOrder_pay_ali_check));
        click(pay.findViewById(R.id.submitOrder_ok));
        // Waits both for pay_method 3 and for the toast to differ from the previous one, so the
        // earlier wx toast cannot satisfy it.
        idleUntil(() -> "3".equals(o.get("pay_method").getAsString()) && !"未安装微信".equals(toast()), 30000);
        assertEquals("0", o.get("pay_type").getAsString());
        assertEquals("2", o.get("status").getAsString());
        // pay_type stays 0 and status 2, and no screen is asked for, so the pay-complete screen
        // never opens on this path.
        assertNull(AppRunner.nextStarted());
    }

    /** The SMS dialog that the pay screen shows, once its code has been sent. */
    private String smsDialog(DemandPayActivity pay) {
        JsonObject codes = runner.server.data.getAsJsonObject("demandSmsCodes");
        // Removing the stored code first means the wait below ends only when the tap has sent a
        // new one.
        codes.remove("13800000001");
        click(pay.findViewById(R.id.submitOrder_ok));
        idleUntil(() -> codes.has("13800000001"), 20000);
        return codes.get("13800000001").getAsString();
    }

    private static void enter(String code) {
        // Works on the most recently shown dialog, which is the SMS dialog opened by smsDialog().
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_ver_code)).setText(code);
        click(d.findViewById(R.id.conform));
    }

    @Test
    public void payWithCouponsAfterTheSmsCode() {
        coupons = runner.server.find("users", "id", "1").get("zero_coupon").getAsString();
        DemandPayActivity pay = payScreen("13800000001", "123456", "13800000001", "北京移动", "20");
        JsonObject o = order("13800000001");
        assertEquals(coupons, text(pay, R.id.nz_bond));
        // Checking the coupon box hides the ll_pay_wx_ali area when the balance covers the amount.
        click(pay.findViewById(R.id.cb_use_bond));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_wx_ali).getVisibility());

        String code = smsDialog(pay);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The number is shown with its middle four digits masked.
        assertEquals("验证码已发送至 1380****0001", text(ShadowDialog.getLatestDialog(), R.id.tv_sms_remind));
        // A two-digit code is rejected with a toast.
        enter("12");
        assertEquals("验证码不合法", toast());
        // Picks a code that surely differs from the sent one: 1111 when the sent code is 0000,
        // else 0000.
        enter(code.equals("0000") ? "1111" : "0000");
        idleUntil(() -> "验证码错误".equals(toast()), 20000);
        // A wrong code closes the dialog and leaves the order's pay_type at 0.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", o.get("pay_type").getAsString());

        // A second send gives a new code, and entering it pays the order and opens
        // PayCompleteActivity.
        enter(smsDialog(pay));
        PayCompleteActivity done = AppRunner.next();
        // order_sn is "GX" followed by the order's orderno.
        assertEquals("GX" + o.get("orderno").getAsString(), done.getIntent().getStringExtra("order_sn"));
        TextView paidAt = done.findViewById(R.id.payComplete_time);
        idleUntil(() -> paidAt.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), 20000);
        assertEquals("1", o.get("pay_type").getAsString());
        assertEquals("20", o.get("jlq_paid").getAsString());
        // BigDecimal keeps the stored scale, e.g. "100.00" minus 20 gives "80.00", matching the
        // string the server keeps.
        assertEquals(new java.math.BigDecimal(coupons).subtract(new java.math.BigDecimal(20)).toPlainString(),
                runner.server.find("users", "id", "1").get("zero_coupon").getAsString());
    }

    @Test
    public void couponsShortOrMissing() {
        coupons = runner.server.find("users", "id", "1").get("zero_coupon").getAsString();
        // A balance of 50.00 against a 100 order makes the coupons cover only part of it.
        runner.server.find("users", "id", "1").addProperty("zero_coupon", "50.00");
        DemandPayActivity pay = payScreen("13800000001", "123456", "13800000001", "北京移动", "100");
        JsonObject o = order("13800000001");
        click(pay.findViewById(R.id.cb_use_bond));
        // The shortfall remind shows, and the wx check picks the method for the rest.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_use_bond_remind).getVisibility());
        click(pay.findViewById(R.id.submitOrder_pay_wx_check));
        enter(smsDialog(pay));
        idleUntil(() -> "未安装微信".equals(toast()), 20000);
        assertEquals("50", o.get("jlq_paid").getAsString());
        assertEquals("0", o.get("pay_type").getAsString());
        // The 50 in coupons is spent even though the wx part fails: jlq_paid is 50, pay_type stays
        // 0 and the balance ends at 0.00.
        assertEquals("0.00", runner.server.find("users", "id", "1").get("zero_coupon").getAsString());

        pay = payScreen("13800000002", "654321", "13800000002", "北京移动", "10");
        assertEquals("0.00", text(pay, R.id.nz_bond));
        // User 2 has 0.00 in coupons. Checking the box gives a toast and leaves it unchecked.
        click(pay.findViewById(R.id.cb_use_bond));
        assertEquals("久零劵不足请使用其他方式", toast());
        assertFalse(((android.widget.CheckBox) pay.findViewById(R.id.cb_use_bond)).isChecked());
    }
}
