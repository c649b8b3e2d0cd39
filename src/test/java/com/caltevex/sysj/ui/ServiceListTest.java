package com.caltevex.sysj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerStandIn;

/** Contact a shop's customer service (a shop with several): the list, then a chat with the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickAServiceToChat() throws Exception {
        Account.reply(folder.getRoot(), Urls.GET_AIRLINES, Account.ok("[{\"userid\":31,\"hxaccount\":\"u31\",\"headimg\":\"\",\"servicename\":\"小美\",\"positiontime\":\"客服 3年\"},"
                + "{\"userid\":32,\"hxaccount\":\"u32\",\"headimg\":\"\",\"servicename\":\"小帅\",\"positiontime\":\"客服 1年\"}]"));
        ServerStandIn server = Launch.server(folder.getRoot());
        Account.signIn();
        ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class, new Intent().putExtra("shopid", 9)).setup().get();
        // The expected path is the URL followed by Account.USER, so the lookup matches only a
        // request sent with the signed-in user appended.
        ServerStandIn.Request sent = Account.sent(server, Urls.GET_AIRLINES + Account.USER);
        assertEquals("9", sent.params.get("shopid"));
        ListView list = (ListView) services.findViewById(R.id.lv_select_service);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Account.texts(list.getAdapter().getView(1, null, list)).contains("小帅"));
        // Position 1 is the second reply entry, 小帅, so the chat must open with that entry's
        // hxaccount, u32, rather than its numeric userid, 32.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chat = Account.next(ChatActivity.class);
        assertEquals("u32", chat.getStringExtra("userId"));
        // The list screen passes the fixed flag value 3 to the chat, and it finishes itself once
        // the chat is started.
        assertEquals(3, chat.getIntExtra("isAirLines", 0));
        assertTrue(services.isFinishing());
    }
}
