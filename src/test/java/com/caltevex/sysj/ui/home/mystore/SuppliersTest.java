package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetProxyShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

/** Manage the supplier shops I sell for: the list, a supplier's page and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersTest extends SignedIn {

    @Test
    public void aSupplierIsVisitedThenLeft() throws Exception {
        reply(Urls.GET_SHOP_DATA, ok("{\"appmyshopid\":55,\"shelves\":3,\"saleshop\":1}"));
        reply(Urls.GET_UNRESULVE_RECRUITMENTNUM, ok("{\"untreatednum\":2}"));
        reply(Urls.GET_PROXY_SHOP, ok("[{\"shopid\":40,\"appmyshopid\":55,\"appsaleandshoprefid\":400,\"enterprisetype\":1,\"name\":\"林记茶庄\","
                + "\"category\":\"茶叶\",\"distance\":800,\"address\":\"东街1号\",\"goods\":20,\"notproxygoods\":3}]"));
        reply(Urls.GET_SHOP_COUNT, ok("{\"shopcount\":\"9\",\"goodscount\":\"20\",\"personcount\":\"5\",\"notproxygoods\":3}"));
        reply(Urls.EXIT_PROXY, ok("{}"));
        String company = "S1\u0001东区服务站\u0001M1\u0001王经理\u0001O1\u0001李专员";
        reply("zx/1_810", new com.google.gson.Gson().toJson("1\u0001" + URLEncoder.encode("0\u00021\u0001" + company, "UTF-8")));

        MyStoreMainActivity main = start(MyStoreMainActivity.class);
        sent(Urls.GET_SHOP_DATA);
        main.findViewById(R.id.mystore_set_layout).performClick();
        MyStoreDaiLiShangJia suppliers = Launch.until(MyStoreDaiLiShangJia.class, 2000);
        sent(Urls.GET_PROXY_SHOP);
        assertEquals("55", server.requests(Urls.GET_PROXY_SHOP).get(0).params.get("myshopid"));
        List<String> shown = shown(suppliers);
        assertTrue(shown.toString(), shown.containsAll(List.of("2", "林记茶庄", "茶叶")));
        ListView list = (ListView) suppliers.findViewById(R.id.lv_proxy);
        list.getAdapter().getView(0, null, list).performClick();

        MyStoreSalerDetail detail = Launch.until(MyStoreSalerDetail.class, 2000);
        assertEquals("{myshopid=55, shopid=40}", params(Urls.GET_SHOP_COUNT));
        sent("zx/webservice");
        assertTrue(shown(detail).toString(), shown(detail).containsAll(List.of("个体工商户", "9", "20", "5", "东区服务站", "王经理", "李专员")));
        detail.findViewById(R.id.btn_exit_proxy).performClick();
        assertEquals("{myshopid=55, shopid=40, shoprefid=400}", params(Urls.EXIT_PROXY));
        assertEquals("已退出帮销", toast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aSupplierOpenedFromANoticeAddsAllItsGoods() throws Exception {
        // the supplier list has not been opened since the app started
        Field list = MyStoreDaiLiShangJia.class.getDeclaredField("instance");
        list.setAccessible(true);
        list.set(null, null);
        reply(Urls.GET_SHOP_COUNT, ok("{\"shopcount\":\"9\",\"goodscount\":\"20\",\"personcount\":\"5\",\"notproxygoods\":3}"));
        reply(Urls.PROXY_SHOP_ALL_GOODS, ok("{}"));
        GetProxyShop shop = new GetProxyShop();
        shop.setShopid(40);
        shop.setAppmyshopid(55);

        MyStoreSalerDetail detail = start(MyStoreSalerDetail.class, new Intent().putExtra("businesDetail", shop).putExtra("isNotice", true));
        sent(Urls.GET_SHOP_COUNT);
        detail.findViewById(R.id.txt_quick_sale).performClick();
        assertEquals("{myshopid=55, shopid=40}", params(Urls.PROXY_SHOP_ALL_GOODS));
        assertEquals("成功新增所有商品", toast());
    }

    @Test
    public void theRegulatorsOfASupplierOpenNothingBeforeTheServerNamesThem() throws Exception {
        reply(Urls.GET_SHOP_COUNT, ok("{\"shopcount\":\"9\",\"goodscount\":\"20\",\"personcount\":\"5\",\"notproxygoods\":0}"));
        GetProxyShop shop = new GetProxyShop();
        shop.setShopid(40);

        MyStoreSalerDetail detail = start(MyStoreSalerDetail.class, new Intent().putExtra("businesDetail", shop));
        sent(Urls.GET_SHOP_COUNT);
        detail.findViewById(R.id.s_service_station).performClick();
        detail.findViewById(R.id.m_service_station).performClick();
        detail.findViewById(R.id.o_service_station).performClick();
        assertNull(next());
    }
}
