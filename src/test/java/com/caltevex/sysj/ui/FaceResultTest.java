package com.caltevex.sysj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.ui.home.QuickPayActivity;
import com.caltevex.sysj.ui.home.QuickSearchActivity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;
import com.caltevex.sysj.zxCustomPackge.Social;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.ServerStandIn;

/**
 * Paying a shop face to face, from its page's 快速买单: a staff member picked from the list, an
 * amount below the shop's minimum refused, the order sent and paid at the checkout counter with
 * the balance; then the result: the payment record, a reply to the shop's message, and on leaving
 * the red packet that the payment earned kept for the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceResultTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void quickPayAtAShopThenItsRecordReplyAndRedPacket() throws Exception {
        File data = folder.getRoot();
        Account.reply(data, Urls.GET_SHOP_INFO, Account.ok("{\"id\":55,\"name\":\"阿花的小店\",\"isopenpay\":1}"));
        // The quick-pay page: the shop (name, score, offer, minimum text, goods, minimum 5), its two staff.
        Account.svc(data, "900", Account.row("r1", "s55", "2024-05-01", "", "", "阿花的小店", "4.8分", "满30减2", "最低消费5元", "9", "5") + "\u0004");
        Account.svc(data, "910", Account.row("2002", "", "李帮扶", "30", "2", "20米", "u2002") + "\u0007" + Account.row("2001", "", "王小二", "20", "1", "10米", "u2001"));
        Account.reply(data, Urls.ADD_ORDER, Account.ok("[{\"consumptiontype\":3,\"totalprice\":\"30\",\"orderno\":\"A123\",\"runnercost\":\"0\",\"goodsname\":[]}]"));
        Account.reply(data, Urls.GET_PAY_ORDERNO, Account.ok("\"P1\""));
        Account.reply(data, Urls.WALLET_BALANCE, Account.ok("{\"balance\":100}"));
        Account.reply(data, Urls.SUBMIT_ORDER, Account.ok("{\"code\":\"0000\",\"result\":{\"merOrderId\":\"Z9\",\"payCode\":\"\"}}"));
        Account.reply(data, Urls.SURE_PAY, "{\"state\":100}");
        Account.svc(data, "930", Account.row("30.00", "阿花的小店", "", "", "少放辣", "李帮扶", "南山区1号", "王管理", "2024-05-01 10:00", "A123", "", "", "谢谢惠顾", "u2002"));
        Account.svc(data, "415", "1", "1");
        Account.frameworkLogin(data);
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        assertTrue(new clsLoginNewFrame().funloginContinSystem(App.getInstance(), "1", "13800000000", "pw1001", App.getInstance()));
        PrefUtils.getInstance().setIsActivation(0);
        PrefUtils.getInstance().setResetPaw("0");

        BusinessActivity shop = Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("shopid", 55)).setup().get();
        Account.sent(server, Urls.GET_SHOP_INFO);
        TextView quick = (TextView) shop.findViewById(R.id.quick_to_buy);
        assertTrue(quick.getGlobalVisibleRect(new Rect()) && "快速买单".equals(quick.getText().toString()));
        quick.performClick();
        ActivityController<QuickPayActivity> shown = Robolectric.buildActivity(QuickPayActivity.class, Account.next(QuickPayActivity.class)).setup();
        QuickPayActivity pay = shown.get();
        ListView staff = (ListView) pay.findViewById(R.id.quick_buy_list);
        Social.idleUntil(() -> staff.getChildCount() >= 2 && Launch.texts(pay.getWindow().getDecorView()).contains("最低消费5元"), 5000);
        // Back from another screen, the page keeps its staff as they were.
        shown.pause().resume();
        Launch.idle(300);
        assertEquals(2, staff.getAdapter().getCount());
        // Dragged up, the shop and the amount give way to the staff list, whose rows show.
        View head = pay.findViewById(R.id.quick_buy_scroll);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 580}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            head.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        View picked = staff.getChildAt(0).findViewById(R.id.quick_pay_people);
        assertTrue(staff.getChildAt(1).getHeight() > 0 && picked.getGlobalVisibleRect(new Rect()));
        // An amount that is no number, there when the staff member is picked, neither readies paying nor is paid.
        ((EditText) pay.findViewById(R.id.quick_input_money)).setText(".");
        picked.performClick();
        assertFalse(pay.findViewById(R.id.quick_buy_btn).isSelected());
        // So too when the staff member is picked through the search.
        pay.findViewById(R.id.ll_search).performClick();
        shadowOf(pay).receiveResult(Account.next(QuickSearchActivity.class), Activity.RESULT_OK, new Intent().putExtra("getUserId", new String[] {"2002", "", "李帮扶", "30", "2", "20米", "u2002"}));
        assertFalse(pay.findViewById(R.id.quick_buy_btn).isSelected());
        pay.findViewById(R.id.quick_buy_btn).performClick();
        ((EditText) pay.findViewById(R.id.quick_input_money)).setText("3");
        pay.findViewById(R.id.quick_buy_btn).performClick();
        assertEquals("最低金额5.0元", Account.toast());
        ((EditText) pay.findViewById(R.id.quick_input_money)).setText("30");
        pay.findViewById(R.id.quick_buy_btn).performClick();
        ServerStandIn.Request order = Account.sent(server, Urls.ADD_ORDER + Account.USER);
        JSONObject goods = new JSONArray(order.params.get("shopgoods").split("\u0001")[0]).getJSONObject(0);
        assertEquals("30", goods.getString("totalprice"));
        assertEquals("2002", goods.getString("ruserid"));
        assertEquals("AppFacePay", order.params.get("svercode"));

        CheckoutCounter counter = Robolectric.buildActivity(CheckoutCounter.class, Account.next(CheckoutCounter.class)).setup().get();
        assertEquals("30", ((TextView) counter.findViewById(R.id.tv_counter_price)).getText().toString());
        Account.sent(server, Urls.WALLET_BALANCE);
        counter.findViewById(R.id.layout_banlance_pay).performClick();
        Thread.sleep(1100);
        counter.findViewById(R.id.txt_check_counter).performClick();
        ShadowActivity.IntentForResult password = shadowOf(counter).getNextStartedActivityForResult();
        PasswordWindow window = Robolectric.buildActivity(PasswordWindow.class, password.intent).setup().get();
        ((EditText) window.findViewById(R.id.edt_password)).setText("123456");
        shadowOf(counter).receiveResult(password.intent, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
        assertEquals(CommonUtils.md5("123456").toUpperCase(), Account.sent(server, Urls.SUBMIT_ORDER).params.get("paypassword"));
        assertEquals("A123", Account.sent(server, Urls.SURE_PAY).params.get("orderno"));

        FaceResultPayActivity result = Robolectric.buildActivity(FaceResultPayActivity.class, Account.next(FaceResultPayActivity.class)).setup().get();
        TextView money = (TextView) result.findViewById(R.id.tv_pay_success_money);
        Social.idleUntil(() -> money.getText().length() > 0, 5000);
        assertEquals("￥30.00", money.getText().toString());
        assertEquals("阿花的小店", ((TextView) result.findViewById(R.id.tv_pay_success_shopname)).getText().toString());
        assertEquals("少放辣", ((TextView) result.findViewById(R.id.tv_pay_success_remark)).getText().toString());
        assertEquals("谢谢惠顾", ((TextView) result.findViewById(R.id.tv_facepay_chatinfo)).getText().toString());

        result.findViewById(R.id.tv_facepay_reply).performClick();
        assertEquals("u2002", Account.next(ChatActivity.class).getStringExtra("userId"));

        // 完成 lies whole within the red bar.
        View done = result.findViewById(R.id.btn_cancle);
        int height = done.getHeight();
        done.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(done.getTop() >= 0 && done.getBottom() <= ((View) done.getParent()).getHeight() && done.getMeasuredHeight() <= height);
        done.performClick();
        Social.idleUntil(() -> "CheckoutCounter".equals(App.getSharePreferenceUtil().loadStringSharedPreference("redmessage")), 5000);
        assertEquals("CheckoutCounter", App.getSharePreferenceUtil().loadStringSharedPreference("redmessage"));
        assertEquals("Z9", App.getSharePreferenceUtil().loadStringSharedPreference("szxOrderId"));
        boolean asked = false;
        for (ServerStandIn.Request r : server.requests("zx/webservice")) {
            asked |= "415".equals(r.params.get("svc")) && r.params.get("param").endsWith("A123\u0001" + Account.USER);
        }
        assertTrue(server.requests().toString(), asked);
    }
}
