/*
 * Tests a visit to another user's store reached from the home feed. visit writes every reply the
 * path needs (feed, user, shop, recommended and new goods) and taps the first person of the feed
 * row; buyNewGoods builds on it to open the buy popup for the new goods. The tests then check the
 * requests and the popups: keeping the store as a favourite, the spec choices, the cart, and a
 * load-more on the owner's suppliers. Ids flow from the feed into the requests: user 21, shop 66,
 * and the goods shop 40.
 */
package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltevex.sysj.Launch;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.mystore.adapter.NewGoodsAdapter;
import com.caltevex.sysj.zxCustomPackge.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Visit someone's personal store: the owner's shop, recommended and new goods; keep it as a favourite; buy. */
@RunWith(RobolectricTestRunner.class)
public class PersonalStoreTest extends SignedIn {

    /**
     * A goods record with an empty img, so no picture is fetched.
     */
    private static String goods(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"price\":\"9.90\",\"img\":\"\"}";
    }

    /** The store of user 21 (shop 66), as a tap on her in the home feed's 附近达人 opens it. */
    private MyStoreSelfDetail visit() throws Exception {
        // The feed is a nested array: a header with type 5 and the title "附近达人", then the list of
        // people with user 21 and shop 66.
        reply(Urls.NEW_FIND_GOODS, ok("[[{\"sign\":\"1\",\"type\":5,\"title\":\"附近达人\",\"titlecolor\":\"#E8453C\",\"subtitlecolor\":\"#999999\",\"modelid\":8},"
                + "[{\"userid\":21,\"appmyshopid\":66,\"nickname\":\"阿梅\"}]]]"));
        reply(Urls.GET_NEAR_USERINFO, ok("{\"appmyshopid\":66,\"nickname\":\"阿梅\"}"));
        reply(Urls.GET_NEAR_MYSHOPINFO, ok("{\"appmyshopid\":66,\"nickname\":\"阿梅\",\"distance\":1500,\"shopnotice\":\"新茶到了\",\"iscollection\":0}"));
        reply(Urls.GET_RECOMMEND_GOODS, ok("[{\"recommendtype\":1,\"goodsid\":\"3,\",\"goods\":[" + goods(3, "竹篮") + "]}]"));
        reply(Urls.GET_MYSHOP_NEWSHELVES_GOODS, ok("[" + goods(9, "陶杯") + "]"));
        MainActivity main = start(MainActivity.class);
        sent(Urls.NEW_FIND_GOODS);
        // the row is shown once the reply is handled (late on a loaded machine)
        Social.idleUntil(() -> main.findViewById(R.id.papi_main_grid) != null && ((ViewGroup) main.findViewById(R.id.papi_main_grid)).getChildCount() > 0, 10000);
        View person = ((ViewGroup) main.findViewById(R.id.papi_main_grid)).getChildAt(0);
        assertTrue(Launch.texts(person).contains("阿梅"));
        person.performClick();
        return Launch.until(MyStoreSelfDetail.class, 3000);
    }

