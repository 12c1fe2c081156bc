/*
 * Runs the login presenter and the life-service Retrofit client under Robolectric against the
 * server held by AppRunner, and checks what a caller ends up with: data, the server's message, a
 * network error text or a filled screen. The static Constant.userInfoBean and Constant.isOnLine
 * are cleared before each test so that one test's login cannot leak into the next. Both login()
 * and riderCards() start an asynchronous call and then idle the app until a callback has stored an
 * answer. After each test the proxy port property is set back to the server's port, because one
 * test points it at a closed port.
 */
package com.example.jlshop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.example.jlshop.bean.UserInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxHelper;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;
import com.example.jlshop.mvp.presenter.LoginPresenter;
import com.example.jlshop.mvp.view.LoginView;
import com.example.jlshop.ui.demand.OilCardActivity;
import com.example.jlshop.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer as the screens use it: the envelope, the network error, the life-service cookie, the status views. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final AppRunner runner = new AppRunner();
    /**
     * Null until a LoginView callback fires; login() clears it first so that an answer left by an
     * earlier call cannot end the wait at once.
     */
    private String result;

    /**
     * Folds both outcomes into one string, "ok" on success and otherwise the failure message, so a
     * test compares a single value.
     */
    private final LoginView view = new LoginView() {
        @Override
        public void loginSuccess() {
            result = "ok";
        }

        @Override
        public void loginFail(String msg) {
            result = msg;
        }
    };

    @Before
    public void reset() {
        Constant.userInfoBean = null;
        Constant.isOnLine = false;
    }

    @After
    public void proxyBack() throws Exception {
        // Runs even when a test fails, so a port left pointing nowhere cannot break the tests that
        // follow.
        System.setProperty("http.proxyPort", String.valueOf(runner.server.port()));
    }

    private String login(String name, String password) {
        result = null;
        new LoginPresenter(view).login(name, password);
        AppRunner.idleUntil(() -> result != null, 20000);
        return result;
    }

    /** Asks the life-service API for the rider cards and waits for its answer: the cards, or the error message. */
    private static Object riderCards() {
        // A one-element array, because the anonymous subscriber can only write through an
        // effectively final local; it ends up holding either the bean or the error string, which
        // callers cast or compare.
        final Object[] got = new Object[1];
        RetrofitClient.getTrcInstance().getApiService().getDemandCardList("3").compose(RxHelper.<DemandCardBean>handleResult())
                .subscribe(new RxSubscribe<DemandCardBean>(null) {
                    @Override
                    protected void _onNext(DemandCardBean bean) {
                        got[0] = bean;
                    }

                    @Override
                    protected void _onError(String error, boolean isBusiness) {
                        got[0] = error;
                    }
                });
        AppRunner.idleUntil(() -> got[0] != null, 20000);
        return got[0];
    }

    @Test
    public void statusZeroDeliversDataAndAnotherStatusItsMessage() {
        assertEquals("ok", login("13800000001", "123456"));
        assertEquals("1", Constant.userInfoBean.id);
        assertTrue(Constant.isOnLine);
        assertEquals("密码错误", login("13800000001", "000000"));
    }

    @Test
    public void aDroppedConnectionAndNoNetworkGiveTheirNetworkMessages() throws Exception {
        // Binding port 0 gives a free port; closing the socket right away leaves nothing listening
        // there, so connecting through it fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Drops pooled connections so that a kept-alive connection from an earlier call is not
        // reused and the new proxy port is really tried.
        com.example.jlshop.api.okhttp.OkHttpUtils.getInstance().getOkHttp().connectionPool().evictAll();
        assertEquals("连不上服务器，请检查网络", login("13800000001", "123456"));

        // Without a network a life-service call is not sent at all: it ends with "无网络".
        Constant.userInfoBean = new UserInfoBean.UserBean();
        // With no active network info, the app sees no connection at all.
        shadowOf((ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("无网络", riderCards());
    }

    @Test
    public void theLifeServiceApiKnowsTheUserByItsCookieAndNotLoggedInClearsTheToken() {
        login("13800000001", "123456");
        assertEquals("张宁", ((DemandCardBean) riderCards()).getCard_list().get(0).getRealName());

        // A token and a session id the server does not accept: the answer must be the
        // not-logged-in message, and the token must then be stored as the empty string, which the
        // "x" default would reveal if the key were missing instead.
        SharedPreferencesUtils.setParam(AppRunner.app(), "token", "MID=1");
        Constant.userInfoBean = new UserInfoBean.UserBean();
        Constant.userInfoBean.id = "1";
        Constant.userInfoBean.sid = "stale";
        assertEquals("未登录", riderCards());
        assertEquals("", SharedPreferencesUtils.getParam(AppRunner.app(), "token", "x"));
    }

    @Test
    public void aLifeServiceScreenShowsLoadingThenItsContent() {
        login("13800000001", "123456");
        ActivityController<OilCardActivity> c = Robolectric.buildActivity(OilCardActivity.class).setup();
        View list = c.get().findViewById(R.id.recycle_card_info);
        assertNotNull(list);
        // Waits until the card list is on screen with at least one row; the loading text must then
        // be gone.
        AppRunner.idleUntil(() -> list.isShown() && ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount() > 0, 20000);
        assertTrue(!AppRunner.texts(c.get().getWindow().getDecorView()).contains("加载中..."));
    }
}
