/*
 * Robolectric tests that drive the app's browsing screens much as a user would. Most tests open
 * the main screen through home(), then tap views, follow each screen the app asks for with next()
 * or nextStarted(), and check goods ids, shown texts, toasts and the backend stub's JSON data.
 * Server replies arrive on other threads, so the helpers poll with idleUntil instead of reading
 * results at once. Each test gets its own AppRunner and stub; keepFavourites() and forget() save
 * and restore the stub's store favourites and clear the Constant globals that a run leaves set.
 * push() needs home() to have run first, because it reuses the main screen that home() stored.
 */
package com.example.jlshop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.good.AllGoodHomeActivity;
import com.example.jlshop.ui.good.GoodDetailsActivity;
import com.example.jlshop.ui.good.GoodListActivity;
import com.example.jlshop.ui.good.GoodListAdapter;
import com.example.jlshop.ui.order.OrderPayActivity;
import com.example.jlshop.ui.other.H5Activity;
import com.example.jlshop.ui.other.WebViewActivity;
import com.example.jlshop.ui.search.SearchActivity;
import com.example.jlshop.ui.store.ShopActivity;
import com.example.jlshop.ui.store.StoreInfoActivity;
import com.example.jlshop.ui.store.StoreListActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleFor;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.next;
import static com.example.jlshop.AppRunner.nextStarted;
import static com.example.jlshop.AppRunner.texts;
import static com.example.jlshop.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: search, goods lists, the all-goods page, stores, a shop's goods, links and web pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh AppRunner,
     * whose constructor calls BackendStub.start().
     */
    private final AppRunner runner = new AppRunner();
    /**
     * The stub's storeCollects array as it stood before this test; forget() writes it back.
     */
    private JsonArray collects;

    /** Keeps the stand-in's store favourites to put back afterwards; the tests start with store 103 not among user 1's. */
    @Before
    public void keepFavourites() {
        // A missing key becomes an empty array, so forget() never writes null back. deepCopy keeps
        // the saved copy apart from later edits to the live array.
        JsonElement c = runner.server.data.get("storeCollects");
        collects = c == null ? new JsonArray() : c.getAsJsonArray().deepCopy();
        JsonArray live = new JsonArray();
        for (JsonElement e : collects) {
            JsonObject f = e.getAsJsonObject();
            // Drops every favourite of user 1 for store 103. The ids are compared as strings, so a
            // JSON number 1 and a string "1" both match; for example
            // {"user_id":1,"store_id":"103"} is left out.
            if (!(f.get("user_id").getAsString().equals("1") && f.get("store_id").getAsString().equals("103"))) {
                live.add(f.deepCopy());
            }
        }
        // JsonObject.add replaces the existing member, so the stub now serves the filtered list.
        runner.server.data.add("storeCollects", live);
    }

    @After
    public void forget() {
        // Clears the user and the pending push. The location fields are set back to "0.0" because
        // the store-list test changes them, and they are globals that later tests in the same JVM
        // would otherwise see.
        AppRunner.reset();
        Constant.longitude = "0.0";
        Constant.latitude = "0.0";
        Constant.newname = "";
        // Puts back the favourites saved before the test, which undoes any store collects the test
        // made.
        runner.server.data.add("storeCollects", collects);
    }

    /**
     * Set by home() and read by push(), which delivers new intents to this same main screen; it
     * stays null until home() runs.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    /** The main screen with the home tab's data shown. */
    private MainActivity home() {
        // runner.main() resets the globals and idles for 200 ms. The wait below treats an adapter
        // with more than two items as the sign that the home data has arrived.
        mainScreen = runner.main();
        MainActivity main = mainScreen.get();
        RecyclerView list = main.findViewById(R.id.home_page_lv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 20000);
        return main;
    }

    /** A view of the home list, scrolled to as a user does. */
    private static View homeView(MainActivity main, int id) {
        RecyclerView list = main.findViewById(R.id.home_page_lv);
        // A RecyclerView only builds views for rows near the visible window, so this scrolls one
        // position at a time until the id turns up. It stops after the last position and then
        // returns null. idleFor lets the layout pass run after each scroll.
        for (int i = 0; list.findViewById(id) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(100);
        }
        return list.findViewById(id);
    }

    /** The page of the banner at the top of a list (0 = first), as its pager shows it. */
    private static View bannerPage(RecyclerView list, int page) {
        // Scrolls to the top so that the banner row is attached. It then takes the first Banner in
        // the tree, the first ViewPager inside that banner, and the pager's child at the given
        // index.
        list.scrollToPosition(0);
        idleFor(200);
        com.youth.banner.Banner banner = find(list, com.youth.banner.Banner.class);
        return find(banner, android.support.v4.view.ViewPager.class).getChildAt(page);
    }

    /**
     * Depth-first search in pre-order that returns the first view of the type, the root included,
     * or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of view id in each row of a list, scrolling through it as a user does. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Scrolls to each position and idles so that the row is bound before it is read. Rows
        // without the view, or not laid out, are skipped, so the result can be shorter than the
        // item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(50);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView text = row == null ? null : row.itemView.findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        // Goes back to the top so that callers that later look up holders at low positions find
        // them laid out.
        list.scrollToPosition(0);
        idleFor(50);
        return out;
    }

    /** The goods ids that a goods list holds once its requests have settled. */
    private static List<String> ids(GoodListActivity screen) {
        // Polls the adapter's goods ids and idles 300 ms between polls. The list counts as settled
        // once two polls in a row return the same non-empty list. For example, poll one reads
        // [1001..1004] against an empty seen and fails; 300 ms later the same list matches and is
        // returned. A list that stays empty fails after 20 s.
        RecyclerView list = screen.findViewById(R.id.goodList_lv);
        List<String> seen = new ArrayList<>();
        idleUntil(() -> {
            List<String> ids = new ArrayList<>();
            if (list.getAdapter() != null) {
                for (GoodListBean.ListBean g : ((GoodListAdapter) list.getAdapter()).getData()) {
                    ids.add(g.goods_id);
                }
            }
            boolean settled = !ids.isEmpty() && ids.equals(seen);
            seen.clear();
            seen.addAll(ids);
            idleFor(300);
            return settled;
        }, 20000);
        return seen;
    }

    /** Scrolls a goods list to its end, as a user does, until the screen says there are no more; then back to its top. */
    private static List<String> scrollToEnd(GoodListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.goodList_lv);
        // Clears earlier toasts, so that a no-more-data toast left from an earlier scroll cannot
        // end the wait at once.
        ShadowToast.reset();
        idleUntil(() -> {
            if (list.getAdapter() != null) {
                // Each poll scrolls to the current last row, so a list that grows keeps being
                // pushed to its new end until the toast shows.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return "没有数据了".equals(toast());
        }, 20000);
        // The toast alone does not mean the last page has been added to the adapter, so the ids
        // are read only once they settle.
        List<String> ids = ids(screen);
        list.scrollToPosition(0);
        idleFor(200);
        return ids;
    }

    private static void search(Activity searchScreen, String key) {
        ((EditText) searchScreen.findViewById(R.id.et_search_content)).setText(key);
        click(searchScreen.findViewById(R.id.rl_search_btn));
    }

    /** Opens a filter bar of the store list and picks an entry of its drop-down. */
    private static void pick(StoreListActivity screen, int bar, int entry) {
        click(screen.findViewById(bar));
        // The drop-down opened by the bar is taken as the application's latest popup window. The
        // clicked row is built by the adapter and is not attached, and the click passes the entry
        // index as both position and id.
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.listview);
        items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
        idleFor(100);
    }

    /** Waits (a while at most) for the rows of a list to show the given texts in view id, and checks that they do. */
    private static void assertColumn(RecyclerView list, int id, String... texts) {
        // On timeout, the catch reads the column once more and asserts equality. A failure then
        // shows expected against actual instead of the bare timeout message. With no texts given,
        // this waits for a list with no named rows.
        try {
            idleUntil(() -> column(list, id).equals(Arrays.asList(texts)), 10000);
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(texts), column(list, id));
        }
    }

    private static void assertStores(StoreListActivity screen, String... names) {
        // Called with no names, it checks that the store list shows no store rows at all.
        assertColumn(screen.findViewById(R.id.store_list_rv), R.id.adapter_store_list_name, names);
    }

    /** Plays the scanner: the home header's scan opens it, and it hands back the scanned text. */
    private static void scan(MainActivity main, String text) {
        // The scanner belongs to a library, so its class is checked by name. Its answer comes back
        // through receiveResult with the scanned text in the "result" extra.
        click(main.findViewById(R.id.home_page_top_scan));
        Intent scanner = nextStarted();
        assertEquals("com.gang.myzxing.CaptureActivity", scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
        idleFor(100);
    }

    /** Plays the push service (absent here): a tapped notification of jump type code brings the main screen back. */
    private void push(String code, String url) {
        // Sets the push globals, with push_type "3" and the given code and url, then hands an
        // empty intent to the running main screen. The test then checks which screen, if any, the
        // main screen starts from those globals.
        Constant.push_type = "3";
        Constant.push_code = code;
        Constant.push_url = url;
        mainScreen.newIntent(new Intent());
        idleFor(100);
    }

    private boolean favourite(String userId, String storeId) {
        // Looks through the stub's current favourites, comparing ids as strings the same way
        // keepFavourites() does.
        for (JsonElement e : runner.server.data.getAsJsonArray("storeCollects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals(userId) && c.get("store_id").getAsString().equals(storeId)) {
                return true;
            }
        }
        return false;
    }

    private static void assertOpens(Class<?> screen, String extra, Object value) {
        // nextStarted() skips permission requests. The extra is compared with equals, so its type
        // must match too: "cid" is expected as an Integer such as 11, while "goodId" is a String
        // such as "1003".
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, intent.getExtras().get(extra));
        }
    }

    @Test
    public void searchFromTheHomeHeaderRefusesAnEmptyKeyAndKeepsToBrandsInBrandMode() {
        MainActivity main = home();
        // The header search opens the search screen. An empty key must be refused with a toast and
        // start nothing, and a real key opens a goods list.
        click(main.findViewById(R.id.home_page_top_searchView));
        SearchActivity search = next();
        search(search, "");
        assertEquals("请输入搜索的关键词!", toast());
        search(search, "酒");
        GoodListActivity list = next();
        assertEquals(Arrays.asList("1010", "1013", "1014", "1015"), ids(list));
        assertTrue(texts(list.getWindow().getDecorView()).contains("宁夏红 枸杞酒 500ml"));

        // Tapping the search-type label on the main header switches mode; the same key then yields
        // only 1010 instead of four goods.
        click(main.findViewById(R.id.tv_search_type));
        click(main.findViewById(R.id.home_page_top_searchView));
        search(next(), "酒");
        assertEquals(Arrays.asList("1010"), ids(next()));
    }

    @Test
    public void aCategoryListsItsGoodsPageByPageWithItsChildrenAndBrandsAndARowOpensTheGood() {
        MainActivity main = home();
        AdapterView<?> categories = main.findViewById(R.id.home_fast_gv);
        // The first home category opens its goods list. The first page holds four goods, and
        // scrollToEnd picks up 1005 from the next page.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        GoodListActivity list = next();
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), ids(list));
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("手机通讯", "电脑办公", "生活电器", "华为", "美的")));
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), scrollToEnd(list));

        RadioGroup brands = list.findViewById(R.id.goodListBrand_fl);
        ((RadioButton) brands.getChildAt(1)).setChecked(true);
        // Checking the second brand button narrows the category to the one goods of that brand.
        assertEquals(Arrays.asList("1002"), ids(list));

        AdapterView<?> children = list.findViewById(R.id.home_fast_gv);
        // Clicks the second child entry as the children grid's adapter builds it. The list then
        // holds only that child's goods.
        click(children.getAdapter().getView(1, null, children));
        assertEquals(Arrays.asList("1003", "1004"), ids(list));

        RecyclerView rows = list.findViewById(R.id.goodList_lv);
        rows.scrollToPosition(1);
        idleFor(200);
        // The row must be scrolled into place first; findViewHolderForAdapterPosition returns null
        // for a row not laid out.
        click(rows.findViewHolderForAdapterPosition(1).itemView);
        assertOpens(GoodDetailsActivity.class, "goodId", "1003");
    }

    @Test
    public void theThreeSortsGoBothWaysAndTheInListSearchLeavesTheCategory() {
        MainActivity main = home();
        AdapterView<?> categories = main.findViewById(R.id.home_fast_gv);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        GoodListActivity list = next();
        // Waits for the first load, so that the sort taps start from a settled list. Each sort bar
        // tapped twice turns its order around: sales gives 1002,1004,1001,1005 and then
        // 1003,1005,1001,1004.
        ids(list);
        click(list.findViewById(R.id.goodList_bar_sales));
        assertEquals(Arrays.asList("1002", "1004", "1001", "1005"), ids(list));
        click(list.findViewById(R.id.goodList_bar_sales));
        assertEquals(Arrays.asList("1003", "1005", "1001", "1004"), ids(list));
        click(list.findViewById(R.id.goodList_bar_monery));
        assertEquals(Arrays.asList("1003", "1001", "1005", "1002"), ids(list));
        click(list.findViewById(R.id.goodList_bar_monery));
        assertEquals(Arrays.asList("1004", "1002", "1005", "1001"), ids(list));
        click(list.findViewById(R.id.goodList_bar_default));
        // The default sort also goes both ways. Its first tap returns the first page in its
        // original order, 1001 to 1004, and the second gives 1005 down to 1002.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), ids(list));
        click(list.findViewById(R.id.goodList_bar_default));
        assertEquals(Arrays.asList("1005", "1004", "1003", "1002"), ids(list));

        // The in-list search runs through the keyboard's search action. Its result, 1006 and 1010,
        // holds goods outside the category, so the search is not limited to it.
        click(list.findViewById(R.id.imv_search));
        EditText field = list.findViewById(R.id.et_search_view);
        field.setText("枸杞");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("1006", "1010"), ids(list));
    }

    @Test
    public void theCategoryStripOfASearchListsTheTappedCategoryPastTheEntryItLeavesOut() {
        // Adds a category to the stub's data for this test only. The finally block removes it
        // again even if an assertion fails.
        JsonObject hidden = new JsonObject();
        hidden.addProperty("cate_id", "2460");
        hidden.addProperty("cate_name", "零元专区");
        hidden.addProperty("parent_id", "0");
        hidden.addProperty("sort_order", "1");
        hidden.addProperty("poster_picpath", "");
        JsonArray categories = runner.server.data.getAsJsonArray("categories");
        categories.add(hidden);
        try {
            MainActivity main = home();
            click(main.findViewById(R.id.home_page_top_searchView));
            search(next(), "酒");
            GoodListActivity list = next();
            ids(list);
            RecyclerView strip = list.findViewById(R.id.recycleView_action_bar);
            // Taps the strip entry at adapter position 1. The list must then show that category's
            // goods 1006 to 1009 and its name.
            click(strip.findViewHolderForAdapterPosition(1).itemView);
            assertEquals(Arrays.asList("1006", "1007", "1008", "1009"), ids(list));
            assertTrue(texts(list.getWindow().getDecorView()).contains("宁夏特产"));
        } finally {
            categories.remove(hidden);
        }
    }

    @Test
    public void theAllGoodsPageShowsBannerFloorsAndBestSellersAndAFloorOpensItsCategory() {
        MainActivity main = home();
        // The all-goods link sits further down the home list, so homeView scrolls to it first.
        click(homeView(main, R.id.adapter_home_page_shop_all));
        AllGoodHomeActivity all = next();
        RecyclerView list = all.findViewById(R.id.allGood_lv);
        // Waits for more than one row, then idles longer so that the banner can build its pages.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 20000);
        idleFor(500);
        ViewGroup pager = find(find(all.getWindow().getDecorView(), com.youth.banner.Banner.class), android.support.v4.view.ViewPager.class);
        // The banner's pager is expected to hold two child pages.
        assertEquals(2, pager.getChildCount());
        List<String> shown = texts(all.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("数码家电", "手机通讯", "电脑办公", "生活电器")));
        click(all.findViewById(R.id.adapter_home_page_fast_item_img));
        // The floor's image opens the goods list with the Integer cid 11.
        assertOpens(GoodListActivity.class, "cid", 11);

        // The best sellers sit at the end of the list, so it scrolls there before the texts are
        // read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(500);
        shown = texts(all.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("中宁枸杞 特级 500g", "¥58.00", "盐池滩羊肉 2kg")));

        // The first banner page opens the goods list for cid 2.
        click(bannerPage(list, 0));
        assertOpens(GoodListActivity.class, "cid", 2);
    }

    @Test
    public void theStoreListFiltersByKindCityNearnessAndNameAndARowOpensTheStore() {
        // The location is set before the home screen opens, and the fields take strings. With it
        // set, the list can show a distance text such as "239米".
        Constant.longitude = "106.1000";
        Constant.latitude = "38.5000";
        MainActivity main = home();
        // The second news entry's store link opens the store list with a kind already chosen,
        // which shows in the first bar's label.
        ViewGroup news = (ViewGroup) homeView(main, R.id.adapter_home_page_news0);
        click(news.getChildAt(1).findViewById(R.id.item_news1_name));
        StoreListActivity list = next();
        assertStores(list, "塞上优品特产店");
        assertEquals("吃", ((TextView) list.findViewById(R.id.store_list_bar_one)).getText().toString());

        // Each pick keeps the other bars' choices. With bar two at entry 2, switching bar one to
        // entry 2 leaves no stores, and setting bar two back to entry 0 brings one back.
        pick(list, R.id.store_list_bar_one, 0);
        assertStores(list, "贺兰山酒庄", "塞上优品特产店", "九岭数码旗舰店");
        assertTrue(texts(list.findViewById(R.id.store_list_rv)).contains("239米"));
        pick(list, R.id.store_list_bar_two, 2);
        assertStores(list, "黄河母婴生活馆");
        pick(list, R.id.store_list_bar_one, 2);
        assertStores(list);
        pick(list, R.id.store_list_bar_two, 0);
        assertStores(list, "九岭数码旗舰店");
        pick(list, R.id.store_list_bar_one, 0);
        assertStores(list, "贺兰山酒庄", "塞上优品特产店", "九岭数码旗舰店");
        pick(list, R.id.store_list_bar_three, 0);
        assertStores(list, "贺兰山酒庄", "塞上优品特产店", "九岭数码旗舰店");

        android.support.v7.widget.SearchView search = find(list.getWindow().getDecorView(), android.support.v7.widget.SearchView.class);
        // setQuery with submit true runs the name filter at once.
        search.setQuery("塞上", true);
        assertStores(list, "塞上优品特产店");
        RecyclerView rows = list.findViewById(R.id.store_list_rv);
        // The store's row is at adapter position 1, and tapping it opens that store's info with
        // the String id "102".
        click(rows.findViewHolderForAdapterPosition(1).itemView);
        assertOpens(StoreInfoActivity.class, "storeId", "102");
    }

    @Test
    public void storeInfoShowsTheStoreAndCollectsItOnlyForALoggedInUser() {
        MainActivity main = home();
        ViewGroup news = (ViewGroup) homeView(main, R.id.adapter_home_page_news0);
        click(news.getChildAt(0).findViewById(R.id.item_news1_name));
        StoreInfoActivity info = next();
        // Waits for the store's name before the other fields are checked, because they arrive with
        // the same reply.
        idleUntil(() -> texts(info.getWindow().getDecorView()).contains("贺兰山酒庄"), 20000);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("180元", "10:00-18:00", "0951-6010103")));
        // A rating bar progress of 4 is checked. The store's description is checked in the HTML
        // passed to loadDataWithBaseURL.
        assertEquals(4, ((RatingBar) info.findViewById(R.id.storeInfo_ratingBar)).getProgress());
        assertTrue(shadowOf((WebView) info.findViewById(R.id.storeInfo_html)).getLastLoadDataWithBaseURL().data.contains("贺兰山东麓酒庄直供"));

        // No one is logged in yet, so collecting must only ask for a login. keepFavourites() made
        // sure store 103 starts out of user 1's favourites.
        click(info.findViewById(R.id.storeInfo_collect));
        assertEquals("请先登录", toast());
        assertFalse(favourite("1", "103"));

        // After logging in, the first collect is stored in the stub, and a second one is answered
        // with a toast instead of a duplicate.
        runner.login();
        click(info.findViewById(R.id.storeInfo_collect));
        idleUntil(() -> "收藏成功".equals(toast()), 20000);
        assertTrue(favourite("1", "103"));
        click(info.findViewById(R.id.storeInfo_collect));
        idleUntil(() -> "您已收藏过该店铺".equals(toast()), 20000);
    }

    @Test
    public void aShopShowsItsGoodsByTabOpensItsFullListAndSearchAndTogglesTheFavourite() {
        MainActivity main = home();
        runner.login();
        // Logs in before opening the shop, so the favourite toggle below acts as user 1. The
        // second banner page opens this shop.
        click(bannerPage(main.findViewById(R.id.home_page_lv), 1));
        ShopActivity shop = next();
        RecyclerView goods = shop.findViewById(R.id.shop_lv);
        // Waits for more than five items in the shop's list before the goods rows are read.
        idleUntil(() -> goods.getAdapter().getItemCount() > 5, 20000);
        assertTrue(texts(shop.getWindow().getDecorView()).containsAll(Arrays.asList("贺兰山酒庄", "42个\n粉丝")));
        assertColumn(goods, R.id.adapter_shop_good_item_name,
                "贺兰山东麓 赤霞珠干红", "贺兰山东麓 霞多丽干白", "水晶红酒杯 六只装", "天鹅醒酒器", "酒庄珍藏 双支礼盒");
        ((RadioButton) shop.findViewById(R.id.shop_rp_two)).setChecked(true);
        // The second tab shows the same five goods in another order. Its row at position 1 is
        // goods 1015.
        assertColumn(goods, R.id.adapter_shop_good_item_name,
                "天鹅醒酒器", "水晶红酒杯 六只装", "酒庄珍藏 双支礼盒", "贺兰山东麓 霞多丽干白", "贺兰山东麓 赤霞珠干红");
        click(goods.findViewHolderForAdapterPosition(1).itemView);
        assertOpens(GoodDetailsActivity.class, "goodId", "1015");

        // In the shop, collecting toggles the favourite. The fan count goes from 42 to 43 and
        // back, and the stub's data follows each step.
        click(shop.findViewById(R.id.shop_collect));
        idleUntil(() -> texts(shop.getWindow().getDecorView()).contains("43个\n粉丝"), 20000);
        assertTrue(favourite("1", "103"));
        assertEquals("收藏成功", toast());
        click(shop.findViewById(R.id.shop_collect));
        idleUntil(() -> texts(shop.getWindow().getDecorView()).contains("42个\n粉丝"), 20000);
        assertFalse(favourite("1", "103"));
        assertEquals("已取消收藏", toast());

        // The third tab opens the shop's full goods list, which is scrolled to its end to gather
        // all five goods.
        click(shop.findViewById(R.id.shop_rp_three));
        GoodListActivity all = next();
        assertEquals(Arrays.asList("1011", "1012", "1013", "1014", "1015"), scrollToEnd(all));
        ((android.widget.SearchView) shop.findViewById(R.id.shop_search)).setQuery("干", true);
        // The shop's own search opens a goods list that holds only the shop's matches.
        GoodListActivity found = next();
        assertEquals(Arrays.asList("1011", "1012"), ids(found));
        click(found.findViewById(R.id.imv_search));
        EditText field = found.findViewById(R.id.et_search_view);
        field.setText("醒酒");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("1015"), ids(found));

        // Clears the logged-in user while the shop stays open, so the next collect must ask for a
        // login again.
        AppRunner.reset();
        click(shop.findViewById(R.id.shop_collect));
        assertEquals("请先登录", toast());
    }

    @Test
    public void homeLinksAndJumpTypesOpenTheirNativeScreensAndOtherLinksTheWebPage() {
        MainActivity main = home();
        ViewGroup news = (ViewGroup) homeView(main, R.id.adapter_home_page_news0);
        // Home news links open goods details, a goods list (Integer cid 1), or a store list
        // (String type "14").
        click(news.getChildAt(0).findViewById(R.id.item_news0_name));
        assertOpens(GoodDetailsActivity.class, "goodId", "1006");
        click(news.getChildAt(1).findViewById(R.id.item_news0_name));
        assertOpens(GoodListActivity.class, "cid", 1);
        click(news.getChildAt(1).findViewById(R.id.item_news1_name));
        assertOpens(StoreListActivity.class, "type", "14");
        click(homeView(main, R.id.adapter_home_page_shop_one_3));
        // This link opens the goods list with a search key and no id, so its extra is read
        // directly.
        Intent keyword = nextStarted();
        assertEquals(GoodListActivity.class.getName(), keyword.getComponent().getClassName());
        assertEquals("枸杞", keyword.getStringExtra("key"));
        click(bannerPage(main.findViewById(R.id.home_page_lv), 0));
        assertOpens(GoodDetailsActivity.class, "goodId", "1006");

        // With no user, push code "11" opens the login screen. After login, codes "12", "9", "16"
        // and "0" each open their own screen, and the url's query gives the extra.
        push("11", "");
        assertOpens(LoginActivity.class, null, null);
        runner.login();
        push("12", "");
        assertOpens(com.example.jlshop.ui.other.OnLineRechargeActivity.class, null, null);
        push("9", "http://www.shop.example/?act=storelist&type=15");
        assertOpens(StoreListActivity.class, "type", "15");
        push("16", "http://www.shop.example/store/?act=index&StoreID=104");
        assertOpens(StoreInfoActivity.class, "storeId", "104");
        push("0", "");
        assertOpens(H5Activity.class, "url", "http://mp.weixin.qq.com/s/Qi_nFg1nL-by-E1N85KZnw");
        // An empty code and code "13" must start nothing. nextStarted() returns null only if
        // neither push queued a screen.
        push("", "");
        push("13", "");
        assertNull(nextStarted());

        // A scanned link that is not a shop code opens the in-app web page on that url.
        scan(main, "http://m.example.org/page?id=1");
        assertOpens(H5Activity.class, "url", "http://m.example.org/page?id=1");
    }

    @Test
    public void aScannedShopCodeOpensThatStoreAndABadOneIsRefused() {
        MainActivity main = home();
        // A scanned store code opens that store's info. For this store the rating bar and the
        // second info block are hidden.
        scan(main, "http://www.shop.example/store/index.php?store_id=105");
        StoreInfoActivity info = next();
        idleUntil(() -> texts(info.getWindow().getDecorView()).contains("黄河母婴生活馆"), 20000);
        assertEquals(View.GONE, info.findViewById(R.id.storeInfo_ratingBar).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.storeInfo_layout_2).getVisibility());

        // A goods link is not a store code, so it is refused with a toast and opens nothing.
        scan(main, "http://www.shop.example/goods/?act=goodsview&id=1006");
        assertTrue(ShadowToast.showedToast("不合法的或无效的二维码"));
        assertEquals(null, nextStarted());
        // A store id the stub lacks still opens the info screen; opening it with next() lets its
        // request run, and the toast then reports the missing store.
        scan(main, "http://www.shop.example/store/index.php?store_id=999");
        next();
        idleUntil(() -> "店铺不存在".equals(toast()), 20000);
    }

    @Test
    public void theWebPageMenuRefreshesSharesOpensOutsideAndCopiesAndLinksInItAreIntercepted() {
        MainActivity main = home();
        scan(main, "http://m.example.org/page?id=1");
        H5Activity h5 = next();
        WebView web = h5.findViewById(R.id.h5_webView);
        assertEquals("http://m.example.org/page?id=1", shadowOf(web).getLastLoadedUrl());

        // The menu opens in a dialog; its row of entries is reached through the content view's
        // first child and then that child's first child. The order is refresh, share, open
        // outside, copy.
        click(h5.findViewById(R.id.header_more));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup menu = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(texts(menu).containsAll(Arrays.asList("刷新", "分享", "外部打开", "复制链接")));
        click(menu.getChildAt(0));
        // The first entry reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        click(menu.getChildAt(2));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://m.example.org/page?id=1", browser.getDataString());
        // The copy entry puts the url on the clipboard and confirms with a toast.
        click(menu.getChildAt(3));
        assertEquals("http://m.example.org/page?id=1",
                ((ClipboardManager) h5.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());
        click(menu.getChildAt(1));
        // The share entry wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // Calls the web client directly, as the page's link taps would. Goods links open goods
        // details, tel: links open the dialer, and other links load in the same view.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/web/home.php/Goods/details?goodsid=1005");
        assertOpens(GoodDetailsActivity.class, "goodId", "1005");
        client.shouldOverrideUrlLoading(web, "tel:0951-6010101");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0951-6010101", dial.getDataString());
        client.shouldOverrideUrlLoading(web, "http://m.example.org/other");
        assertEquals("http://m.example.org/other", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theAccountWebPageCarriesTheSessionClosesOnTheLoginPageAndHandsOrderPayToTheApp() {
        MainActivity main = home();
        runner.login();
        // The fourth tab opens the account page. It needs a logged-in user, because the cookie
        // check reads Constant.userInfoBean.sid.
        click(main.findViewById(R.id.main_radio4));
        click(main.findViewById(R.id.minepage_style_list));
        WebViewActivity web = next();
        assertTrue(CookieManager.getInstance().getCookie("http://m.shop.example/").contains("PHPSESSID=" + Constant.userInfoBean.sid));
        WebView view = web.findViewById(R.id.webview_wb);
        assertEquals("http://m.shop.example/web/home.php/Classify/Customized", shadowOf(view).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // Returning false lets the view load ordinary pages itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://m.shop.example/web/home.php/Classify/detail"));
        // An order-pay link hands the order id "77" to the app's payment screen and finishes the
        // web screen.
        client.shouldOverrideUrlLoading(view, "http://m.shop.example/web/home.php/Order/order_pay_show?order_id=77&from=h5");
        assertOpens(OrderPayActivity.class, "orderId", "77");
        assertTrue(web.isFinishing());

        click(main.findViewById(R.id.minepage_style_list));
        WebViewActivity again = next();
        WebView view2 = again.findViewById(R.id.webview_wb);
        // Reaching the site's login page finishes the web screen.
        shadowOf(view2).getWebViewClient().shouldOverrideUrlLoading(view2, "http://m.shop.example/web/home.php/Login/index");
        assertTrue(again.isFinishing());
    }
}
