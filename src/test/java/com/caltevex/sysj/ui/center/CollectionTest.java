package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.ServerStandIn;

/**
 * Keep favourites: the three tabs list my goods, stores and businesses; an open store is shown,
 * a closed one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Looks the view up by id and reads it as an AbsListView, so the same helper serves the grid
     * ids (gv, collection_myshop_gv) and the list id (lv_business_collection).
     */
    private static ListAdapter shown(CollectionActivity screen, int list) {
        return ((AbsListView) screen.findViewById(list)).getAdapter();
    }

    @Test
    public void tabsAndAStore() throws Exception {
        File data = folder.getRoot();
        Account.reply(data, Urls.GET_COLLECTION__BY_GOODS, Account.ok("[{\"goodsid\":1,\"name\":\"玫瑰\",\"price\":\"12.5\",\"img\":\"\"}]"));
        Account.reply(data, Urls.GET_COLLECTION_BY_MYSHOP, Account.ok("[{\"appmyshopid\":77,\"userid\":2002,\"nickname\":\"阿花的帮城\",\"createdate\":\"1700000000000\"},"
                + "{\"appmyshopid\":78,\"userid\":2003,\"nickname\":\"阿草的帮城\",\"createdate\":\"1700000000000\"}]"));
        Account.reply(data, Urls.GET_COLLECTION_BY_SHOP, Account.ok("[{\"id\":5,\"name\":\"老街茶馆\",\"category\":\"茶饮\",\"goods\":\"12\",\"logo\":\"\"}]"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();

        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Opening the screen requests the first page of goods, sent as page "1".
        assertEquals("1", Account.sent(server, Urls.GET_COLLECTION__BY_GOODS + Account.USER).params.get("page"));
        ListAdapter goods = shown(screen, R.id.gv);
        assertTrue(Account.texts(goods.getView(0, null, null)).contains("玫瑰"));

        screen.findViewById(R.id.rb_collection_business).performClick();
        Account.sent(server, Urls.GET_COLLECTION_BY_SHOP + Account.USER);
        assertTrue(Account.texts(shown(screen, R.id.lv_business_collection).getView(0, null, null)).contains("老街茶馆"));

        screen.findViewById(R.id.rb_collection_shop).performClick();
        Account.sent(server, Urls.GET_COLLECTION_BY_MYSHOP + Account.USER);
        ListAdapter stores = shown(screen, R.id.collection_myshop_gv);
        assertEquals(2, stores.getCount());
        // With iscloseshop 1, a tap on the first store opens its detail page. The status request
        // carries the row's appmyshopid, 77.
        Account.reply(data, Urls.GET_MY_SHOP_STATUS, Account.ok("{\"iscloseshop\":1}"));
        stores.getView(0, null, null).performClick();
        assertEquals("77", Account.sent(server, Urls.GET_MY_SHOP_STATUS).params.get("myshopid"));
        Intent store = Account.next(MyStoreSelfDetail.class);
        // The detail intent carries row 0's userid, 2002, and appmyshopid, 77.
        assertEquals(2002, store.getIntExtra("userid", 0));
        assertEquals(77, store.getIntExtra("appmyshopid", 0));

        // A closed store only says so.
        Account.reply(data, Urls.GET_MY_SHOP_STATUS, Account.ok("{\"iscloseshop\":0}"));
        // With iscloseshop 0, a tap on the second store opens only a dialog, and its message is
        // checked.
        stores.getView(1, null, null).performClick();
        assertEquals("帮城闭店中", Launch.until(DialogActivity.class, 2000).getIntent().getStringExtra("msg"));
    }
}
