/*
 * Drives the whole app under Robolectric against the local server that AppRunner holds. It covers
 * the splash's permission flow, the no-network and unreachable-server dialogs, the start-up
 * services, the update download and install, tab switching, forced re-login, and the data each tab
 * shows. setUp installs an RxJava handler that collects unhandled errors, resets AppRunner and
 * copies the server's "home" and "version" data. tearDown puts that data back, restores the proxy
 * port, resets the static Constant fields the tests change, and fails if any error went unhandled.
 * Tests act through clicks, intents and dialog buttons, then poll with idleUntil until looper work
 * and replies land. The helpers at the end play the system's and the user's part.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.example.jlshop.bean.CityEntity;
import com.example.jlshop.bean.RegionEntity;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.dao.CityUtils;
import com.example.jlshop.dao.RegionUtils;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.good.GoodDetailsActivity;
import com.example.jlshop.ui.good.GoodListActivity;
import com.example.jlshop.ui.other.H5Activity;
import com.example.jlshop.ui.search.SearchActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.ui.user.UserInfoActivity;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.example.jlshop.AppRunner.app;
import static com.example.jlshop.AppRunner.click;
import static com.example.jlshop.AppRunner.idleFor;
import static com.example.jlshop.AppRunner.idleUntil;
import static com.example.jlshop.AppRunner.nextStarted;
import static com.example.jlshop.AppRunner.texts;
import static com.example.jlshop.AppRunner.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash, the start-up services, the main screen's five tabs and what they show from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Radio ids in tab order. Index i here is also the fragment tag String.valueOf(i) that
     * assertShown looks up.
     */
    private static final int[] RADIOS = {R.id.main_radio0, R.id.main_radio1, R.id.main_radio2, R.id.main_radio3, R.id.main_radio4};

    /**
     * A fresh runner for each test. Its server field holds the JSON data and the sessions that
     * tests edit and read.
     */
    private final AppRunner runner = new AppRunner();
    /**
     * Deep copies taken in setUp, so a test may change the server's "home" or "version" data
     * freely and tearDown can restore it.
     */
    private JsonObject home, version;

    /** Errors that no part of the app handles: on a device RxJava ends the app with them. */
    private final List<Throwable> unhandled = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Installed before anything runs, so any error that reaches RxJava's global handler is
        // recorded and then checked in tearDown.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(unhandled::add);
        AppRunner.reset();
        home = runner.server.data.getAsJsonObject("home").deepCopy();
        version = runner.server.data.getAsJsonObject("version").deepCopy();
    }

    @After
    public void tearDown() {
        // Tests that call serverDown point the proxy at a closed port. Pointing it back at the
        // server keeps later tests working.
        System.setProperty("http.proxyPort", String.valueOf(runner.server.port()));
        runner.server.data.add("home", home);
        runner.server.data.add("version", version);
        // Static state that city picking and the shop screens change; these are the values the
        // other tests start from.
        Constant.city = "银川";
        Constant.newname = "";
        Constant.spinner_count = 0;
        AppRunner.reset();
        io.reactivex.plugins.RxJavaPlugins.reset();
        // Comparing copies as lists makes a failure print every unhandled throwable, not only a
        // count.
        assertEquals("unhandled errors", new ArrayList<Throwable>(), new ArrayList<>(unhandled));
    }

    // ---- Launch ----

    @Test
    public void aFirstLaunchAsksThePermissionsProbesTheServerAndOpensTheMainScreen() {
        Activity splash = splash();
        // The first launch has no "welcome" setting. Granting leads to the main screen, and the
        // splash then saves its marker.
        assertTrue(answer(splash, true));
        Intent next = waitForStart();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("不是第一次了", SharedPreferencesUtils.getParam(app(), "welcome", "-1"));
    }

    @Test
    public void aReturningLaunchCountsDownAndItsLabelSkips() {
        // The saved marker makes this a returning launch, so the splash shows the countdown label
        // instead of going straight on.
        SharedPreferencesUtils.setParam(app(), "welcome", "不是第一次了");
        Activity splash = splash();
        assertTrue(answer(splash, true));
        TextView skip = splash.findViewById(R.id.textView);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过(3s)", skip.getText().toString());
        click(skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Left alone, the countdown ends in the main screen too.
        splash();
        // 3500 ms covers the three-second countdown with room to spare.
        idleFor(3500);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fiveRefusalsOfThePermissionsShowTheSettingsDialog() {
        Activity splash = splash();
        // The first four refusals show no dialog; only the fifth brings up the settings prompt.
        for (int i = 0; i < 4; i++) {
            assertTrue(answer(splash, false));
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertTrue(answer(splash, false));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(shown(d).contains("权限提示"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.jlshop", settings.getDataString());
        // Back from the settings screen the splash asks again; granting goes on to the main screen.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(answer(splash, true));
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkTheSplashOffersToLeaveAndAnUnreachableServerOffersToSkip() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows its leave dialog before asking for anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = splash();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(shown(d).contains("连不上服务器，请检查您的网络环境!"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());

        // The second half: a connected Wi-Fi network, but the server's port is closed, so the
        // probe after the permissions fails.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        serverDown();
        Activity second = splash();
        assertTrue(answer(second, true));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog probe = ShadowDialog.getLatestDialog();
        assertTrue(shown(probe).contains("检查网络"));
        // The negative button of the probe dialog skips the check and opens the main screen.
        press(probe, DialogInterface.BUTTON_NEGATIVE);
        idleFor(100);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The start-up services fail quietly.
        runStartedServices();
        idleFor(2000);
    }

    // ---- Start-up services ----

    @Test
    public void theSavedUserIsLoggedInAtStartAndItsPushAliasSet() {
        // Saved login in the app's joined form; the start-up service logs in with it.
        SharedPreferencesUtils.setParam(app(), "user", "13800000001-^-123456");
        runner.launch();
        runStartedServices();
        idleUntil(() -> Constant.isOnLine, 20000);
        assertEquals("1", Constant.userInfoBean.id);
        assertEquals("1000.00", Constant.userInfoBean.account_money);
        boolean alias = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushUtils")) {
            // The |= makes any one log line from the push helper that reports code 0 for the alias
            // enough.
            alias |= item.msg.startsWith("setAliasAndTags: code=0");
        }
        assertTrue(alias);
    }

    @Test
    public void theRegionAndCityTablesAreFilledAtStart() {
        runner.launch();
        runStartedServices();
        // count walks the nested "child" arrays, so the table must hold regions at every level,
        // not only the top ones.
        int expected = count(runner.server.data.getAsJsonArray("regions"));
        idleUntil(() -> new RegionUtils(app()).queryAllRegion().size() == expected, 20000);
        RegionEntity district = null;
        for (RegionEntity r : new RegionUtils(app()).queryAllRegion()) {
            // A district, checked together with its parent id, proves the nested levels were
            // stored with their links.
            if (r.getRegion_id().equals("640104")) {
                district = r;
            }
        }
        assertEquals("兴庆区", district.getRegion_name());
        assertEquals("640100", district.getParent_id());
        List<String> cities = new ArrayList<>();
        for (CityEntity c : new CityUtils(app()).queryAllCity()) {
            cities.add(c.getCity_name());
        }
        List<String> seeded = new ArrayList<>();
        runner.server.data.getAsJsonArray("cities").forEach(c -> seeded.add(c.getAsString()));
        // Compared as lists, so the city table must keep the server's order as well as its names.
        assertEquals(seeded, cities);
    }

    // ---- Update check ----

    @Test
    public void anotherVersionOnTheServerOffersTheUpdateWhichDownloadsAndInstalls() throws Exception {
        // The same version on the server must bring no dialog within a second.
        MainActivity same = runner.main().get();
        idleFor(1000);
        assertNull(ShadowDialog.getLatestDialog());
        same.finish();

        // A different version string on the server makes the next main screen offer the update.
        runner.server.data.getAsJsonObject("version").addProperty("versions", "1.1");
        runner.main();
        Dialog offer = waitForDialog();
        assertTrue(shown(offer).contains("版本更新"));
        // Declining only closes the dialog: the next main screen built below offers it again.
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(offer.isShowing());

        MainActivity main = runner.main().get();
        Dialog again = waitForDialog();
        press(again, DialogInterface.BUTTON_POSITIVE);
        // The system's part: the download manager fetches the package from the stand-in into the place asked for.
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // The download manager here records requests without fetching them. The test downloads the
        // URL itself into the requested destination.
        assertEquals(1, sdm.getRequestCount());
        long id = requestId(sdm);
        DownloadManager.Request request = sdm.getRequest(id);
        assertEquals("http://api.shop.example/appsort/app.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.write(apk.toPath(), readAll(in));
        }
        assertTrue(apk.length() > 0);
        // ...and the package parser finds this app, signed as the app is.
        Signature sig = new Signature("308201a2");
        PackageInfo parsed = new PackageInfo();
        parsed.packageName = app().getPackageName();
        parsed.signatures = new Signature[]{sig};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), parsed);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{sig};
        // The completion broadcast carries the request id, so the app can match it to its own
        // download.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleFor(100);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok);
        assertEquals("安装", ok.getText().toString());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the file the download was asked to write.
        assertTrue(install.getDataString(), install.getDataString().endsWith("jiuling90.apk"));
        main.finish();
    }

    // ---- Tabs ----

    @Test
    public void eachRadioShowsItsTabAndTheTabStaysAfterRecreation() {
        ActivityController<MainActivity> c = runner.main();
        // The order 1, 2, 4, 0 leaves tab 3 out, because offline it opens the login screen instead
        // of showing a tab.
        for (int i : new int[]{1, 2, 4, 0}) {
            click(c.get().findViewById(RADIOS[i]));
            assertShown(c.get(), i);
        }
        // Tab 2 is left selected, so recreation must restore that tab and its radio, not the
        // default home tab.
        click(c.get().findViewById(RADIOS[2]));
        // The tabs' first loads come back before the screen is recreated: a reply to a destroyed tab's presenter
        // finds no view (the code as it stands), which is not what this test is about.
        long settled = System.currentTimeMillis() + 2000;
        AppRunner.idleUntil(() -> System.currentTimeMillis() > settled, 5000);
        c.recreate();
        idleFor(200);
        assertShown(c.get(), 2);
        assertEquals(R.id.main_radio2, ((RadioGroup) c.get().findViewById(R.id.main_group)).getCheckedRadioButtonId());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity main = runner.main().get();
        // The first back press only shows the toast; the second, within two seconds, finishes the
        // screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anIndexOrAPendingPushSentToTheMainScreenOpensItsTarget() {
        ActivityController<MainActivity> c = runner.main();
        // An "index" extra in a new intent selects that tab and checks its radio.
        c.newIntent(new Intent(app(), MainActivity.class).putExtra("index", 4));
        idleFor(100);
        assertShown(c.get(), 4);
        assertEquals(R.id.main_radio4, ((RadioGroup) c.get().findViewById(R.id.main_group)).getCheckedRadioButtonId());

        // A pending push of type 3 with a URL opens the web screen with that URL and clears
        // push_type. The main screen falls back to the home tab.
        Constant.push_type = "3";
        Constant.push_code = "8";
        Constant.push_url = "http://www.shop.example/notice";
        c.newIntent(new Intent(app(), MainActivity.class));
        idleFor(100);
        assertShown(c.get(), 0);
        Intent target = nextStarted();
        assertEquals(H5Activity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://www.shop.example/notice", target.getStringExtra("url"));
        assertEquals("", Constant.push_type);
    }

    @Test
    public void theCartTabOfflineSendsTheUserToLogIn() {
        ActivityController<MainActivity> c = runner.main();
        click(c.get().findViewById(R.id.main_radio3));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Back without logging in, the home tab shows.
        c.pause().resume();
        idleFor(100);
        assertShown(c.get(), 0);
    }

    // ---- Forced re-login ----

    @Test
    public void aServerMessageThatTheSessionIsOverForcesANewLogin() {
        MainActivity main = runner.main().get();
        // Logged in with saved credentials, then the server forgets every session, so the next
        // request made for the user info screen is refused.
        runner.login();
        SharedPreferencesUtils.setParam(app(), "user", "13800000001-^-123456");
        runner.server.sessions.clear();
        click(main.findViewById(R.id.main_radio4));
        click(main.findViewById(R.id.minepage_userinfo));
        UserInfoActivity info = AppRunner.next();
        // The refusal logs the user out, shows a toast, wipes the saved login and then opens the
        // login screen.
        idleUntil(() -> !Constant.isOnLine, 20000);
        assertEquals("请重新登录", toast());
        assertEquals("", SharedPreferencesUtils.getParam(app(), "user", "x"));
        idleFor(100);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        info.finish();
    }

    // ---- Home tab ----

    @Test
    public void theHomeTabShowsTheStandInsDataAndThePromoOnce() {
        // Replies still on their way to the screens of earlier tests land first, while the promo counts as seen.
        long drained = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > drained, 5000);
        // The seeded promo (seed.json), not yet seen in this run, opens the good it links to.
        Constant.isShow = true;
        // Built by hand, so this screen's promo dialog can be told apart from dialogs of earlier
        // screens by its context.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = homeList(main);
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.containsAll(java.util.Arrays.asList("银川", "数码家电", "母婴玩具", "商城头条",
                "中宁枸杞新货上市，下单立减10元", "贺兰山东麓酒庄开放日报名中", "新品上市")));
        Spinner city = main.findViewById(R.id.home_page_top_switch);
        // One spinner entry for each city in the server data.
        assertEquals(runner.server.data.getAsJsonArray("cities").size(), city.getCount());
        // Row 1 of the home list is the banner, and its first child is the ViewPager holding one
        // page per banner entry.
        com.youth.banner.Banner banner = (com.youth.banner.Banner) list.getLayoutManager().findViewByPosition(1);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        assertEquals(home.getAsJsonArray("banner").size(), pages.getAdapter().getCount());
        click(pages.getChildAt(0));
        assertEquals(GoodDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Further down: the shop blocks, the stores and the recommended goods of the city.
        String firstOfShopTwo = home.getAsJsonArray("shopTwo").get(0).getAsString();
        // The price as a row shows it, with the currency sign in front.
        String price = "￥" + runner.server.find("goods", "goods_id", firstOfShopTwo).get("price").getAsString();
        // Lower rows are bound only when scrolled to: row 7 holds the shop blocks, 8 the stores
        // and 9 the recommended goods.
        list.scrollToPosition(7);
        idleFor(100);
        assertTrue(texts(list).toString(), texts(list).contains(price));
        list.scrollToPosition(8);
        idleFor(100);
        ListView stores = main.findViewById(R.id.adapter_home_page_store_lv);
        assertEquals(3, stores.getAdapter().getCount());
        list.scrollToPosition(9);
        idleFor(100);
        List<String> lower = texts(list);
        // Goods 1001 and 1006 are on the first page; 1007 arrives only with the next page, as the
        // load-more test shows.
        assertTrue(lower.toString(), lower.contains(goodsName("1001")));
        assertTrue(lower.toString(), lower.contains(goodsName("1006")));
        assertFalse(lower.toString(), lower.contains(goodsName("1007")));
        // The promo opens a second after the data, once.
        idleFor(1100);
        Dialog d = promo(main);
        assertTrue(d.isShowing());
        click(d.findViewById(R.id.exercise_img));
        assertEquals(GoodDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(d.isShowing());
        // A refresh brings the promo back from the stand-in, but it is not shown again.
        runner.server.data.getAsJsonObject("home").getAsJsonArray("news").get(0).getAsJsonObject()
                .addProperty("title", "开斋节特惠 全场八折");
        list.scrollToPosition(0);
        idleFor(100);
        // A drag downward from 200 to 500 at the top of the list is the pull that refreshes it.
        drag(list, 200, 500);
        idleUntil(() -> texts(list).contains("开斋节特惠 全场八折"), 20000);
        idleFor(1100);
        assertFalse(d.isShowing());
        // The same dialog object is still the last one for this screen, so the refresh did not
        // open a second promo.
        assertTrue(d == promo(main));
    }

    @Test
    public void pullingTheHomeListRefreshesItAndScrollingToTheEndLoadsMoreGoods() {
        MainActivity main = runner.main().get();
        RecyclerView list = homeList(main);
        // The goods of page 1 seen, back at the top a pull refreshes the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        list.scrollToPosition(0);
        idleFor(100);
        runner.server.data.getAsJsonObject("home").getAsJsonArray("news").get(0).getAsJsonObject()
                .addProperty("title", "开斋节特惠 全场八折");
        drag(list, 200, 500);
        // The changed title showing proves the pull fetched the home data again.
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("开斋节特惠 全场八折"), 20000);

        // Shown again and back at the top, a fling to the end binds the goods row once more and
        // loads the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        list.scrollToPosition(0);
        idleFor(100);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(1000);
        GridView goods = main.findViewById(R.id.adapter_home_page_goods_lv);
        // Twelve goods means the first and second pages together, 1001 to 1012, in order.
        idleUntil(() -> goods.getAdapter().getCount() >= 12, 20000);
        idleFor(100);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            shown.add(((com.example.jlshop.bean.HomePageBean.ListBean.GoodsrecommendBean) goods.getAdapter().getItem(i)).goods_id);
        }
        assertEquals(java.util.Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006",
                "1007", "1008", "1009", "1010", "1011", "1012"), shown);
    }

    @Test
    public void aFailedHomeLoadOffersToRetry() throws Exception {
        serverDown();
        MainActivity main = runner.main().get();
        Dialog d = waitForDialog();
        // The dialog joins the connection error text and the retry question on two lines.
        assertTrue(shown(d).toString(), shown(d).contains("连不上服务器，请检查网络\n网络异常,是否重试?"));
        // The proxy is restored before pressing retry, so the retried load reaches the server.
        System.setProperty("http.proxyPort", String.valueOf(runner.server.port()));
        press(d, DialogInterface.BUTTON_POSITIVE);
        homeList(main);
        assertTrue(texts(main.getWindow().getDecorView()).contains("商城头条"));
    }

    @Test
    public void theHomeHeaderTogglesTheSearchTypeAndPicksACity() {
        MainActivity main = runner.main().get();
        homeList(main);
        TextSwitcher type = main.findViewById(R.id.tv_search_type);
        click(type);
        assertEquals("名牌", ((TextView) type.getCurrentView()).getText().toString());
        click(main.findViewById(R.id.home_page_top_searchView));
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // After one toggle the search type sent to the search screen is 2.
        assertEquals(2, search.getIntExtra("searchType", -1));

        Spinner city = main.findViewById(R.id.home_page_top_switch);
        // Picking the third city only records its name in newname. Constant.city keeps its earlier
        // value.
        city.setSelection(2);
        idleFor(100);
        assertEquals("吴忠", Constant.newname);
        assertEquals("银川", Constant.city);
    }

    // ---- JLShop tab ----

    @Test
    public void theShopTabShowsTheCategoriesInItsDrawerAndThePageData() {
        MainActivity main = runner.main().get();
        click(main.findViewById(R.id.main_radio1));
        ListView drawer = main.findViewById(R.id.jlShop_page_menu);
        RecyclerView content = main.findViewById(R.id.jlShop_page_content_lv);
        idleUntil(() -> drawer.getAdapter() != null && content.getAdapter() != null, 20000);
        // The drawer lists only the categories whose parent_id is "0".
        assertEquals(topCategories(), drawer.getAdapter().getCount());
        assertEquals("数码家电", drawer.getAdapter().getItem(0));
        click(main.findViewById(R.id.jlShop_page_content_class));
        // The drawer slides open only as frames are drawn, so the screen is drawn for half a
        // second before the check.
        frames(main, 500);
        assertTrue(((DrawerLayout) main.findViewById(R.id.jlShop_page_root)).isDrawerOpen(drawer));
        // The second top category opens the goods list with cid 2.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        Intent goods = nextStarted();
        assertEquals(GoodListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("cid", -1));
        // The page: banner and advertisement headers, then one row per floor.
        JsonObject page = runner.server.data.getAsJsonObject("shopPage");
        // Two headers plus one row per floor, with one more item in the adapter beyond them.
        assertEquals(2 + page.getAsJsonArray("floor").size(), content.getAdapter().getItemCount() - 1);
    }

    @Test
    public void aFailedShopTabLoadOffersToRetry() {
        MainActivity main = runner.main().get();
        // The home data is loaded first, so the failure that follows comes from the shop tab's own
        // load.
        homeList(main);
        serverDown();
        click(main.findViewById(R.id.main_radio1));
        Dialog d = waitForDialog();
        System.setProperty("http.proxyPort", String.valueOf(runner.server.port()));
        press(d, DialogInterface.BUTTON_POSITIVE);
        ListView drawer = main.findViewById(R.id.jlShop_page_menu);
        idleUntil(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == topCategories(), 20000);
    }

    // ---- Life services and Mine, logged out ----

    @Test
    public void theLifeServiceTabShowsItsTilesAndOfflineATileAsksToLogIn() {
        MainActivity main = runner.main().get();
        click(main.findViewById(R.id.main_radio2));
        idleFor(100);
        RecyclerView groups = main.findViewById(R.id.demand_rv);
        List<String> shown = texts(groups);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("便民便利", "手机充值", "流量充值", "充值加油卡",
                "旅行票务", "汽车票", "火车票", "飞机票")));
        groups.scrollToPosition(2);
        idleFor(100);
        assertTrue(texts(groups).containsAll(java.util.Arrays.asList("账单缴费", "水电煤缴费")));
        groups.scrollToPosition(0);
        idleFor(100);
        GridView tiles = groups.getChildAt(0).findViewById(R.id.adapter_demand_gv);
        // Offline, the first tile shows the login toast and opens the login screen instead of its
        // service.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theMineTabOfflineShowsItsLoggedOutState() {
        MainActivity main = runner.main().get();
        click(main.findViewById(R.id.main_radio4));
        idleFor(100);
        assertEquals("请登录", ((TextView) main.findViewById(R.id.minepage_username)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.minepage_msg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.minepage_userinfolayout).getVisibility());
        click(main.findViewById(R.id.minepage_circleimageview));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- helpers: the system's and the user's part ----

    private static Activity splash() {
        // The launcher intent of the package resolves to the splash, as a tap on the app icon
        // would.
        return AppRunner.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Waits for the splash's permission dialog and answers it. */
    private static boolean answer(Activity splash, boolean grant) {
        // A one-element array lets the lambda hand back whether the prompt was answered.
        final boolean[] done = new boolean[1];
        idleUntil(() -> {
            nextStarted();
            return done[0] = AppRunner.answerPermissions(splash, grant);
        }, 5000);
        // Runs the main-looper work that the answer queued, such as the splash's reaction to the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return done[0];
    }

    private static Intent waitForStart() {
        final Intent[] next = new Intent[1];
        // Keeps the first non-null started intent, waiting up to 20 s for the splash's
        // asynchronous steps.
        idleUntil(() -> (next[0] = nextStarted()) != null, 20000);
        return next[0];
    }

    private static Dialog waitForDialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> shown(Dialog d) {
        return AppRunner.texts(d.getWindow().getDecorView());
    }

    private static void press(Dialog d, int which) {
        // The dialogs here are support AlertDialogs; "which" is BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        click(((AlertDialog) d).getButton(which));
    }

    /** The stand-in can't be reached: its port is closed. */
    private static void serverDown() {
        // Port 0 lets the system pick a free port. The socket closes when the try block ends, so a
        // connection to that port is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Connections already open to the stand-in would still reach it: once the calls on them are done, close them.
        okhttp3.OkHttpClient shop = com.example.jlshop.api.okhttp.OkHttpUtils.getInstance().getOkHttp();
        okhttp3.OkHttpClient life = com.example.jlshop.demand.api.net.OkHttpUtils.getInstance().getOkHttp();
        AppRunner.idleUntil(() -> {
            // Repeated until no call is running and both pools are empty. A call still in flight
            // keeps its connection, so a single eviction could leave one open.
            shop.connectionPool().evictAll();
            life.connectionPool().evictAll();
            return shop.dispatcher().runningCallsCount() + life.dispatcher().runningCallsCount() == 0
                    && shop.connectionPool().connectionCount() + life.connectionPool().connectionCount() == 0;
        }, 10000);
    }

    /** Runs the services that the app asked the system to start, as the system does. */
    private static void runStartedServices() {
        Intent intent;
        // Loops until the queue is empty, so a service started while another one runs is run as
        // well.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<android.app.Service> type = (Class<android.app.Service>) Class.forName(intent.getComponent().getClassName());
                // Creates the service and delivers one start command with flags 0 and start id 1,
                // as the system would.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The dialog last shown on this screen: a screen of an earlier test may still get its home reply and show one. */
    private static Dialog promo(Activity main) {
        Dialog last = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Matches by the dialog's base context, so dialogs of earlier screens that are still
            // receiving replies are skipped. The last match wins.
            if (((ContextWrapper) shown.getContext()).getBaseContext() == main) {
                last = shown;
            }
        }
        return last;
    }

    private static RecyclerView homeList(Activity main) {
        RecyclerView list = main.findViewById(R.id.home_page_lv);
        // More than four items means the home data has arrived, not just the fixed header rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 20000);
        idleFor(100);
        return list;
    }

    /** Lets the screen run and draw for a while (animations that move on as they are drawn). */
    private static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view. Each 16 ms step is roughly one frame at 60 frames
        // per second.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            idleFor(16);
            root.draw(canvas);
        }
    }

    private static void assertShown(MainActivity main, int index) {
        // Exactly one of the five tabs must be visible; the others are either never created or
        // hidden.
        for (int i = 0; i < 5; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (i == index) {
                assertNotNull(f);
                assertTrue("tab " + i, f.isVisible());
            } else {
                assertTrue("tab " + i, f == null || f.isHidden());
            }
        }
    }

    /** A finger drawn down (or up) the list from y0 to y1. */
    private static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // One down, ten evenly spaced moves 50 ms apart, then up at 600 ms. For 200 to 500, each
        // move goes 30 pixels further.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the name from the server data, so the check follows whatever goods data the server
     * holds.
     */
    private String goodsName(String id) {
        return runner.server.find("goods", "goods_id", id).get("goods_name").getAsString();
    }

    private int topCategories() {
        int n = 0;
        for (JsonElement c : runner.server.data.getAsJsonArray("categories")) {
            // Counts only the top-level categories, those whose parent_id is "0".
            n += c.getAsJsonObject().get("parent_id").getAsString().equals("0") ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts every region and, recursively, its "child" regions. A province with two cities of
     * three districts each gives 1 + 2 + 6 = 9.
     */
    private static int count(JsonArray regions) {
        int n = 0;
        for (JsonElement e : regions) {
            n++;
            if (e.getAsJsonObject().has("child")) {
                n += count(e.getAsJsonObject().getAsJsonArray("child"));
            }
        }
        return n;
    }

    private static long requestId(ShadowDownloadManager sdm) {
        // Scans ids 0 to 99 and returns the first one with a recorded request.
        for (long id = 0; id < 100; id++) {
            if (sdm.getRequest(id) != null) {
                return id;
            }
        }
        throw new AssertionError("no download");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops when read returns -1 at the end of the stream. The buffer is never empty, so a 0
        // does not end it early.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
