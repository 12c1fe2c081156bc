/*
 * Robolectric tests that drive the real screens and check both what they show and what reached the
 * runner's server. The server's JSON in server.data holds the users and the last SMS code sent to
 * each number. Before each test the users array is copied and the remembered login is cleared.
 * After each test the copy is put back, and the main screen plus every screen opened through
 * screen() or the launcher intent go through pause, stop and destroy; then AppRunner is reset.
 * Requests finish asynchronously, so waits use idleUntil with a condition; checks made right after
 * a click rely on validation that runs without a request.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jlshop.constant.Constant;
import com.example.jlshop.service.AutoLoginService;
import com.example.jlshop.ui.other.H5Activity;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.demand.MyTicketOrderDetailActivity;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.ui.other.FareRechargeActivity;
import com.example.jlshop.ui.other.OnLineRechargeActivity;
import com.example.jlshop.ui.other.WebViewActivity;
import com.example.jlshop.ui.user.ForgotPwdActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.ui.user.MyAddressActivity;
import com.example.jlshop.ui.user.MyCollectActivity;
import com.example.jlshop.ui.user.OpenCommerce;
import com.example.jlshop.ui.user.RecordActivity;
import com.example.jlshop.ui.user.UpdatePasswordActivity;
import com.example.jlshop.ui.user.UserInfoActivity;
import com.example.jlshop.ui.user.UserMsgActivity;
import com.example.jlshop.ui.user.UserRegisterActivity;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.example.jlshop.widget.dialog.ExerciseDialog;
import com.example.jlshop.widget.dialog.GenderDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.example.jlshop.AppRunner.app;
import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleFor;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.next;
import static com.example.jlshop.AppRunner.nextStarted;
import static com.example.jlshop.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: log in, register, reset the password, log out, the Mine tab, the profile, the passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new runner for each test; its server.data is the JSON that the assertions read and change.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Copy of the users taken before the test, so changed passwords, balances and profiles do not
     * carry into the next test.
     */
    private JsonArray users;
    /**
     * Stays null in tests that never call mine(); restore() checks for that.
     */
    private ActivityController<MainActivity> main;
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void keepUsers() {
        // deepCopy keeps the saved copy apart from the live array that the test will change.
        users = runner.server.data.getAsJsonArray("users").deepCopy();
        // An empty value means no remembered login; a checked remember box stores the number and
        // the password joined by "-^-".
        SharedPreferencesUtils.setParam(app(), "user", "");
    }

    @After
    public void restore() {
        // JsonObject.add replaces the existing "users" member with the saved copy.
        runner.server.data.add("users", users);
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Closing the screens ends what they hold: EventBus subscriptions, countdowns.
        Instrumentation system = new Instrumentation();
        for (Activity a : screens) {
            system.callActivityOnPause(a);
            system.callActivityOnStop(a);
            system.callActivityOnDestroy(a);
        }
        AppRunner.reset();
        // Cleared again, because a test may have saved a login.
        SharedPreferencesUtils.setParam(app(), "user", "");
    }

    /** Opens the main screen, logs user 1 in if asked, and opens the Mine tab. */
    private MainActivity mine(boolean login) {
        main = runner.main();
        if (login) {
            runner.login();
        }
        click(main.get().findViewById(R.id.main_radio4));
        return main.get();
    }

    /** Opens the screen that the app asks for, as next() does, and closes it after the test. */
    private <T extends Activity> T screen() {
        // T is inferred from the assignment, so asking for the wrong screen type fails there with
        // ClassCastException.
        T a = next();
        screens.add(a);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toastIs(String expected) {
        // Waits until the latest toast matches instead of checking once, which covers toasts that
        // follow a request.
        idleUntil(() -> expected.equals(toast()), 20000);
    }

    /** The listener that the Mine tab gave its pull-to-refresh layout. */
    private static Object listener(SwipeRefreshLayout refresh) {
        try {
            // Reads SwipeRefreshLayout's private mListener by reflection; if the library lacks
            // that field, the test fails with IllegalStateException.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            return f.get(refresh);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Does what sends a code to the number, and waits for the SMS (this screen shows nothing when it arrives). */
    private void sent(String mobile, Runnable action) {
        if (runner.server.data.has("sms")) {
            // Removing the old code first means the wait below ends only when a new code has been
            // sent.
            runner.server.data.getAsJsonObject("sms").remove(mobile);
        }
        action.run();
        idleUntil(() -> runner.server.data.has("sms") && runner.server.data.getAsJsonObject("sms").has(mobile), 20000);
    }

    /** The code that the stand-in last sent to a number, as the user reads it in the SMS. */
    private String sms(String mobile) {
        return runner.server.data.getAsJsonObject("sms").get(mobile).getAsString();
    }

    private JsonObject user(String id) {
        return runner.server.find("users", "id", id);
    }

    @Test
    public void logInFromTheMineTabAndAutoLoginOnTheNextStart() {
        MainActivity m = mine(false);
        assertEquals("请登录", text(m, R.id.minepage_username));
        // The pay password entry is hidden while offline.
        assertFalse(m.findViewById(R.id.minepage_changepaypassword).isShown());
        click(m.findViewById(R.id.minepage_circleimageview));
        LoginActivity login = screen();

        EditText phone = login.findViewById(R.id.loginUserNameEditText);
        EditText password = login.findViewById(R.id.loginPasswordEditText);
        // Validation runs without a request: an empty number sets an error on the number field,
        // and after that an empty password sets one on the password field.
        click(login.findViewById(R.id.loginButton));
        assertEquals("请求输入正确的手机号", String.valueOf(phone.getError()));
        phone.setText("13800000001");
        click(login.findViewById(R.id.loginButton));
        assertEquals("请求输入登录密码", String.valueOf(password.getError()));
        password.setText("000000");
        click(login.findViewById(R.id.loginButton));
        toastIs("密码错误");
        // A wrong password leaves the user offline and clears the password field.
        assertFalse(Constant.isOnLine);
        assertEquals("", password.getText().toString());

        password.setText("123456");
        // Ticking remember makes the login be saved as the number and password, which is asserted
        // below.
        click(login.findViewById(R.id.loginCheckBox));
        click(login.findViewById(R.id.loginButton));
        idleUntil(login::isFinishing, 20000);
        assertEquals("1", Constant.userInfoBean.id);
        // Pause and resume, so the tab shows the logged-in user before it is read.
        main.pause().resume();
        assertEquals("13800000001", text(m, R.id.minepage_username));
        assertEquals("1000.00", text(m, R.id.minepage_price));
        assertTrue(m.findViewById(R.id.minepage_changepaypassword).isShown());
        assertEquals("13800000001-^-123456", SharedPreferencesUtils.getParam(app(), "user", ""));

        // The next start: the splash starts the auto-login service, which logs the remembered user in.
        AppRunner.reset();
        // Added to screens so that restore() destroys this screen too.
        screens.add(AppRunner.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
        Intent service;
        // Skips the other started services until AutoLoginService's intent comes up.
        do {
            service = shadowOf(app()).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(AutoLoginService.class.getName()));
        // Runs the service's work on the test thread; the login it starts finishes asynchronously,
        // hence the wait after it.
        Robolectric.buildIntentService(AutoLoginService.class, service).handleIntent();
        idleUntil(() -> Constant.isOnLine, 20000);
        assertEquals("1", Constant.userInfoBean.id);
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        MainActivity m = mine(false);
        click(m.findViewById(R.id.minepage_circleimageview));
        LoginActivity login = screen();
        click(login.findViewById(R.id.registeredTextView));
        UserRegisterActivity reg = screen();

        // The register checks seen here run in this order: number, an already registered number on
        // send, code length, password, matching passwords, agreement.
        click(reg.findViewById(R.id.userRegister_submit));
        assertEquals("请输入手机号", toast());
        type(reg, R.id.userRegister_mobile, "13800000001");
        click(reg.findViewById(R.id.userRegister_send));
        toastIs("该手机号已注册");

        String mobile = "13900000009";
        type(reg, R.id.userRegister_mobile, mobile);
        Button send = reg.findViewById(R.id.userRegister_send);
        click(send);
        // The countdown disables the send button once the code has been sent.
        idleUntil(() -> !send.isEnabled(), 20000);
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        // After idling for 61000 the countdown has ended, so onFinish has enabled the button
        // again.
        idleFor(61000);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());

        type(reg, R.id.userRegister_code, "12345");
        click(reg.findViewById(R.id.userRegister_submit));
        assertEquals("请输入6位验证码", toast());
        type(reg, R.id.userRegister_code, sms(mobile));
        click(reg.findViewById(R.id.userRegister_submit));
        assertEquals("请输入密码", toast());
        type(reg, R.id.userRegister_pwd0, "abc123");
        type(reg, R.id.userRegister_pwd1, "abc124");
        click(reg.findViewById(R.id.userRegister_submit));
        assertEquals("密码不一致,请重新输入!", toast());
        type(reg, R.id.userRegister_pwd1, "abc123");
        click(reg.findViewById(R.id.userRegister_submit));
        assertEquals("请阅读并同意协议", toast());
        click(reg.findViewById(R.id.userRegister_agreement));
        // The agreement link opens H5Activity with Constant.USER_URL, but it does not tick the
        // agreement.
        Intent agreement = nextStarted();
        assertEquals(H5Activity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constant.USER_URL, agreement.getStringExtra("url"));

        // Ticking the agreement box is what lets the submit go through.
        click(reg.findViewById(R.id.userRegister_isSee));
        click(reg.findViewById(R.id.userRegister_submit));
        toastIs("注册成功");
        assertTrue(reg.isFinishing());

        // The login screen is still open under the register screen, so the new account logs in
        // there.
        type(login, R.id.loginUserNameEditText, mobile);
        type(login, R.id.loginPasswordEditText, "abc123");
        click(login.findViewById(R.id.loginButton));
        idleUntil(login::isFinishing, 20000);
        // A new account is named by its phone number.
        assertEquals(mobile, Constant.userInfoBean.name);
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        MainActivity m = mine(false);
        click(m.findViewById(R.id.minepage_circleimageview));
        LoginActivity login = screen();
        click(login.findViewById(R.id.registeredWangji));
        ForgotPwdActivity forgot = screen();

        String mobile = "13800000002";
        type(forgot, R.id.forgotPwd_mobile, mobile);
        click(forgot.findViewById(R.id.forgotPwd_send));
        Button send = forgot.findViewById(R.id.forgotPwd_send);
        // The countdown text shows that the send went through and the code is stored.
        idleUntil(() -> send.getText().toString().endsWith("秒后重新获取"), 20000);
        String code = sms(mobile);
        // Picks a code that cannot match the real one: if the real code is "000000", "111111" is
        // typed instead.
        type(forgot, R.id.forgotPwd_code, code.equals("000000") ? "111111" : "000000");
        type(forgot, R.id.forgotPwd_pwd0, "new654321");
        type(forgot, R.id.forgotPwd_pwd1, "new654321");
        click(forgot.findViewById(R.id.forgotPwd_submit));
        toastIs("操作失败,请稍后重试！验证码错误");

        type(forgot, R.id.forgotPwd_code, code);
        click(forgot.findViewById(R.id.forgotPwd_submit));
        toastIs("密码重置成功");
        assertTrue(forgot.isFinishing());

        type(login, R.id.loginUserNameEditText, mobile);
        type(login, R.id.loginPasswordEditText, "new654321");
        click(login.findViewById(R.id.loginButton));
        idleUntil(login::isFinishing, 20000);
        // Logging in with the new password gives user "2".
        assertEquals("2", Constant.userInfoBean.id);
    }

    @Test
    public void logOutFromTheMineTab() {
        MainActivity m = mine(true);
        // A remembered login is stored so that clearing it can be checked.
        SharedPreferencesUtils.setParam(app(), "user", "13800000001-^-123456");
        assertEquals("13800000001", text(m, R.id.minepage_username));
        click(m.findViewById(R.id.minepage_exit));
        assertFalse(Constant.isOnLine);
        // The default "x" tells an emptied value apart from a missing key: logging out keeps the
        // key and empties it.
        assertEquals("", SharedPreferencesUtils.getParam(app(), "user", "x"));
        // Logging out returns to the first tab: fragment "4" is hidden and "0" is shown.
        assertEquals(R.id.main_radio0, ((RadioGroup) m.findViewById(R.id.main_group)).getCheckedRadioButtonId());
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("4").isHidden());
        assertFalse(m.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        click(m.findViewById(R.id.main_radio4));
        assertEquals("请登录", text(m, R.id.minepage_username));
        // Offline the tab offers what needs no user: the avatar that leads to log in, the coupons.
        assertFalse(m.findViewById(R.id.minepage_userinfo).isShown());
        assertFalse(m.findViewById(R.id.minepage_exit).isShown());
        assertTrue(m.findViewById(R.id.minepage_circleimageview).isShown());
        assertTrue(m.findViewById(R.id.minepage_gouwuquan).isShown());
    }

    @Test
    public void mineTabShowsTheAccountAndPullToRefreshRedrawsIt() {
        MainActivity m = mine(true);
        assertEquals("13800000001", text(m, R.id.minepage_username));
        assertEquals("200.00", text(m, R.id.minepage_voucher));
        assertEquals("1000.00", text(m, R.id.minepage_price));
        assertEquals("50.00", text(m, R.id.minepage_free));
        assertEquals("0.00", text(m, R.id.minepage_cmb));

        // Changes the balance on the server, so only a new request can show 880.50.
        user("1").addProperty("account_money", "880.50");
        // Kept to show that the refresh also gets a new session id.
        String sid = Constant.userInfoBean.sid;
        SwipeRefreshLayout refresh = m.findViewById(R.id.minepage_refresh_layout);
        // A pull ends in the spinner's animation, whose end starts the refresh; Robolectric runs view animations
        // without telling the view that they end, so the test starts the refresh as that end does.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener(refresh)).onRefresh();
        idleUntil(() -> text(m, R.id.minepage_price).equals("880.50"), 20000);
        assertFalse(refresh.isRefreshing());
        assertFalse(sid.equals(Constant.userInfoBean.sid));
    }

    @Test
    public void mineTabEntriesOpenTheirScreens() {
        MainActivity m = mine(true);
        // Each row holds the view to click, the screen it must start, and the expected "index"
        // extra, or null when that extra is not checked.
        Object[][] entries = {
                {R.id.minepage_userorder, OrderListActivity.class, 1},
                {R.id.minepage_userorder_nopay, OrderListActivity.class, 1},
                {R.id.minepage_userorder_nosend, OrderListActivity.class, 2},
                {R.id.minepage_userorder_nook, OrderListActivity.class, 3},
                {R.id.minepage_userorder_noping, OrderListActivity.class, 4},
                {R.id.minepage_userorder_customer, OrderListActivity.class, 5},
                {R.id.minepage_shoppingaddress, MyAddressActivity.class, null},
                {R.id.minepage_mycollect, MyCollectActivity.class, null},
                {R.id.minepage_userconsume, RecordActivity.class, null},
                {R.id.minepage_msg, UserMsgActivity.class, null},
                {R.id.minepage_userinfo, UserInfoActivity.class, null},
                {R.id.minepage_changepassword, UpdatePasswordActivity.class, 0},
                {R.id.minepage_changepaypassword, UpdatePasswordActivity.class, 1},
                {R.id.minepage_useronline, OnLineRechargeActivity.class, null},
                {R.id.minepage_huafeichongzhi, FareRechargeActivity.class, null},
                {R.id.minepage_commerce, OpenCommerce.class, null},
                {R.id.minepage_userdemandRecord, MyTicketOrderDetailActivity.class, null},
        };
        for (Object[] e : entries) {
            click(m.findViewById((Integer) e[0]));
            Intent started = nextStarted();
            assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
            if (e[2] != null) {
                // The -1 default makes a missing extra fail.
                assertEquals(e[2], started.getIntExtra("index", -1));
            }
        }
        // The two style entries start WebViewActivity with fixed urls.
        click(m.findViewById(R.id.minepage_style_list));
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/web/home.php/Classify/Customized", web.getStringExtra("url"));
        click(m.findViewById(R.id.minepage_style_query));
        assertEquals("http://erp.shop.example//index.php?m=Home&c=Order&a=order_vip_product_h5", nextStarted().getStringExtra("url"));

        // This entry shows a dialog with the app's version name.
        click(m.findViewById(R.id.ware_list_item_name));
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(version.isShowing());
        assertEquals("当前版本：" + com.example.jlshop.utils.AppUtils.getVerssionName(m),
                ((TextView) version.findViewById(android.R.id.message)).getText().toString());
        version.dismiss();

        click(m.findViewById(R.id.minepage_gouwuquan));
        // Idles before looking, so whatever the click posts has run and the coupon dialog is
        // showing.
        idleFor(600);
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon instanceof ExerciseDialog && coupon.isShowing());
        click(coupon.findViewById(R.id.exercise_close));
        assertFalse(coupon.isShowing());
        click(m.findViewById(R.id.minepage_jiulingquan));
        idleFor(600);
        // The same dialog object shows again, so both coupon entries share one ExerciseDialog.
        assertTrue(coupon.isShowing());
    }

    @Test
    public void viewAndEditTheProfile() {
        MainActivity m = mine(true);
        click(m.findViewById(R.id.minepage_userinfo));
        UserInfoActivity info = screen();
        // Waits for the profile to load from the server.
        idleUntil(() -> text(info, R.id.userInfo_nick).equals("13800000001"), 20000);
        assertEquals("张宁", text(info, R.id.userInfo_name));
        assertEquals("1990-05-01", text(info, R.id.userInfo_birthday));
        assertEquals("user1@shop.example", text(info, R.id.userInfo_email));
        assertEquals("男", text(info, R.id.tv_gender));

        // Save checks run in this order: number, email, then QQ, and each fails without a request.
        click(info.findViewById(R.id.userInfo_save));
        assertEquals("请输入手机号", toast());
        type(info, R.id.userInfo_mobile, "0951-5550101");
        // An address without "@" is rejected.
        type(info, R.id.userInfo_email, "zhangning.shop.example");
        click(info.findViewById(R.id.userInfo_save));
        assertEquals("请输入正确的邮箱", toast());
        type(info, R.id.userInfo_email, "zn@shop.example");
        click(info.findViewById(R.id.userInfo_save));
        assertEquals("请输入QQ", toast());
        type(info, R.id.userInfo_qq, "10001");
        type(info, R.id.userInfo_msn, "zn@msn.example");
        type(info, R.id.userInfo_name, "张宁宁");
        type(info, R.id.userInfo_nick, "宁宁");

        click(info.findViewById(R.id.tv_gender));
        Dialog gender = ShadowDialog.getLatestDialog();
        assertTrue(gender instanceof GenderDialog);
        // Choosing in the dialog updates the label and closes the dialog.
        click(gender.findViewById(R.id.tv_woman));
        assertEquals("女", text(info, R.id.tv_gender));
        assertFalse(gender.isShowing());

        click(info.findViewById(R.id.userInfo_save));
        toastIs("修改成功");
        assertTrue(info.isFinishing());
        JsonObject u = user("1");
        assertEquals("张宁宁", u.get("real_name").getAsString());
        // The server stores 女 as gender "2".
        assertEquals("2", u.get("gender").getAsString());

        click(m.findViewById(R.id.minepage_userinfo));
        UserInfoActivity again = screen();
        idleUntil(() -> text(again, R.id.userInfo_name).equals("张宁宁"), 20000);
        assertEquals("宁宁", text(again, R.id.userInfo_nick));
        assertEquals("女", text(again, R.id.tv_gender));
        // The reopened screen reads back every saved field.
        assertEquals("0951-5550101", text(again, R.id.userInfo_mobile));
        assertEquals("zn@shop.example", text(again, R.id.userInfo_email));
        assertEquals("10001", text(again, R.id.userInfo_qq));
        // Saved again without touching the gender, the loaded one is kept.
        type(again, R.id.userInfo_qq, "10002");
        click(again.findViewById(R.id.userInfo_save));
        idleUntil(again::isFinishing, 20000);
        assertEquals("10002", user("1").get("im_qq").getAsString());
        assertEquals("2", user("1").get("gender").getAsString());
    }

    @Test
    public void changeTheLoginPasswordThenLogInWithIt() {
        MainActivity m = mine(true);
        click(m.findViewById(R.id.minepage_changepassword));
        UpdatePasswordActivity pwd = screen();
        assertEquals("修改登录密码", text(pwd, R.id.updatePwd_title));

        // Checks run in this order: original password, a new one of at least 6 characters, both
        // new ones equal, and then the server checks the original.
        click(pwd.findViewById(R.id.updatePwd_submit));
        assertEquals("请输入原登录密码!", toast());
        // A failed check does not log the user out.
        assertTrue(Constant.isOnLine);
        type(pwd, R.id.updatePwd_layout_login_pwd, "111111");
        type(pwd, R.id.updatePwd_new_pwd_0, "12345");
        click(pwd.findViewById(R.id.updatePwd_submit));
        assertEquals("请输入6位以上的新密码", toast());
        type(pwd, R.id.updatePwd_new_pwd_0, "abcdef");
        type(pwd, R.id.updatePwd_new_pwd_1, "abcdeg");
        click(pwd.findViewById(R.id.updatePwd_submit));
        assertEquals("输入的两次密码不一致!", toast());
        type(pwd, R.id.updatePwd_new_pwd_1, "abcdef");
        click(pwd.findViewById(R.id.updatePwd_submit));
        toastIs("原密码错误");
        // A wrong original password keeps the screen open.
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.updatePwd_layout_login_pwd, "123456");
        click(pwd.findViewById(R.id.updatePwd_submit));
        toastIs("密码修改成功");
        assertTrue(pwd.isFinishing());
        // After a reset, logging in with the new password succeeds.
        AppRunner.reset();
        runner.login("13800000001", "abcdef");
        assertTrue(Constant.isOnLine);
    }

    @Test
    public void changeThePayPasswordWithTheSmsCode() {
        MainActivity m = mine(true);
        click(m.findViewById(R.id.minepage_changepaypassword));
        UpdatePasswordActivity pwd = screen();
        assertEquals("修改支付密码", text(pwd, R.id.updatePwd_title));
        // The number field starts with the user's own number.
        assertEquals("13800000001", text(pwd, R.id.updatePwd_layout_pay_phone));

        // A 10-digit number is refused before any code is sent.
        type(pwd, R.id.updatePwd_layout_pay_phone, "1380000000");
        click(pwd.findViewById(R.id.updatePwd_layout_pay_btn));
        assertEquals("请输入正确的手机号!", toast());
        type(pwd, R.id.updatePwd_layout_pay_phone, "13800000001");
        Button send = pwd.findViewById(R.id.updatePwd_layout_pay_btn);
        sent("13800000001", () -> click(send));
        // The countdown has disabled the button by the time the code is stored.
        assertFalse(send.isEnabled());
        idleUntil(() -> send.getText().toString().endsWith("重新获取"), 20000);

        type(pwd, R.id.updatePwd_new_pwd_0, "888888");
        type(pwd, R.id.updatePwd_new_pwd_1, "888888");
        click(pwd.findViewById(R.id.updatePwd_submit));
        // Without a code, the submit stops before any request.
        assertEquals("请输入验证码!", toast());
        String code = sms("13800000001");
        type(pwd, R.id.updatePwd_layout_pay_code, code.equals("000000") ? "111111" : "000000");
        click(pwd.findViewById(R.id.updatePwd_submit));
        toastIs("验证码错误");

        type(pwd, R.id.updatePwd_layout_pay_code, code);
        click(pwd.findViewById(R.id.updatePwd_submit));
        toastIs("支付密码修改成功");
        assertTrue(pwd.isFinishing());
        // Only the pay password changes; the login password stays the same.
        assertEquals("888888", user("1").get("pay_password").getAsString());
        assertEquals("123456", user("1").get("password").getAsString());
    }
}
