/*
 * Drives the cart screens under Robolectric against a local server whose replies are registered
 * against a per-test temporary folder. specPopupOfGoodsWithoutSpecs calls ShoppingCarUtils.getSku
 * directly and reads the popup it opens. cartsThenSellerGoodsToSettle walks the cart list, one
 * seller's cart, select-all and pay. Along the way it checks the requests the server received and
 * the intent that starts ShopCartOrderMake. Each test registers its replies, starts the server and
 * signs in, in that order, before building any activity.
 */
package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.utils.ShoppingCarUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import server.ServerStandIn;

/**
 * Manage the shopping cart: one cart a seller, the seller's goods with the sum of the picked ones,
 * then the picked goods checked for stock and taken to the order confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    /**
     * JUnit gives each test a new folder, so one test's registered replies never carry over into
     * the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one cart-goods JSON entry with inventoryid and shopcartid derived from id: goods 1
     * gets 101 and 501, goods 2 gets 102 and 502, and the pay check later expects "501,502". Price
     * stays a JSON string, while isflag 1 and tamount 10 are fixed for every entry.
     */
    private static String goods(int id, String name, String price, int num) {
        return "{\"goodsid\":" + id + ",\"inventoryid\":" + (100 + id) + ",\"shopcartid\":" + (500 + id) + ",\"name\":\"" + name
                + "\",\"price\":\"" + price + "\",\"goodsnum\":" + num + ",\"isflag\":1,\"tamount\":10,\"img\":\"\",\"commission\":\"1\"}";
    }

    /** The spec popup of goods without specs shows the goods and the stock of its one SKU. */
    @Test
    public void specPopupOfGoodsWithoutSpecs() throws Exception {
        File data = folder.getRoot();
        // The cart screen is used only as the two arguments passed to ShoppingCarUtils, so its
        // cart list is answered with an empty array.
        Account.reply(data, Urls.GET_SHOP_CART, Account.ok("[]"));
        // An empty JSON string as the SKU reply answers the goods with no specs, so the popup
        // rests on the single SKU fetched next.
        Account.reply(data, Urls.GET_SKU_BYGOODSID, Account.ok("\"\""));
        // The stock shown in the popup comes from tamount 9 here, not from the goods parsed below.
        Account.reply(data, Urls.GET_GOODSINFO_BYSKU, Account.ok("{\"inventoryid\":31,\"goodsid\":12,\"price\":25.5,\"tamount\":9,\"sku\":\"\"}"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        ShopCartActivity carts = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        GetGoodsInfoById goods = new GetGoodsInfoByIdDao().parseJSON(Account.ok("{\"id\":12,\"name\":\"有机苹果\",\"price\":\"25.5\",\"goodsimages\":[{\"img\":\"\"}]}"));
        // getSku asks first for the goods' SKUs and then for the SKU info, both with goodsid 12,
        // before the popup opens; the parsed goods supply the name shown.
        new ShoppingCarUtils(carts, carts, "12", goods).getSku();
        assertEquals("12", Account.sent(server, Urls.GET_SKU_BYGOODSID).params.get("goodsid"));
        assertEquals("12", Account.sent(server, Urls.GET_GOODSINFO_BYSKU).params.get("goodsid"));
        // The popup is read as the application's most recently shown popup window, so no other
        // popup may open after getSku.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("有机苹果", ((TextView) popup.findViewById(R.id.goods_popup_name)).getText().toString());
        // The expected text keeps its four leading spaces and the 9 from tamount.
        assertEquals("    库存:9件(个)", ((TextView) popup.findViewById(R.id.goods_popup_intentery)).getText().toString());
    }

    @Test
    public void cartsThenSellerGoodsToSettle() throws Exception {
        File data = folder.getRoot();
        // One seller, 2002; goodsnum 3 and goodslistnum 2 summarise the two goods the next reply
        // serves.
        Account.reply(data, Urls.GET_SHOP_CART, Account.ok("[{\"userid\":2002,\"nickname\":\"阿花的小店\",\"goodsnum\":3,\"isflag\":1,\"iscloseshop\":1,\"goodslistnum\":2,\"goodslist\":[]}]"));
        Account.reply(data, Urls.GET_SHOPCART_BYUSER, Account.ok("{\"userid\":2002,\"nickname\":\"阿花的小店\",\"hxaccount\":\"u2002\",\"appmyshopid\":77,\"iscloseshop\":1,\"shoplist\":[{\"shopid\":9,\"name\":\"花店\",\"goodslist\":["
                + goods(1, "玫瑰", "12.50", 2) + "," + goods(2, "百合", "8", 1) + "]}]}"));
        // The stock check answers shop open and goods in stock, which lets pay go on to the order
        // screen.
        Account.reply(data, Urls.ISCHECK_INVENTORYAND_CLOSESHOP, Account.ok("{\"iscloseshop\":1,\"isflag\":1}"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();

        ShopCartActivity carts = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // Opening the cart list requests page 1.
        assertEquals("1", Account.sent(server, Urls.GET_SHOP_CART + Account.USER).params.get("page"));
        ListView list = (ListView) carts.findViewById(R.id.lv_shop_cart);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Account.texts(list.getAdapter().getView(0, null, list)).contains("阿花的小店"));
        // A freshly built row for the seller is clicked, which opens that seller's cart.
        list.getAdapter().getView(0, null, list).performClick();

        // Waits up to 2000 ms for the seller's cart, whose request names seller 2002 as
        // pluralistid.
        ShopCartInfoActivity cart = Launch.until(ShopCartInfoActivity.class, 2000);
        assertEquals("2002", Account.sent(server, Urls.GET_SHOPCART_BYUSER + Account.USER).params.get("pluralistid"));
        ((CheckBox) cart.findViewById(R.id.shop_cart_select_all)).setChecked(true);
        // The sum updates only after the UI loop runs, hence the idle after select-all.
        Launch.idle(200);
        // The total is price times count over both goods: 12.50 × 2 + 8 × 1 = 33, shown with two
        // decimals; the button counts pieces, 2 + 1 = 3.
        assertEquals("¥33.00", ((TextView) cart.findViewById(R.id.shop_cart_total_price)).getText().toString());
        assertEquals("去结算(3)", ((TextView) cart.findViewById(R.id.btn_pay)).getText().toString());

        cart.findViewById(R.id.btn_pay).performClick();
        ServerStandIn.Request check = Account.sent(server, Urls.ISCHECK_INVENTORYAND_CLOSESHOP);
        // Picked cart ids are joined by commas in list order, 501 then 502, and myshopid is the
        // seller's appmyshopid 77.
        assertEquals("501,502", check.params.get("shopcartid"));
        assertEquals("77", check.params.get("myshopid"));
        // Once the check passes, the order screen is started with seller id 2002, the cart flag
        // and one card for each of the two picked goods.
        Intent order = Account.next(ShopCartOrderMake.class);
        assertEquals(2002, order.getIntExtra("ruserid", 0));
        assertTrue(order.getBooleanExtra("isShopCart", false));
        ArrayList<ChatOrderCardData> picked = order.getParcelableArrayListExtra("chatOrderCardDataList");
        assertEquals(2, picked.size());
    }
}
