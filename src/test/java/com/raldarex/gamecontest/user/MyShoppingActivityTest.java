/*
 * Places coin orders from MyShoppingActivity and checks that an order stays unpaid, and adds no
 * coins, until the backend marks it paid and the order is queried again. The backend is fetched
 * once per test and kept for reading order numbers and coins and for marking an order paid. A
 * guest is refused an order until an account signs in.
 */
package com.raldarex.gamecontest.user;

import android.content.Intent;

import com.raldarex.gamecontest.Screens;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.user.me.MyShoppingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying coins from the index tab's shop entry: billing answers unpaid; only the test's own call pays. */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingActivityTest {
    private final Screens s = new Screens();
    private final Device device = s.device;
    private Backend backend;

    @Before
    public void startApp() {
        backend = Device.backend();
    }

    @Test
    public void alipayOrderStaysUnpaidUntilPaid() throws Exception {
        String phone = Accounts.signIn();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.act("tap shop_layout");
        assertEquals(MyShoppingActivity.class, device.top().getClass());
        device.act("tap amount_50");
        String screen = s.act("tap pay_alipay", "状态：");
        assertTrue(screen, screen.contains("order_status AppCompatTextView \"金额：50元  状态：未支付\""));
        String orderNo = backend.lastOrderNo(phone);
        assertTrue(screen, screen.contains("订单号：" + orderNo));
        // While the order is unpaid the account keeps only its 100 registration coins.
        assertEquals(100, backend.coins(phone));

        assertTrue(backend.markOrderPaid(orderNo));
        screen = s.act("tap query_order", "已支付");
        assertTrue(screen, screen.contains("金额：50元  状态：已支付"));
        // Paying 50 yuan adds 500 coins: 100 plus 500 gives 600, which is 10 coins per yuan here.
        assertEquals(600, backend.coins(phone));
    }

    @Test
    public void guestAndWechatOrders() throws Exception {
        // The shop is opened directly, before any sign-in, so that the guest cases come first.
        device.launch(new Intent(RuntimeEnvironment.getApplication(), MyShoppingActivity.class));
        String screen = device.act("tap query_order");
        // Querying before any order reports that there is none.
        assertTrue(screen, screen.contains("toast: 还没有订单"));
        screen = s.act("tap pay_alipay", "toast");
        assertTrue(screen, screen.contains("toast: 下单失败,请先登录"));

        // Signing in while the shop is already open is enough for the next order to go through.
        String phone = Accounts.signIn();
        screen = s.act("tap pay_wechat", "状态：");
        // No amount was chosen, and the WeChat order is for 10 yuan.
        assertTrue(screen, screen.contains("金额：10元  状态：未支付"));
        assertTrue(screen, screen.contains("订单号：" + backend.lastOrderNo(phone)));
        assertEquals(100, backend.coins(phone));
    }
}
