/*
 * Drives the store owner's goods screens through the signed-in setup of SignedIn. Each test first
 * writes canned server replies, then taps its way from the store dashboard to the goods search
 * list and on to one goods item's manager, and checks the requests the screens sent. Replies must
 * exist before the screen that asks for them starts, because that screen requests them while it is
 * being created. The list helper reads the search fragment through its static instance, so it sees
 * the list of the search screen opened most recently.
 */
package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Manage my goods: the shelf and the warehouse lists, and a goods item's manager. */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsTest extends SignedIn {

    /**
     * Builds one goods record as JSON text in which only id, name and saleflag vary; goodsstatus,
     * isrun and isservice are fixed at 1. For example, goods(12, "陶杯", 1) gives a record with
     * "id":12 and "saleflag":1.
     */
    private static String goods(int id, String name, int saleflag) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"price\":\"9.90\",\"num\":6,\"saleflag\":" + saleflag
                + ",\"goodsstatus\":1,\"isrun\":1,\"isservice\":1,\"entertime\":\"1500000000000\",\"saletime\":\"1500000000000\"}";
    }

    /** The dashboard's row opens the goods list; the list's row i opens its manager. */
    private MyStroeGoodsManager manage(int dashboardRow, int i) throws Exception {
        // The dashboard loads its shop data while it starts, so this reply must be written first;
        // appmyshopid 55 comes back later as myshopid in the goods requests.
        reply(Urls.GET_SHOP_DATA, ok("{\"appmyshopid\":55,\"shelves\":3,\"num\":3,\"saleshop\":2}"));
        MyStoreMainActivity main = start(MyStoreMainActivity.class);
        // Lets the dashboard handle its data before its row is tapped.
        sent(Urls.GET_SHOP_DATA);
        main.findViewById(dashboardRow).performClick();
        Launch.until(MyStoreGoodsSearch.class, 2000);
        // The search screen loads its list on opening; waiting for that reply to be handled makes
        // sure row i exists before it is built and tapped.
        sent(Urls.GET_MY_WAREHOUSE);
        // getView with a null convertView builds a fresh row, so this tap works only if the
        // adapter attaches the click handler to each row it builds.
        list().getAdapter().getView(i, null, list()).performClick();
        return Launch.until(MyStroeGoodsManager.class, 2000);
    }

    private static ListView list() {
        // Valid only after a search screen has shown its fragment, since it goes through the
        // fragment's static instance.
        return (ListView) FrangMentSearch.getinstance().getView().findViewById(R.id.mystore_goods_list);
    }

    @Test
    public void goodsTakenOffTheShelfLeaveTheShelfList() throws Exception {
        // Three goods, all with saleflag 1; row 2 is id 12, "陶杯".
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(1, "竹篮", 1) + "," + goods(2, "木碗", 1) + "," + goods(12, "陶杯", 1) + "]"));
        reply(Urls.GOODS_SHELVES, ok("{}"));
        MyStroeGoodsManager manager = manage(R.id.mystore_daili_layout, 2);
        // The dashboard's shelf row (daili) asks the server for the goods with saleflag 1.
        assertEquals("1", server.requests(Urls.GET_MY_WAREHOUSE).get(0).params.get("saleflag"));
        assertTrue(shown(manager).contains("陶杯"));
        // For goods with saleflag 1 this button takes them off the shelf.
        manager.findViewById(R.id.manager_up_btn).performClick();

        // params sorts the keys, so the text compares the same whatever order the screen used;
        // saleflag 0 is sent for goods leaving the shelf.
        assertEquals("{goodsid=12, myshopid=55, saleflag=0}", params(Urls.GOODS_SHELVES));
        assertEquals("操作成功", toast());
        // After the reply the list drops from 3 rows to 2.
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void goodsTakenDownBySupplierAreDeleted() throws Exception {
        // The one change from a normal record: goodsstatus 2 instead of 1.
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(5, "竹篮", 1).replace("\"goodsstatus\":1", "\"goodsstatus\":2") + "]"));
        reply(Urls.DELETE_WARE_HOUSE, ok("{}"));
        MyStroeGoodsManager manager = manage(R.id.mystore_daili_layout, 0);
        Button delete = (Button) manager.findViewById(R.id.manager_up_btn);
        // With goodsstatus 2 the same button reads "删除" and sends DELETE_WARE_HOUSE, which carries
        // no saleflag.
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertEquals("{goodsid=5, myshopid=55}", params(Urls.DELETE_WARE_HOUSE));
        assertTrue(server.requests(Urls.GOODS_SHELVES).isEmpty());
    }

    @Test
    public void aBatchSendsOnlyTheGoodsChosenForIt() throws Exception {
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(1, "竹篮", 1) + "," + goods(2, "木碗", 1) + "]"));
        reply(Urls.GOODS_SHELVES, ok("{}"));
        // A static field, so it is set before the screen starts and reads it.
        MyStoreGoodsSearch.isfilterCb = false;
        // These extras open the shelf list directly, without going through the dashboard.
        MyStoreGoodsSearch shelf = start(MyStoreGoodsSearch.class, new Intent().putExtra("ruku", false).putExtra("isCangku", false).putExtra("isShangjia", true));
        sent(Urls.GET_MY_WAREHOUSE);
        shelf.findViewById(R.id.mystore_serch_edt).performClick();
        // Row 0 is chosen before the category screen is opened.
        list().getAdapter().getView(0, null, list()).performClick();
        shelf.findViewById(R.id.txt_myup_goods_category).performClick();
        // next() takes the started activity, proving the category tap left to
        // MyStroeSelfGodsSearch.
        assertEquals(MyStroeSelfGodsSearch.class.getName(), next().getComponent().getClassName());
        list().getAdapter().getView(1, null, list()).performClick();
        shelf.findViewById(R.id.txt_mygoods_down).performClick();
        // Only goods 2, chosen after the category hop, is sent; row 0's goods 1 is not part of the
        // batch.
        assertEquals("{goodsid=2, myshopid=55, saleflag=0}", params(Urls.GOODS_SHELVES));
    }

    @Test
    public void theShelfListIsShownOnceAfterTheScreenIsRecreated() throws Exception {
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(1, "竹篮", 1) + "]"));
        // An ActivityController is kept instead of the activity so the screen can be recreated.
        ActivityController<MyStoreGoodsSearch> shelf = Robolectric.buildActivity(MyStoreGoodsSearch.class, new Intent(RuntimeEnvironment.getApplication(),
                MyStoreGoodsSearch.class).putExtra("ruku", false).putExtra("isCangku", false).putExtra("isShangjia", true)).setup();
        sent(Urls.GET_MY_WAREHOUSE);
        shelf.recreate();
        // Recreating loads the list again, so a second request must arrive before the check.
        sent(Urls.GET_MY_WAREHOUSE, 2);
        Launch.idle(1500);
        // Both loads' replies are handled before counting, so a list filled twice would show "竹篮"
        // twice.
        replied();
        assertEquals(1, java.util.Collections.frequency(shown(shelf.get()), "竹篮"));
    }

    @Test
    public void warehouseGoodsAreMarkedForErrands() throws Exception {
        // saleflag 0 here, opened from the warehouse row (cangku).
        reply(Urls.GET_MY_WAREHOUSE, ok("[" + goods(4, "竹篮", 0) + "]"));
        reply(Urls.SET_GOODS_BYRUN, ok("{}"));
        MyStroeGoodsManager manager = manage(R.id.mystore_cangku_layout, 0);
        // For warehouse goods the manager's button reads "进入卖场".
        assertEquals("进入卖场", ((android.widget.Button) manager.findViewById(R.id.manager_up_btn)).getText().toString());
        ((SwitchButton) manager.findViewById(R.id.switch_mgd)).performClick();
        // The record had isrun 1; flipping the switch sends isrun=2 with the goods and shop ids.
        assertEquals("{goodsid=4, isrun=2, myshopid=55}", params(Urls.SET_GOODS_BYRUN));
    }
}
