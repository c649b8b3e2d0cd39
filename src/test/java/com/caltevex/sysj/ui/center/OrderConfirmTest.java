package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.jsonparse.GetShopCartByUserDao;
import com.caltevex.sysj.ui.WebviewActivity;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.zxCustomPackge.Social;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import server.ServerStandIn;

/**
 * Confirm an order bought from a goods page: the seller's delivery ways and freight, the goods sum
 * plus freight, another receiving address picked, then the order sent and the checkout counter;
 * and the goods picked on a shop's web storefront handed to the order confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one address record in the shape the address services return. Only id, name and detail
     * vary, and the province, city and county codes are fixed. A full address reads as the address
     * field followed by the detail, for example "广东省深圳市" + "海岸城2栋".
     */
    private static String address(int id, String name, String detail) {
        return "{\"id\":" + id + ",\"isdefulat\":2,\"name\":\"" + name + "\",\"tel\":\"13800000000\",\"address\":\"广东省深圳市\",\"detailedaddress\":\"" + detail
                + "\",\"province\":\"440000\",\"city\":\"440300\",\"county\":\"440305\"}";
    }

    @Test
    public void deliveryAddressAndSubmit() throws Exception {
        File data = folder.getRoot();
        // One delivery group of consumetype "1" for shop 9, with a freight total of 8.0, listing
        // both goods.
        Account.reply(data, Urls.GETGOODSGROUP, "{\"state\":100,\"data\":[{\"consumetype\":\"1\",\"shoplist\":[{\"shopid\":9,\"total\":8.0,\"date\":\"\",\"time\":\"\",\"goodslist\":[{\"id\":1},{\"id\":2}]}]}]}");
        Account.reply(data, Urls.GET_DEFAULT_ADDRESS, Account.ok(address(31, "李雷", "科技园1号")));
        Account.reply(data, Urls.SIGN_ADDRESS_BYUSERID, Account.ok("[" + address(31, "李雷", "科技园1号") + "," + address(32, "韩梅", "海岸城2栋") + "]"));
        // The order reply's totalprice "41.0" is what the checkout counter later receives.
        Account.reply(data, Urls.ADD_ORDER, Account.ok("[{\"consumptiontype\":2,\"totalprice\":\"41.0\",\"orderno\":\"A1\",\"goodsname\":[\"玫瑰\",\"百合\"]}]"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        // What the goods page hands over: the seller, one shop and the goods bought.
        String cart = Account.ok("{\"userid\":2002,\"nickname\":\"阿花的小店\",\"hxaccount\":\"u2002\",\"appmyshopid\":77,\"shoplist\":[{\"shopid\":9,\"name\":\"花店\",\"goodslist\":["
                + "{\"goodsid\":1,\"inventoryid\":101,\"shopcartid\":501,\"name\":\"玫瑰\",\"price\":\"12.50\",\"realmoney\":\"1.5\",\"goodsnum\":2},"
                + "{\"goodsid\":2,\"inventoryid\":102,\"shopcartid\":502,\"name\":\"百合\",\"price\":\"8\",\"realmoney\":\"1\",\"goodsnum\":1}]}]}");
        // ruserid 2002 names the seller whose goods are bought; it comes back later as the order's
        // ruserid.
        Intent buy = new Intent().putExtra("ruserid", 2002).putExtra("list", new GetShopCartByUserDao().parseJSON(cart));
        ShopCartOrderMake order = Robolectric.buildActivity(ShopCartOrderMake.class, buy).setup().get();

        ServerStandIn.Request ways = Account.sent(server, Urls.GETGOODSGROUP);
        // Goods ids and their counts are joined in the same order: goods 1 bought twice and goods
        // 2 bought once give "1,2" and "2,1".
        assertEquals("1,2", ways.params.get("goodsid"));
        assertEquals("2,1", ways.params.get("num"));
        assertEquals("9", ways.params.get("shopid"));
        // The total below is read only after the default address request, by which point the
        // freight from the delivery-way reply is in place.
        Account.sent(server, Urls.GET_DEFAULT_ADDRESS + Account.USER);
        // Goods 12.50 x 2 + 8 x 1, freight 8.
        assertEquals("¥41.00", ((TextView) order.findViewById(R.id.txt_submit_price)).getText().toString());

        order.findViewById(R.id.layout_shop_cart_orderhead).performClick();
        UserAdressManager addresses = Launch.until(UserAdressManager.class, 2000);
        Account.sent(server, Urls.SIGN_ADDRESS_BYUSERID + Account.USER);
        ListView rows = (ListView) addresses.findViewById(R.id.me_adress_List);
        // Picks the second row, the address with id 32, whose name is then expected on the order
        // screen.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // Robolectric does not route results between activities, so the address screen's result
        // code and intent are passed back by hand.
        shadowOf(order).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("韩梅", ((TextView) order.findViewById(R.id.txt_default_name)).getText().toString());

        order.findViewById(R.id.btn_order_submit).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.ADD_ORDER + Account.USER);
        assertEquals("1", sent.params.get("ipShopCar"));
        JSONObject shop = new JSONArray(sent.params.get("shopgoods")).getJSONObject(0);
        assertEquals(9, shop.getInt("shopid"));
        // The sent address joins the chosen row's address field with its detail: "广东省深圳市" +
        // "海岸城2栋".
        assertEquals("广东省深圳市海岸城2栋", shop.getString("address"));
        // With a delivery group of consumetype "1", the order is sent with consumptiontype "2".
        assertEquals("2", shop.getString("consumptiontype"));
        // totalfreight is the group's total of 8.0 for shop 9.
        assertEquals("8.0", shop.getString("totalfreight"));
        assertEquals("2002", shop.getString("ruserid"));
        Intent pay = Account.next(CheckoutCounter.class);
        // The counter receives the order reply's totalprice "41.0" shown with two decimals.
        assertEquals("41.00", pay.getStringExtra("sMoney"));
        assertTrue(pay.getBooleanExtra("flag", false));
    }

    @Test
    public void taskDeliveryKeepsTheTaskAddress() throws Exception {
        File data = folder.getRoot();
        Account.reply(data, Urls.GETGOODSGROUP, "{\"state\":100,\"data\":[{\"consumetype\":\"1\",\"shoplist\":[{\"shopid\":9,\"total\":8.0,\"date\":\"\",\"time\":\"\",\"goodslist\":[{\"id\":1}]}]}]}");
        Account.reply(data, Urls.SIGN_ADDRESS_BYUSERID, Account.ok("[" + address(31, "李雷", "科技园1号") + "]"));
        Account.reply(data, Urls.ADD_ORDER, Account.ok("[{\"consumptiontype\":2,\"totalprice\":\"38.0\",\"orderno\":\"A3\",\"goodsname\":[\"玫瑰\"]}]"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        // What a task grabber's goods hand over: the task's receiver, and "<tel>,true,<taskid>".
        GetShopCartByUser task = new GetShopCartByUserDao().parseJSON(Account.ok("{\"userid\":2002,\"nickname\":\"阿花的小店\",\"shoplist\":[{\"shopid\":9,\"name\":\"花店\",\"goodslist\":["
                + "{\"goodsid\":1,\"inventoryid\":101,\"shopcartid\":501,\"name\":\"玫瑰\",\"price\":\"12.50\",\"realmoney\":\"1.5\",\"goodsnum\":2}]}]}"));
        task.setName("王五");
        task.setAddress("北京市朝阳区幸福路3号");
        // The tel field packs a phone, a flag and a task id separated by commas. The order sends
        // only the phone as tel and 57 as taskid.
        task.setTel("13900000001,true,57");
        ShopCartOrderMake order = Robolectric.buildActivity(ShopCartOrderMake.class, new Intent().putExtra("ruserid", 2002).putExtra("list", task)).setup().get();
        Account.sent(server, Urls.GETGOODSGROUP);
        // Gives the screen time to fill the receiver from the handed-in task, since no default
        // address is served here.
        Launch.idle(500);
        assertEquals("王五", ((TextView) order.findViewById(R.id.txt_default_name)).getText().toString());
        assertEquals("北京市朝阳区幸福路3号", ((TextView) order.findViewById(R.id.txt_default_address_name)).getText().toString());

        order.findViewById(R.id.btn_order_submit).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.ADD_ORDER + Account.USER);
        assertEquals("57", sent.params.get("taskid"));
        assertEquals("13900000001", new JSONArray(sent.params.get("shopgoods")).getJSONObject(0).getString("tel"));
    }

    @Test
    public void deliveryWaysThatFailToLoad() throws Exception {
        File data = folder.getRoot();
        Account.reply(data, Urls.GET_DEFAULT_ADDRESS, Account.ok(address(31, "李雷", "科技园1号")));
        // No GETGOODSGROUP reply is set, so the delivery ways fail to load.
        Launch.server(data);
        Account.signIn();
        String cart = Account.ok("{\"userid\":2002,\"nickname\":\"阿花的小店\",\"shoplist\":[{\"shopid\":9,\"name\":\"花店\",\"goodslist\":["
                + "{\"goodsid\":1,\"inventoryid\":101,\"shopcartid\":501,\"name\":\"玫瑰\",\"price\":\"12.50\",\"realmoney\":\"1.5\",\"goodsnum\":2}]}]}");
        ShopCartOrderMake order = Robolectric.buildActivity(ShopCartOrderMake.class, new Intent().putExtra("ruserid", 2002).putExtra("list", new GetShopCartByUserDao().parseJSON(cart))).setup().get();
        // The delivery ways are not served: the way screen says so, and its confirm button leaves it as it is.
        order.findViewById(R.id.Address_select).performClick();
        DistributionModeActivity ways = Launch.until(DistributionModeActivity.class, 3000);
        // Waits for the failed load to be handled before the confirm button is pressed.
        Launch.idle(500);
        ways.findViewById(R.id.truebtnId).performClick();
        assertFalse(ways.isFinishing());
        assertEquals("服务出现异常", Account.toast());
    }

    @Test
    public void pickupAtTheShop() throws Exception {
        File data = folder.getRoot();
        // A group of consumetype "2" with no freight and a pickup date and time, which makes it an
        // in-store group.
        Account.reply(data, Urls.GETGOODSGROUP, "{\"state\":100,\"data\":[{\"consumetype\":\"2\",\"shoplist\":[{\"shopid\":9,\"total\":0.0,\"date\":\"2024-05-01\",\"time\":\"10:00\",\"goodslist\":[{\"id\":1}]}]}]}");
        Account.reply(data, Urls.ADD_ORDER, Account.ok("[{\"consumptiontype\":3,\"totalprice\":\"25.0\",\"orderno\":\"A2\",\"goodsname\":[\"玫瑰\"]}]"));
        // Service 600 serves the first-order notice text that is expected in the dialog.
        Account.svc(data, "600", "首单立减5元");
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        String cart = Account.ok("{\"userid\":2002,\"nickname\":\"阿花的小店\",\"appmyshopid\":77,\"shoplist\":[{\"shopid\":9,\"name\":\"花店\",\"goodslist\":["
                + "{\"goodsid\":1,\"inventoryid\":101,\"shopcartid\":501,\"name\":\"玫瑰\",\"price\":\"12.50\",\"realmoney\":\"1.5\",\"goodsnum\":2}]}]}");
        Intent buy = new Intent().putExtra("ruserid", 2002).putExtra("list", new GetShopCartByUserDao().parseJSON(cart));
        ShopCartOrderMake order = Robolectric.buildActivity(ShopCartOrderMake.class, buy).setup().get();
        Account.sent(server, Urls.GETGOODSGROUP);
        // In-store only: chosen at once, no address needed (once the reply is handled: late on a loaded machine).
        Social.idleUntil(() -> "到店消费".contentEquals(((TextView) order.findViewById(R.id.wuliufangshiId)).getText()), 10000);
        assertEquals("到店消费", ((TextView) order.findViewById(R.id.wuliufangshiId)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.layout_adress).getVisibility());
        assertTrue(order.findViewById(R.id.btn_order_submit).isEnabled());

        // The first-order notice (600) comes before the order is placed.
        order.findViewById(R.id.btn_order_submit).performClick();
        DialogActivity notice = Launch.until(DialogActivity.class, 5000);
        assertEquals("首单立减5元", notice.getIntent().getStringExtra("msg"));
        // No order request is made while the notice is open; confirming it on the next line lets
        // the order go.
        assertTrue(server.requests(Urls.ADD_ORDER).isEmpty());
        Account.confirm(order, notice);
        JSONObject shop = new JSONArray(Account.sent(server, Urls.ADD_ORDER + Account.USER).params.get("shopgoods")).getJSONObject(0);
        // The in-store group gives consumptiontype "3" and an empty address.
        assertEquals("3", shop.getString("consumptiontype"));
        assertEquals("", shop.getString("address"));
    }

    @Test
    public void fromTheWebStorefront() throws Exception {
        File data = folder.getRoot();
        // A cart reply with an empty shoplist, so the storefront starts with nothing in the cart.
        Account.reply(data, Urls.GET_SHOPCART_BYUSER, Account.ok("{\"userid\":2002,\"shoplist\":[]}"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("shopid", 9).putExtra("bangUserid", "2002")).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webview);
        // The storefront URL carries the shop id from the intent and the signed-in user's id as
        // sUserid.
        assertEquals(Urls.BASE_URL + "web/common/forwardH5ShopQuickSelectGoods?shopid=9&sUserid=" + Account.USER, shadowOf(page).getLastLoadedUrl());
        Account.sent(server, Urls.GET_SHOPCART_BYUSER + Account.USER);

        // The storefront page hands the picked goods to the app.
        Object bridge = shadowOf(page).getJavascriptInterface("ComeHelpMe");
        // Calls the bridge registered as "ComeHelpMe" by reflection, the way the page's script
        // would. setAccessible lets the call go through even when the bridge's class is not
        // public.
        Method forAndroid = bridge.getClass().getMethod("forAndroid", String.class);
        forAndroid.setAccessible(true);
        forAndroid.invoke(bridge, "[{\"goodsid\":\"1\",\"skugoodsid\":\"101\",\"name\":\"玫瑰\",\"sSpecificat\":\"红色\",\"price\":\"12.5\",\"img\":\"\",\"goodsnum\":\"2\"}]");
        Intent order = Account.next(ShopCartOrderMake.class);
        assertEquals("1", order.getStringExtra("isWebIntent"));
        assertTrue(order.getBooleanExtra("isShopCart", false));
        // the order goes to the helper whose code brought the buyer here
        assertEquals(2002, order.getIntExtra("ruserid", 0));
        // Each picked goods entry becomes one ChatOrderCardData. Its skugoodsid "101" becomes
        // inventoryid 101, and its goodsnum "2" becomes size 2.
        ArrayList<ChatOrderCardData> goods = order.getParcelableArrayListExtra("chatOrderCardDataList");
        assertEquals(1, goods.size());
        assertEquals(101, goods.get(0).getInventoryid());
        assertEquals(2, goods.get(0).getSize());
    }
}
