/*
 * Drives the home tab of MainActivity under Robolectric. Before each test a new Stand is built
 * over a fresh temporary folder, and the test loads it with canned server replies. The test then
 * clicks views and checks the intents, popups, toasts and requests that follow. Replies are primed
 * before home() is called, because building the activity and idling 500 ms is when the fragment
 * sends its first loads. Views are reached through the FragmentHome and NearShop singletons, so
 * the assertions read the fragments the activity just attached.
 */
package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.jsonparse.SequenceImageParser;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.ServerStandIn;

/** The home tab: banner, the find-what-you-like feed, nearby people and shops, the scan. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * TemporaryFolder gives every test its own directory and deletes it afterwards, so nothing the
     * Stand keeps there leaks into the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stand stand;

    /**
     * Runs before every test, so each one starts with its own replies and its own record of
     * requests.
     */
    @Before
    public void signIn() throws Exception {
        stand = new Stand(tmp.newFolder());
    }

    /**
     * Sets up MainActivity, then idles the looper for 500 ms so queued work, such as the first
     * list requests, runs before the test looks. It returns the root view of the FragmentHome
     * singleton, which is null if that fragment has no view yet.
     */
    private View home() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Launch.idle(500);
        return FragmentHome.getInstance().getView();
    }

    @Test
    public void bannerOpensTheShop() throws Exception {
        // The banner data is put on App before home() builds the pager. Its one entry has ltype 2,
        // link 55 and ishaveRP 1, and the assertions below expect that to open BusinessActivity
        // with shopid 55 and isred true.
        App.getInstance().sequenceImages = new SequenceImageParser().parseJSON(
                "{\"state\":100,\"data\":[{\"imgpath\":\"\",\"ltype\":\"2\",\"link\":\"55\",\"ishaveRP\":\"1\",\"title\":\"店\"}]}");
        View home = home();
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) home.findViewById(R.id.home_auto_pager);
        // Clicks the first page the pager holds, which is the single banner entry.
        banner.getChildAt(0).performClick();
        Intent shop = Stand.started(BusinessActivity.class);
        assertEquals(55, shop.getIntExtra("shopid", 0));
        assertTrue(shop.getBooleanExtra("isred", false));
    }

    @Test
    public void feedGoodsAreBoughtThroughTheSpecPopup() throws Exception {
        // A section of a kind this app version has no row for is left out.
        stand.ok(Urls.NEW_FIND_GOODS, "[[{\"sign\":\"3\",\"type\":1,\"title\":\"新栏目\",\"modelid\":2},[]],"
                + "[{\"sign\":\"1\",\"type\":1,\"title\":\"猜你喜欢\",\"titlecolor\":\"#E8453C\",\"subtitle\":\"附近\",\"subtitlecolor\":\"#999999\",\"modelid\":1},[{\"id\":11,\"name\":\"有机苹果 5斤装\",\"price\":39.9}]]]")
                .ok(Urls.GET_GOODSINFO_BYID, "{\"id\":11,\"shopid\":55,\"name\":\"有机苹果 5斤装\",\"price\":\"39.9\",\"goodsimages\":[]}")
                .reply(Urls.GET_SKU_BYGOODSID, "{\"state\":100,\"data\":\"\"}")
                .ok(Urls.GET_GOODSINFO_BYSKU, "{\"inventoryid\":901,\"commission\":\"1.5\",\"realmoney\":\"36.5\",\"goodsid\":11,\"price\":36.5,\"tamount\":8,\"img\":\"\",\"sku\":\"\"}");
        // The SKU list reply carries an empty string as data. The popup's price and stock
        // therefore come from the GET_GOODSINFO_BYSKU reply: 36.5 and 8, with inventoryid 901.
        View home = home();
        // The feed price 39.9 is shown with two decimals, as ¥39.90.
        Stand.shows(home, "有机苹果 5斤装", "¥39.90");
        Stand.in(home, "有机苹果 5斤装", R.id.grid_btn).performClick();
        // Clicking the row's buy button leads to the SKU lookup, and that request must name goods
        // "11".
        assertEquals("11", stand.await(Urls.GET_GOODSINFO_BYSKU).params.get("goodsid"));
        PopupWindow spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The spec popup shows the SKU price 36.5 as ¥36.50, and the stock line keeps its four
        // leading spaces.
        Stand.shows(spec.getContentView(), "有机苹果 5斤装", "¥36.50", "    库存:8件(个)");
        // A single add is expected to bring the count to 2, the goodsNum checked below, so the
        // count starts at 1.
        spec.getContentView().findViewById(R.id.img_shopcart_add).performClick();
        spec.getContentView().findViewById(R.id.sure_buy).performClick();
        // SelectServiceActivity receives the goods parcel, the chosen count and the SKU's
        // inventoryid as skugoodsid.
        Intent buy = Stand.started(SelectServiceActivity.class);
        GoodsData goods = buy.getParcelableExtra("goodsdata");
        assertEquals("有机苹果 5斤装", goods.getName());
        assertEquals(11, goods.getId());
        assertEquals(2, buy.getIntExtra("goodsNum", 0));
        assertEquals(901, buy.getIntExtra("skugoodsid", 0));
    }

    @Test
    public void nearbyPeopleOpenTheirProfileAndMyRowOffersMyHelpCity() throws Exception {
        // The shop flag is set before the activity is built, so the rows are drawn with it already
        // in place.
        PrefUtils.getInstance().setIsHavaShop(1);
        // Three people: 2002 has a chat account and an open shop, 小林 is at distance 0 and is the
        // row the test treats as mine, and 2003 has iscloseshop 1 and goodsid 77 but no shopid.
        stand.ok(Urls.QUERY_AROUND, "[{\"id\":2002,\"nickname\":\"阿美\",\"distance\":350,\"iscloseshop\":\"0\",\"hxaccount\":\"u2002\"},"
                + "{\"id\":1001,\"nickname\":\"小林\",\"distance\":0,\"iscloseshop\":\"0\"},"
                + "{\"id\":2003,\"nickname\":\"阿强\",\"distance\":500,\"iscloseshop\":\"1\",\"goodsid\":\"77\"}]");
        View home = home();
        // A distance of 350 is shown as 350米.
        Stand.shows(home, "阿美", "350米");
        Stand.row(home.findViewById(R.id.lv_near_people), "阿美").performClick();
        Intent profile = Stand.started(PeopleDetailsActivity.class);
        assertEquals(2002, profile.getIntExtra("userid", 0));
        Stand.row(home.findViewById(R.id.lv_near_people), "小林").findViewById(R.id.iv_near_people_goods).performClick();
        // My own row's goods icon opens PageActivity, and the first entry of its page data is
        // "520".
        assertEquals("520", Stand.started(PageActivity.class).getBundleExtra("bundle").getStringArray("sArrPageData")[0]);
        // Another person's goods open for ordering, also when no shop id came with them.
        Stand.row(home.findViewById(R.id.lv_near_people), "阿强").findViewById(R.id.iv_near_people_goods).performClick();
        // The goods id reaches GoodsDetailsActivity as the string "77".
        assertEquals("77", Stand.started(GoodsDetailsActivity.class).getStringExtra("goodsid"));
    }

    @Test
    public void nearbyShopsFilterAndOpen() throws Exception {
        // The classify reply holds four kinds built by kind(): ids 1, 2, 3 and 182. The shop reply
        // holds one shop, 55.
        stand.ok(Urls.GET_NEAR_SHOP_CLASSIFY, "[" + kind(1, "全部") + "," + kind(2, "购物") + "," + kind(3, "美食") + "," + kind(182, "服务") + "]")
                .ok(Urls.GET_NEAR_SHOP, "[{\"id\":55,\"name\":\"老王水果店\",\"category\":\"水果\",\"goods\":\"12\",\"distance\":300}]");
        View home = home();
        Stand.shows(home, "老王水果店", "购物", "美食");
        Stand.in(home.findViewById(R.id.lv_near_shop), "老王水果店", R.id.layout_near_shop_view).performClick();
        assertEquals(55, Stand.started(BusinessActivity.class).getIntExtra("shopid", 0));
        // Clears the recorded requests, so the await below can only match the reload the filter
        // causes and not the first load.
        stand.server.clearRequests();
        home.findViewById(R.id.rb_shop_filter_food).performClick();
        // The food button belongs to the kind with id 3, and the reload sends it as superid "3".
        assertEquals("3", stand.await(Urls.GET_NEAR_SHOP, "superid").params.get("superid"));
        // Loaded again, the category menu still lists 全部 and each category once
        NearShop.getInstance().getView().findViewById(R.id.home_filter).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first child is its ListView. After the reload it is expected to hold 5 rows,
        // not a list that grows with each load.
        assertEquals(5, ((ListView) ((ViewGroup) menu).getChildAt(0)).getCount());
    }

    /**
     * Builds one category object with an empty subClassify array. The name is pasted in unescaped,
     * so it must contain no quote or backslash.
     */
    private static String kind(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"subClassify\":[]}";
    }

    @Test
    public void scannedShopCodeOpensQuickPay() throws Exception {
        // Factory 5 resolves to shop 55, and the shop info has isopenpay 1, which leads to
        // QuickPayActivity.
        stand.ok(Urls.GET_SHOPID_BY_FACTORYID, "{\"shopid\":55,\"isred\":\"0\",\"isopenpay\":\"1\"}")
                .ok(Urls.GET_SHOP_INFO, "{\"id\":55,\"name\":\"老王水果店\",\"logo\":\"\",\"isopenpay\":1}");
        home();
        // Feeds the scan result straight into the fragment with request code 1 and RESULT_OK. The
        // URL carries factoryid=5 followed by &77.
        FragmentHome.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/pay?factoryid=5&77"));
        assertEquals("5", stand.await(Urls.GET_SHOPID_BY_FACTORYID).params.get("factoryid"));
        // The shop id from the first reply is used as the id of the GET_SHOP_INFO request.
        assertEquals("55", stand.await(Urls.GET_SHOP_INFO).params.get("id"));
        Intent pay = Stand.started(QuickPayActivity.class);
        assertEquals(55, pay.getIntExtra("shopid", 0));
        assertEquals(1, pay.getIntExtra("isQuickPay", 0));
        // A shop code that names no referrer
        stand.server.clearRequests();
        // Without the trailing & part, the lookup is still sent, here with factoryid "6".
        FragmentHome.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/pay?factoryid=6"));
        assertEquals("6", stand.await(Urls.GET_SHOPID_BY_FACTORYID).params.get("factoryid"));
        // A result with no factoryid sends nothing and produces the toast checked below.
        FragmentHome.getInstance().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/x&1"));
        assertEquals("暂不支持结近之外的二维码", Stand.toast());
    }

    @Test
    public void placePickedOnTheMapMovesTheNearbyLists() throws Exception {
        // Sets the city before the view is built, so the city label reads 杭州市.
        App.city = "杭州市";
        // The location permissions are granted and a GPS fix at 30.25, 120.15 is simulated before
        // the activity starts, so the home view has a position from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        View home = home();
        home.findViewById(R.id.near_select_city).performClick();
        // Waits up to 3000 ms for the map screen to start and returns it.
        PublicMap map = Launch.until(PublicMap.class, 3000);
        // The map centres on my position; the place's name (here unknown) goes to the city label.
        Stand.shows(home.findViewById(R.id.main_city), "杭州市");
        stand.await(Urls.QUERY_AROUND); // the list's first load, sent before the map moved it
        stand.server.clearRequests();
        // Confirming the place on the map sends a fresh QUERY_AROUND. Its lat and lon are expected
        // within 0.01 of 30.256 and 120.156.
        map.findViewById(R.id.add_latudi_layout).performClick();
        ServerStandIn.Request people = stand.await(Urls.QUERY_AROUND);
        assertEquals(30.256, Double.parseDouble(people.params.get("lat")), 0.01);
        assertEquals(120.156, Double.parseDouble(people.params.get("lon")), 0.01);
    }
}
