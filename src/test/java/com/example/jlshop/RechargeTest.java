/*
 * Tests topping up phone credit and recharging the account balance under Robolectric. Each screen
 * is reached from the Mine tab or from a simulated push tap, and the tests check the server's JSON
 * and the intents the app starts. User 1's account_money is saved before each test and written
 * back after it, because tests set the balance and payments take from it. For phone credit,
 * order() types a number and taps an amount to bring up the order popup, whose order number links
 * it to the server's rechargeOrders and phoneRecharges records; password() then opens the
 * pay-password dialog from that popup. Payments through outside providers are followed only until
 * they fail or hand over, with nothing paid.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.jlshop.constant.Constant;
import com.example.jlshop.pay.cmb.CmbPayActivity;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.example.jlshop.ui.other.FareRechargeActivity;
import com.example.jlshop.ui.other.H5Activity;
import com.example.jlshop.ui.other.OnLineRechargeActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.example.jlshop.AppRunner.toastIs;
import static com.example.jlshop.AppRunner.find;
import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge in the shop: phone credit and the account balance. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private final AppRunner runner = new AppRunner();
    /**
     * Set by fromMine or directly by a test, because push() delivers its intent to this
     * controller.
     */
    private ActivityController<MainActivity> main;
    private String balance;

    @Before
    public void keepBalance() {
        // Read as a string so that it is restored exactly as it was written.
        balance = user().get("account_money").getAsString();
    }

    @After
    public void forget() {
        user().addProperty("account_money", balance);
        AppRunner.reset();
    }

    private JsonObject user() {
        return runner.server.find("users", "id", "1");
    }

    /** main() → login() → the Mine tab → one of its entries. */
    private <T extends Activity> T fromMine(int entry) {
        main = runner.main();
        runner.login();
        click(main.get().findViewById(R.id.main_radio4));
        click(main.get().findViewById(entry));
        return AppRunner.next();
    }

    /** Plays the push service: a tapped notification of jump type code brings the main screen back. */
    private void push(String code) {
        // The push values live in static Constant fields, which the main screen reads when it gets
        // a new intent; a fixed type is paired with the given jump code.
        Constant.push_type = "3";
        Constant.push_code = code;
        Constant.push_url = "";
        main.newIntent(new Intent());
        // A short idle lets the main screen act on the intent before the caller looks for what it
        // started.
        AppRunner.idleFor(100);
    }

    private static Intent asked() {
        Intent[] next = new Intent[1];
        // The intent is stored inside the condition because the check is repeated until it finds
        // one, and the intent that ended the wait is the one returned.
        idleUntil(() -> (next[0] = AppRunner.nextStarted()) != null, 20000);
        return next[0];
    }

    /** Types the number and taps an amount of the grid; the order's popup comes up. */
    private static View order(FareRechargeActivity fare, String mobile, String amount) {
        // Taken first so that a popup left from an earlier order is not mistaken for the new one.
        PopupWindow before = shadowOf(AppRunner.app()).getLatestPopupWindow();
        ((EditText) fare.findViewById(R.id.fareRecharge_mobile)).setText(mobile);
        click(find(fare.findViewById(R.id.fareRecharge_lv), amount));
        idleUntil(() -> shadowOf(AppRunner.app()).getLatestPopupWindow() != before, 20000);
        return shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
    }

    /**
     * Returns with the password typed but not confirmed; the caller taps the positive button
     * itself.
     */
    private static AlertDialog password(View popup, String password) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.mode_Ok));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before, 20000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(password);
        return dialog;
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private JsonObject rechargeOrder(String sn) {
        return runner.server.find("rechargeOrders", "order_sn", sn);
    }

    private JsonObject phoneRecharge(String sn) {
        for (JsonElement e : runner.server.data.getAsJsonArray("phoneRecharges")) {
            if (sn.equals(e.getAsJsonObject().get("order_sn").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Null when no record has the number, which tests use to show that nothing was recharged.
        return null;
    }

    // ---- top up phone credit ----

    @Test
    public void topUpPhoneCreditFromTheBalanceWithThePayPassword() {
        user().addProperty("account_money", "1000.00");
        FareRechargeActivity fare = fromMine(R.id.minepage_huafeichongzhi);
        ((EditText) fare.findViewById(R.id.fareRecharge_mobile)).setText("1390000");
        click(find(fare.findViewById(R.id.fareRecharge_lv), "50元"));
        // A seven-digit number is refused with a toast before any popup comes up.
        assertEquals("请输入有效的手机号", AppRunner.toast());

        View popup = order(fare, "13900000009", "50元");
        String sn = ((TextView) popup.findViewById(R.id.indent_num)).getText().toString();
        JsonObject o = rechargeOrder(sn);
        // The amount tile "50元" becomes an order amount of "50.00" for the typed number.
        assertEquals("50.00", o.get("order_amount").getAsString());
        assertEquals("13900000009", o.get("mobile").getAsString());
        List<String> texts = AppRunner.texts(popup);
        assertTrue(texts.toString(), texts.contains("当前久零券帐户余额：1000.00元"));
        // With 1000.00 on the account the 50.00 is covered, so the choice of another payment
        // method stays hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.huafeichongzhi_paymanner).getVisibility());

        AlertDialog dialog = password(popup, "654321");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        toastIs("支付密码错误");
        // A wrong pay password leaves the order at status "11" and the balance untouched.
        assertEquals("11", o.get("status").getAsString());
        assertEquals("1000.00", user().get("account_money").getAsString());

        dialog = password(popup, "123456");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent done = asked();
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(sn, done.getStringExtra("order_sn"));
        // The right password takes 1000.00 − 50.00 = 950.00 and moves the order to "20"; a phone
        // recharge record then exists for the typed number.
        assertEquals("950.00", user().get("account_money").getAsString());
        assertEquals("20", o.get("status").getAsString());
        JsonObject rec = phoneRecharge(sn);
        assertEquals("13900000009", rec.get("recharge_mobile").getAsString());
        assertEquals("1", rec.get("status").getAsString());

        PayCompleteActivity result = AppRunner.open(done);
        TextView shown = result.findViewById(R.id.payComplete_dingdanhao);
        // The result screen loads its order before showing it, so the wait is on the order-number
        // field getting text.
        idleUntil(() -> shown.getText().length() > 0, 20000);
        assertTrue(AppRunner.texts(result.getWindow().getDecorView()).contains("50.00元"));
    }

    @Test
    public void theCashPartOfPhoneCreditGoesToAProviderThatDoesNotPay() {
        user().addProperty("account_money", "20.00");
        main = runner.main();
        push("11");
        // Before login the jump leads to the login screen; after login the same jump opens the
        // phone credit screen.
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        runner.login();
        push("11");
        FareRechargeActivity fare = AppRunner.next();
        View popup = order(fare, "13800000001", "50元");
        String sn = ((TextView) popup.findViewById(R.id.indent_num)).getText().toString();
        // With 20.00 on the account, 50.00 − 20.00 = 30.00 must come from elsewhere, so the
        // payment methods are shown.
        assertTrue(AppRunner.texts(popup).contains("其他支付还需支付: ¥30.00  元"));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.huafeichongzhi_paymanner).getVisibility());

        // Alipay (the served SDK) answers not paid, with its memo; WeChat is not installed here.
        String before = AppRunner.toast();
        click(popup.findViewById(R.id.mode_Ok));
        // Any new toast ends the wait; comparing by reference to the earlier toast ignores the
        // provider's exact text.
        idleUntil(() -> AppRunner.toast() != before, 20000);
        click(popup.findViewById(R.id.huafeichongzhi_wxpay));
        click(popup.findViewById(R.id.mode_Ok));
        toastIs("未安装微信");
        assertNull(AppRunner.nextStarted());
        // Neither attempt pays: the order stays at "11", no phone recharge record exists and the
        // balance is still 20.00.
        assertEquals("11", rechargeOrder(sn).get("status").getAsString());
        assertNull(phoneRecharge(sn));
        assertEquals("20.00", user().get("account_money").getAsString());
    }

    // ---- recharge the account online ----

    @Test
    public void rechargeTheAccountOnlineThroughAProviderThatDoesNotPay() {
        OnLineRechargeActivity online = fromMine(R.id.minepage_useronline);
        View pay = online.findViewById(R.id.onlineRecharge_pay);
        click(pay);
        assertEquals("请输入有效金额", AppRunner.toast());
        ((EditText) online.findViewById(R.id.onlineRecharge_amount)).setText(".");
        // Clears the earlier toast so the next assertion reads the toast this tap raises, not the
        // one from the empty field.
        ShadowToast.reset();
        click(pay);
        assertEquals("请输入有效金额", AppRunner.toast());
        ((EditText) online.findViewById(R.id.onlineRecharge_amount)).setText("100");
        click(pay);
        // A valid amount is still refused until the agreement box is checked; the agreement link
        // opens the web screen with Constant.RECHARGE_URL.
        assertEquals("请阅读充值协议!!!", AppRunner.toast());
        click(online.findViewById(R.id.onlineRecharge_agreement));
        Intent agreement = AppRunner.nextStarted();
        assertEquals(H5Activity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constant.RECHARGE_URL, agreement.getStringExtra("url"));
        click(online.findViewById(R.id.onlineRecharge_isSee));

        // 微信 first: not installed here.
        click(pay);
        toastIs("未安装微信");
        JsonArray orders = runner.server.data.getAsJsonArray("rechargeOrders");
        // The newest recharge order is the last element of the array; it records the type, the
        // amount as "100.00" and the payment id of the method tried.
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("TYPE_E", o.get("order_type").getAsString());
        assertEquals("100.00", o.get("order_amount").getAsString());
        assertEquals("7", o.get("payment_id").getAsString());

        // 一网通: its screen takes over with the order; nothing is paid.
        Spinner methods = online.findViewById(R.id.onlineRecharge_payMethods);
        // Selects the third spinner entry; the short idle lets the selection take effect before
        // the tap.
        methods.setSelection(2);
        AppRunner.idleFor(100);
        click(pay);
        Intent cmb = asked();
        assertEquals(CmbPayActivity.class.getName(), cmb.getComponent().getClassName());
        o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("9", o.get("payment_id").getAsString());
        assertEquals(o.get("order_sn").getAsString(), cmb.getStringExtra("sn"));
        // The handover passes the order number as "sn"; the order stays at "11" and the balance
        // equals the one saved before the test.
        assertEquals("11", o.get("status").getAsString());
        assertEquals(balance, user().get("account_money").getAsString());

        // Jump type 12 opens the same screen for a logged-in user.
        push("12");
        // For a logged-in user this jump code starts the online recharge screen.
        assertEquals(OnLineRechargeActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }
}
