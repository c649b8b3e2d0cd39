/*
 * Drives the screens the app returns to after an Alipay, WeChat pay or WeChat mini-program payment
 * started from CheckoutCounter. The setup runs the counter until order D100 has a submitted
 * payment whose merOrderId is M2. The return screens then query the server for the payment state
 * and send M2 as szxOrderPayNum. Both state URLs answer unpaid, so a successful return ends in the
 * "pay again" toast. A failing code gives "支付失败" and sends no state query.
 */
package com.caltevex.sysj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.caltevex.sysj.Core;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * Coming back from a third-party payment that the checkout counter started: the return screens
 * ask the server for the payment's state, which here answers "not paid" (the pay stand-ins pay
 * nothing), so the counter tells the user to pay again.
 */
@RunWith(RobolectricTestRunner.class)
public class PayReturnTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Core core;

    /** The counter of order D100 after the user chose Alipay and confirmed: payment M2 is in course. */
    @Before
    public void payStarted() throws Exception {
        // Each ok(url, body) sets the reply that url gets. Both state queries share the same
        // unpaid body.
        core = new Core(folder.getRoot());
        core.ok(Urls.GET_PAY_ORDERNO, "\"P1\"").ok(Urls.WALLET_BALANCE, "{\"balance\":100}")
                .ok(Urls.QUERY_QUICK_OPENSTATUs, "{\"status\":\"0\"}")
                .ok(Urls.SUBMIT_ORDER_ALIPAY, "{\"code\":\"100\",\"result\":{\"merOrderId\":\"M2\",\"payCode\":\"pc\"}}");
        String unpaid = "{\"szxAppPayData\":\"1\",\"szxAppPayTalkType\":\"0\"}";
        core.ok(Urls.AliPayState, unpaid).ok(Urls.WechatState, unpaid);
        Intent intent = new Intent().putExtra("orderno", "D100").putExtra("totalprice", "25.5")
                .putExtra("haxcount", "hx9").putExtra("goodsName", "苹果");
        CheckoutCounter counter = Robolectric.buildActivity(CheckoutCounter.class, intent).setup().get();
        // The counter must already have asked for the wallet balance before the payment choice is
        // clicked.
        core.sent(Urls.WALLET_BALANCE);
        counter.findViewById(R.id.layout_AliPay).performClick();
        // The same pause of just over a second comes before each later click and after the
        // submission.
        Thread.sleep(1100);
        counter.findViewById(R.id.txt_check_counter).performClick();
        // The submission reply supplies merOrderId M2, which every state query below carries as
        // szxOrderPayNum.
        core.sent(Urls.SUBMIT_ORDER_ALIPAY);
        Thread.sleep(1100);
    }

    /** The intent by which WeChat hands its answer to the app's entry screens. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle answer = new Bundle();
        // toBundle copies the response's fields into the bundle, which the intent then carries as
        // extras.
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        int sdk = 0x27000D00;
        // The checksum extra is computed from the same content, SDK version and package as the
        // extras beside it, so all four must change together.
        return new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void alipayReturnAsksForTheStateAndShowsTheUnpaidAnswer() throws Exception {
        // A URI with the "backfromalipay" marker and errCode 0000 triggers a state query for M2.
        // The unpaid answer then shows the pay-again toast.
        Uri back = Uri.parse("sysj://pay?backfromalipay?errCode=0000&errStr=ok");
        Robolectric.buildActivity(AlipayActivity.class, new Intent(Intent.ACTION_VIEW, back)).setup();
        Map<String, String> asked = core.sent(Urls.AliPayState);
        assertEquals("M2", asked.get("szxOrderPayNum"));
        assertEquals("支付失败，请重新支付", Core.toast("支付失败，请重新支付"));

        // errCode 1000 only shows "支付失败" and closes the screen. The query count stays at the one
        // from the first return.
        Uri failed = Uri.parse("sysj://pay?backfromalipay?errCode=1000&errStr=fail");
        AlipayActivity screen = Robolectric.buildActivity(AlipayActivity.class, new Intent(Intent.ACTION_VIEW, failed)).setup().get();
        Launch.idle(500);
        assertEquals("支付失败", Core.toast("支付失败"));
        assertEquals(1, core.server.requests(Urls.AliPayState).size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alipayReturnWithoutACodeOrMarker() throws Exception {
        // A missing errCode is handled like the success case: the state is queried for M2 and the
        // screen closes.
        Uri noCode = Uri.parse("sysj://pay?backfromalipay?errStr=ok");
        AlipayActivity screen = Robolectric.buildActivity(AlipayActivity.class, new Intent(Intent.ACTION_VIEW, noCode)).setup().get();
        assertEquals("M2", core.sent(Urls.AliPayState).get("szxOrderPayNum"));
        assertTrue(screen.isFinishing());

        // Without the "backfromalipay" marker, the screen closes.
        Uri noMarker = Uri.parse("sysj://pay?errCode=0000&errStr=ok");
        screen = Robolectric.buildActivity(AlipayActivity.class, new Intent(Intent.ACTION_VIEW, noMarker)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatPayReturnSendsWeChatsAnswerAndShowsItsCode() throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.errStr = "ok";
        // The dialog text ends with the response's errCode, here 0.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp)).setup().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView message = (TextView) shown.findViewById(android.R.id.message);
        assertEquals("微信支付结果：0", message.getText().toString());
        // the result stays until the user closes it
        assertFalse(screen.isFinishing());
        shown.dismiss();
        Launch.idle(100);
        assertTrue(screen.isFinishing());
        // The query sends M2 twice: once as szxOrderPayNum and once inside the szxReturnData JSON,
        // which nests WeChat's errCode under its own szxReturnData key.
        Map<String, String> asked = core.sent(Urls.WechatState);
        assertEquals("M2", asked.get("szxOrderPayNum"));
        JSONObject answer = new JSONObject(asked.get("szxReturnData"));
        assertEquals("M2", answer.getString("szxOrderPayNum"));
        assertEquals(0, answer.getJSONObject("szxReturnData").getInt("errCode"));
        assertEquals("支付失败，请重新支付", Core.toast("支付失败，请重新支付"));
    }

    @Test
    public void weChatEntryHandsOnTheMiniProgramResultAndTheSignIn() throws Exception {
        // A mini-program result is read from extMsg. errCode 1000 shows the failure toast and
        // makes no WechatState request.
        WXLaunchMiniProgram.Resp failed = new WXLaunchMiniProgram.Resp();
        failed.extMsg = "{\"errCode\":\"1000\"}";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(failed)).setup();
        Launch.idle(300);
        assertEquals("支付失败", Core.toast("支付失败"));
        assertTrue(core.server.requests(Urls.WechatState).isEmpty());

        // Only the 0000 result leads to a WechatState request here.
        WXLaunchMiniProgram.Resp done = new WXLaunchMiniProgram.Resp();
        done.extMsg = "{\"errCode\":\"0000\"}";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(done)).setup();
        assertEquals("1000", core.sent(Urls.WechatState).get("szxReturnData"));

        // A sign-in response with code C7 reaches the entry screen. The first "wxlogin" log entry
        // records that the request was received.
        SendAuth.Resp signIn = new SendAuth.Resp();
        signIn.code = "C7";
        Thread.sleep(1100);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(signIn)).setup();
        Launch.idle(300);
        // the checkout counter heard the WeiXin event and goes on to exchange the code
        assertEquals("收到的请求1", ShadowLog.getLogsForTag("wxlogin").get(0).msg);
    }
}
