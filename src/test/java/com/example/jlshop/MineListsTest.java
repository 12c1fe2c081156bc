/*
 * Robolectric tests that drive the Mine tab's screens and check them against the JSON held in
 * runner.server.data. Each test opens MainActivity, logs in, taps a Mine entry and waits for the
 * screen's XRecyclerView to fill. It then compares the shown text with entries filtered from that
 * data, and checks that taps change the data in place. The `main` field is set only by mineTab, so
 * mineTab must run before entry or entryController. The paged lists are expected to load six rows
 * per page, with the last data entry shown first. The address list keeps the data's order.
 */
package com.example.jlshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jlshop.bean.RegionEntity;
import com.example.jlshop.dao.RegionUtils;
import com.example.jlshop.service.ChangeMsgStatusService;
import com.example.jlshop.service.UpdateRegionService;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.order.OrderListActivity;
import com.example.jlshop.ui.other.H5Activity;
import com.example.jlshop.ui.store.StoreInfoActivity;
import com.example.jlshop.ui.user.MyAddressActivity;
import com.example.jlshop.ui.user.MyAddressEditActivity;
import com.example.jlshop.ui.user.MyCollectActivity;
import com.example.jlshop.ui.user.OpenCommerce;
import com.example.jlshop.ui.user.RecordActivity;
import com.example.jlshop.ui.user.UserMsgActivity;
import com.example.jlshop.ui.user.ZeroCouponListActivity;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.example.jlshop.widget.wheelview.WheelView;
import com.gang.xrecyclerview.XRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import static com.example.jlshop.AppRunner.app;
import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's lists: addresses, favourites, records, messages, the zero-coupon ledger, the business account. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * Gives each test its login, its activity lookups and the server data that every assertion
     * reads.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Set only by mineTab; entry() and entryController() look their buttons up in it.
     */
    private MainActivity main;

    @After
    public void forget() {
        // Clears AppRunner's static state after each test, so one test's toasts or started intents
        // are not read by the next.
        AppRunner.reset();
    }

    /** main() → login() → the Mine tab. */
    private void mineTab() {
        // get() returns the running activity, whose tab buttons are then tapped directly.
        main = runner.main().get();
        runner.login();
        click(main.findViewById(R.id.main_radio4));
    }

    /** Taps an entry of the Mine tab and follows it to the screen it opens. */
    private <T extends Activity> T entry(int id) {
        click(main.findViewById(id));
        // The generic return type lets each call site take the activity class it expects, with no
        // cast.
        return AppRunner.next();
    }

    /** Like entry(), but keeps the screen's controller, to take it through pause and resume. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> entryController(int id, Class<T> type) {
        click(main.findViewById(id));
        // A one-slot array, because the lambda below can only assign to an element of an
        // effectively final local.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = AppRunner.nextStarted()) != null, 20000);
        // Fails fast with both class names if the entry opened some other screen, before building
        // anything from the intent.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the returned controller
        // can later pause and resume it.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    // ---- list helpers: the XRecyclerView's first row is its refresh row ----

    private static int rows(XRecyclerView list) {
        // Subtracts the refresh row. An adapter count of 7 means 6 data rows; a list with no
        // adapter yet counts as 0, so waiting for 0 rows can pass before any load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    private static void waitRows(XRecyclerView list, int n) {
        // Polls for up to 20000 ms until exactly n data rows are shown, so it also waits for a
        // list that must shrink after a delete.
        idleUntil(() -> rows(list) == n, 20000);
    }

    /** The view of data row i, scrolled into sight. */
    private static View row(XRecyclerView list, int i) {
        // Adapter position i + 1, because position 0 is the refresh row; scrolling first makes the
        // holder exist, since off-screen rows have none.
        list.scrollToPosition(i + 1);
        AppRunner.idleFor(100);
        // Null if the row was not laid out, which the next assertion reports with the row index.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i + 1);
        assertNotNull("row " + i, h);
        return h.itemView;
    }

    private static String text(View root, int id) {
        // The cast assumes the id belongs to a TextView, or a subclass such as EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Flings the list to its end, as a user does to load the next page. */
    private static void toEnd(XRecyclerView list) {
        // Scrolls to the last adapter position; the 2000 ms idle gives the next-page request time
        // to start before the caller waits for the larger count.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.idleFor(2000);
    }

    private List<JsonObject> rowsOf(String list, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        // Walks the live array in runner.server.data. Gson's getAsJsonObject returns the stored
        // element itself, so returned objects later show any change made to that data in place.
        for (com.google.gson.JsonElement e : runner.server.data.getAsJsonArray(list)) {
            // Compares as strings, and every element must have the key: a missing key makes get()
            // return null and the call throws.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static String str(JsonObject o, String key) {
        // Same rule as rowsOf: a missing key throws instead of yielding null.
        return o.get(key).getAsString();
    }

    // ---- addresses ----

    @Test
    public void addressesAreListedTheDefaultIsSetAndOneIsDeleted() {
        // The address list needs a logged-in user; the data is filtered for user_id "1", the user
        // the test runner logs in.
        mineTab();
        MyAddressActivity screen = entry(R.id.minepage_shoppingaddress);
        XRecyclerView list = screen.findViewById(R.id.address_lv);
        List<JsonObject> mine = rowsOf("addresses", "user_id", "1");
        // Waits for the whole list, with no page limit, so every address of user 1 is expected in
        // one load.
        waitRows(list, mine.size());
        JsonObject first = mine.get(0);
        View row = row(list, 0);
        assertEquals("收件人：" + str(first, "consignee"), text(row, R.id.adapter_myaddress_item_name));
        // The row shows region_name with its tabs turned into spaces, then the street. For
        // example, region_name "A\tB" and address "C" show as "A B C".
        assertEquals(str(first, "region_name").replace('\t', ' ') + " " + str(first, "address"),
                text(row, R.id.adapter_myaddress_item_address));

        // Not in pick mode, a tap on the row does nothing.
        click(row);
        // Outside pick mode the screen must stay open and set no result.
        assertFalse(screen.isFinishing());

        // The radio makes another address the default.
        int other = "1".equals(str(first, "isDefault")) ? 1 : 0;
        JsonObject target = mine.get(other);
        click(row(list, other).findViewById(R.id.radio_default));
        // Re-reads the row on each poll, since the list rebinds it when the default changes.
        idleUntil(() -> "默认".equals(text(row(list, other), R.id.adapter_myaddress_item_default)), 20000);
        // target is the stored object itself, so this reads what the server wrote into it.
        assertEquals("1", str(target, "isDefault"));
        // Exactly one of user 1's addresses may be the default after the change.
        assertEquals(1, rowsOf("addresses", "user_id", "1").stream().filter(a -> "1".equals(str(a, "isDefault"))).count());

        // Delete the other one: the stand-in drops it and the list reloads without it.
        int gone = 1 - other;
        String goneId = str(mine.get(gone), "addr_id");
        // Tapping delete is expected to reload the list from the server, which must have dropped
        // that address.
        click(row(list, gone).findViewById(R.id.adapter_myaddress_item_del));
        waitRows(list, mine.size() - 1);
        assertEquals("删除成功", AppRunner.toast());
        // Looked up by id in the current data, so it proves the entry left the server and not just
        // the screen.
        assertTrue(rowsOf("addresses", "addr_id", goneId).isEmpty());
    }

    @Test
    public void inPickModeATapReturnsTheAddress() {
        // No Mine tab is opened here; the screen is built directly, so only the login is needed.
        runner.login();
        // As SubmitOrderActivity.switchAddress asks for it.
        Intent pick = new Intent(app(), MyAddressActivity.class).putExtra("type", 1);
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        XRecyclerView list = screen.findViewById(R.id.address_lv);
        List<JsonObject> mine = rowsOf("addresses", "user_id", "1");
        waitRows(list, mine.size());
        // Picks the last address, so the tap must hit a row other than the first. This relies on
        // the list keeping the data's order.
        JsonObject chosen = mine.get(mine.size() - 1);
        click(row(list, mine.size() - 1));
        // In pick mode a tap both sets RESULT_OK and finishes, and the result extras carry the
        // tapped address's fields.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(str(chosen, "addr_id"), result.getStringExtra("addressId"));
        assertEquals(str(chosen, "consignee"), result.getStringExtra("consignee"));
        assertEquals(str(chosen, "phone_mob"), result.getStringExtra("phone_mob"));
        // endsWith, because the returned address also has the region text in front of the street.
        assertTrue(result.getStringExtra("address").endsWith(str(chosen, "address")));
    }

    /** The region table as the splash's UpdateRegionService fills it from the stand-in. */
    private static void regionTable() {
        // Empties the table first, so the wait below cannot pass on rows left by an earlier test.
        new RegionUtils(app()).deleteRegionAll();
        // The intent service runs on the test thread through handleIntent; the wait then covers
        // any work it starts off that thread.
        Robolectric.buildIntentService(UpdateRegionService.class, new Intent(app(), UpdateRegionService.class))
                .create().handleIntent();
        idleUntil(() -> new RegionUtils(app()).queryAllRegion().size() > 0, 20000);
    }

    /** The index of a region among its parent's children, as the wheels list them from the table. */
    private static int index(String parentId, String name) {
        // The query's row order is taken as the order the wheels show, so the index found here is
        // the wheel position.
        List<RegionEntity> l = new RegionUtils(app()).queryMeiziByNativeSql(" where parent_id = ?", new String[]{parentId});
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).getRegion_name().equals(name)) {
                return i;
            }
        }
        // The message is the name that was not found among that parent's children.
        throw new AssertionError(name);
    }

    private static View regionPicker(MyAddressEditActivity edit) {
        click(edit.findViewById(R.id.addressEdit_Citys));
        // The latest popup shown is expected to be the region picker opened by the tap above.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void aNewAddressTakesItsRegionFromTheWheelsAndIsListedAndEdited() {
        // The region wheels read this table, so it must be filled before the form opens its
        // picker.
        regionTable();
        mineTab();
        // The controller is kept because the list reloads on resume, and the test must pause and
        // resume it later.
        ActivityController<MyAddressActivity> listScreen = entryController(R.id.minepage_shoppingaddress, MyAddressActivity.class);
        XRecyclerView list = listScreen.get().findViewById(R.id.address_lv);
        // Counted before the add, so the wait after resume can expect exactly one more row.
        int before = rowsOf("addresses", "user_id", "1").size();
        waitRows(list, before);

        click(listScreen.get().findViewById(R.id.address_add));
        MyAddressEditActivity edit = AppRunner.next();
        // text() takes a root view, so the activity's decor view stands in for the whole window.
        assertEquals("新增收货地址", text(edit.getWindow().getDecorView(), R.id.addressEdit_title));
        ((EditText) edit.findViewById(R.id.addressEdit_name)).setText("王磊");
        ((EditText) edit.findViewById(R.id.addressEdit_mobile)).setText("13912345678");
        ((EditText) edit.findViewById(R.id.addressEdit_address)).setText("世纪大道9号");
        // Each wheel lists the children of the parent picked on the wheel before it: province
        // under parent "0", city under 640000, area under 640200.
        View picker = regionPicker(edit);
        ((WheelView) picker.findViewById(R.id.wv_address_province)).setCurrentItem(index("0", "宁夏回族自治区"));
        ((WheelView) picker.findViewById(R.id.wv_address_city)).setCurrentItem(index("640000", "石嘴山市"));
        ((WheelView) picker.findViewById(R.id.wv_address_area)).setCurrentItem(index("640200", "惠农区"));
        // Confirming writes the three names, joined by commas, into the region field.
        click(picker.findViewById(R.id.btn_myinfo_sure));
        assertEquals("宁夏回族自治区,石嘴山市,惠农区", text(edit.getWindow().getDecorView(), R.id.addressEdit_Citys));
        click(edit.findViewById(R.id.addressEdit_submit));
        // The form finishes only after the save succeeds, then the toast is checked.
        idleUntil(edit::isFinishing, 20000);
        assertEquals("添加成功", AppRunner.toast());
        List<JsonObject> mine = rowsOf("addresses", "user_id", "1");
        // The new address is expected at the end of user 1's entries, carrying the area's
        // region_id from the table.
        JsonObject added = mine.get(mine.size() - 1);
        assertEquals("640205", str(added, "region_id"));

        // Back on the list, which reloads on resume: the new address with its region.
        listScreen.pause().resume();
        waitRows(list, before + 1);
        // The new row is at index before, the first index past the old rows, since the list keeps
        // data order.
        View row = row(list, before);
        // The list joins the region names with spaces, not with the commas the form shows.
        assertEquals("宁夏回族自治区 石嘴山市 惠农区 世纪大道9号", text(row, R.id.adapter_myaddress_item_address));
        assertEquals("13912345678", text(row, R.id.adapter_myaddress_item_mobile));

        // Edit it: the form comes back filled, region included; a changed street is saved.
        click(row.findViewById(R.id.adapter_myaddress_item_edit));
        // The same edit activity opens, now in edit mode for this address.
        MyAddressEditActivity again = AppRunner.next();
        EditText street = again.findViewById(R.id.addressEdit_address);
        // The form is filled after the screen opens, so the test waits until the street has text
        // before reading any field.
        idleUntil(() -> street.getText().length() > 0, 20000);
        assertEquals("编辑收货地址", text(again.getWindow().getDecorView(), R.id.addressEdit_title));
        assertEquals("王磊", ((EditText) again.findViewById(R.id.addressEdit_name)).getText().toString());
        assertEquals("宁夏回族自治区,石嘴山市,惠农区", text(again.getWindow().getDecorView(), R.id.addressEdit_Citys));
        street.setText("世纪大道11号");
        click(again.findViewById(R.id.addressEdit_submit));
        idleUntil(again::isFinishing, 20000);
        assertEquals("修改成功", AppRunner.toast());
        // added is the same stored object read earlier, so an edit must update it in place, not
        // append a copy, and must keep its region.
        assertEquals("世纪大道11号", str(added, "address"));
        assertEquals("640205", str(added, "region_id"));
    }

    @Test
    public void theAddressFormRefusesEmptyRequiredFields() {
        regionTable();
        mineTab();
        MyAddressActivity listScreen = entry(R.id.minepage_shoppingaddress);
        click(listScreen.findViewById(R.id.address_add));
        MyAddressEditActivity edit = AppRunner.next();
        // Counts the whole array across all users, so any write by the form would change it.
        int before = runner.server.data.getAsJsonArray("addresses").size();
        View save = edit.findViewById(R.id.addressEdit_submit);
        // Each save shows the first missing field's toast: name, then mobile, then region, then
        // street, in that order.
        click(save);
        assertEquals("请输入收货人姓名", AppRunner.toast());
        ((EditText) edit.findViewById(R.id.addressEdit_name)).setText("王磊");
        click(save);
        assertEquals("请输入手机号", AppRunner.toast());
        ((EditText) edit.findViewById(R.id.addressEdit_mobile)).setText("13912345678");
        click(save);
        assertEquals("请选择省市区", AppRunner.toast());
        // The wheels' first choice, taken as it is.
        click(regionPicker(edit).findViewById(R.id.btn_myinfo_sure));
        click(save);
        assertEquals("请输入收货地址", AppRunner.toast());
        // Gives any request the form might have sent time to arrive before checking that none was
        // saved.
        AppRunner.idleFor(500);
        assertFalse(edit.isFinishing());
        assertEquals(before, runner.server.data.getAsJsonArray("addresses").size());
    }

    // ---- favourites ----

    @Test
    public void favouritesArePagedOneIsDeletedAndAStoreOpensItsInfo() {
        // Favourites open on the goods tab; the store tab is checked after the deletion.
        mineTab();
        MyCollectActivity screen = entry(R.id.minepage_mycollect);
        XRecyclerView list = screen.findViewById(R.id.collect_lv);
        List<JsonObject> goods = rowsOf("goodsCollects", "user_id", "1");
        int n = goods.size();
        // One page is at most six rows. For example, nine favourites show 6 first, then 9 after
        // one scroll to the end.
        waitRows(list, Math.min(n, 6));
        // The last goods favourite in the data is expected in row 0, with its name and price
        // looked up from the goods entries.
        JsonObject newest = goods.get(n - 1);
        JsonObject g = runner.server.find("goods", "goods_id", str(newest, "goods_id"));
        View first = row(list, 0);
        assertEquals(str(g, "goods_name"), text(first, R.id.adapter_collect_good_name));
        // endsWith, because the price text has a prefix in front of voucher_price.
        assertTrue(text(first, R.id.adapter_collect_good_price).endsWith(str(g, "voucher_price")));
        // Paging is checked only when there is a second page to load.
        if (n > 6) {
            toEnd(list);
            waitRows(list, Math.min(n, 12));
        }

        click(row(list, 0).findViewById(R.id.adapter_collect_good_del));
        // The deletion reloads from the first page, so the count falls back to at most six. For
        // example, nine favourites give min(8, 6) = 6.
        waitRows(list, Math.min(n - 1, 6));
        assertEquals("已取消收藏", AppRunner.toast());
        assertEquals(n - 1, rowsOf("goodsCollects", "user_id", "1").size());
        // JsonObject equality compares content, so this fails if any entry equal to the deleted
        // one is still stored.
        assertFalse(rowsOf("goodsCollects", "user_id", "1").contains(newest));

        // The store tab reuses the same list view and reloads it with store favourites.
        click(screen.findViewById(R.id.collect_bar_store));
        List<JsonObject> stores = rowsOf("storeCollects", "user_id", "1");
        waitRows(list, Math.min(stores.size(), 6));
        String storeId = str(stores.get(stores.size() - 1), "store_id");
        View store = row(list, 0);
        assertEquals(str(runner.server.find("stores", "store_id", storeId), "store_name"),
                text(store, R.id.adapter_collect_store_name));
        click(store.findViewById(R.id.adapter_collect_store_img));
        // Tapping the store image opens StoreInfoActivity, and the store's id goes in the storeId
        // extra.
        Intent info = AppRunner.nextStarted();
        assertEquals(StoreInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(storeId, info.getStringExtra("storeId"));
    }

    // ---- records ----

    @Test
    public void recordsOfTheThreeTabsArePaged() {
        mineTab();
        RecordActivity screen = entry(R.id.minepage_userconsume);
        XRecyclerView list = screen.findViewById(R.id.record_lv);
        List<JsonObject> spent = new ArrayList<>(), recharged = new ArrayList<>();
        // Type "0" is the spending tab; every other type is put in the recharge list.
        for (JsonObject r : rowsOf("records", "user_id", "1")) {
            ("0".equals(str(r, "type")) ? spent : recharged).add(r);
        }
        // Like favourites, a page holds at most six records and the last stored one is shown
        // first.
        waitRows(list, Math.min(spent.size(), 6));
        JsonObject newest = spent.get(spent.size() - 1);
        View first = row(list, 0);
        assertEquals(str(newest, "add_time"), text(first, R.id.adapter_record_item_time));
        assertEquals(str(newest, "pay_type"), text(first, R.id.adapter_record_item_state));
        // The row shows the store's name, looked up by store_id, not the id itself.
        assertEquals(str(runner.server.find("stores", "store_id", str(newest, "store_id")), "store_name"),
                text(first, R.id.adapter_record_item_store));
        assertEquals(str(newest, "paystr"), text(first, R.id.adapter_record_item_detail));
        toEnd(list);
        waitRows(list, Math.min(spent.size(), 12));

        click(screen.findViewById(R.id.record_bar_re));
        // Waits for every recharge record, with no six-row cap, so these are expected to come in
        // one load.
        waitRows(list, recharged.size());
        assertEquals("充值", text(row(list, 0), R.id.adapter_record_item_state));
        assertEquals(str(recharged.get(recharged.size() - 1), "paystr"), text(row(list, 0), R.id.adapter_record_item_detail));

        click(screen.findViewById(R.id.record_bar_phone));
        // The phone tab reads a separate array, phoneRecharges, not records.
        List<JsonObject> phone = rowsOf("phoneRecharges", "user_id", "1");
        waitRows(list, phone.size());
        JsonObject top = phone.get(phone.size() - 1);
        View row = row(list, 0);
        assertEquals("话费充值", text(row, R.id.adapter_record_phone_name));
        // The value is order_amount followed by a currency suffix.
        assertEquals(str(top, "order_amount") + "元", text(row, R.id.adapter_record_phone_value));
        assertEquals(str(top, "recharge_mobile"), text(row, R.id.adapter_record_phone_mobile));
        // Status "0" maps to the first text; any other status maps to the second.
        assertEquals("0".equals(str(top, "status")) ? "等待支付" : "付款成功", text(row, R.id.adapter_record_phone_status));
    }

    // ---- messages ----

    private JsonObject readMsg(Intent service) {
        // The tap is expected to start ChangeMsgStatusService, not change the data itself.
        assertEquals(ChangeMsgStatusService.class.getName(), service.getComponent().getClassName());
        // Runs the service's work directly, since Robolectric does not run a started service by
        // itself.
        Robolectric.buildIntentService(ChangeMsgStatusService.class, service).create().handleIntent();
        JsonObject m = runner.server.find("messages", "id", service.getStringExtra("id"));
        // is_read "2" marks a message as read; the wait covers a request that finishes after
        // handleIntent returns.
        idleUntil(() -> "2".equals(str(m, "is_read")), 20000);
        return m;
    }

    @Test
    public void aTappedMessageOpensItsTypeAndIsMarkedRead() {
        mineTab();
        // A push has put a count on the Mine tab.
        BGABadgeRadioButton tab = main.findViewById(R.id.main_radio4);
        // Sets both the visible badge and the stored count, since opening the message screen must
        // clear both.
        tab.showTextBadge("3");
        SharedPreferencesUtils.setParam(app(), "badge_count", 3);
        UserMsgActivity screen = entry(R.id.minepage_msg);
        assertFalse(tab.isShowBadge());
        // The default -1 is returned only if the key is missing, so 0 shows the count was written
        // as zero, not removed.
        assertEquals(0, SharedPreferencesUtils.getParam(app(), "badge_count", -1));

        XRecyclerView list = screen.findViewById(R.id.userMsg_lv);
        List<JsonObject> msgs = rowsOf("messages", "to_id", "1");
        waitRows(list, Math.min(msgs.size(), 6));
        // Newest first: find an order message (type 3) on the first page.
        int at = -1;
        // Row i shows msgs.get(size - 1 - i) because the newest is first. For example, with 10
        // messages row 2 is msgs.get(7). Only the first page is searched.
        for (int i = 0; i < Math.min(msgs.size(), 6) && at < 0; i++) {
            if ("3".equals(str(msgs.get(msgs.size() - 1 - i), "type"))) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        JsonObject order = msgs.get(msgs.size() - 1 - at);
        View row = row(list, at);
        assertEquals(str(order, "title"), text(row, R.id.adapter_user_msg_title));
        // An unread title is bold; after the message is marked read the same row shows the default
        // typeface.
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) row.findViewById(R.id.adapter_user_msg_title)).getTypeface());
        click(row);
        // A type 3 message opens the order list.
        assertEquals(OrderListActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        assertEquals(order, readMsg(shadowOf(app()).getNextStartedService()));
        assertEquals(Typeface.DEFAULT, ((TextView) row(list, at).findViewById(R.id.adapter_user_msg_title)).getTypeface());

        // The last row shown is marked read as well.
        int last = rows(list) - 1;
        click(row(list, last));
        JsonObject shown = msgs.get(msgs.size() - 1 - last);
        assertEquals(shown, readMsg(shadowOf(app()).getNextStartedService()));
        assertEquals(Typeface.DEFAULT, ((TextView) row(list, last).findViewById(R.id.adapter_user_msg_title)).getTypeface());
    }

    @Test
    public void afterARefreshATapOpensTheRowShown() {
        mineTab();
        UserMsgActivity screen = entry(R.id.minepage_msg);
        XRecyclerView list = screen.findViewById(R.id.userMsg_lv);
        waitRows(list, Math.min(rowsOf("messages", "to_id", "1").size(), 6));

        // A new message arrives; the user pulls to refresh and taps the top row.
        JsonArray all = runner.server.data.getAsJsonArray("messages");
        JsonObject fresh = new JsonObject();
        // The id comes from the array size. For example, 20 messages give "1020". is_read "1"
        // makes it an unread message.
        fresh.addProperty("id", String.valueOf(1000 + all.size()));
        fresh.addProperty("to_id", "1");
        fresh.addProperty("type", "4");
        fresh.addProperty("title", "沙湖家居馆新品");
        fresh.addProperty("content", "家居新品上架。");
        // Type 4 with this extra should open the store page, its id taken from the StoreID
        // parameter in the url.
        fresh.addProperty("extra", "{\"code\":\"16\",\"url\":\"http://www.shop.example/store/?act=index&StoreID=104\"}");
        fresh.addProperty("add_time", "2024-05-01 09:00:00");
        fresh.addProperty("is_read", "1");
        all.add(fresh);
        // Only a refresh reloads the list, so the new row reaches the screen only through this
        // call.
        list.refresh();
        // The fresh message was appended last, so it should become row 0 after the reload.
        idleUntil(() -> "沙湖家居馆新品".equals(text(row(list, 0), R.id.adapter_user_msg_title)), 20000);
        click(row(list, 0));
        Intent opened = AppRunner.nextStarted();
        // Fails with a clear message if the tap started nothing, instead of failing on a null
        // intent.
        assertNotNull("the top row opens nothing", opened);
        assertEquals(StoreInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("104", opened.getStringExtra("storeId"));
        assertEquals(fresh, readMsg(shadowOf(app()).getNextStartedService()));
    }

    // ---- zero-coupon ledger ----

    @Test
    public void theZeroCouponLedgerIsPagedFromItsHiddenMineEntry() {
        mineTab();
        // The entry is looked up by the layout's id, which entry() below taps.
        View hidden = main.findViewById(R.id.minepage_zero_coupon_layout);
        // MineFragment hides this entry in both branches; its click handler is the screen's only caller.
        assertEquals(View.GONE, hidden.getVisibility());
        // The entry is GONE, yet a tap through AppRunner still reaches its handler and opens the
        // ledger.
        ZeroCouponListActivity screen = entry(R.id.minepage_zero_coupon_layout);
        XRecyclerView list = screen.findViewById(R.id.zerocoupon_lv);
        List<JsonObject> ledger = rowsOf("zeroCoupons", "user_id", "1");
        waitRows(list, Math.min(ledger.size(), 6));
        JsonObject newest = ledger.get(ledger.size() - 1);
        View first = row(list, 0);
        // Like the other ledgers, row 0 is the last stored entry, with the store's name looked up
        // by store_id.
        assertEquals(str(runner.server.find("stores", "store_id", str(newest, "store_id")), "store_name"),
                text(first, R.id.adapter_zero_coupon_name));
        assertEquals(str(newest, "transaction_amount"), text(first, R.id.adapter_zero_coupon_amount));
        assertEquals(str(newest, "add_date"), text(first, R.id.adapter_zero_coupon_time));
        assertEquals(str(newest, "account_balance"), text(first, R.id.adapter_zero_coupon_balance));
        toEnd(list);
        // One scroll to the end loads the second page, up to twelve rows.
        waitRows(list, Math.min(ledger.size(), 12));
    }

    // ---- business account ----

    @Test
    public void aBusinessAccountIsBookedWithTheCodeSentToThePhone() {
        mineTab();
        OpenCommerce screen = entry(R.id.minepage_commerce);
        View form = screen.findViewById(R.id.scrollView);
        // The screen shows the form or the status panel only after its first load, so the test
        // waits for the form.
        idleUntil(() -> form.getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_status).getVisibility());

        // No code has reached the phone yet.
        if (runner.server.data.has("sms")) {
            // Removes any code stored for this phone, so the checks below see only a code sent in
            // this test.
            runner.server.data.getAsJsonObject("sms").remove("13800000001");
        }
        TextView send = screen.findViewById(R.id.tv_get_verification_code);
        click(send);
        // With the phone field empty, the tap shows this toast and sends nothing.
        assertEquals("验证码不能为空", AppRunner.toast());
        AppRunner.idleFor(500);
        // Idled first, so a request sent anyway would have had time to store a code.
        assertFalse(runner.server.data.has("sms") && runner.server.data.getAsJsonObject("sms").has("13800000001"));

        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000001");
        click(send);
        idleUntil(() -> !"获取验证码".equals(send.getText().toString()), 20000);
        // A sent request starts the button's countdown, which begins at 60.
        assertEquals("60重新获取", send.getText().toString());
        idleUntil(() -> runner.server.data.has("sms") && runner.server.data.getAsJsonObject("sms").has("13800000001"), 20000);
        String code = runner.server.data.getAsJsonObject("sms").get("13800000001").getAsString();

        ((EditText) screen.findViewById(R.id.company_registered_name)).setText("银川张宁科技有限公司");
        ((EditText) screen.findViewById(R.id.et_name)).setText("张宁");
        ((EditText) screen.findViewById(R.id.et_ID_number)).setText("640104199005010012");
        EditText codeField = screen.findViewById(R.id.et_verification_code);
        // Always differs from the real code: a real "000000" gives "111111", any other code gives
        // "000000".
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        click(screen.findViewById(R.id.btn_next_step));
        // A wrong code shows this toast and leaves the screen open.
        idleUntil(() -> "信息填写有误预约失败".equals(AppRunner.toast()), 20000);
        assertFalse(screen.isFinishing());

        codeField.setText(code);
        click(screen.findViewById(R.id.btn_next_step));
        Intent[] page = new Intent[1];
        idleUntil(() -> (page[0] = AppRunner.nextStarted()) != null, 20000);
        // Booking with the right code finishes the screen and opens H5Activity at the page passed
        // in the url extra.
        assertTrue(screen.isFinishing());
        assertEquals(H5Activity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("http://m.shop.example/web/home.php/Account/reserve?MID=1", page[0].getStringExtra("url"));
        JsonObject booking = runner.server.find("openAccounts", "user_id", "1");
        // The booking is stored under user 1 with registeStatus "4".
        assertEquals("4", str(booking, "registeStatus"));

        // Opened again, the screen shows the booking's status instead of the form.
        OpenCommerce again = entry(R.id.minepage_commerce);
        View panel = again.findViewById(R.id.ll_status);
        idleUntil(() -> panel.getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, again.findViewById(R.id.scrollView).getVisibility());
        // Status "4" is shown as this text, and the company name comes from the booking.
        assertEquals("预约中", text(panel, R.id.tv_status));
        assertEquals("银川张宁科技有限公司", text(again.getWindow().getDecorView(), R.id.tv_company_name));
    }
}
