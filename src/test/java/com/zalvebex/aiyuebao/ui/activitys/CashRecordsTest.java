/*
 * Tests of the withdrawal and coin record screens, each run against a BackendServer started fresh
 * in setUp and stopped in tearDown. signIn and save call the app's own LoanService in blocking
 * form and store each returned user in UserManager, as the login screens do. Activities built
 * afterwards therefore run as that user and load their lists from the same server. The last test
 * checks DrawcashAdapter's preselection on parsed JSON alone, without the server.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.mvp.model.BaseResponse;
import com.zalvebex.aiyuebao.mvp.model.DrawcashBean;
import com.zalvebex.aiyuebao.mvp.model.UserBean;
import com.zalvebex.aiyuebao.net.LoanService;
import com.zalvebex.aiyuebao.ui.adapter.DrawcashAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class CashRecordsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the service the application itself hands out, so the test's direct calls and the
     * screens' calls go through the same client.
     */
    static LoanService api() {
        return ((ZalvebexApplication) RuntimeEnvironment.getApplication()).getLoanService();
    }

    /** Signs a new visitor in, as the app's login screens do, and binds a mobile and a WeChat id when asked. */
    public static void signIn(BackendServer server, boolean mobile, boolean wechat) {
        // Logging out first makes each sign-in start from an empty session, and the random device
        // id below makes every visitor a new user.
        UserManager.getInstance().userLogout();
        save(api().visitorlogin(params("device", UUID.randomUUID().toString())));
        if (mobile) {
            // 10000000 plus an int below 89999999 lies in 10000000..99999998 and is always eight
            // digits, giving an 11-digit number. For example, 0.5 gives 10000000 + 44999999 =
            // "13954999999".
            String number = "139" + (10000000 + (int) (Math.random() * 89999999));
            // Blocks until the send-code response arrives, so the server holds the code that the
            // binding call reads on the next line.
            api().sendMobileBindingCode(params("mobile", number)).toBlocking().first();
            save(api().bindingMobile(params("mobile", number, "smsCode", server.smsCode(number))));
        }
        if (wechat) {
            // A random openid keeps each visitor's id distinct; the value sent is a JSON string
            // with openid and nickname.
            String wxInfo = "{\"openid\":\"o" + UUID.randomUUID() + "\",\"nickname\":\"阿宝\"}";
            save(api().bindingWechat(params("type", "OPENID", "value", wxInfo)));
        }
    }

    /**
     * Blocks for the single response and fails with the server's message unless the status is 200.
     * It then stores the user data so later calls act as this user.
     */
    private static void save(Observable<BaseResponse<UserBean>> call) {
        BaseResponse<UserBean> r = call.toBlocking().first();
        assertEquals(r.getMessage(), 200, r.getStatus());
        UserManager.getInstance().saveUserInfo(r.getData());
    }

    /**
     * Reads alternating key/value arguments, and a later duplicate key overwrites the earlier one.
     * An odd count throws ArrayIndexOutOfBoundsException on kv[i + 1], and a key that is not a
     * String throws ClassCastException.
     */
    static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * getChildAt indexes the views currently attached to the list, not adapter positions, so row
     * means the row's place among laid-out children.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The withdrawal records list the backend's cash-outs with their status. */
    @Test
    public void withdrawalRecordsListTheBackendsCashouts() throws Exception {
        signIn(server, true, true);
        // Both a mobile and a WeChat id are bound before this cash-out request of 0.3 on the
        // WEIXIN channel, and the listed row must then show it.
        assertEquals(200, api().addCashoutReq(params("cash", 0.3, "payChannel", "WEIXIN")).toBlocking().first().getStatus());

        DrawcashRecordActivity activity = Robolectric.buildActivity(DrawcashRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_drawcash);
        // Waits for the row's money view too, not only for one child, so the text reads below find
        // bound views.
        Backend.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_drawcashrecord_money) != null);
        assertEquals("￥0.30元", rowText(list, 0, R.id.tv_drawcashrecord_money));
        assertEquals("处理中", rowText(list, 0, R.id.tv_drawcashrecord_status));
        assertEquals("提现账户：微信", rowText(list, 0, R.id.tv_drawcashrecord_account));
    }

    /** The coin records list the ledger, newest first. */
    @Test
    public void coinRecordsListTheLedgerNewestFirst() throws Exception {
        signIn(server, true, true);
        // The daily sign-in adds a ledger entry beside the new user's first one, so two rows are
        // expected with the sign-in on top.
        api().signInHomePage().toBlocking().first();

        CoinRecordActivity activity = Robolectric.buildActivity(CoinRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_drawcash);
        Backend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("签到第1天", rowText(list, 0, R.id.tv_goldrecord_content));
        assertEquals("+100", rowText(list, 0, R.id.tv_goldrecord_cash));
        assertEquals("新人红包", rowText(list, 1, R.id.tv_goldrecord_content));
    }

    /** The withdrawal grid preselects the first amount the coins cover, else the first one. */
    @Test
    public void firstAffordableAmountIsPreselected() {
        // Only the last two amounts carry canCashOut. The full list preselects index 2, the 5; the
        // first two alone have no affordable amount, so the position falls back to 0.
        String json = "{\"cashOutMoneyArr\":[{\"money\":0.3},{\"money\":1},{\"money\":5,\"canCashOut\":true},"
                + "{\"money\":10,\"canCashOut\":true}]}";
        DrawcashBean bean = new Gson().fromJson(json, DrawcashBean.class);
        assertEquals(2, new DrawcashAdapter(bean.getCashOutMoneyArr(), "").getPosition());
        assertEquals(0, new DrawcashAdapter(bean.getCashOutMoneyArr().subList(0, 2), "").getPosition());
    }
}
