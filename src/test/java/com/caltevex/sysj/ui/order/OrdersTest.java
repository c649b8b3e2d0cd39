/*
 * Covers the order screens from both sides on Robolectric: the buyer's purchases, the seller's
 * sales, the code screen and the single-order details. Each test writes its replies first, opens a
 * screen, and waits with sent for the request and its handled reply. It then taps by visible text
 * and reads the parameters the app sent. The order builder here is shared with EvaluationTest, so
 * D100, P1 and the apple line appear in both files' expectations.
 */
package com.caltevex.sysj.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.CommonUtils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Orders: the buyer's orders by state, the seller's sales, and one order's details (cancel,
 * pickup code).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ShopTestBase {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** One order of state and delivery type, with one goods line of two apples, 30 minutes to pay. */
    static String order(int state, int type) {
        return order(state, type, 1800);
    }

    /**
     * state and type go straight into orderstatus and consumptiontype, and secondsToPay into
     * paymentTime; passing 0 gives an unpaid order whose time to pay is already over.
     */
    static String order(int state, int type, int secondsToPay) {
        // Created, paid and delivery times all share this one value, three days before now.
        long paid = System.currentTimeMillis() - 3 * DAY;
        // Totals match the single goods line: 25.5 × 2 = 51 for totalprice and 1 × 2 = 2 for
        // totalcommission.
        return "{\"orderno\":\"D100\",\"payorderno\":\"P1\",\"nickname\":\"果园\",\"hxaccount\":\"hx9\",\"orderstatus\":" + state
                + ",\"consumptiontype\":" + type + ",\"paymentTime\":" + secondsToPay + ",\"totalprice\":\"51\",\"totalcommission\":\"2\",\"totalfreight\":\"0\","
                + "\"totalrunnercost\":\"0\",\"iscustomerservice\":0,\"isfacepay\":0,\"note\":\"\",\"createdate\":" + paid + ",\"paytime\":" + paid + ",\"deliverytime\":" + paid
                + ",\"goodslist\":[{\"name\":\"有机苹果\",\"goodsid\":12,\"price\":\"25.5\",\"amount\":2,\"commission\":\"1\"}]}";
    }

    @Test
    public void myPurchasesByStateAndConfirmReceipt() throws Exception {
        ok(Urls.GET_BUY_ORDER_BYUSER, "[" + order(5, 2) + "]");
        reply(Urls.SURE_DELIVERY, "{\"state\":100}");
        OrderInfoAcitivity orders = Robolectric.buildActivity(OrderInfoAcitivity.class).setup().get();
        sent(Urls.GET_BUY_ORDER_BYUSER + "7");
        // The first page is asked with an empty status and page 1; the assertion message lists
        // every recorded request, so a failure shows what was sent instead.
        assertTrue(server.requests().toString(), server.requests(Urls.GET_BUY_ORDER_BYUSER).stream()
                .anyMatch(r -> "".equals(r.params.get("status")) && "1".equals(r.params.get("page"))));
        // Orderstatus 5 on the buyer side reads 等待收货 and offers the 确认收货 button tapped below.
        assertTrue(shown(orders).toString(), shown(orders).contains("等待收货"));
        assertTrue(shown(orders).contains("共2件商品 合计(含邮费与赏金):"));

        tap(orders, "确认收货");
        // Confirming receipt asks PasswordWindow for a result, and the SURE_DELIVERY parameters
        // are read only after that result is handed back.
        payPassword(orders, "123456");
        Map<String, String> confirmed = sent(Urls.SURE_DELIVERY);
        assertEquals("D100", confirmed.get("orderno"));
        // szxOrderId carries the order's payorderno P1, not its orderno.
        assertEquals("P1", confirmed.get("szxOrderId"));
        assertEquals(CommonUtils.md5("123456").toUpperCase(), confirmed.get("szxPayPwd"));
        assertEquals("收货成功", toast());
    }

    @Test
    public void mySalesAndConfirmAnOrder() throws Exception {
        ok(Urls.GET_SELL_BUY_ORDER_BYUSER, "[" + order(1, 1) + "]");
        reply(Urls.SURE_RUNNERCOST, "{\"state\":100}");
        OrderInfoAcitivityByRuser sales = Robolectric.buildActivity(OrderInfoAcitivityByRuser.class).setup().get();
        sent(Urls.GET_SELL_BUY_ORDER_BYUSER + "7");
        // Orderstatus 1 on the seller side reads 等待帮销商确认 and offers 确认订单.
        assertTrue(shown(sales).toString(), shown(sales).contains("等待帮销商确认"));

        tap(sales, "确认订单");
        Map<String, String> confirmed = sent(Urls.SURE_RUNNERCOST);
        assertEquals("D100", confirmed.get("orderno"));
        // The order's consumptiontype is 1, so this type 2 is not copied from the order.
        assertEquals("2", confirmed.get("type"));
    }

    @Test
    public void aPickupCodeIsConfirmedWithThePayPassword() throws Exception {
        reply(Urls.SURE_DELIVERY_BYCODE, "{\"state\":100}");
        OrderInfoAcitivityByRuser sales = Robolectric.buildActivity(OrderInfoAcitivityByRuser.class).setup().get();
        // The code check is called directly with code 8848 and payorderno P1, and its first
        // request is awaited before the password is asked.
        sales.sureDeliveryByCode1(sales, "D100", "8848", new Handler(), "P1");
        sent(Urls.SURE_DELIVERY_BYCODE);
        sales.showPassWord();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) asked.findViewById(R.id.edit_pwd)).getChildAt(0)).setText("123456");
        asked.findViewById(R.id.btn_confirm).performClick();
        settle();
        // get(1) is the second request, sent after the password; it carries the code and the order
        // id again, together with the hashed password.
        Map<String, String> confirmed = server.requests(Urls.SURE_DELIVERY_BYCODE).get(1).params;
        assertEquals("8848", confirmed.get("code"));
        assertEquals("P1", confirmed.get("szxOrderId"));
        assertEquals(CommonUtils.md5("123456").toUpperCase(), confirmed.get("szxPayPwd"));
    }

    @Test
    public void loadingMoreSalesOfflineEnds() throws Exception {
        ok(Urls.GET_SELL_BUY_ORDER_BYUSER, "[" + order(1, 1) + "]");
        Robolectric.buildActivity(OrderInfoAcitivityByRuser.class).setup();
        sent(Urls.GET_SELL_BUY_ORDER_BYUSER + "7");
        // Clearing the active network info makes the app see no connection when it loads more.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BGARefreshLayout sales = OrderMainByRuser.getInsetance().mRefreshLayout;
        sales.beginLoadingMore();
        // Checked right after beginLoadingMore with no waiting, so without a network the load-more
        // ends at once.
        assertFalse(sales.isLoadingMore());
    }

    @Test
    public void confirmReceiptWithNoRemarkToChoose() throws Exception {
        // An empty remark list is the case under test: there is nothing to choose from.
        ok(Urls.GET_ZHUDONG_PAY_LIST, "[]");
        reply(Urls.SURE_DELIVERY, "{\"state\":100}");
        Intent intent = new Intent().putExtra("orderno", "D100").putExtra("codetype", 2).putExtra("szxOrderId", "P1");
        OrderReciveNumber code = Robolectric.buildActivity(OrderReciveNumber.class, intent).setup().get();
        sent(Urls.GET_ZHUDONG_PAY_LIST);
        code.findViewById(R.id.zhudongPay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        payPassword(code, "123456");
        Map<String, String> confirmed = sent(Urls.SURE_DELIVERY);
        assertEquals("D100", confirmed.get("orderno"));
        // With no remark chosen, sRemark is still sent, as an empty value.
        assertEquals("", confirmed.get("sRemark"));
    }

    /**
     * Opens the details of D100 as a buyer (isHelper false) with order as the server's reply, and
     * returns only after that request is sent and its reply handled.
     */
    private ConsumerOrderDetails details(String order) throws Exception {
        ok(Urls.GET_BUYORDER_BYORDERNO, order);
        Intent intent = new Intent().putExtra("orderno", "D100").putExtra("isHelper", false);
        ConsumerOrderDetails details = Robolectric.buildActivity(ConsumerOrderDetails.class, intent).setup().get();
        assertEquals("D100", sent(Urls.GET_BUYORDER_BYORDERNO).get("orderno"));
        return details;
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        ConsumerOrderDetails details = details(order(3, 2));
        assertEquals("等待付款", text(details, R.id.txt_consumer_order_detail_head_flag));
        reply(Urls.CANNCEL_ORDER, "{\"state\":100}");
        // isChange is static and carries over between tests, so it is cleared here to show that
        // the cancel below sets it.
        OrderMain.isChange = false;

        tap(details, "取消订单");
        // confirm answers RESULT_OK to the DialogActivity that the cancel asked for and returns
        // its intent, whose msg extra is the question.
        assertEquals("确认取消订单?", confirm(details, DialogActivity.class).getStringExtra("msg"));
        assertEquals("D100", sent(Urls.CANNCEL_ORDER).get("orderno"));
        assertTrue(OrderMain.isChange);
    }

    @Test
    public void anUnreadableCancelReplyIsNotSentAgain() throws Exception {
        ConsumerOrderDetails details = details(order(3, 2));
        reply(Urls.CANNCEL_ORDER, "<html>busy</html>");
        tap(details, "取消订单");
        confirm(details, DialogActivity.class);
        sent(Urls.CANNCEL_ORDER);
        settle();
        // Still one request after settle: a reply that is not JSON leads to no second cancel.
        assertEquals(1, server.requests(Urls.CANNCEL_ORDER).size());
    }

    @Test
    public void anUnpaidOrderPastItsTimeIsClosed() throws Exception {
        reply(Urls.CANNCEL_ORDER, "{\"state\":100}");
        // With secondsToPay 0, opening the details sends the cancel by itself, which is why its
        // reply is written before the screen opens.
        ConsumerOrderDetails details = details(order(3, 2, 0));
        assertEquals("D100", sent(Urls.CANNCEL_ORDER).get("orderno"));
        // ProgressDialog extends AlertDialog, so it is excluded when looking for the dialog that
        // carries the closed-order message.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)
                && "由于长时间未操作，订单已关闭".equals(shadowOf((AlertDialog) d).getMessage().toString())));
    }

    @Test
    public void pickupCodeOfAnOrderConsumedInTheShop() throws Exception {
        ConsumerOrderDetails details = details(order(5, 3));
        ok(Urls.GET_CODE_BYTYPE, "{\"codeimage\":\"\",\"codenum\":\"8848 1234\"}");
        tap(details, "查看消费码");
        OrderReciveNumber code = next(OrderReciveNumber.class);
        Map<String, String> asked = sent(Urls.GET_CODE_BYTYPE);
        assertEquals("D100", asked.get("orderno"));
        // The codetype asked for equals the order's consumptiontype, 3, and the screen shows the
        // reply's codenum unchanged.
        assertEquals("3", asked.get("codetype"));
        assertEquals("消费码", text(code, R.id.txt_order_number_title));
        assertEquals("8848 1234", text(code, R.id.txt_deposit_number));
    }
}
