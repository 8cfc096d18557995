/*
 * Tests the friends hall, opened through WrapperActivity with wrapper_type 2, against a running
 * backend. It covers the hall's counts, pool and ranking boards, its rules dialog, the dividend
 * claim by sharing, and the QR code on the invite poster. Each test signs in through
 * CashRecordsTest.signIn before the hall opens, and hall() waits until the friend total reads 3.
 * Dialogs are read through ShadowDialog.getLatestDialog, so each step that opens one must finish
 * before the next one is read.
 */
package com.zalvebex.aiyuebao.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mob.MobSDK;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.ui.activitys.DrawcashActivity;
import com.zalvebex.aiyuebao.ui.activitys.CashRecordsTest;
import com.zalvebex.aiyuebao.ui.activitys.WrapperActivity;
import com.zalvebex.aiyuebao.ui.widgets.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {
    /**
     * Started per test; one dividend test edits server.seed before signing in, so changes stay
     * within that test's server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        MobSDK.init(RuntimeEnvironment.getApplication()); // as the app's start (InitAppService) does
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static WrapperActivity hall() throws Exception {
        // wrapper_type 2 picks the friends hall; the returned activity is resumed and has its
        // data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapperActivity.class).putExtra("wrapper_type", 2);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        TextView sum = activity.findViewById(R.id.friends_sum);
        Backend.waitFor(() -> "3".equals(sum.getText().toString()));
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void installWechat() {
        // Registers a bare package named com.tencent.mm with the shadow package manager, which is
        // enough for a package lookup to find it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Taps 领取分红 with WeChat installed and returns the share dialog it opens. */
    private static Dialog openShare(WrapperActivity activity) {
        installWechat();
        activity.findViewById(R.id.btn_get_bonus).performClick();
        // The tap opens the dialog synchronously, so it is already the latest one.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        return share;
    }

    /** Shares to QQ and returns the dialog that follows the share dialog. */
    private static Dialog shareToQq(Dialog share) throws InterruptedException {
        share.findViewById(R.id.llDialogShareQq).performClick();
        // The follow-up dialog appears only after the backend answers, so the wait polls until the
        // latest dialog is no longer the share dialog.
        Backend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ShareDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** The hall shows the backend's counts and pool, ranks the boards and explains its rules. */
    @Test
    public void hallShowsCountsPoolBoardsAndRules() throws Exception {
        CashRecordsTest.signIn(server, false, false);
        WrapperActivity activity = hall();
        // 2 direct and 1 indirect friends add up to the total of 3 that hall() waited for.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.friends_directly_sum));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.friends_indirect_sum));
        assertEquals("今日奖池 1000000 元", text(activity.getWindow().getDecorView(), R.id.tv_bonus_sum));
        ViewPager pager = activity.findViewById(R.id.view_pager_friends);
        // Each board is a RecyclerView page of the pager; the total board is child 0 and lists
        // three friends.
        RecyclerView total = (RecyclerView) pager.getChildAt(0);
        Backend.waitFor(() -> total.getChildCount() == 3);
        assertEquals("阿芳", text(total.getChildAt(0), R.id.item_invited_tv_name));
        // Moving to page 1 loads the today board, whose first row is a different friend, so each
        // board keeps its own order.
        pager.setCurrentItem(1);
        RecyclerView today = (RecyclerView) pager.getChildAt(1);
        Backend.waitFor(() -> today.getChildCount() == 3);
        assertEquals("老周", text(today.getChildAt(0), R.id.item_invited_tv_name));

        // The right subtitle opens the rules dialog, whose text starts with the first rule.
        activity.findViewById(R.id.tv_right_subtitle).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(text(rules.getWindow().getDecorView(), R.id.tv_content).startsWith("1. 邀请好友"));
    }

    /** The day's dividend is claimed by sharing to Moments, then the cash screen opens; then a toast. */
    @Test
    public void dividendClaimSharesThenOpensTheCashScreen() throws Exception {
        CashRecordsTest.signIn(server, false, false);
        WrapperActivity activity = hall();
        assertEquals("1.22元", text(activity.getWindow().getDecorView(), R.id.tv_bonus_money)); // 6.1 contribution at 0.2
        Dialog share = openShare(activity);
        // The share dialog hides llDialogShareWx in this flow and leaves the other channels.
        assertEquals(View.GONE, share.findViewById(R.id.llDialogShareWx).getVisibility());
        ViewPager posters = share.findViewById(R.id.view_pager);
        Backend.waitFor(() -> posters.getChildCount() == 2);
        // 3000 coins appear as 0.30 yuan, which is 10000 coins to a yuan.
        assertTrue(text(posters.getChildAt(0), R.id.item_tv_info).startsWith("我已在好赚钱赚了0.30元")); // 3000 coins
        Dialog done = shareToQq(share);
        assertEquals("收益已领取成功", text(done.getWindow().getDecorView(), R.id.tv_content));
        done.findViewById(R.id.btn_submit).performClick();
        // Confirming the success dialog starts DrawcashActivity from the hall.
        assertEquals(DrawcashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_get_bonus).performClick(); // the same screen: the server refuses
        ShadowDialog.getLatestDialog().findViewById(R.id.llDialogShareQq).performClick();
        // The refusal arrives as a toast after the share request, so it is polled.
        Backend.waitFor(() -> "暂无可领取的分红".equals(ShadowToast.getTextOfLatestToast()));

        // A freshly opened hall refuses the claim before any sharing; the toast is already there
        // when the tap returns.
        hall().findViewById(R.id.btn_get_bonus).performClick();
        assertEquals("您的贡献值未达到提现要求", ShadowToast.getTextOfLatestToast());
    }

    /** A dividend under 1 yuan is claimed by sharing as well. */
    @Test
    public void aDividendUnderOneYuanIsClaimedToo() throws Exception {
        // Halving the rate before sign-in turns the 6.1 contribution into 0.61 yuan, under one
        // yuan.
        server.seed.getAsJsonObject("friends").addProperty("rate", 0.1);
        CashRecordsTest.signIn(server, false, false);
        WrapperActivity activity = hall();
        assertEquals("0.61元", text(activity.getWindow().getDecorView(), R.id.tv_bonus_money)); // 6.1 contribution at 0.1
        Dialog done = shareToQq(openShare(activity));
        assertEquals("收益已领取成功", text(done.getWindow().getDecorView(), R.id.tv_content));
    }

    /** After the first-time tip, the invite poster carries a QR code of the user's invite link. */
    @Test
    public void invitePosterCarriesTheInviteLink() throws Exception {
        // Signed in with the second flag true, the invite tap first opens a tip whose right button
        // leads on to the share dialog.
        CashRecordsTest.signIn(server, true, false);
        WrapperActivity activity = hall();
        activity.findViewById(R.id.btn_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        ViewPager posters = share.findViewById(R.id.view_pager);
        Backend.waitFor(() -> posters.getChildCount() == 2);
        // The QR image is read back as a Bitmap from the first poster's ImageView.
        Bitmap qr = ((BitmapDrawable) ((ImageView) posters.getChildAt(0).findViewById(R.id.item_iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the pixels row by row in ARGB ints, the layout RGBLuminanceSource takes.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the ZXing reader that the image holds only the code, so it can skip
        // locating it.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link must end in the share path, with the signed-in user's id as shareId.
        assertTrue(link, link.endsWith("/wxShare/toShare?shareId=" + UserManager.getInstance().getUserID()));

        // installWechat was not called in this test, so the WeChat entry answers with a toast.
        share.findViewById(R.id.llDialogShareWx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
