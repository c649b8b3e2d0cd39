package com.caltevex.sysj.zxCustomPackge;

import static com.caltevex.sysj.zxCustomPackge.Social.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.FragmentHome;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.CityShopSetListApater;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsVisbleImage;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.FragmentChaiOver;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.RedRainRobFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** Opening my help city, the red-packet rain, and the page of a red packet that was won. */
@RunWith(RobolectricTestRunner.class)
public class HelpCityAndRedPacketTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        data = folder.getRoot();
        server = Launch.server(data);
        Social.signIn(7, "u7");
    }

    @After
    public void tearDown() {
        FragmentHome.instance = null;
    }

    private static List<String> shown(Activity activity) {
        return Launch.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void openingTheHelpCityMakesMeAShopkeeper() throws Exception {
        // The page's texts (group 10, key 520: nine benefits, three clauses), fetched by its opener.
        Social.svc(data, "20006", "1", row("r1", "k520", "2020-01-01", "10", "520",
                "一^二^三^四^五^六^七^八^九^同意条款^《帮城协议》^开通即同意") + "\u0004");
        new clsDataBase().funGetServiceData(App.getInstance(), "20006", "0", "10\u0001520\u0001");
        Social.reply(data, "app/open_shop", "{\"state\":101,\"data\":\"稍后再试\"}");
        PrefUtils.getInstance().setIsHavaShop(1);
        PageActivity page = Social.page("520", "0", "1", "", "开通帮城", "");
        Launch.idle(300);
        assertTrue(shown(page).toString(), shown(page).contains("九") && shown(page).contains("《帮城协议》"));

        // Refused: the message, and the button back.
        page.findViewById(R.id.opencityRl).performClick();
        Social.idleUntil(() -> "稍后再试".equals(Social.toast()), 5000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.opencityTv).getVisibility());
        assertEquals(1, PrefUtils.getInstance().getIsHaveShop());

        Social.reply(data, "app/open_shop", "{\"state\":100,\"data\":\"s77\"}");
        page.findViewById(R.id.opencityRl).performClick();
        Social.idleUntil(page::isFinishing, 5000);
        assertEquals("app/open_shop/7", server.requests("app/open_shop").get(1).path);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(2, PrefUtils.getInstance().getIsHaveShop());
        assertEquals("s77", PrefUtils.getInstance().getAppshopid());
    }

    @Test
    public void helpCityTextsFetchedAfterTheFirstOpenAreShown() throws Exception {
        // Nothing stored yet: the texts arrive from the service after the page is built.
        Social.svc(data, "20006", "1", row("r1", "k520", "2020-01-01", "10", "520",
                "一^二^三^四^五^六^七^八^九^同意条款^《帮城协议》^开通即同意") + "\u0004");
        PageActivity page = Social.page("520", "0", "1", "", "开通帮城", "");
        Social.idleUntil(() -> shown(page).contains("九"), 5000);
        assertTrue(shown(page).toString(), shown(page).contains("九") && shown(page).contains("《帮城协议》"));
    }

    @Test
    public void wonRedPacketShowsItsAmountAndAsksForItsShare() throws Exception {
        Social.svc(data, "150", "1", row("来抢红包", "快来", "http://127.0.0.1/i.png", "http://127.0.0.1/s"));
        // As the checkout counter opens it: status, shop, amount, image type, image code; then the share fields.
        PageActivity page = Social.page("420", "0", "0", row("1", "竹编小店", "5.20", "1", "h9") + "\u0002" + row("r8", "7"), "领取红包", "");
        Launch.idle(500);
        List<String> shown = shown(page);
        assertTrue(shown.toString(), shown.contains("恭喜你成功抢到红包，共5.20元") && shown.contains("竹编小店") && shown.contains("+5.20"));
        page.findViewById(R.id.fenxiang).performClick();
        Social.idleUntil(() -> !server.requests("zx/webservice").isEmpty()
                && "150".equals(server.requests("zx/webservice").get(server.requests("zx/webservice").size() - 1).params.get("svc")), 5000);
        List<ServerStandIn.Request> sent = server.requests("zx/webservice");
        assertEquals("\u0001\u0004r8\u00017", sent.get(sent.size() - 1).params.get("param"));
    }

    @Test
    public void redRainLeadsFromItsIntroThroughTheWaitToTheGame() throws Exception {
        // The home tab keeps svc 320's reply (status, title, time, seconds to go, serial) and opens page 320.
        FragmentHome.instance = new FragmentHome();
        FragmentHome.instance.ArrDataTmp = new String[]{"1", row("2", "整点红包雨", "20:00开抢", "600", "SN1")};
        Social.svc(data, "330", "1", row("20", "1", "每人限抢一次"));
        PageActivity page = Social.page("320", "0", "0", "", "红包雨", "");
        Launch.idle(300);
        assertTrue(shown(page).toString(), shown(page).contains("整点红包雨") && shown(page).contains("00:10:00"));

        page.findViewById(R.id.qianRed).performClick();
        Social.idleUntil(() -> shown(page).contains("还剩20个红包"), 5000);
        List<ServerStandIn.Request> sent = server.requests("zx/webservice");
        assertEquals("330", sent.get(sent.size() - 1).params.get("svc"));
        assertEquals("\u0001\u0004SN1", sent.get(sent.size() - 1).params.get("param"));
        assertTrue(shown(page).contains("每人限抢一次"));
        // After the wait the game starts.
        Social.idleUntil(() -> game(page) instanceof RedRainRobFragment, 5000);
        assertTrue(game(page) instanceof RedRainRobFragment);
    }

    @Test
    public void redRainCountsHundredthsAndAnEmptyRainEndsAtItsSummary() throws Exception {
        assertEquals("00:09:99", RedRainRobFragment.getDate(9990));
        // No envelope left (first field 0): straight on to page 350, which stays.
        PageActivity page = Social.page("335", "0", "0", "0^S9", "拆红包", "");
        Launch.idle(1000);
        assertTrue(game(page) instanceof FragmentChaiOver);
        for (ServerStandIn.Request sent : server.requests("zx/webservice")) {
            assertTrue(sent.params.toString(), !"336".equals(sent.params.get("svc")));
        }
    }

    @Test
    public void historyAsksAgainForAPageWhoseLoadMoreFailed() throws Exception {
        Social.svc(data, "430", "1", row("r1", "s1", "u1", "1", "手气红包", "2020-01-01", "已存", "5.20", "10", "1"));
        PageActivity page = Social.page("430", "0", "1", "", "历史红包", "");
        Launch.idle(500);
        page.findViewById(R.id.checkedt3).performClick();
        Launch.idle(500);
        List<Fragment> tabs = game(page).getChildFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        // Page 2 of each history list fails; the next load-more asks for page 2 again.
        Social.svc(data, "430", "0", "网络不好");
        for (int round = 0; round < 2; round++) {
            for (Fragment tab : tabs) {
                ((BGARefreshLayout.BGARefreshLayoutDelegate) tab).onBGARefreshLayoutBeginLoadingMore(null);
            }
            Launch.idle(1000);
        }
        List<ServerStandIn.Request> sent = new ArrayList<>();
        for (ServerStandIn.Request request : server.requests("zx/webservice")) {
            if ("430".equals(request.params.get("svc"))) sent.add(request);
        }
        for (ServerStandIn.Request request : sent.subList(sent.size() - 3, sent.size())) {
            assertTrue(request.params.toString(), request.params.get("param").endsWith("\u00012"));
        }
    }

    @Test
    public void storeRecommendationRowShowsThePictureOfARefresh() throws Exception {
        Bitmap before = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap after = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache("10,501", before);
        clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache("10,502", after);
        // A recommendation slot of page 510: its name, its count, its picture's type and code.
        CityShopSetListApater slots = new CityShopSetListApater(App.getInstance(), new String[][]{{"", "", "", "", "了解", "3", "10", "501"}});
        ListView list = new ListView(App.getInstance());
        View row = slots.getView(0, null, list);
        // The page's refresh hands its new slots over, and the list binds its row again.
        slots.setFun510(new String[][]{{"", "", "", "", "了解", "3", "10", "502"}});
        ImageView picture = slots.getView(0, row, list).findViewById(R.id.ghs);
        assertSame(after, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void luckyPacketPopupShowsItsPictureOnceDownloaded() throws Exception {
        // My lucky packets: type 1 (lucky), id, shop, two times, the button, two pictures.
        Social.svc(data, "410", "1", row("1", "h1", "竹编小店", "今天", "明天", "拆", "10", "1", "10", "2"));
        PageActivity page = Social.page("400", "0", "1", "", "我的红包", "");
        Social.idleUntil(() -> shown(page).contains("竹编小店"), 5000);
        Launch.idle(500);
        // The popup's picture (type 10, code 50) is not on the device yet: the service sends it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Social.svc(data, "20005", "1", row("r1", "k1", "t", "10", "50", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)) + "\u0004");
        page.findViewById(R.id.caibt).performClick();
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        ImageView picture = popup.getContentView().findViewById(R.id.chai_image);
        Social.idleUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 5, 5000);
        assertEquals(5, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    private static Fragment game(PageActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.content_framlayout);
    }
}
