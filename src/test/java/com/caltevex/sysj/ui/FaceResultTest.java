package com.caltevex.sysj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.ServerStandIn;

/**
 * The face-to-face payment result after the checkout counter: the payment record, a reply to the
 * shop's message, and on leaving the red packet that the payment earned kept for the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceResultTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordReplyAndRedPacket() throws Exception {
        File data = folder.getRoot();
        Account.svc(data, "930", Account.row("30.00", "阿花的小店", "", "", "少放辣", "李帮扶", "南山区1号", "王管理", "2024-05-01 10:00", "A123", "", "", "谢谢惠顾", "u2002"));
        Account.svc(data, "415", "1", "1");
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        Intent paid = new Intent().putExtra("orderno", "A123").putExtra("talkType", "0").putExtra("szxOrderId", "Z9");
        FaceResultPayActivity result = Robolectric.buildActivity(FaceResultPayActivity.class, paid).setup().get();
        TextView money = (TextView) result.findViewById(R.id.tv_pay_success_money);
        for (int i = 0; i < 50 && money.getText().length() == 0; i++) {
            Launch.idle(100);
        }
        assertEquals("￥30.00", money.getText().toString());
        assertEquals("阿花的小店", ((TextView) result.findViewById(R.id.tv_pay_success_shopname)).getText().toString());
        assertEquals("少放辣", ((TextView) result.findViewById(R.id.tv_pay_success_remark)).getText().toString());
        assertEquals("谢谢惠顾", ((TextView) result.findViewById(R.id.tv_facepay_chatinfo)).getText().toString());

        result.findViewById(R.id.tv_facepay_reply).performClick();
        assertEquals("u2002", Account.next(ChatActivity.class).getStringExtra("userId"));

        result.findViewById(R.id.btn_cancle).performClick();
        for (int i = 0; i < 50 && !"CheckoutCounter".equals(App.getSharePreferenceUtil().loadStringSharedPreference("redmessage")); i++) {
            Launch.idle(100);
        }
        assertEquals("CheckoutCounter", App.getSharePreferenceUtil().loadStringSharedPreference("redmessage"));
        assertEquals("Z9", App.getSharePreferenceUtil().loadStringSharedPreference("szxOrderId"));
        boolean asked = false;
        for (ServerStandIn.Request r : server.requests("zx/webservice")) {
            asked |= "415".equals(r.params.get("svc")) && r.params.get("param").endsWith("A123\u0001" + Account.USER);
        }
        assertTrue(server.requests().toString(), asked);
    }
}
