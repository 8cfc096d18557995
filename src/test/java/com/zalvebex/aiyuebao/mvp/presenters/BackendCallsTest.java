/*
 * Runs presenters against a local HTTP backend by pointing the static LoanService.Factory.baseUrl
 * at it, so requests pass through the real service and interceptor. MyScreen records the view
 * callbacks in arrival order. The await helpers drain Robolectric's main looper, where replies are
 * delivered, until a callback or flag appears or 20 seconds pass. The three tests cover a visitor
 * login followed by the my-page fetch, a common request that sets AppConfig.showAdFlag, and a
 * reply whose data cannot be decrypted, which must end in the failure callback.
 */
package com.zalvebex.aiyuebao.mvp.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.mvp.model.BannerBean;
import com.zalvebex.aiyuebao.mvp.model.MyInfo;
import com.zalvebex.aiyuebao.mvp.model.SignCardBean;
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean;
import com.zalvebex.aiyuebao.mvp.views.MyView;
import com.zalvebex.aiyuebao.net.LoanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend's requests through the real LoanService, OkHttpInterceptor and presenters.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /** The "my" page as the presenter sees it: records the calls it gets. */
    static class MyScreen implements MyView {
        /**
         * Callback names in arrival order ("info", "fail", "login"); await polls this list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Last successful my-page payload; stays null when the request fails.
         */
        MyInfo info;
        /**
         * Last toast text, checked after the failed decode.
         */
        String toast;

        @Override
        public ZalvebexApplication getBaseApplication() {
            return (ZalvebexApplication) RuntimeEnvironment.getApplication();
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showToast(String msg) {
            toast = msg;
        }

        @Override
        public void getUserTaskMsgSuc(MyInfo data) {
            info = data;
            calls.add("info");
        }

        @Override
        public void getUserTaskMsgFail() {
            calls.add("fail");
        }

        @Override
        public void getMyHotActivitySuc(BannerBean data) {
        }

        @Override
        public void getSignInHomePageMsgSuc(SignCardBean signBean) {
        }

        @Override
        public void getHallBaseMsgSuc(UserTaskMsgBean data) {
        }

        @Override
        public void userLoginSuc() {
            calls.add("login");
        }

        @Override
        public void signInHomePageSuc() {
        }
    }

    /** Runs the main looper (where replies are delivered) until the condition holds. */
    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // The deadline is 20 seconds from the first call; past it the assertion fails with the
        // awaited name instead of looping forever.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("no " + what, System.currentTimeMillis() < end);
            // Drains the main looper on each pass so posted replies run; the short sleep gives the
            // network thread time between drains.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void await(MyScreen screen, String call) throws InterruptedException {
        // The failure message lists the calls seen so far, for example "no info after [login,
        // fail]".
        await(() -> screen.calls.contains(call), call + " after " + screen.calls);
    }

    private static MyPresenter presenterOn(MyScreen screen) {
        MyPresenter presenter = new MyPresenter();
        presenter.attachView(screen);
        return presenter;
    }

    @Test
    public void visitorLoginThenTheMyPageShowsTheNewUsersCoins() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // A static field, so each test sets it to its own server before making any request.
            LoanService.Factory.baseUrl = server.baseUrl();
            MyScreen screen = new MyScreen();
            MyPresenter presenter = presenterOn(screen);

            presenter.userLogin();
            await(screen, "login");
            // The login leaves a non-empty token in UserManager before the my-page request is
            // made.
            assertFalse(UserManager.getInstance().getTokenID().isEmpty());

            presenter.getAutoUserHallBaseMsg();
            await(screen, "info");
            // A new visitor holds the new-user bonus of the stand-in's seed.json.
            assertEquals(3000, screen.info.getUserMsg().getCoin());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCommonPathGoesUnencrypted() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            LoanService.Factory.baseUrl = server.baseUrl();
            // Cleared first so that only the reply can turn it true; the finally block sets it
            // back to true for later tests.
            AppConfig.showAdFlag = false;
            TrackPresenter presenter = new TrackPresenter();
            presenter.attachView((ZalvebexApplication) RuntimeEnvironment.getApplication());

            // common/commonMainMsg: the stand-in reads its data as plain JSON and answers showSomeodular true.
            presenter.getCommonHallBaseMsg();
            await(() -> AppConfig.showAdFlag, "showAdFlag from common/commonMainMsg");
        } finally {
            server.stop();
            AppConfig.showAdFlag = true;
        }
    }

    @Test
    public void aReplyTheInterceptorCannotDecryptFailsTheRequest() throws Exception {
        // Port 0 takes any free loopback port. The handler answers every path with status 200 and
        // a data field of plain text, which the interceptor fails to decrypt.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = "{\"status\":200,\"message\":\"\",\"data\":\"plain text\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            // The handler is bound at "/", so it answers any request path under this base URL.
            LoanService.Factory.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/ayb-api/";
            MyScreen screen = new MyScreen();

            presenterOn(screen).getAutoUserHallBaseMsg();
            await(screen, "fail");
            assertNull(screen.info);
            // The failure callback arrives, no info is set, and the toast carries the text
            // expected for an undecodable reply.
            assertEquals("解析错误", screen.toast);
        } finally {
            // Stops with no delay so the port is released at once.
            http.stop(0);
        }
    }
}
