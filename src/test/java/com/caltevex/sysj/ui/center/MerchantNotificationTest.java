package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.entity.TwoNewArray;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.ServerStandIn;

/**
 * Read merchant notifications by category (the Me tab's 商家通知, before the tab has the counts):
 * the categories with their unread counts, then one category's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantNotificationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void categoriesThenAList() throws Exception {
        File data = folder.getRoot();
        Account.svc(data, "1010", Account.row("", "F9", "阿花的小店"),
                Account.row("0", "全部通知", "5") + "\u0007" + Account.row("1", "付款成功提醒", "1200") + "\u0007" + Account.row("2", "物流消费提醒", "0"));
        Account.svc(data, "1020", Account.row("1", "k1", "收款成功", "顾客付款 ¥30.00", "2024-05-01", "10:20") + "\u0007"
                + Account.row("1", "k2", "收款成功", "顾客付款 ¥8.00", "2024-05-01", "09:05"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();

        Intent open = new Intent().putExtra("sArr1010", new TwoArray()).putExtra("sText1010", new TwoNewArray());
        MerchantNotificationActivity screen = Robolectric.buildActivity(MerchantNotificationActivity.class, open).setup().get();
        Account.sent(server, "zx/webservice");
        TextView paid = (TextView) screen.findViewById(R.id.facetoface_success_notification_red_point);
        for (int i = 0; i < 50 && paid.getVisibility() != View.VISIBLE; i++) {
            Launch.idle(100);
        }
        assertEquals("5", ((TextView) screen.findViewById(R.id.all_notification_red_point)).getText().toString());
        assertEquals("付款成功提醒", ((TextView) screen.findViewById(R.id.facetoface_success_notification_text)).getText().toString());
        // More than 999 unread show as "...".
        assertEquals("...", paid.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.shipments_notification_red_point).getVisibility());

        screen.findViewById(R.id.facetoface_success_notification).performClick();
        AllNotificationActivity list = Launch.until(AllNotificationActivity.class, 5000);
        assertTrue(server.requests().toString(), server.requests().toString().contains("svc=1020"));
        assertEquals("1", list.getIntent().getStringExtra("notificationtype"));
        assertEquals("付款成功提醒", list.getIntent().getStringExtra("notificationtitle"));
        ListView rows = (ListView) list.findViewById(R.id.all_notification_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(Account.texts(rows.getAdapter().getView(0, null, rows)).contains("顾客付款 ¥30.00"));
    }

    @Test
    public void aNoticesLikeTakesAnotherTapAfterAFailure() throws Exception {
        File data = folder.getRoot();
        // title, text, comments closed, 3 likes, not liked by me, no comments, shown; the shop; its id
        Account.svc(data, "530", Account.row("新品上架", "<p>春装</p>", "1", "3", "0", "0", "0"),
                Account.row("阿花的小店", "店主", "1", "h1"), Account.row("F9", "阿花的小店"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();

        Notice_ShopDetailFragment notice = Robolectric.buildActivity(Notice_ShopDetailFragment.class,
                new Intent().putExtra("noticenm", "n1")).setup().get();
        ListView list = (ListView) notice.findViewById(R.id.noticelist);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Launch.idle(100);
        }
        TextView like = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dangzang);
        assertEquals("3", like.getText().toString());
        // the like request fails (no reply): the like stays tappable
        like.performClick();
        for (int i = 0; i < 50 && !server.requests().toString().contains("svc=540"); i++) {
            Launch.idle(100);
        }
        Launch.idle(500);
        assertTrue(like.isClickable());
    }
}
