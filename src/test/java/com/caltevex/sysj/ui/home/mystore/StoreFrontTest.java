/*
 * Drives the store-front screens of a signed-in user with canned server replies: filling a
 * recommendation slot from the user's own goods, setting the shop window's goods, and trying to
 * open a closed shop before its data has arrived. Each test registers its replies, starts a
 * screen, then follows taps through the activities that screen launches. It checks the request
 * parameters sent and the texts shown along the way. The shop id 55 in the expected requests is
 * not in any reply of the first test.
 */
package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** Curate my store front: the window goods and the recommended goods of each slot, picked from my goods. */
@RunWith(RobolectricTestRunner.class)
public class StoreFrontTest extends SignedIn {

    /**
     * Builds one goods JSON object with the given id and name. The price is fixed at 9.90 and the
     * image is empty, so only the id and name tell goods apart in the assertions.
     */
    private static String goods(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"price\":\"9.90\",\"img\":\"\"}";
    }

    @Test
    public void aSlotGetsMoreGoodsPickedFromMyGoods() throws Exception {
        // The slot list has one slot, of type 2, holding goods 13. Its goodsid string ends with a
        // comma, the form that the add request at the end extends.
        reply(Urls.GET_RECOMMEND_GOODS, ok("[{\"recommendtype\":2,\"appgoodsrecommendid\":31,\"goodsid\":\"13,\",\"goods\":[" + goods(13, "木碗") + "]}]"));
        reply(Urls.GET_RECOMMEND_TYPE_GOODS, ok("{\"recommendtype\":2,\"goodsid\":\"13,\",\"goods\":[" + goods(13, "木碗") + "]}"));
        // My goods are 3, 13 and 9. Goods 13 is already in the slot, so the picker is expected to
        // offer only 3 and 9.
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(3, "竹篮") + "," + goods(13, "木碗") + "," + goods(9, "陶杯") + "]"));
        reply(Urls.ADD_RECOMMEND_GOODS, ok("{}"));
        RecommendedSettings slots = start(RecommendedSettings.class);
        sent(Urls.GET_RECOMMEND_GOODS);
        GridView grid = (GridView) slots.findViewById(R.id.grid_recomend);
        assertEquals(4, grid.getAdapter().getCount());
        // Taps the grid's second cell; the params check on the type-goods request that follows
        // shows it opened the type-2 slot.
        grid.getAdapter().getView(1, null, grid).performClick();

        RecommendedGoods slot = Launch.until(RecommendedGoods.class, 2000);
        assertEquals("{myshopid=55, recommendtype=2}", params(Urls.GET_RECOMMEND_TYPE_GOODS));
        GridView chosen = (GridView) slot.findViewById(R.id.mystore_tuijian_grid);
        assertEquals(2, chosen.getAdapter().getCount());
        assertTrue(shown(slot).toString(), shown(slot).contains("木碗"));
        chosen.getAdapter().getView(1, null, chosen).performClick();

        PublicTaskRobGoodsSearch picker = Launch.until(PublicTaskRobGoodsSearch.class, 2000);
        sent(Urls.GET_MY_WAREHOUSE);
        GridView offered = (GridView) picker.findViewById(R.id.task_rob_goods_serch);
        assertEquals("the goods already in the slot are not offered again", 2, offered.getAdapter().getCount());
        // after a second page, the filter's 全部 lists all goods again from the first page
        ((BGARefreshLayout) picker.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        // Loading more makes the second request to the warehouse URL. The filter's 全部 must then
        // start again from page 1 rather than continue from page 2.
        sent(Urls.GET_MY_WAREHOUSE, 2);
        reply(Urls.GET_MYSHOP_CLASSIFY, ok("[]"));
        picker.findViewById(R.id.task_serch_filter).performClick();
        MyStroeSelfGodsSearch filter = Launch.until(MyStroeSelfGodsSearch.class, 2000);
        sent(Urls.GET_MYSHOP_CLASSIFY);
        filter.findViewById(R.id.txt_category_all).performClick();
        // In the third warehouse request the page is back to 1, and the list again offers the 2
        // goods 3 and 9 rather than appending them to the earlier pages.
        assertEquals("1", sent(Urls.GET_MY_WAREHOUSE, 3).params.get("page"));
        assertEquals(2, offered.getAdapter().getCount());
        // Row 0 is goods 3 (竹篮), the first of my goods that is not already in the slot.
        offered.getAdapter().getView(0, null, offered).performClick();
        picker.findViewById(R.id.task_rob_serch_ok).performClick();
        returnResult(slot, picker);

        // Worked value: the slot's goodsid 13, then the picked goods 3 and a trailing comma, gives
        // 13,3,.
        assertEquals("{goodsid=13,3,, myshopid=55, recommendtype=2}", params(Urls.ADD_RECOMMEND_GOODS));
        assertEquals("添加成功", toast());
        List<String> now = shown(slot);
        // After the add succeeds, the slot screen shows the new goods without being reopened.
        assertTrue(now.toString(), now.contains("竹篮"));
    }

    @Test
    public void theWindowShowsTheGoodsPickedFromMyGoods() throws Exception {
        reply(Urls.FIND_SHOP_SETINFO, ok("{\"iscloseshop\":1}"));
        reply(Urls.GET_SHOP_DATA, ok("{\"appmyshopid\":55,\"shelves\":3,\"saleshop\":2}"));
        reply(Urls.GET_NEAR_USERINFO, ok("{\"appmyshopid\":55,\"nickname\":\"Lin\",\"img\":\"\"}"));
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(3, "竹篮") + "," + goods(9, "陶杯") + "]"));
        reply(Urls.SET_SHOP_SHOW_GOODS, ok("{}"));
        SetShopShowGoods window = start(SetShopShowGoods.class);
        sent(Urls.GET_NEAR_USERINFO);
        assertTrue(shown(window).contains("Lin"));
        assertTrue(window.findViewById(R.id.layout_shopwindow_add).isShown());
        window.findViewById(R.id.layout_shopwindow_add).performClick();

        MainGoodsSearch search = Launch.until(MainGoodsSearch.class, 2000);
        assertEquals("55", sent(Urls.GET_MY_WAREHOUSE).params.get("myshopid"));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.msg_gd);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The RecyclerView is not laid out, so a row is created and bound by hand for position 1,
        // which holds goods 9 (陶杯).
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.layout_main_goods_2).performClick();

        // Replaces the user-info reply with one that carries an image. It answers the refresh made
        // after the goods is set, and the last assertion relies on that image.
        reply(Urls.GET_NEAR_USERINFO, ok("{\"appmyshopid\":55,\"nickname\":\"Lin\",\"img\":\"http://127.0.0.1/9.jpg\"}"));
        // The tapped goods 9 is posted as the window goods.
        assertEquals("POST /app/set_shop_show_goods/7 {goodsid=9}", sent(Urls.SET_SHOP_SHOW_GOODS).toString());
        // The search screen closes itself once a goods has been chosen.
        assertTrue(search.isFinishing());
        sent(Urls.GET_NEAR_USERINFO, 2);
        assertTrue(window.findViewById(R.id.iv_near_people_goods).isShown());
    }

    /**
     * The shop is closed and there is no reply for the shop data. The screen still asks for a
     * result with request code 2, and an OK result must not send a status change.
     */
    @Test
    public void openingTheClosedShopBeforeItsDataHasLoadedDoesNothing() throws Exception {
        reply(Urls.FIND_SHOP_SETINFO, ok("{\"iscloseshop\":0}"));
        reply(Urls.GET_NEAR_USERINFO, ok("{\"appmyshopid\":55,\"nickname\":\"Lin\",\"img\":\"\"}"));
        SetShopShowGoods window = start(SetShopShowGoods.class);
        sent(Urls.FIND_SHOP_SETINFO);
        sent(Urls.GET_SHOP_DATA);
        ShadowActivity.IntentForResult ask = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(2, ask.requestCode);
        shadowOf(window).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        replied();
        // The request list is read after replied(), so a status request set off by the result
        // would already have been recorded.
        assertTrue(server.requests(Urls.SET_SHOP_STATUS).isEmpty());
    }
}
