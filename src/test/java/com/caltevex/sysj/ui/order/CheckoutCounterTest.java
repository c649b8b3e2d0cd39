package com.caltevex.sysj.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.CommonUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Pay for an unpaid order at the checkout counter ("收银台"), as the order list's "付款" opens it:
 * with the balance and the pay password, and with Alipay, whose stand-in pays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCounterTest extends ShopTestBase {

    private ActivityController<CheckoutCounter> controller;

    private CheckoutCounter open(String balance) throws Exception {
        ok(Urls.GET_PAY_ORDERNO, "\"P1\"");
        ok(Urls.WALLET_BALANCE, "{\"balance\":" + balance + "}");
        ok(Urls.QUERY_QUICK_OPENSTATUs, "{\"status\":\"0\"}");
        Intent intent = new Intent().putExtra("orderno", "D100").putExtra("totalprice", "25.5")
                .putExtra("haxcount", "hx9").putExtra("goodsName", "苹果");
        controller = Robolectric.buildActivity(CheckoutCounter.class, intent).setup();
        CheckoutCounter counter = controller.get();
        assertEquals("D100", sent(Urls.GET_PAY_ORDERNO).get("orderno"));
        sent(Urls.WALLET_BALANCE);
        return counter;
    }

    @Test
    public void payWithTheBalanceAndThePayPassword() throws Exception {
        CheckoutCounter counter = open("100");
        assertEquals("25.50", text(counter, R.id.tv_counter_price));
        assertEquals("100.00", text(counter, R.id.counter_balance));
        assertEquals(View.GONE, counter.findViewById(R.id.layout_no_open_wallet).getVisibility());
        ok(Urls.SUBMIT_ORDER, "{\"code\":\"0000\",\"result\":{\"merOrderId\":\"M1\",\"payCode\":\"\"}}");
        reply(Urls.SURE_PAY, "{\"state\":100}");
        // Service 415 answers that the payment earned a red packet: the orders screen shows it.
        reply("zx/1_415", new Gson().toJson("1\u0001v1\u0002" + "1\u0001" + "1"));
        OrderMain.isChange = false;

        counter.findViewById(R.id.layout_banlance_pay).performClick();
        // the chosen method is marked, the one chosen before is not
        assertEquals(View.VISIBLE, counter.findViewById(R.id.img_balance).getVisibility());
        assertEquals(View.INVISIBLE, counter.findViewById(R.id.img_Ali).getVisibility());
        Thread.sleep(1100);
        counter.findViewById(R.id.txt_check_counter).performClick();
        payPassword(counter, "123456");
        Map<String, String> submitted = sent(Urls.SUBMIT_ORDER);
        assertEquals("D100", submitted.get("orderno"));
        assertEquals("1", submitted.get("paytype"));
        assertEquals(CommonUtils.md5("123456").toUpperCase(), submitted.get("paypassword"));
        assertEquals("D100", sent(Urls.SURE_PAY).get("orderno"));
        assertTrue(OrderMain.isChange);
        Launch.until(OrderInfoAcitivity.class, 5000);
        assertTrue(server.requests("zx/webservice").get(0).params.get("param").contains("D100\u00017"));
        assertTrue(counter.isFinishing());
    }

    /** Pays order 100 through the Alipay stand-in: the server gives merOrderId, and payData when asked on return. */
    private CheckoutCounter payByAlipay(String merOrderId, String payData) throws Exception {
        CheckoutCounter counter = open("100");
        ok(Urls.SUBMIT_ORDER_ALIPAY, "{\"code\":\"100\",\"result\":{\"merOrderId\":\"" + merOrderId + "\",\"payCode\":\"pc\"}}");
        ok(Urls.AliPayState, "{\"szxAppPayData\":\"" + payData + "\",\"szxAppPayTalkType\":\"0\"}");
        OrderMain.isChange = false;

        counter.findViewById(R.id.layout_AliPay).performClick();
        Thread.sleep(1100);
        counter.findViewById(R.id.txt_check_counter).performClick();
        return counter;
    }

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() throws Exception {
        // The server, asked after the pay app returns, reports the payment as not made.
        CheckoutCounter counter = payByAlipay("M2", "1");
        assertEquals("44", sent(Urls.SUBMIT_ORDER_ALIPAY).get("paytype"));
        Thread.sleep(1100);
        controller.pause().resume();
        Map<String, String> asked = sent(Urls.AliPayState);
        assertEquals("M2", asked.get("szxOrderPayNum"));
        assertEquals("支付失败，请重新支付", toast());
        assertTrue(server.requests(Urls.SURE_PAY).isEmpty());
        assertEquals(View.GONE, counter.findViewById(R.id.layout_mark).getVisibility());
        assertFalse(OrderMain.isChange);
        assertFalse(counter.isFinishing());
    }

    @Test
    public void aPaymentFoundMadeIsNotAskedForAgainOnTheNextResume() throws Exception {
        CheckoutCounter counter = payByAlipay("M3", "0");
        sent(Urls.SUBMIT_ORDER_ALIPAY);
        Thread.sleep(1100);
        controller.pause().resume();
        assertEquals("M3", sent(Urls.AliPayState).get("szxOrderPayNum"));
        assertTrue(OrderMain.isChange);
        // Back again on the counter (the mark of the paid order is still up): no second query
        Thread.sleep(1100);
        controller.pause().resume();
        settle();
        assertEquals(1, server.requests(Urls.AliPayState).size());
    }

    @Test
    public void balanceBelowTheTotalAsksForNoPassword() throws Exception {
        CheckoutCounter counter = open("20");
        counter.findViewById(R.id.layout_banlance_pay).performClick();
        Launch.idle(500);
        Thread.sleep(1100);
        counter.findViewById(R.id.txt_check_counter).performClick();
        assertEquals("余额不足", toast());
        assertNull(shadowOf(counter).getNextStartedActivityForResult());
    }
}
