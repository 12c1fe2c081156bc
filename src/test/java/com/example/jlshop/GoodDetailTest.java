/*
 * Exercises GoodDetailsActivity, reached from the home tab's list through open(), and the screens
 * it asks for. These are the spec dialog, the cart and collect calls, buy now, share, reviews and
 * photos. keepState() deep-copies the server's cart and goodsCollects arrays before each test.
 * restoreState() puts the copies back, clears Constant.goBuyData and resets AppRunner, so rows a
 * test adds do not reach the next. spec() taps a button and returns the latest dialog's decor
 * view, which tap() searches by text; cartRow() and collected() read user 1's rows from the server
 * data.
 */
package com.example.jlshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.ui.good.GoodCommentActivity;
import com.example.jlshop.ui.good.GoodDetailsActivity;
import com.example.jlshop.ui.order.SubmitOrderActivity;
import com.example.jlshop.ui.other.PhotoViewActivity;
import com.example.jlshop.ui.store.StoreInfoActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.example.jlshop.AppRunner.toastIs;
import static com.example.jlshop.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The good detail screen, reached as a user does: main() → a tap on a recommended good of the home tab.
 * Specs of the stand-in (goods.json): 1001 颜色 曜石黑/极光蓝 × 版本 64G/128G, 极光蓝·128G (spec 5004) has 2 in stock;
 * 1002 黑色·礼盒装 is spec 5007 with 2 in stock.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {

    private final AppRunner runner = new AppRunner();
    private JsonArray cart, collects;

    @Before
    public void keepState() {
        // The copies are deep so that changes the app makes to the live arrays during a test do
        // not reach them.
        cart = runner.server.data.getAsJsonArray("cart").deepCopy();
        collects = runner.server.data.getAsJsonArray("goodsCollects").deepCopy();
    }

    @After
    public void restoreState() {
        // JsonObject.add replaces the member of the same name, putting the untouched copies in
        // place.
        runner.server.data.add("cart", cart);
        runner.server.data.add("goodsCollects", collects);
        // goBuyData is static and filled by buy now. Clearing it keeps one test's order data from
        // being seen by the next.
        Constant.goBuyData = null;
        AppRunner.reset();
    }

    /** main() (logged in or not) → the home tab's recommended goods → a tap on the good named → its detail, loaded. */
    private GoodDetailsActivity open(String name, boolean login) {
        Activity main = runner.main().get();
        if (login) {
            runner.login();
        }
        RecyclerView list = main.findViewById(R.id.home_page_lv);
        View[] item = new View[1];
        AppRunner.idleUntil(() -> {
            // Once the list holds more than two items it scrolls to the last one, so the
            // recommended goods further down get laid out and can be found.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 2) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return (item[0] = find(list, name)) != null;
        }, 20000);
        View v = item[0];
        // Climbs from the matched text to the first ancestor with a click listener, the row a user
        // would tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppRunner.click(v);
        GoodDetailsActivity detail = AppRunner.next();
        TextView title = detail.findViewById(R.id.goodDetails_name);
        // The detail counts as loaded once its title shows the good's name.
        AppRunner.idleUntil(() -> name.equals(title.getText().toString()), 20000);
        return detail;
    }

    /** Taps a view of the detail screen and returns the spec dialog it shows. */
    private static View spec(Activity detail, int button) {
        AppRunner.click(detail.findViewById(button));
        // The tap shows the spec dialog, which is the latest dialog Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static void tap(View root, String text) {
        AppRunner.click(find(root, text));
    }

    /**
     * Returns the next intent asked for without building its activity.
     */
    private static Intent asked() {
        Intent[] next = new Intent[1];
        AppRunner.idleUntil(() -> (next[0] = AppRunner.nextStarted()) != null, 20000);
        return next[0];
    }

    private JsonObject cartRow(String goodsId) {
        for (JsonElement e : runner.server.data.getAsJsonArray("cart")) {
            JsonObject row = e.getAsJsonObject();
            // Returns the first cart row of user 1 for that goods id, or null when there is none.
            if (row.get("user_id").getAsString().equals("1") && row.get("goods_id").getAsString().equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    private boolean collected(String goodsId) {
        for (JsonElement e : runner.server.data.getAsJsonArray("goodsCollects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals("1") && c.get("goods_id").getAsString().equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void viewAGoodAndOpenItsStore() {
        GoodDetailsActivity d = open("华为畅享 智能手机 64G", false);
        List<String> texts = AppRunner.texts(d.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "￥1199.00", "市场价：1299.00元", "库存：50", "已售：326", "九岭数码旗舰店")));
        ViewPager banner = (ViewPager) ((ViewGroup) d.findViewById(R.id.goodDetails_banner)).getChildAt(0);
        // The banner wraps a ViewPager as its first child, with three images for this good.
        assertEquals(3, banner.getAdapter().getCount());

        AppRunner.click(d.findViewById(R.id.goodDetails_store));
        StoreInfoActivity store = AppRunner.next();
        assertEquals("101", store.getIntent().getStringExtra("storeId"));

        // A goods link with an unknown id opens the screen, which shows the stand-in's error.
        AppRunner.open(MyIntentUtils.getIntent(d, "http://www.shop.example/goods/?act=goodsview&id=9999"));
        toastIs("商品不存在");
    }

    @Test
    public void pickASpecAndAnAmountWithinStock() {
        GoodDetailsActivity d = open("华为畅享 智能手机 64G", false);
        View dialog = spec(d, R.id.goodDetails_spec);
        View submit = dialog.findViewById(R.id.dialogSpec_bottom_submit);
        // With nothing chosen, submit asks for the colour first. With a colour chosen it asks for
        // the version.
        AppRunner.click(submit);
        assertEquals("请选择颜色:", AppRunner.toast());
        tap(dialog, "曜石黑");
        AppRunner.click(submit);
        assertEquals("请选择版本:", AppRunner.toast());

        tap(dialog, "极光蓝");
        tap(dialog, "128G");
        List<String> texts = AppRunner.texts(dialog);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全国统一价：￥1399.00", "库存：2", "已选择：极光蓝、128G")));
        View amount = dialog.findViewById(R.id.dialogSpec_bottom_amount);
        // Three taps of "+" from 1 end at 2, the stock of the 极光蓝·128G spec, so the amount is
        // capped at stock.
        for (int i = 0; i < 3; i++) {
            tap(amount, "+");
        }
        // Child 1 of the amount row is the count between the "-" and "+" buttons.
        assertEquals("2", ((TextView) ((ViewGroup) amount).getChildAt(1)).getText().toString());
        AppRunner.click(submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已选择：极光蓝、128G  数量：2", ((TextView) d.findViewById(R.id.goodDetails_spec)).getText().toString());
    }

    @Test
    public void addToCartPutsTheSpecAndCountInTheCartWithinStock() {
        GoodDetailsActivity d = open("小米 蓝牙耳机", true);
        View dialog = spec(d, R.id.goodDetails_addCart);
        tap(dialog, "黑色");
        tap(dialog, "礼盒装");
        // One "+" from the starting count of 1 makes quantity 2, the whole stock of spec 5007.
        tap(dialog.findViewById(R.id.dialogSpec_bottom_amount), "+");
        AppRunner.click(dialog.findViewById(R.id.dialogSpec_bottom_submit));
        toastIs("加入购物车成功");
        JsonObject row = cartRow("1002");
        assertEquals("5007", row.get("spec_id").getAsString());
        assertEquals("2", row.get("quantity").getAsString());
        assertEquals("101", row.get("store_id").getAsString());

        // One more of the same spec would pass its stock of 2: the stand-in refuses and the row stays.
        dialog = spec(d, R.id.goodDetails_addCart);
        AppRunner.click(dialog.findViewById(R.id.dialogSpec_bottom_submit));
        toastIs("库存不足");
        assertEquals("2", cartRow("1002").get("quantity").getAsString());
    }

    @Test
    public void buyNowFillsTheOrderDataAndAsksForTheSubmitOrderScreen() {
        GoodDetailsActivity d = open("华为畅享 智能手机 64G", true);
        View dialog = spec(d, R.id.goodDetails_buy);
        tap(dialog, "曜石黑");
        tap(dialog, "64G");
        tap(dialog.findViewById(R.id.dialogSpec_bottom_amount), "+");
        AppRunner.click(dialog.findViewById(R.id.dialogSpec_bottom_submit));
        Intent next = asked();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        // Buy now asks for SubmitOrderActivity without a cartId and passes the order through
        // Constant.goBuyData.
        assertNull(next.getStringExtra("cartId"));
        SubmitOrderBean order = Constant.goBuyData;
        SubmitOrderBean.StorelistBean.GoodsBean goods = order.storelist.get(0).goods.get(0);
        assertEquals("1001", goods.goods_id);
        assertEquals("5001", goods.spec_id);
        assertEquals("2", goods.quantity);
        assertEquals("颜色:曜石黑 版本:64G", goods.specification);
        assertEquals("九岭数码旗舰店", order.storelist.get(0).store.store_name);
        // 2398.00 is 2 × 1199.00, the price shown. 2598.00 is 2 × 1299.00, the market price.
        assertEquals("2398.00", order.order.StoreVoucherPrice);
        assertEquals("2598.00", order.order.StorePrice);
        assertEquals("12.00", order.order.OrderShippingPriceSum);
    }

    @Test
    public void collectAndUncollectLoggedInAndTheLoginGateOffline() {
        GoodDetailsActivity d = open("联想 14英寸轻薄笔记本", false);
        TextView collect = d.findViewById(R.id.goodDetails_collect);
        AppRunner.click(collect);
        // Logged out, collect gives a toast and asks for LoginActivity, and add to cart asks for
        // it too. Nothing reaches the server's collects.
        assertEquals("请先登录", AppRunner.toast());
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        AppRunner.click(d.findViewById(R.id.goodDetails_addCart));
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        assertFalse(collected("1003"));

        runner.login();
        // The same view toggles: the first tap collects and relabels it 已收藏, the second removes
        // the row and restores 收藏.
        AppRunner.click(collect);
        toastIs("收藏成功");
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(collected("1003"));
        AppRunner.click(collect);
        toastIs("已取消收藏");
        assertEquals("收藏", collect.getText().toString());
        assertFalse(collected("1003"));
    }

    @Test
    public void shareGivesTheGoodsLinkAndTitle() {
        GoodDetailsActivity d = open("华为畅享 智能手机 64G", false);
        AppRunner.click(d.findViewById(R.id.goodDetails_share));
        Intent chooser = asked();
        // Share asks for a chooser wrapping the send intent, whose subject and text carry the
        // title and the goods link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("JL商城", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.shop.example/goods/?act=goodsview&id=1001"));
    }

    @Test
    public void reviewsComePagedUntilNoMore() {
        GoodDetailsActivity d = open("华为畅享 智能手机 64G", false);
        AppRunner.click(d.findViewById(R.id.goodDetails_comment));
        GoodCommentActivity comments = AppRunner.next();
        assertEquals("1001", comments.getIntent().getStringExtra("goodId"));
        RecyclerView list = comments.findViewById(R.id.goodComment_lv);
        RecyclerView.Adapter rows = ((com.gang.xrecyclerview.XRecyclerView) list).getAdapter();
        // The first page holds at least ten reviews.
        AppRunner.idleUntil(() -> rows.getItemCount() >= 10, 20000);
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("2024-05-28 09:00"));
        int firstPage = rows.getItemCount();

        scrollToEnd(list);
        // The next scroll to the end loads a second page, bringing the count to at least 12. A
        // further scroll only gives the no-more toast.
        AppRunner.idleUntil(() -> rows.getItemCount() >= 12, 20000);
        scrollToEnd(list);
        toastIs("没有更多评价了");
        int loaded = rows.getItemCount();

        // A pull to refresh shows the first page again in place of the reviews loaded.
        ((com.gang.xrecyclerview.XRecyclerView) list).refresh();
        AppRunner.idleUntil(() -> rows.getItemCount() != loaded, 20000);
        // The count first changes when the reload starts. 500 ms more lets it settle before it is
        // compared with the first page's size.
        AppRunner.idleFor(500);
        assertEquals(firstPage, rows.getItemCount());
    }

    @Test
    public void photosOpenOnTheSpecImageAndTheBanner() {
        GoodDetailsActivity d = open("华为畅享 智能手机 64G", false);
        View dialog = spec(d, R.id.goodDetails_spec);
        tap(dialog, "极光蓝");
        // The spec image follows the chosen colour, so 极光蓝 opens a single photo, goods-1001-2.
        AppRunner.click(dialog.findViewById(R.id.dialogSpec_top_img));
        PhotoViewActivity photo = AppRunner.next();
        assertEquals(Collections.singletonList("http://images.shop.example/p/goods-1001-2.png"),
                photo.getIntent().getStringArrayListExtra("imgs"));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.photo_viewpager)).getAdapter().getCount());

        // The spec dialog is dismissed before the banner's first image is tapped. That tap opens
        // all three photos at index 0.
        ShadowDialog.getLatestDialog().dismiss();
        ViewPager banner = (ViewPager) ((ViewGroup) d.findViewById(R.id.goodDetails_banner)).getChildAt(0);
        AppRunner.click(banner.getChildAt(0));
        photo = AppRunner.next();
        assertEquals(3, photo.getIntent().getStringArrayListExtra("imgs").size());
        assertEquals(0, ((ViewPager) photo.findViewById(R.id.photo_viewpager)).getCurrentItem());
    }

    /** Scrolls the list to its last row and lets the scroll come to rest, as a user's fling does. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.idleFor(100);
        // scrollToPosition makes no scroll state change of its own here, so the idle state is
        // delivered by calling the list's callback directly.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
