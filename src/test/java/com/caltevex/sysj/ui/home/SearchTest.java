/*
 * Checks the home search: a keyword typed into HomeSerch, with one of its kind buttons, leads to
 * goods, shop, user or brand results. Each kind sends the keyword under its own parameter name and
 * lists what the server returns. The search helper drives the search screen and waits for the
 * expected results activity. pages reads back the page numbers requested, which shows that a
 * failed load asks for page 1 again. Each test gets its own Stand and reply folder from signIn.
 */
package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.serchpage.BrandSerch;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.serchpage.HomeSerch;
import com.caltevex.sysj.ui.home.serchpage.HotSerch;
import com.caltevex.sysj.ui.home.serchpage.MainBusinessSearch;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.ui.home.serchpage.MainUserSearch;
import com.caltevex.sysj.utils.EmptyViewUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** Searching goods, shops and users from the home search, and the hot rankings. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stand stand;

    @Before
    public void signIn() throws Exception {
        stand = new Stand(tmp.newFolder());
    }

    /** The home search with the keyword typed and the kind's button (or none) chosen. */
    private <T extends Activity> T search(int kind, String keyword, Class<T> results) throws Exception {
        HomeSerch search = Robolectric.buildActivity(HomeSerch.class).setup().get();
        // Zero clicks no kind button and leaves the screen's default kind, which the goods test
        // expects to be the goods search.
        if (kind != 0) {
            search.findViewById(kind).performClick();
        }
        ((EditText) search.findViewById(R.id.edt_home_serch)).setText(keyword);
        search.findViewById(R.id.btn_home_serch).performClick();
        return Launch.until(results, 5000);
    }

    @Test
    public void goodsSearchListsTheGoodsFound() throws Exception {
        HomeSerch empty = Robolectric.buildActivity(HomeSerch.class).setup().get();
        ((EditText) empty.findViewById(R.id.edt_home_serch)).setText("  ");
        empty.findViewById(R.id.btn_home_serch).performClick();
        assertEquals("搜索关键字不能为空", Stand.toast());

        stand.ok(Urls.GET_SHOP_GOODS, "[{\"id\":11,\"goodsId\":\"11\",\"name\":\"红富士苹果\",\"price\":\"5.5\",\"num\":3}]");
        MainGoodsSearch found = search(0, "苹果", MainGoodsSearch.class);
        // Passing a parameter name makes await skip earlier requests to the path that lack
        // namekeyword.
        assertEquals("苹果", stand.await(Urls.GET_SHOP_GOODS, "namekeyword").params.get("namekeyword"));
        // The price "5.5" must be shown with two decimals, as ¥5.50.
        Stand.shows(found.getWindow().getDecorView(), "红富士苹果", "¥5.50");
    }

    @Test
    public void shopSearchOpensTheShopFound() throws Exception {
        stand.ok(Urls.GET_NEAR_SHOP, "[{\"id\":55,\"name\":\"老王水果店\",\"category\":\"水果\",\"distance\":300}]");
        // The shop button switches to the near-shop path, and the keyword goes under the name
        // keyword.
        MainBusinessSearch found = search(R.id.rb_home_serch_shop, "水果", MainBusinessSearch.class);
        assertEquals("水果", stand.await(Urls.GET_NEAR_SHOP, "keyword").params.get("keyword"));
        Stand.shows(found.getWindow().getDecorView(), "老王水果店");
        Stand.row(found.findViewById(R.id.business_lv), "老王水果店").performClick();
        // The shop row must open BusinessActivity with the shop's id 55 as an int extra, read with
        // a default of 0.
        assertEquals(55, Stand.started(BusinessActivity.class).getIntExtra("shopid", 0));
    }

    @Test
    public void userSearchListsThePeopleFound() throws Exception {
        stand.ok(Urls.QUERY_AROUND, "[{\"id\":2002,\"nickname\":\"阿美\",\"distance\":1500}]");
        MainUserSearch found = search(R.id.rb_home_serch_user, "阿美", MainUserSearch.class);
        ServerStandIn.Request sent = stand.await(Urls.QUERY_AROUND, "keyword");
        assertEquals("阿美", sent.params.get("keyword"));
        // A user search also sends flag 2 along with the keyword.
        assertEquals("2", sent.params.get("flag"));
        // The distance 1500 must appear as 1.50公里, that is, divided by 1000 and shown with two
        // decimals.
        Stand.shows(found.getWindow().getDecorView(), "阿美", "1.50公里");
    }

    @Test
    public void aFailedSearchCanStillLoadMore() throws Exception {
        // no replies: both searches fail, and loading more asks for the first page again
        MainUserSearch users = Robolectric.buildActivity(MainUserSearch.class, new Intent().putExtra("namekeyword", "阿美")).setup().get();
        stand.await(Urls.QUERY_AROUND, "keyword");
        // Idling lets the failed first load be handled before loading more.
        Launch.idle(500);
        users.mRefreshLayout.beginLoadingMore();
        // Two requests, both for page 1: the failed load must not have moved the page on.
        assertEquals("[1, 1]", pages(Urls.QUERY_AROUND));
        MainBusinessSearch shops = Robolectric.buildActivity(MainBusinessSearch.class, new Intent().putExtra("namekeyword", "水果")).setup().get();
        stand.await(Urls.GET_NEAR_SHOP, "keyword");
        Launch.idle(500);
        shops.mRefreshLayout.beginLoadingMore();
        assertEquals("[1, 1]", pages(Urls.GET_NEAR_SHOP));
    }

    /** The pages asked for from the path, once two requests have come (5 s at most). */
    private String pages(String path) throws InterruptedException {
        // Polls at most 50 times, idling 100 each time, until two requests exist. If fewer arrive,
        // the list below is built anyway and the caller's assertion fails.
        for (int i = 0; i < 50 && stand.server.requests(path).size() < 2; i++) {
            Launch.idle(100);
        }
        List<String> pages = new ArrayList<>();
        for (ServerStandIn.Request r : stand.server.requests(path)) {
            // The raw parameter strings are collected, so a request without a page parameter adds
            // null.
            pages.add(r.params.get("page"));
        }
        return pages.toString();
    }

    @Test
    public void brandSearchListsTheBrandsShops() throws Exception {
        // Brand results sit under brandShopList; goodscount 8 must appear as 商品总数 8.
        stand.ok(Urls.GET_SERCH_BRAND_LIST, "{\"brandShopList\":[{\"id\":56,\"name\":\"富士专卖店\",\"distance\":300,\"goodscount\":8}]}");
        BrandSerch found = search(R.id.rb_home_serch_brand, "富士", BrandSerch.class);
        assertEquals("富士", stand.await(Urls.GET_SERCH_BRAND_LIST, "brandNameKey").params.get("brandNameKey"));
        Stand.shows(found.getWindow().getDecorView(), "富士专卖店", "商品总数 8");
    }

    @Test
    public void brandSearchWithNoResultSaysSo() throws Exception {
        stand.ok(Urls.GET_SERCH_BRAND_LIST, "{\"brandShopList\":[]}");
        BrandSerch found = search(R.id.rb_home_serch_brand, "无此牌", BrandSerch.class);
        Stand.shows(found.getWindow().getDecorView(), EmptyViewUtils.TEXT);
        Launch.idle(1500);
        // The empty text must still be there after a further 1.5 s of idling, not just at first.
        assertTrue(Launch.texts(found.getWindow().getDecorView()).contains(EmptyViewUtils.TEXT));
        List<String> pages = new ArrayList<>();
        for (ServerStandIn.Request r : stand.server.requests(Urls.GET_SERCH_BRAND_LIST)) {
            pages.add(r.params.get("page"));
        }
        // Exactly one request, for page 1: an empty first page must not make the list ask for page
        // 2.
        assertEquals("[1]", pages.toString());
    }

    @Test
    public void hotRankingsShowGoodsShopsAndBrands() throws Exception {
        // One reply carries all three rankings, each in its own list.
        stand.ok(Urls.GET_TOP_RANKING, "{\"goodslist\":[{\"id\":11,\"name\":\"红富士苹果\",\"price\":\"5.5\"}],"
                + "\"shoplist\":[{\"id\":55,\"name\":\"老王水果店\"}],\"brandlist\":[{\"brand\":\"富士\"}]}");
        HotSerch hot = Robolectric.buildActivity(HotSerch.class).setup().get();
        Stand.shows(hot.getWindow().getDecorView(), "红富士苹果", "老王水果店", "富士");
        // Stand.in returns the layout_top_goods inside the smallest group that shows the goods
        // name, so the click hits that goods' tile and not another ranking's.
        Stand.in(hot.getWindow().getDecorView(), "红富士苹果", R.id.layout_top_goods).performClick();
        // The goods id arrives as the string extra "11", although the reply gave it as a number.
        assertEquals("11", Stand.started(GoodsDetailsActivity.class).getStringExtra("goodsid"));
    }
}
