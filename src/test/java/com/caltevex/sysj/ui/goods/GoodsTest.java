/*
 * Opens the goods details screen the way the main screen does, then checks what it shows,
 * favouring and unfavouring, the purchase history, and adding to the cart or buying through a
 * chosen helper. details() registers every reply the path needs, builds MainActivity, optionally
 * goes through FindMoreActivity, waits for the first row and taps it. chooseHelper() answers
 * SelectServiceActivity's requests and taps a helper's button. Replies, request checks and text
 * reads go through ShopTestBase's ok, reply, sent, text and shown. Each step's replies are
 * registered before the tap that requests them.
 */
package com.caltevex.sysj.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.ui.center.ShopCartOrderMake;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.task.FindMoreActivity;
import com.caltevex.sysj.ui.order.ShopTestBase;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Goods details as the home feed's goods open them: what they show, favouring, and adding to the
 * cart or buying through a helper (接客代表) chosen on SelectServiceActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends ShopTestBase {

    /**
     * The goods page as a person opens it on the main screen: a tap on the goods of the home
     * feed's grid, or (more) of the grid's 更多 list.
     */
    private GoodsDetailsActivity details(int favourite, boolean more) throws Exception {
        // The same two goods feed both the home grid and the 更多 list, so row 0 is 有机苹果 either way.
        String goods = "[{\"id\":12,\"name\":\"有机苹果\",\"price\":25.5},{\"id\":13,\"name\":\"香梨\",\"price\":9}]";
        // The home reply holds one section: a header carrying title and colours, followed by its
        // goods array.
        ok(Urls.NEW_FIND_GOODS, "[[{\"sign\":\"1\",\"type\":1,\"title\":\"猜你喜欢\",\"titlecolor\":\"#E8453C\",\"subtitlecolor\":\"#999999\",\"modelid\":6}," + goods + "]]");
        ok(Urls.NEW_FIND_MORE_GOODS, goods);
        // favourite becomes personfavoritesid, and every test passes 0, for which the screen
        // offers 收藏. shopid 3 is what adding to the cart later sends.
        ok(Urls.GET_GOODSINFO_BYID, "{\"id\":12,\"shopid\":3,\"name\":\"有机苹果\",\"price\":\"25.5\",\"salenum\":40,"
                + "\"shopname\":\"果园\",\"personfavoritesid\":" + favourite + ",\"redsign\":\"0\",\"logisticstype\":1,"
                + "\"goodsimages\":[{\"img\":\"\"}],\"historyorder\":[],\"evaluation\":[],\"evaluationnum\":6,\"commission\":1}");
        reply(Urls.GET_AIRLINES, "{\"state\":100,\"data\":[]}");
        ok(Urls.GET_SKU_BYGOODSID, "\"\"");
        // The single SKU's inventoryid 31 is what both the cart path and the buy path later send.
        ok(Urls.GET_GOODSINFO_BYSKU, "{\"inventoryid\":31,\"goodsid\":12,\"price\":25.5,\"tamount\":9,\"commission\":\"1.5\",\"realmoney\":\"20\",\"sku\":\"\"}");
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        sent(Urls.NEW_FIND_GOODS);
        // With more set, 更多 opens FindMoreActivity, which requests the more-goods list.
        if (more) {
            screen.findViewById(R.id.main_more).performClick();
            screen = Launch.until(FindMoreActivity.class, 3000);
            sent(Urls.NEW_FIND_MORE_GOODS);
        }
        // the list is shown once the reply is handled (late on a loaded machine)
        final Activity shown = screen;
        // The row container differs by screen and may be absent or empty until the reply is
        // handled, hence the wait of up to 10000 ms.
        final int list = more ? R.id.rl_classify_activity : R.id.main_grid;
        Social.idleUntil(() -> shown.findViewById(list) != null && ((ViewGroup) shown.findViewById(list)).getChildCount() > 0, 10000);
        View row = ((ViewGroup) screen.findViewById(list)).getChildAt(0);
        assertTrue(Launch.texts(row).contains("有机苹果"));
        row.performClick();
        GoodsDetailsActivity details = Launch.until(GoodsDetailsActivity.class, 3000);
        // The goods info request carries the tapped row's goodsid 12.
        assertEquals("12", sent(Urls.GET_GOODSINFO_BYID + "7").get("goodsid"));
        return details;
    }

    /** The helper list of SelectServiceActivity, and a tap on the first helper's button. */
    private SelectServiceActivity chooseHelper() throws Exception {
        // One helper, id 9 with shop 4; both ids are checked in the requests that follow.
        ok(Urls.GET_USER_BYGOODSID, "[{\"id\":9,\"nickname\":\"小李\",\"hxaccount\":\"hx9\",\"appmyshopid\":\"4\",\"birthday\":\"1990-01-01\"}]");
        ok(Urls.GET_MY_SHOP_STATUS, "{\"iscloseshop\":1}");
        SelectServiceActivity select = Launch.until(SelectServiceActivity.class, 3000);
        assertEquals("12", sent(Urls.GET_USER_BYGOODSID + "7").get("goodsid"));
        ListView helpers = (ListView) select.findViewById(R.id.lv_select_service);
        // Tapping the helper's button first asks about the status of that helper's shop 4.
        helpers.getAdapter().getView(1, null, helpers).findViewById(R.id.txt_service_ok).performClick();
        assertEquals("4", sent(Urls.GET_MY_SHOP_STATUS).get("myshopid"));
        return select;
    }

    @Test
    public void detailsAndFavourite() throws Exception {
        GoodsDetailsActivity screen = details(0, false);
        assertEquals("有机苹果", text(screen, R.id.txt_goods_detail_name));
        // The price string "25.5" is shown with two decimals as ¥25.50; salenum 40 and
        // evaluationnum 6 fill their labels.
        assertEquals("¥25.50", text(screen, R.id.txt_goods_detail_price));
        assertEquals("总销40件", text(screen, R.id.txt_goods_detail_num));
        assertEquals("累计评价(6)", text(screen, R.id.txt_evalulation_size));
        assertEquals("收藏", text(screen, R.id.txt_goods_collection));

        // The favour reply returns id 5, which unfavouring must send back.
        ok(Urls.COLLECTION, "{\"personfavoritesid\":5}");
        screen.findViewById(R.id.txt_goods_collection).performClick();
        Map<String, String> favoured = sent(Urls.COLLECTION + "7");
        // The favour request carries favoritestype 1 and the goods id 12 as favoritesid.
        assertEquals("1", favoured.get("favoritestype"));
        assertEquals("12", favoured.get("favoritesid"));
        assertEquals("取消收藏", text(screen, R.id.txt_goods_collection));

        reply(Urls.CANCEL_COLLECTION, "{\"state\":100}");
        screen.findViewById(R.id.txt_goods_collection).performClick();
        // Unfavouring sends the 5 from the favour reply, and the label goes back to 收藏.
        assertEquals("5", sent(Urls.CANCEL_COLLECTION).get("personfavoritesid"));
        assertEquals("收藏", text(screen, R.id.txt_goods_collection));
    }

    @Test
    public void purchaseHistoryOfTheGoods() throws Exception {
        GoodsDetailsActivity screen = details(0, true);
        ok(Urls.GET_HISTORY_ORDRE, "[{\"nickname\":\"小张\",\"skuvalues\":\"5斤装\",\"createtime\":1700000000000}]");
        // The history screen asks for goodsid 12 from page 1; the idle lets the reply fill its
        // list.
        screen.findViewById(R.id.txt_more_history_goods).performClick();
        GoodsInfoActivity info = Launch.until(GoodsInfoActivity.class, 1000);
        Map<String, String> asked = sent(Urls.GET_HISTORY_ORDRE);
        assertEquals("12", asked.get("goodsid"));
        assertEquals("1", asked.get("page"));
        Launch.idle(300);
        assertTrue(shown(info).toString(), shown(info).contains("小张"));
        assertTrue(shown(info).contains("5斤装"));
    }

    @Test
    public void addToTheCartThroughAHelper() throws Exception {
        GoodsDetailsActivity screen = details(0, false);
        // Add to cart first fetches the SKUs, then the SKU info with an empty sku, because the
        // goods have no specs.
        screen.findViewById(R.id.txt_add_shopcart).performClick();
        assertEquals("12", sent(Urls.GET_SKU_BYGOODSID).get("goodsid"));
        assertEquals("", sent(Urls.GET_GOODSINFO_BYSKU).get("sku"));
        // mTextSure is a static field of GoodsDetailsActivity; tapping it confirms the popup and
        // leads on to choosing a helper.
        GoodsDetailsActivity.mTextSure.performClick();

        reply(Urls.ADD_SHOPCART, "{\"state\":100}");
        SelectServiceActivity select = chooseHelper();
        // skugoodsid 31 is the SKU's inventoryid, pluralistid 9 the chosen helper, shopid 3 the
        // goods' shop and goodsnum 1 the count; the helper screen then finishes.
        Map<String, String> added = sent(Urls.ADD_SHOPCART + "7");
        assertEquals("31", added.get("skugoodsid"));
        assertEquals("9", added.get("pluralistid"));
        assertEquals("3", added.get("shopid"));
        assertEquals("1", added.get("goodsnum"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void buyNowThroughAHelper() throws Exception {
        // ISHXLN is saved as true before the screen opens, so the whole buy path runs with it set.
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);
        GoodsDetailsActivity screen = details(0, false);
        screen.findViewById(R.id.goods_buy).performClick();
        sent(Urls.GET_GOODSINFO_BYSKU);
        GoodsDetailsActivity.mTextSure.performClick();

        // After the helper is chosen, buying fetches the SKU again by inventoryid 31 and then
        // opens the order screen.
        ok(Urls.GET_SKU_BY_INVENTORYID, "{\"inventoryid\":31,\"goodsid\":12,\"price\":25.5,\"tamount\":9,\"commission\":\"1.5\",\"realmoney\":\"20\"}");
        chooseHelper();
        assertEquals("31", sent(Urls.GET_SKU_BY_INVENTORYID).get("inventoryid"));
        ShopCartOrderMake order = Launch.until(ShopCartOrderMake.class, 3000);
        // The order goes to helper 9, and the parcel holds one shop with the goods and its price
        // string 25.5.
        assertEquals(9, order.getIntent().getIntExtra("ruserid", 0));
        GetShopCartByUser cart = order.getIntent().getParcelableExtra("list");
        assertEquals("有机苹果", cart.getShoplist().get(0).getGoodslist().get(0).getName());
        assertEquals("25.5", cart.getShoplist().get(0).getGoodslist().get(0).getPrice());
    }

    @Test
    public void guestsAreAskedToSignUpInsteadOfFavouring() throws Exception {
        // With this log account set, favouring must open the sign-up dialog, and no COLLECTION
        // request may reach the server.
        PrefUtils.getInstance().setLogAccount("19900000000");
        GoodsDetailsActivity screen = details(0, false);
        screen.findViewById(R.id.txt_goods_collection).performClick();
        DialogActivity asked = Launch.until(DialogActivity.class, 1000);
        assertEquals("您现在是游客模式，是否去注册登录", asked.getIntent().getStringExtra("msg"));
        assertTrue(server.requests(Urls.COLLECTION).isEmpty());
    }
}
