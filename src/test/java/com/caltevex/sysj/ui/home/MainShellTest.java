package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.mystore.GuidePage;
import com.caltevex.sysj.ui.order.OrderInfoAcitivityByRuser;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.order.OrderInfoAcitivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main shell: its tabs, the seller workbench, the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stand stand;

    @Before
    public void signIn() throws Exception {
        stand = new Stand(tmp.newFolder());
        stand.ok(Urls.GET_ORDER_NUM, "{\"ordernum\":3}");
    }

    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        stand.await(Urls.GET_ORDER_NUM);
        // The framework drops a numbered request while another of the same page is on its way.
        stand.zxIdle();
        return main;
    }

    @Test
    public void opensOnTheHomeTabWithTheOrderCount() throws Exception {
        MainActivity main = main();
        assertEquals("3", ((TextView) main.findViewById(R.id.unread_msg_number1)).getText().toString());
        assertTrue(shown(main) instanceof FragmentHome);
    }

    @Test
    public void moodTabShowsTheFeedAndLikesAPost() throws Exception {
        stand.zx("720", Stand.row("P9", "阿美", "2", "22", "2002", "", "12-01 10:00", "0", "3", "1", "今天的苹果真甜", "", ""))
                .zx("750", Stand.row("1", "P9", "4"));
        MainActivity main = main();
        main.findViewById(R.id.tab_main2).performClick();
        // The chosen tab is marked, in its art and its text.
        TextView on = (TextView) main.findViewById(R.id.tab_main2), off = (TextView) main.findViewById(R.id.tab_main1);
        assertTrue(on.isSelected() && !off.isSelected());
        assertNotEquals(color(off), color(on));
        assertNotEquals(off.getCurrentTextColor(), on.getCurrentTextColor());
        assertTrue(stand.awaitSvc("720").params.get("param").endsWith("0\u00011"));
        Fragment moods = shown(main);
        assertTrue(moods instanceof Mood_Dynamic);
        Stand.shows(moods.getView(), "阿美", "今天的苹果真甜", "3");
        stand.zxIdle();
        TextView like = (TextView) Stand.in(moods.getView(), "今天的苹果真甜", R.id.dangzang);
        like.performClick();
        assertTrue(stand.awaitSvc("750").params.get("param").endsWith("0\u0001P9"));
        Stand.shows(like, "4");
    }

    @Test
    public void meTabShowsMyProfileAndOpensItsEntries() throws Exception {
        stand.ok(Urls.GET_USER_INFO, "{\"id\":1001,\"nickname\":\"小林\",\"account\":\"13800000000\",\"signature\":\"天天向上\"}");
        stand.zx("1000", Stand.row("2", "1", "0", "0"));
        MainActivity main = main();
        main.findViewById(R.id.tab_main4).performClick();
        stand.await(Urls.GET_USER_INFO + Stand.USER);
        stand.awaitSvc("1000");
        assertTrue(main.findViewById(R.id.unread_me_number).getVisibility() == View.VISIBLE);
        Fragment me = shown(main);
        assertTrue(me instanceof FragmentCenter);
        Stand.shows(me.getView(), "小林", "账号：13800000000", "天天向上");
        me.getView().findViewById(R.id.layout_center_red).performClick();
        assertEquals("400", Stand.started(PageActivity.class).getBundleExtra("bundle").getStringArray("sArrPageData")[0]);
        GridView menu = (GridView) me.getView().findViewById(R.id.grid_center_menu);
        menu.performItemClick(null, 1, 1);
        Stand.started(OrderInfoAcitivity.class);
    }

    @Test
    public void helpCityTabShowsMyStoreCounts() throws Exception {
        stand.ok(Urls.GET_SHOP_DATA, "{\"nickname\":\"小林的帮城\",\"shelves\":12,\"num\":30,\"saleshop\":4,\"recommendgoods\":\"5\"}");
        stand.zx("501", "120");
        MainActivity main = main();
        main.findViewById(R.id.bangc).performClick();
        stand.await(Urls.GET_SHOP_DATA + Stand.USER);
        stand.awaitSvc("501");
        assertEquals("99+", ((TextView) main.findViewById(R.id.noticeNub)).getText().toString());
        Fragment city = shown(main);
        assertTrue(city instanceof HelpCityFragment);
        Stand.shows(city.getView(), "99+", "小林的帮城", "已上架12件", "共30件", "共4家");
        city.getView().findViewById(R.id.layout_help_city_recruit).performClick();
        Stand.started(HelperMainActivity.class);
    }

    @Test
    public void friendsTabListsConversations() throws Exception {
        Stand.chatFrom("p4amei", "p4lin", "在吗？");
        stand.ok(Urls.GET_USER_INFO_BY_HXACCOUNT, "{\"id\":9,\"nickname\":\"阿美\"}");
        MainActivity main = main();
        main.findViewById(R.id.tab_main3).performClick();
        Launch.idle(300);
        Fragment friends = shown(main);
        assertTrue(friends instanceof FragmentFriend);
        ListView list = (ListView) friends.getView().findViewById(R.id.lv_friend);
        Stand.shows(list, "阿美", "在吗？");
        list.performItemClick(null, 0, 0);
        assertEquals("p4amei", Stand.started(ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void newVersionAsksToUpdate() throws Exception {
        stand.ok(Urls.GET_NEW_APPVERSION, "{\"versionno\":\"1.2\",\"updatedes\":\"修复\",\"downloadlink\":\"http://127.0.0.1/a.apk\",\"versioncontroller\":1,\"createtime\":\"2026-12-01 10:00:00\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        stand.await(Urls.GET_NEW_APPVERSION);
        Intent dialog = Stand.started(DialogActivity.class);
        assertEquals("版本更新", dialog.getStringExtra("title"));
        assertEquals("最新版本号:  1.2", dialog.getStringExtra("version"));
        assertEquals("1", dialog.getStringExtra("isVersionState"));
    }

    @Test
    public void workbenchOpensOrderManagementAndNoShopOpensTheGuide() throws Exception {
        PrefUtils.getInstance().setIsShowWorkBench(true);
        MainActivity main = main();
        main.findViewById(R.id.tab_center).performClick();
        PopupWindow bench = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bench.isShowing());
        bench.getContentView().findViewById(R.id.order_manage).performClick();
        assertFalse(bench.isShowing());
        Stand.started(OrderInfoAcitivityByRuser.class);
        PrefUtils.getInstance().setIsHavaShop(1);
        main.findViewById(R.id.tab_center).performClick();
        Stand.started(GuidePage.class);
    }

    @Test
    public void signInElsewhereSignsOut() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conflict", true)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle(100);
        Stand.started(LoginActivity.class);
    }

    @Test
    public void payBackPacketOpensTheClaimPage() throws Exception {
        App.getSharePreferenceUtil().saveSharedPreferences("redmessage", "CheckoutCounter");
        App.getSharePreferenceUtil().saveSharedPreferences("szxOrderId", "SO77");
        stand.zx("420", Stand.row("1", "店", "8.80", "10"), Stand.row("2"));
        main();
        PopupWindow packet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        packet.getContentView().findViewById(R.id.chai_image).performClick();
        assertTrue(stand.awaitSvc("420").params.get("param").endsWith("SO77"));
        String[] page = Stand.started(PageActivity.class).getBundleExtra("bundle").getStringArray("sArrPageData");
        assertEquals("420", page[0]);
        assertEquals(Stand.row("1", "店", "8.80", "10") + "\u0002" + "2", page[3]);
    }

    private static int color(TextView tab) {
        return ((GradientDrawable) tab.getCompoundDrawables()[1].getCurrent()).getColor().getDefaultColor();
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
