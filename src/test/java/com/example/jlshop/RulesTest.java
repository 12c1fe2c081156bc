/*
 * Checks three rules on their own, with no screen involved. The first is how RxSubscribe.onError
 * turns each kind of failure into the message and business flag it passes to _onError. The second
 * is that a BusinessException with the login text also empties the saved "token" setting. The
 * third is DecimalUtil's arithmetic on decimal strings. An anonymous subscriber stores the last
 * message and flag in two fields, and each test reads them right after calling onError.
 */
package com.example.jlshop;

import android.content.Context;

import com.example.jlshop.demand.api.exception.BusinessException;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.utils.DecimalUtil;
import com.example.jlshop.utils.SharedPreferencesUtils;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/** The rules that the screens rest on: error messages, money arithmetic, saved settings. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Written by _onError on every call, so each assertion sees only the outcome of the onError
     * call just before it.
     */
    private String message;
    private boolean business;

    /**
     * Only onError is driven in these tests. _onNext is left empty, and _onError records what
     * onError decided.
     */
    private final RxSubscribe<Object> subscriber = new RxSubscribe<Object>(null) {
        @Override
        protected void _onNext(Object o) {
        }

        @Override
        protected void _onError(String error, boolean isBusiness) {
            message = error;
            business = isBusiness;
        }
    };

    /**
     * Wraps a retrofit error response with the given status and an empty plain-text body, so only
     * the status code can steer the mapping. For example, 403 gives a fixed text, while 502 gives
     * the busy text with "502" appended.
     */
    private static HttpException http(int code) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("text/plain"), "")));
    }

    @Test
    public void failuresMapToTheMessagesThatScreensShow() {
        subscriber.onError(http(403));
        assertEquals("权限异常", message);
        subscriber.onError(http(502));
        assertEquals("服务器繁忙，请稍后再试!502", message);
        subscriber.onError(new ConnectException("refused"));
        assertEquals("连不上服务器，请检查网络", message);
        subscriber.onError(new JsonParseException("bad"));
        assertEquals("解析错误", message);
        subscriber.onError(new UnknownHostException("api.shop.example"));
        assertEquals("无网络", message);
        // A BusinessException's own text is passed through unchanged, and the flag read after it
        // must be true.
        subscriber.onError(new BusinessException("余额不足"));
        assertEquals("余额不足", message);
        assertEquals(true, business);
    }

    @Test
    public void notLoggedInClearsTheSavedToken() {
        Context context = RuntimeEnvironment.getApplication();
        // The token is saved first, so the empty value read back shows that onError removed it.
        SharedPreferencesUtils.setParam(context, "token", "MID=1&SID=abc");
        subscriber.onError(new BusinessException("未登录"));
        assertEquals("", SharedPreferencesUtils.getParam(context, "token", "x"));
        assertEquals(true, business);
    }

    @Test
    public void decimalArithmeticIsExactAndProductsRoundHalfUp() {
        // 0.1 + 0.2 is exactly "0.3" here, where double arithmetic gives 0.30000000000000004. A
        // product is rounded half up to two places: 1.005 × 1 becomes "1.01", and 2 × 3 becomes
        // "6.00".
        assertEquals("0.3", DecimalUtil.add("0.1", "0.2"));
        assertEquals("-0.9", DecimalUtil.sub("0.1", "1.0"));
        assertEquals("1.01", DecimalUtil.multiply("1.005", "1"));
        assertEquals("6.00", DecimalUtil.multiply("2", "3"));
    }
}
