/*
 * Robolectric tests that drive the app's oil-card and household-bill screens through real views.
 * Each test logs in through AppRunner, taps a tile on the main screen's second tab, then walks
 * each opened activity by clicking and typing. It checks both what the screens and toasts show and
 * what runner.server's JSON data holds afterwards. The helpers at the end find views by their
 * exact text and use idleUntil to wait for asynchronous loads. Every activity obtained through
 * next() is recorded so teardown can unregister it from EventBus. The row indexes and counts the
 * tests assert (two oil cards and three household accounts for user "1") follow from the
 * cards.json data reloaded around every test.
 */
package com.example.jlshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jlshop.demand.widget.layout.SmoothCheckBox;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.demand.DemandPayActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.texts;
import static com.example.jlshop.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Life services: oil cards (list, add, edit, recharge) and household bills (accounts, add or edit, pay). */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * JUnit creates a fresh test instance per test method, so each test gets its own AppRunner and
     * server.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Holds every activity returned by next(), so that forget() can unregister each one from
     * EventBus.
     */
    private final List<Activity> opened = new ArrayList<>();

    /** Every test starts from, and leaves behind, the stand-in's seeded cards and accounts. */
    @Before
    public void seed() throws IOException {
        // Reloading before the test means earlier tests' deletions, edits and additions never
        // shift the row positions and list indexes asserted here.
        runner.server.load("cards.json");
    }

    /**
     * EventBus.getDefault() is a process-wide singleton, so activities left registered would stay
     * subscribed into later tests.
     */
    @After
    public void forget() throws IOException {
        for (Activity a : opened) {
            // The check skips activities that never registered or have already unregistered
            // themselves.
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        // Reloading again after the test keeps this test's changes out of any other test that
        // reads the same data.
        runner.server.load("cards.json");
    }

    @Test
    public void savedOilCardsAreListedAndDeletedUntilTheListSaysItIsEmpty() {
        Activity list = tile("充值加油卡");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        // The second card's number appearing signals that the list has finished loading from the
        // server.
        idleUntil(() -> shows(list, "9030000012345678"), 20000);
        // Only the first four texts of each row are compared (brand, name, card number, phone);
        // any later texts in the row are ignored.
        assertEquals(Arrays.asList("中国石化", "张宁", "1000113200001234567", "13800000001"), texts(row(rv, 0)).subList(0, 4));
        assertEquals(Arrays.asList("中国石油", "张宁", "9030000012345678", "13800000001"), texts(row(rv, 1)).subList(0, 4));
        // This number must not appear among the listed cards.
        assertFalse(shows(list, "1000113200007654321"));

        // Deleting row 0 moves the second card up into row 0, which is why the next delete targets
        // the same position again.
        click(row(rv, 0).findViewById(R.id.btn_delete));
        idleUntil(() -> !shows(list, "1000113200001234567"), 20000);
        assertEquals("删除成功", toast());
        click(row(rv, 0).findViewById(R.id.btn_delete));
        // The empty-list message arrives only after the asynchronous delete finishes, so it is
        // waited for instead of read at once.
        idleUntil(() -> "请先添加加油卡".equals(toast()), 20000);
        assertFalse(shows(list, "9030000012345678"));
        // The server must hold no entries of type "1" (oil cards) for user "1" once both are
        // deleted.
        assertEquals(0, cards("1", "1").size());
    }

    @Test
    public void addingAnOilCardRefusesEachMissingFieldInTurnThenSavesAndListsIt() {
        Activity list = tile("充值加油卡");
        click(list.findViewById(R.id.btn_add_card));
        Activity add = next();
        assertEquals("新增加油卡", text(add, R.id.widget_top_title));
        // The confirmation deliberately differs from the number, which triggers the first
        // validation error.
        type(add, R.id.et_card_num, "9030000055550001");
        type(add, R.id.et_card_num_confim, "9030000055550002");
        // ok() reads the toast straight after the click, so these checks must run without a server
        // round trip. Fields are filled in validation order (number match, type, phone, name) so
        // each error surfaces alone.
        assertEquals("请先核对卡号", ok(add, R.id.btn_ok));
        type(add, R.id.et_card_num_confim, "9030000055550001");
        assertEquals("请选择油卡类型", ok(add, R.id.btn_ok));
        click(add.findViewById(R.id.card_type_1));
        assertEquals("手机号码格式不正确", ok(add, R.id.btn_ok));
        type(add, R.id.et_phone_number, "13800000001");
        assertEquals("姓名不能为空", ok(add, R.id.btn_ok));
        type(add, R.id.et_name, "张宁");

        // The province picker opens as its own activity, which pickCity takes from the started
        // queue.
        click(add.findViewById(R.id.img_choose_province));
        pickCity("宁夏");
        assertEquals("宁夏", text(add, R.id.tv_province));

        click(add.findViewById(R.id.btn_ok));
        // The add screen finishing is the sign that the save went through.
        idleUntil(add::isFinishing, 20000);
        // The new card can land below the visible rows, so the list is scrolled until its number
        // shows.
        scrollTo(list, "9030000055550001");
        List<String> shown = texts(root(list));
        // Within a row the brand text comes two places before the card number, so for example
        // index("9030000055550001") minus 2 reads the brand.
        assertEquals("中国石油", shown.get(shown.indexOf("9030000055550001") - 2));
        JsonObject card = cards("1", "1").get(2);
        assertEquals("9030000055550001", card.get("cardNum").getAsString());
        assertEquals("0", card.get("cardType").getAsString());
    }

    @Test
    public void editingAnOilCardLoadsItsDetailAndListsTheSavedChange() {
        Activity list = tile("充值加油卡");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        idleUntil(() -> shows(list, "9030000012345678"), 20000);
        // Row 1 is the 9030000012345678 card.
        click(row(rv, 1).findViewById(R.id.btn_edit));
        Activity edit = next();
        // The edit screen fills its fields from an asynchronous detail load, so the test waits
        // until the card number arrives.
        idleUntil(() -> text(edit, R.id.et_card_num).equals("9030000012345678"), 20000);
        assertEquals("编辑加油卡", text(edit, R.id.widget_top_title));
        assertTrue(((SmoothCheckBox) edit.findViewById(R.id.card_type_1)).isChecked());
        assertEquals("13800000001", text(edit, R.id.et_phone_number));
        assertEquals("张宁", text(edit, R.id.et_name));

        type(edit, R.id.et_phone_number, "13900000009");
        type(edit, R.id.et_name, "王强");
        click(edit.findViewById(R.id.btn_ok));
        // All three conditions must hold together: the screen has closed, and the list has
        // refreshed with the new phone number and name.
        idleUntil(() -> edit.isFinishing() && shows(list, "13900000009") && shows(list, "王强"), 20000);
        assertEquals("保存成功", toast());
        // The edit updates the card in place, so it stays at index 1.
        assertEquals("王强", cards("1", "1").get(1).get("realName").getAsString());
    }

    @Test
    public void rechargingAnOilCardNeedsAnAmountThenCreatesTheOrderAndAsksForThePayScreen() {
        Activity list = tile("充值加油卡");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        idleUntil(() -> shows(list, "1000113200001234567"), 20000);
        click(row(rv, 0).findViewById(R.id.btn_recharge));
        Activity recharge = next();
        RecyclerView grid = recharge.findViewById(R.id.recycleView);
        // Four children correspond to the four amount options 50, 100, 200 and 500.
        idleUntil(() -> grid.getChildCount() == 4, 20000);
        assertTrue(texts(root(recharge)).containsAll(Arrays.asList("中国石化", "1000113200001234567", "张宁", "50", "100", "200", "500")));

        assertEquals("请选择金额", ok(recharge, R.id.btn_next_step));
        // Option 1 is "100", which the server order must carry as its amount.
        click(row(grid, 1).findViewById(R.id.ll_adapter));
        click(recharge.findViewById(R.id.btn_next_step));
        Intent pay = payScreen();
        assertEquals("生产订单成功", toast());
        // normalType 3 matches the order's type "3". The default of 0 makes a missing extra fail
        // the assertion.
        assertEquals(3, pay.getIntExtra("normalType", 0));
        // The orderNo extra links the pay request to its record in demandOrders, looked up by
        // orderno.
        JsonObject order = runner.server.find("demandOrders", "orderno", pay.getStringExtra("orderNo"));
        assertEquals("3", order.get("type").getAsString());
        assertEquals("100", order.get("amount").getAsString());
        assertEquals("1000113200001234567", order.get("card_num").getAsString());
        assertEquals("1", order.get("user_id").getAsString());
    }

    @Test
    public void householdAccountsOfEachKindAreListedAndOneIsDeleted() {
        Activity list = tile("水电煤缴费");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        // Waits for the third account's label, which means the whole list has loaded.
        idleUntil(() -> shows(list, "燃气缴费"), 20000);
        assertTrue(texts(root(list)).containsAll(Arrays.asList("水电煤缴费", "水费缴费", "户号：100200300", "银川市自来水公司",
                "电费缴费", "国网银川供电公司", "燃气缴费", "户号：300400500", "张宁")));

        // Row 2 is the gas account, the third of the three seeded accounts.
        click(row(rv, 2).findViewById(R.id.btn_delete));
        idleUntil(() -> !shows(list, "燃气缴费"), 20000);
        assertEquals("删除成功", toast());
        assertTrue(shows(list, "水费缴费") && shows(list, "电费缴费"));
        assertEquals(2, cards("1", "2").size());
    }

    @Test
    public void addingAHouseholdAccountNeedsTypeCityUnitAndNumberPickedThenListsIt() {
        Activity list = tile("水电煤缴费");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        idleUntil(() -> shows(list, "水费缴费"), 20000);
        // On this screen the add button sits in the list's last item instead of on the activity,
        // so the last adapter position is used.
        int footer = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(footer);
        // findViewByPosition returns null until that position is laid out on screen, so the test
        // scrolls first and then waits.
        idleUntil(() -> row(rv, footer) != null, 20000);
        click(row(rv, footer).findViewById(R.id.btn_add_card));
        Activity add = next();
        assertEquals("新增账户", text(add, R.id.widget_top_title));
        assertEquals("请选择类型", ok(add, R.id.btn_ok));
        click(add.findViewById(R.id.card_type_2));
        assertEquals("请选择城市", ok(add, R.id.btn_ok));
        // The unit picker refuses to open until a city has been chosen.
        assertEquals("请先选择城市", ok(add, R.id.ll_chose_unit));

        click(add.findViewById(R.id.ll_chose_city));
        pickCity("宁夏");
        assertEquals("宁夏", text(add, R.id.tv_city));
        assertEquals("请选择单位", ok(add, R.id.btn_ok));

        click(add.findViewById(R.id.ll_chose_unit));
        Activity units = next();
        idleUntil(() -> shows(units, "国网银川供电公司"), 20000);
        // The unit screen lists only its title and the single unit found for the chosen city and
        // type.
        assertEquals(Arrays.asList("选择缴费单位", "国网银川供电公司"), texts(root(units)));
        click(row(units.findViewById(R.id.rv_unit), 0));
        // Tapping a unit closes the picker immediately and hands the choice back to the add
        // screen.
        assertTrue(units.isFinishing());
        assertEquals("国网银川供电公司", text(add, R.id.tv_unit));
        assertEquals("请填写户号", ok(add, R.id.btn_ok));

        type(add, R.id.et_phone_number, "200300499");
        click(add.findViewById(R.id.btn_ok));
        // The server does not know this number, so saving stops with a toast and the add screen
        // stays open.
        idleUntil(() -> "未查到该户号".equals(toast()), 20000);
        type(add, R.id.et_phone_number, "200300411");
        click(add.findViewById(R.id.btn_ok));
        idleUntil(() -> add.isFinishing(), 20000);
        // Index 3 is the new account, appended after the three seeded ones. Of the five checked
        // fields only the number was typed here.
        JsonObject account = cards("1", "2").get(3);
        assertEquals(Arrays.asList("c2680", "宁夏", "e01", "200300411", "王强"), Arrays.asList(account.get("cardType").getAsString(),
                account.get("city").getAsString(), account.get("itemId").getAsString(), account.get("cardNum").getAsString(),
                account.get("realName").getAsString()));
        // The new account must reach the list, shown with the same prefix that the other rows use.
        scrollTo(list, "户号：200300411");
    }

    @Test
    public void editingAHouseholdAccountShowsItAndListsTheSavedChange() {
        Activity list = tile("水电煤缴费");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        idleUntil(() -> shows(list, "户号：100200300"), 20000);
        // Row 0 is the water account with number 100200300.
        click(row(rv, 0).findViewById(R.id.btn_edit));
        Activity edit = next();
        assertEquals("编辑账户", text(edit, R.id.widget_top_title));
        assertTrue(((SmoothCheckBox) edit.findViewById(R.id.card_type_1)).isChecked());
        assertEquals(Arrays.asList("银川", "银川市自来水公司", "100200300", "张宁"), Arrays.asList(text(edit, R.id.tv_city),
                text(edit, R.id.tv_unit), text(edit, R.id.et_phone_number), text(edit, R.id.et_name)));

        type(edit, R.id.et_phone_number, "100200311");
        click(edit.findViewById(R.id.btn_ok));
        idleUntil(() -> edit.isFinishing() && shows(list, "户号：100200311"), 20000);
        // The edit keeps the account at index 0 and changes only its number.
        assertEquals("100200311", cards("1", "2").get(0).get("cardNum").getAsString());
    }

    @Test
    public void payingABillShowsWhatIsOwedRefusesNoAmountAndAsksForThePayScreenWithTheOrder() {
        Activity list = tile("水电煤缴费");
        RecyclerView rv = list.findViewById(R.id.recycle_card_info);
        idleUntil(() -> shows(list, "电费缴费"), 20000);
        click(row(rv, 1).findViewById(R.id.btn_recharge));
        Activity bill = next();
        // The owed amount arrives from an asynchronous load, and its appearance shows that the
        // bill screen is filled.
        idleUntil(() -> text(bill, R.id.tv_own_amount).equals("128.50"), 20000);
        assertEquals(Arrays.asList("电费缴费", "银川", "国网银川供电公司", "200300400", "张宁"), Arrays.asList(text(bill, R.id.widget_top_title),
                text(bill, R.id.tv_city), text(bill, R.id.tv_unit), text(bill, R.id.tv_no), text(bill, R.id.tv_name)));

        click(bill.findViewById(R.id.btn_next));
        idleUntil(() -> "请输入正确的缴费金额".equals(toast()), 20000);
        // tv_amount is typed into through type(), so it has to be an EditText.
        type(bill, R.id.tv_amount, "128.50");
        click(bill.findViewById(R.id.btn_next));
        Intent pay = payScreen();
        assertEquals(4, pay.getIntExtra("normalType", 0));
        JsonObject order = runner.server.find("demandOrders", "orderno", pay.getStringExtra("orderNo"));
        // The typed "128.50" is stored as "128.5". Type "4" matches the intent's normalType 4.
        assertEquals(Arrays.asList("4", "128.5", "5", "国网银川供电公司", "200300400", "1"), Arrays.asList(order.get("type").getAsString(),
                order.get("amount").getAsString(), order.get("account_id").getAsString(), order.get("itemName").getAsString(),
                order.get("card_num").getAsString(), order.get("user_id").getAsString()));
    }

    @Test
    public void aTileTappedWhileLoggedOutAsksToLogIn() {
        // No login happens here, so the tile tap meets the logged-out state.
        MainActivity main = runner.main().get();
        tap(main, "充值加油卡");
        assertEquals("请先登录", toast());
        Intent next = AppRunner.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- the user's part

    /** Opens the life-service tab logged in and taps a tile. */
    private Activity tile(String name) {
        // The main activity is created before login() and before tap() runs. The activity that
        // opens is recorded through next() so it is cleaned up later.
        MainActivity main = runner.main().get();
        runner.login();
        tap(main, name);
        return next();
    }

    private static void tap(MainActivity main, String name) {
        // The second radio button brings up the tab whose demand_rv holds the tile groups.
        click(main.findViewById(R.id.main_radio2));
        RecyclerView groups = main.findViewById(R.id.demand_rv);
        // A one-element array lets the lambda store the view it finds, because lambdas can only
        // capture effectively final variables.
        View[] label = new View[1];
        idleUntil(() -> {
            // Each poll searches the visible items and scrolls 100 pixels when the tile is not
            // found, so tiles further down are eventually reached.
            if ((label[0] = find(groups, name)) == null) {
                groups.scrollBy(0, 100);
            }
            return label[0] != null;
        }, 20000);
        // The label's parent is the grid item and the item's parent is the GridView.
        // performItemClick sends the tap through the grid's item-click listener, not the label's
        // own.
        View item = (View) label[0].getParent();
        GridView grid = (GridView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        // A short idle lets the tap's started activity or toast get posted before callers read it.
        AppRunner.idleFor(10);
    }

    /**
     * In the open city picker (the list loads after a second), searches a place and taps it. A search typed before
     * the list has loaded finds nothing yet, so the place is typed again after it.
     */
    private void pickCity(String city) {
        Activity picker = next();
        type(picker, R.id.et_search_provinces, city);
        // 1100 ms is just past the list's one-second load.
        AppRunner.idleFor(1100);
        type(picker, R.id.et_search_provinces, city);
        RecyclerView rv = picker.findViewById(R.id.rv);
        idleUntil(() -> find(rv, city) != null, 20000);
        // The matched label's parent is the row that takes the click.
        click((View) find(rv, city).getParent());
        assertTrue(picker.isFinishing());
    }

    /**
     * Use this instead of calling AppRunner.next directly, so the activity is recorded for
     * EventBus cleanup in forget().
     */
    private Activity next() {
        Activity a = AppRunner.next();
        opened.add(a);
        return a;
    }

    /** The pay screen that the app asked for (DemandPayTest's; here only the request and its extras count). */
    private static Intent payScreen() {
        Intent[] pay = new Intent[1];
        // Polls until AppRunner reports a started intent and captures it through the array.
        idleUntil(() -> (pay[0] = AppRunner.nextStarted()) != null, 20000);
        assertEquals(DemandPayActivity.class.getName(), pay[0].getComponent().getClassName());
        return pay[0];
    }

    /** Taps a view and returns the message it shows at once. */
    private static String ok(Activity a, int id) {
        click(a.findViewById(id));
        return toast();
    }

    /**
     * The cast fails with ClassCastException if the view is not an EditText. The short idle lets
     * the app react to the new text.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppRunner.idleFor(10);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taking the decor view lets texts() and find() cover the whole window.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Matches a view's full text exactly, not a substring, which is why list checks include the
     * account-number prefix.
     */
    private static boolean shows(Activity a, String text) {
        return texts(root(a)).contains(text);
    }

    /** Scrolls the screen's list down until it shows the text. */
    private static void scrollTo(Activity a, String text) {
        // Only works on screens that have recycle_card_info. Each poll scrolls 100 pixels until
        // the text shows.
        RecyclerView rv = a.findViewById(R.id.recycle_card_info);
        idleUntil(() -> {
            if (!shows(a, text)) {
                rv.scrollBy(0, 100);
            }
            return shows(a, text);
        }, 20000);
    }

    /**
     * Returns null for positions that are not currently laid out.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the argument. INVISIBLE or GONE views are skipped together with their whole subtree.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** What the stand-in holds: the user's saved entries of one type, in order. */
    private List<JsonObject> cards(String user, String type) {
        // Keeps the server array's order, so indexes match the order of insertion. In these tests
        // type "1" holds oil cards and type "2" household accounts.
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : runner.server.data.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsString().equals(user) && c.get("type").getAsString().equals(type)) {
                l.add(c);
            }
        }
        return l;
    }
}
