/*
 * Opens a shop's BusinessActivity against replies written by Stand. Checks the favourite toggle,
 * the customer service chat, and the buttons to the shop's goods. Also checks how a state-120
 * reply is followed by a new key, and how a refusal message is shown. The shop helper writes the
 * shop reply with extra fields, starts the page for shop 55 and waits until the name shows, so
 * each test acts on a loaded page.
 */
package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerStandIn;

/** Visiting a shop's page: what it shows, keeping it as a favourite, its customer service. */
@RunWith(RobolectricTestRunner.class)
public class ShopVisitTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stand stand;

    @Before
    public void signIn() throws Exception {
        stand = new Stand(tmp.newFolder());
    }

    private BusinessActivity shop(String info) throws Exception {
        // info is spliced into the JSON object, so it must be one or more fields without braces,
        // such as "iscollection":0.
        stand.ok(Urls.GET_SHOP_INFO, "{\"id\":55,\"name\":\"老王水果店\",\"distance\":300," + info + "}");
        BusinessActivity shop = Robolectric.buildActivity(BusinessActivity.class,
                new Intent().putExtra("shopid", 55).putExtra("flag", false).putExtra("isred", false)).setup().get();
        assertEquals("55", stand.await(Urls.GET_SHOP_INFO).params.get("id"));
        Stand.shows(shop.getWindow().getDecorView(), "老王水果店");
        return shop;
    }

    @Test
    public void shopIsKeptAsFavouriteAndLetGo() throws Exception {
        // Both replies are written up front; keeping replies with favourite id 808, which the
        // cancel request must later send back.
        stand.ok(Urls.COLLECTION, "{\"personfavoritesid\":808}").ok(Urls.CANCEL_COLLECTION, "{}");
        BusinessActivity shop = shop("\"iscollection\":0");
        // The page reloads the shop after each change, as the server then has it.
        stand.ok(Urls.GET_SHOP_INFO, "{\"id\":55,\"name\":\"老王水果店\",\"iscollection\":1,\"personfavoritesid\":808}");
        shop.findViewById(R.id.txt_business_collection).performClick();
        ServerStandIn.Request kept = stand.await(Urls.COLLECTION);
        assertEquals("55", kept.params.get("favoritesid"));
        // Keeping a shop sends the shop id as favoritesid and 3 as favoritestype.
        assertEquals("3", kept.params.get("favoritestype"));
        // shown waits until the kept marker becomes visible after the page reloads the shop.
        Stand.shown(shop.findViewById(R.id.txt_business_iscollection));
        // Written before the click, so the reload after cancelling finds the shop no longer kept.
        stand.ok(Urls.GET_SHOP_INFO, "{\"id\":55,\"name\":\"老王水果店\",\"iscollection\":0}");
        shop.findViewById(R.id.txt_business_iscollection).performClick();
        // The cancel must send the favourite id 808 that the kept shop carried.
        assertEquals("808", stand.await(Urls.CANCEL_COLLECTION).params.get("personfavoritesid"));
        Stand.shown(shop.findViewById(R.id.txt_business_collection));
    }

    @Test
    public void customerServiceChatOpensWithTheShopsServiceAccount() throws Exception {
        stand.reply(Urls.GET_AIRLINES, "{\"state\":100,\"data\":[{\"userid\":3003,\"hxaccount\":\"kf55\",\"servicename\":\"小王\"}]}");
        // With isAirlines set to 1 the page asks for the service accounts; that request is awaited
        // next, with the user id appended.
        BusinessActivity shop = shop("\"isAirlines\":1");
        stand.await(Urls.GET_AIRLINES + Stand.USER);
        shop.findViewById(R.id.txt_mystore_chat).performClick();
        Intent chat = Stand.started(ChatActivity.class);
        assertEquals("kf55", chat.getStringExtra("userId"));
        // Both chat extras must carry the account's hxaccount kf55, not its userid 3003.
        assertEquals("kf55", chat.getStringExtra("tuserId"));
    }

    @Test
    public void goodsByKindAndGoodsSearchOpenFromTheirButtons() throws Exception {
        BusinessActivity shop = shop("\"iscollection\":0");
        Stand.shows(shop.getWindow().getDecorView(), "分类", "搜索");
        View byKind = shop.findViewById(R.id.business_fenlei), search = shop.findViewById(R.id.business_employ_btn);
        // getGlobalVisibleRect returns true only when part of the view is on screen, so both
        // buttons must be visibly laid out, not merely present.
        assertTrue(byKind.getGlobalVisibleRect(new Rect()) && search.getGlobalVisibleRect(new Rect()));
        byKind.performClick();
        // Each button passes the shop's id 55 as an int extra.
        assertEquals(55, Stand.started(MyStroeSelfGodsSearch.class).getIntExtra("shopid", 0));
        search.performClick();
        assertEquals(55, Stand.started(MainGoodsSearch.class).getIntExtra("shopid", 0));
    }

    @Test
    public void expiredKeyIsRenewedAndAServerRefusalIsShown() throws Exception {
        // After a state-120 shop reply the page must ask GETKEY, and the "k2" it returns replaces
        // key1001 in the preferences.
        stand.reply(Urls.GET_SHOP_INFO, "{\"state\":120}").ok(Urls.GETKEY, "\"k2\"");
        Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("shopid", 55)).setup();
        stand.await(Urls.GETKEY);
        assertEquals("k2", PrefUtils.getInstance().getKey());

        stand.reply(Urls.GET_SHOP_INFO, "{\"state\":101,\"data\":\"该店铺已关闭\"}");
        // Clearing the requests, together with the id parameter on the await, makes the await see
        // only the second page's shop request.
        stand.server.clearRequests();
        BusinessActivity closed = Robolectric.buildActivity(BusinessActivity.class, new Intent().putExtra("shopid", 56)).setup().get();
        stand.await(Urls.GET_SHOP_INFO, "id");
        Launch.idle(300);
        // A refusal's data text must become the message of the dialog the page opens.
        assertEquals("该店铺已关闭", Stand.started(DialogActivity.class).getStringExtra("msg"));
        // without the shop the back button still leaves
        closed.findViewById(R.id.business_back).performClick();
        assertTrue(closed.isFinishing());
    }
}
