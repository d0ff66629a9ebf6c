/*
 * Tests the VIP purchase screen. Before each test the user is logged in, the screen is opened from
 * 专区's VIP icon, and the test waits until all four price tiers are filled. The tests check tier
 * selection, that paying requires the agreement, the Alipay cancel and success paths together with
 * the order the server records, the WeChat path without the app, and the agreement screen.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.VIPActivity;
import com.torvatra.gcb.activity.my.BuyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** VIP purchase, opened from 专区's VIP icon by a logged-in user. */
public class VipTest extends AppTest {
    private VIPActivity vip;
    /**
     * The four price views in order: week, month, half year and year.
     */
    private TextView[] tiers;

    @Before
    public void openVip() {
        logIn("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        vip = open(tab(main, R.id.tv_area).findViewById(R.id.iv_vip), VIPActivity.class);
        tiers = new TextView[]{vip.findViewById(R.id.tv1), vip.findViewById(R.id.tv2), vip.findViewById(R.id.tv3), vip.findViewById(R.id.tv4)};
        // The last tier having text is taken as the sign that every price has arrived.
        waitFor(() -> tiers[3].getText().length() > 0);
    }

    @Test
    public void tiersAndSelection() {
        assertEquals("¥12/周", tiers[0].getText());
        assertEquals("¥30/月", tiers[1].getText());
        assertEquals("¥158/半年", tiers[2].getText());
        assertEquals("¥298/年", tiers[3].getText());
        // The first tier starts selected; choosing another must leave only that one selected.
        assertTrue(tiers[0].isSelected());
        tap(tiers[2]);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, tiers[i].isSelected());
        }
    }

    @Test
    public void payNeedsTheAgreement() {
        tap(vip.findViewById(R.id.bt_pay));
        assertEquals("请同意vip购买协议", ShadowToast.getTextOfLatestToast());
        // Without agreeing, no payment popup may appear.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null);
    }

    /** Agrees, pays and picks a way to pay in the popup at the bottom. */
    private void payWith(int choice) {
        // rb is the agreement checkbox; it must be ticked before bt_pay opens the popup.
        tap(vip.findViewById(R.id.rb));
        tap(vip.findViewById(R.id.bt_pay));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View item = popup.getContentView().findViewById(choice);
        item.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void alipayRecordsAnUnpaidOrderAndShowsCancelled() {
        // The month tier is chosen, so the recorded order's vname is "月"; with PayTask's default
        // result the payment is cancelled and the order stays unpaid.
        tap(tiers[1]);
        payWith(R.id.item_popupwindows_alipay);
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.orders().size());
        assertEquals("月", server.orders().get(0).get("vname"));
        assertEquals("unpaid", server.orders().get(0).get("status"));
    }

    @Test
    public void alipayPaidShowsSuccess() {
        // "9000" makes PayTask report success; the finally block puts back "6001", the cancel
        // result the other tests depend on, because the setting outlives this test.
        PayTask.setResultStatus("9000");
        try {
            payWith(R.id.item_popupwindows_alipay);
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void wechatWithoutTheAppAsksToInstallIt() {
        payWith(R.id.item_popupwindows_wx);
        // In the test environment WeChat is not installed, so choosing it only shows the install
        // prompt.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementScreen() {
        // tv5 is the agreement link on the VIP screen.
        BuyActivity buy = open(vip.findViewById(R.id.tv5), BuyActivity.class);
        TextView title = buy.findViewById(R.id.tv_tool);
        waitFor(() -> title.getText().toString().equals("vip购买协议"));
        assertTrue(((TextView) buy.findViewById(R.id.tv_content)).getText().toString().startsWith("一、会员服务"));
    }
}
