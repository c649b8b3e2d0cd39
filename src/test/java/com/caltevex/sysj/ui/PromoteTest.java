package com.caltevex.sysj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.SharePopupWindow;
import com.caltevex.sysj.ShareWeiXinPopupWindow;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.wallet.AffiliateQiPaoActivity;
import com.caltevex.sysj.ui.user.Account;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import server.ServerStandIn;

/**
 * Promote a goods item to earn commission (from the goods page's 推广赚钱), and help pin a group
 * red packet: the helpers' bubbles, a red-packet chat card to each helper still to thank, and the
 * share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void promoteAGoodsItem() throws Exception {
        File data = folder.getRoot();
        Account.reply(data, Urls.GET_AFFILIATE, Account.ok("{\"SFacoryName\":\"花都厂\",\"SGoodname\":\"玫瑰\",\"SPrice\":\"12.50\",\"helpcommion\":\"1.50\",\"NLogisType\":1,\"shoplogo\":\"\",\"goodimg\":\"\"}"));
        Account.reply(data, Urls.GET_AFFILIATE_SHARE, Account.ok("{\"factoryid\":\"F9\",\"spreadnm\":\"S1\",\"promoteUrl\":\"http%3A%2F%2F127.0.0.1%2Fp%3Fs%3DS1\",\"imgurl\":\"\",\"subtitle\":\"好花\",\"maintitle\":\"玫瑰推广\",\"SJid\":3}"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        Intent goods = new Intent().putExtra("userid", 2002).putExtra("goodsid", 1).putExtra("sourcetype", "1").putExtra("redsign", "0");
        AffiliateActivity promote = Robolectric.buildActivity(AffiliateActivity.class, goods).setup().get();
        ServerStandIn.Request asked = Account.sent(server, Urls.GET_AFFILIATE);
        assertEquals("2002", asked.params.get("userid"));
        assertEquals("1", asked.params.get("goodsid"));
        assertEquals("玫瑰", ((TextView) promote.findViewById(R.id.affiliate_txt_goodsname)).getText().toString());
        assertEquals("佣金：￥1.50", ((TextView) promote.findViewById(R.id.affiliate_txt_commission)).getText().toString());

        ((EditText) promote.findViewById(R.id.affiliate_txt_remark)).setText("新鲜直发");
        assertEquals("4/50", ((TextView) promote.findViewById(R.id.affiliate_txt_num)).getText().toString());
        promote.findViewById(R.id.txt_recruits_apply).performClick();
        ServerStandIn.Request share = Account.sent(server, Urls.GET_AFFILIATE_SHARE);
        assertEquals("新鲜直发", share.params.get("reason"));
        assertEquals("1", share.params.get("sourcetype"));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet instanceof ShareWeiXinPopupWindow && sheet.isShowing());
    }

    @Test
    public void helpPinARedPacket() throws Exception {
        File data = folder.getRoot();
        Account.svc(data, "150", Account.row("帮我拼红包", "点一下就好", "", "http://127.0.0.1/pin?f=F9"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        // The share sheet is the main screen's, which runs below this page.
        Robolectric.buildActivity(MainActivity.class).setup();
        // What the recruitment page hands over after its 120 reply.
        TwoArray text = new TwoArray();
        text.setStrs(new String[][] {{"", "", "阿花的小店发红包", "5.00", "已有2人帮拼", "小林", "还差1人"}});
        TwoNewArray helpers = new TwoNewArray();
        helpers.setStrs(new String[][] {
                {"0", "", "", "阿草", "已帮拼", "1.20", "u3003", "E1", "R1", "2024-06-01"},
                {"1", "", "", "小林", "发起人", "2.00", "u1001", "E1", "R2", "2024-06-01"}});
        Intent open = new Intent().putExtra("sArrText120", text).putExtra("sArrList120", helpers).putExtra("factoryid120", "F9");
        HelpPinRedPackageActivity pin = Robolectric.buildActivity(HelpPinRedPackageActivity.class, open).setup().get();
        assertEquals("阿花的小店发红包", ((TextView) pin.findViewById(R.id.shopname_sendredpack)).getText().toString());
        ListView bubbles = (ListView) pin.findViewById(R.id.lv_helper_pin);
        assertTrue(Account.texts(bubbles.getAdapter().getView(0, null, bubbles)).contains("阿草"));
        // The helper still to thank gets a red-packet card in the chat.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation("u3003").getAllMessages();
        assertEquals(1, sent.size());
        assertEquals(5, sent.get(0).getIntAttribute("type", 0));
        assertTrue(sent.get(0).getStringAttribute("data", "").contains("R1"));

        pin.findViewById(R.id.txt_recruits_apply).performClick();
        PopupWindow sheet = null;
        for (int i = 0; i < 50 && (sheet == null || !sheet.isShowing()); i++) {
            Launch.idle(100);
            sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(sheet instanceof SharePopupWindow && sheet.isShowing());
        boolean asked = false;
        for (ServerStandIn.Request r : server.requests("zx/webservice")) {
            asked |= "150".equals(r.params.get("svc")) && r.params.get("param").endsWith("1\u0001F9\u0001");
        }
        assertTrue(server.requests().toString(), asked);
    }

    @Test
    public void bubblePageWithoutTheTablesFetchesThemForItsGoods() throws Exception {
        File data = folder.getRoot();
        Account.svc(data, "270", Account.row("", "", "阿花的小店", "", "", "玫瑰", "12.50", "已有1人帮拼", "小林", "还差1人", "55"),
                Account.row("1", "", "", "小林", "发起人", "2.00"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        AffiliateQiPaoActivity page = Robolectric.buildActivity(AffiliateQiPaoActivity.class, new Intent().putExtra("factoryid120", "F9")).setup().get();
        Account.sent(server, "zx/webservice");
        boolean asked = false;
        for (ServerStandIn.Request r : server.requests("zx/webservice")) {
            asked |= "270".equals(r.params.get("svc")) && String.valueOf(r.params.get("param")).endsWith("F9");
        }
        assertTrue(server.requests().toString(), asked);
        assertEquals("玫瑰", ((TextView) page.findViewById(R.id.affiliate_goods_txt)).getText().toString());
    }
}
