/*
 * Checks the three "more" screens reached from a home-feed section: paged goods, shops and new
 * arrivals. Each test starts a screen with the section's model id 12 and a title. It then asserts
 * the first-page request and the shown texts. Finally it taps a row and checks the intent that row
 * starts, which carries the ids and the model on.
 */
package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.mystore.SignedIn;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The "more" lists of the home feed's sections: goods (paged), shops and new arrivals, each leading on. */
@RunWith(RobolectricTestRunner.class)
public class FindMoreTest extends SignedIn {

    /**
     * Every screen here is started with model id 12 and a title. The tests expect these back in
     * the first-page params and among the shown texts.
     */
    private static Intent section(String title) {
        return new Intent().putExtra("modelid", 12).putExtra("title", title);
    }

    private static String goods(int id, String name) {
        // The price is sent as 9.9 and expected on screen as ¥9.90. modelCode 12 matches the
        // section; the page-2 goods overrides it.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"price\":\"9.9\",\"logisticstype\":1,\"modelCode\":12}";
    }

    @Test
    public void moreGoodsArePagedAndLeadToTheGoodsPage() throws Exception {
        reply(Urls.NEW_FIND_MORE_GOODS, ok("[" + goods(3, "竹篮") + "," + goods(4, "木碗") + "]"));
        FindMoreActivity more = start(FindMoreActivity.class, section("猜你喜欢"));
        assertEquals("{modelid=12, page=1}", params(Urls.NEW_FIND_MORE_GOODS));
        List<String> shown = shown(more);
        assertTrue(shown.toString(), shown.containsAll(List.of("猜你喜欢", "竹篮", "¥9.90", "木碗")));

        // the next page's goods belong to another model; it is bound last
        reply(Urls.NEW_FIND_MORE_GOODS, ok("[" + goods(5, "陶杯").replace("\"modelCode\":12", "\"modelCode\":13") + "]"));
        ((BGARefreshLayout) more.findViewById(R.id.rl_refresh_activity)).beginLoadingMore();
        // The params are copied into a TreeMap, so the expected string lists the keys in sorted
        // order whatever the map's own order.
        assertEquals("{modelid=12, page=2}", new java.util.TreeMap<>(sent(Urls.NEW_FIND_MORE_GOODS, 2).params).toString());
        RecyclerView list = (RecyclerView) more.findViewById(R.id.rl_classify_activity);
        // Two goods from page 1 plus one from page 2 give 3 rows, so the second page is appended
        // rather than replacing the first.
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 1 is goods 4 (木碗) of model 12, while the row bound last carries model 13. The
        // extras must still show 12.
        list.getChildAt(1).findViewById(R.id.layout_main_goods_2).performClick();
        Intent opened = next();
        assertEquals(GoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("goodsid"));
        assertEquals(12, opened.getIntExtra("modelid", 0));
        // the cart button asks for the tapped goods with its own model
        list.getChildAt(1).findViewById(R.id.imageButton_shpopingcart).performClick();
        // The same request is read twice, once for each param. Goodsid 4 and modelid 12 come from
        // the tapped row, not from the row bound last.
        assertEquals("4|12", sent(Urls.GET_GOODSINFO_BYID).params.get("goodsid") + "|" + sent(Urls.GET_GOODSINFO_BYID).params.get("modelid"));
        // the back key closes the list without asking for its first page again
        more.findViewById(R.id.image_back_findmyactivity).performClick();
        replied();
        // Two requests in all, for pages 1 and 2; a third would mean closing the screen had
        // reloaded page 1.
        assertEquals(2, server.requests(Urls.NEW_FIND_MORE_GOODS).size());
    }

    @Test
    public void moreShopsLeadToTheShopPage() throws Exception {
        reply(Urls.NEW_FIND_MORE_SHOPS, ok("[{\"id\":40,\"name\":\"林记茶庄\",\"category\":\"茶叶\",\"goods\":20,\"distance\":800}]"));
        FindMoreShopActivity more = start(FindMoreShopActivity.class, section("好店"));
        assertEquals("{modelid=12, page=1}", params(Urls.NEW_FIND_MORE_SHOPS));
        assertTrue(shown(more).containsAll(List.of("好店", "林记茶庄", "茶叶")));
        ((RecyclerView) more.findViewById(R.id.lv_classify_activity)).getChildAt(0).findViewById(R.id.layout_near_shop_view).performClick();
        Intent opened = next();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        // The shop row passes its id 40 and the section's model 12 on to the shop page.
        assertEquals(40, opened.getIntExtra("shopid", 0));
        assertEquals(12, opened.getIntExtra("modelid", 0));
    }

    @Test
    public void newArrivalsLeadToTheSellersStore() throws Exception {
        // The reply is a list of groups. Each group's first element is the seller, here 阿梅 with
        // user id 21 and shop id 66, and the rest are that seller's goods with their prices.
        reply(Urls.NEW_PAPI_MORE, ok("[[{\"id\":21,\"nickname\":\"阿梅\",\"appmyshopid\":66,\"signature\":\"喝茶\"},"
                + "{\"goodsid\":3,\"price\":\"9.9\"},{\"goodsid\":4,\"price\":\"5\"},{\"goodsid\":5,\"price\":\"7\"}]]"));
        FindMorePapiActivity more = start(FindMorePapiActivity.class, section("新品"));
        assertEquals("{modelid=12, page=1}", params(Urls.NEW_PAPI_MORE));
        // This screen shows the price with the fullwidth yuan sign ￥ and as sent (9.9), unlike the
        // goods list's ¥9.90.
        assertTrue(shown(more).toString(), shown(more).containsAll(List.of("阿梅", "喝茶", "￥9.9")));
        more.findViewById(R.id.papi_helpcity_txt).performClick();
        Intent opened = next();
        assertEquals(MyStoreSelfDetail.class.getName(), opened.getComponent().getClassName());
        // The store is opened by user id 21, not by shop id 66.
        assertEquals(21, opened.getIntExtra("userid", 0));
    }
}