    /** Opens the store and taps the cart button of its new goods 陶杯, whose specs the server gives as skus. */
    private MyStoreSelfDetail buyNewGoods(String skus) throws Exception {
        // shopid 40 differs from the store's 66, and this goods id is what the cart request
        // carries as shopid.
        reply(Urls.GET_GOODSINFO_BYID, ok("{\"id\":9,\"shopid\":40,\"name\":\"陶杯\",\"price\":\"9.90\",\"goodsimages\":[]}"));
        reply(Urls.GET_SKU_BYGOODSID, ok(skus));
        MyStoreSelfDetail store = visit();
        sent(Urls.GET_MYSHOP_NEWSHELVES_GOODS);
        GridView fresh = (GridView) store.findViewById(R.id.near_grid_recomend);
        // Taps the cart button of the first new goods row, 陶杯.
        fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.imageButton_shpopingcart).performClick();
        return store;
    }

    @Test
    public void aStoreIsShownAndKeptAsAFavourite() throws Exception {
        reply(Urls.COLLECTION, ok("{\"personfavoritesid\":501}"));
        MyStoreSelfDetail store = visit();
        // The feed's userid 21 goes to the user request, and its appmyshopid 66 to the shop and
        // new-goods requests.
        assertEquals("21", sent(Urls.GET_NEAR_USERINFO).params.get("userid"));
        assertEquals("66", sent(Urls.GET_NEAR_MYSHOPINFO).params.get("myshopid"));
        assertEquals("66", sent(Urls.GET_MYSHOP_NEWSHELVES_GOODS).params.get("myshopid"));
        List<String> shown = shown(store);
        // The distance of 1500 shows as "1.5公里" (1500 / 1000), and the title is the nickname
        // followed by "的帮城".
        assertTrue(shown.toString(), shown.containsAll(List.of("阿梅的帮城", "1.5公里", "新茶到了", "竹篮", "陶杯", "收藏", "最新上架")));

        store.findViewById(R.id.txt_shop_collection).performClick();
        // The favourite is the shop 66, with favoritestype 2.
        assertEquals("{favoritesid=66, favoritestype=2}", params(Urls.COLLECTION));
        assertEquals("app/collection/7", sent(Urls.COLLECTION).path);
        // The button now reads "已收藏".
        assertTrue(shown(store).contains("已收藏"));
    }

    @Test
    public void newGoodsGoIntoTheCart() throws Exception {
        reply(Urls.GET_GOODSINFO_BYSKU, ok("{\"inventoryid\":901,\"goodsid\":9,\"price\":9.9,\"tamount\":5}"));
        reply(Urls.ADD_SHOPCART, ok("{}"));
        // Specs given as an empty JSON string: the goods has no specs, so the sku asked for is
        // empty.
        MyStoreSelfDetail store = buyNewGoods("\"\"");
        assertEquals("9", sent(Urls.GET_GOODSINFO_BYID).params.get("goodsid"));
        assertEquals("{goodsid=9, sku=}", params(Urls.GET_GOODSINFO_BYSKU));

        PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Launch.texts(buy.getContentView()).contains("陶杯"));
        // One tap on add makes the count 2.
        buy.getContentView().findViewById(R.id.img_shopcart_add).performClick();
        buy.getContentView().findViewById(R.id.sure_buy).performClick();
        // pluralistid is the visited user 21, shopid is the goods' shop 40, and skugoodsid is the
        // inventoryid 901.
        assertEquals("{goodsnum=2, pluralistid=21, shopid=40, skugoodsid=901}", params(Urls.ADD_SHOPCART));
        assertEquals("添加购物车成功！", toast());
    }

    @Test
    public void aClearedChoiceIsNotSent() throws Exception {
        reply(Urls.GET_GOODSINFO_BYSKU, ok("{\"inventoryid\":901,\"goodsid\":9,\"price\":9.9,\"tamount\":5,\"sku\":\"2=7,3=5\"}"));
        // Two spec groups written as id=label; choosing the first value of each makes the sku
        // "2=7,3=5" (group 2 with value 7, group 3 with value 5).
        buyNewGoods("[{\"key\":\"2=尺码\",\"values\":[\"7=L\",\"8=M\"]},{\"key\":\"3=颜色\",\"values\":[\"5=红\",\"6=蓝\"]}]");
        sent(Urls.GET_SKU_BYGOODSID);
        ListView specs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_goods_popup);
        ViewGroup size = (ViewGroup) specs.getAdapter().getView(0, null, specs).findViewById(R.id.param_select_radiogroup);
        ViewGroup colour = (ViewGroup) specs.getAdapter().getView(1, null, specs).findViewById(R.id.param_select_radiogroup);
        size.getChildAt(0).performClick();
        colour.getChildAt(0).performClick();
        // The sku is asked for only once both groups have a choice.
        assertEquals("{goodsid=9, sku=2=7,3=5}", params(Urls.GET_GOODSINFO_BYSKU));
        // A second tap on the chosen size clears it, so the colour change that follows leaves the
        // choice incomplete.
        size.getChildAt(0).performClick();
        colour.getChildAt(1).performClick();
        replied();
        // The incomplete choice does not bring a second sku request.
        assertEquals("no size is chosen", 1, server.requests(Urls.GET_GOODSINFO_BYSKU).size());
    }

    @Test
    public void theSkuOfEarlierGoodsIsNotBoughtForOthers() throws Exception {
        reply(Urls.GET_GOODSINFO_BYSKU, ok("{\"inventoryid\":901,\"goodsid\":9,\"price\":9.9,\"tamount\":5}"));
        reply(Urls.ADD_SHOPCART, ok("{}"));
        MyStoreSelfDetail store = buyNewGoods("\"\"");
        sent(Urls.GET_GOODSINFO_BYSKU);
        // Closes the first popup after its sku (inventory 901) has been loaded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_close).performClick();

        reply(Urls.GET_GOODSINFO_BYID, ok("{\"id\":3,\"shopid\":41,\"name\":\"竹篮\",\"price\":\"19.90\",\"goodsimages\":[]}"));
        // The second goods, 竹篮 of shop 41, has a size spec.
        reply(Urls.GET_SKU_BYGOODSID, ok("[{\"key\":\"2=尺码\",\"values\":[\"7=L\",\"8=M\"]}]"));
        ListView rows = (ListView) store.findViewById(R.id.self_lv);
        // the recommendations are listed once their reply is handled (late on a loaded machine)
        Social.idleUntil(() -> rows.getAdapter() != null, 10000);
        GridView recommended = (GridView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.near_grid_recomend);
        recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.imageButton_shpopingcart).performClick();
        // The second specs request belongs to 竹篮.
        sent(Urls.GET_SKU_BYGOODSID, 2);
        PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Launch.texts(buy.getContentView()).contains("竹篮"));
        buy.getContentView().findViewById(R.id.sure_buy).performClick();
        // With no size chosen, buying asks for the full spec.
        assertEquals("请选择完整的商品规格", toast());
        replied();
        // No cart request goes out, so the earlier goods' inventory 901 is not added for 竹篮.
        assertTrue(server.requests(Urls.ADD_SHOPCART).isEmpty());
    }

    @Test
    public void aCartTapOnNewGoodsListedWithoutAHandlerDoesNoHarm() throws Exception {
        GetMyShopNewGoods cup = new GetMyShopNewGoods();
        cup.setId(9);
        cup.setPrice("9.90");
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // The adapter is built with null as its third argument; the cart button is still shown.
        View cart = new NewGoodsAdapter(RuntimeEnvironment.getApplication(), List.of(cup), null).getView(0, null, grid).findViewById(R.id.imageButton_shpopingcart);
        assertEquals(View.VISIBLE, cart.getVisibility());
        // Passes as long as the click returns without throwing.
        cart.performClick();
    }

    @Test
    public void theOwnersSuppliersLoadAgainAfterAFailedLoad() throws Exception {
        MyStoreSelfDetail store = visit();
        sent(Urls.GET_NEAR_MYSHOPINFO);
        store.findViewById(R.id.self_saler_btn).performClick();
        MyStoreSelfSalerNum suppliers = Launch.until(MyStoreSelfSalerNum.class, 2000);
        // No reply is written for the suppliers, so the first load brings no data.
        sent(Urls.GET_NEAR_PROXY_SHOP);
        suppliers.mRefreshLayout.beginLoadingMore();
        // Loading more sends a second suppliers request asking for page "1".
        assertEquals("1", sent(Urls.GET_NEAR_PROXY_SHOP, 2).params.get("page"));
    }
}
