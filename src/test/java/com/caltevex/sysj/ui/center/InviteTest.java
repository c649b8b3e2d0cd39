package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.ServerStandIn;

/**
 * Invite friends: the invitation card with the team's figures (the invited count grown by the
 * day's new ones), then the list of the friends I invited.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cardAndInvitedFriends() throws Exception {
        File data = folder.getRoot();
        Account.svc(data, "1150",
                Account.row("", "", Urls.BASE_URL + "invite?u=1001", "我的团内收益", "我邀请的好友", "一起来帮", "注册就送红包", "", "每邀请一位好友得2元"),
                Account.row("8单", "团内订单", "¥16.00") + "\u0007" + Account.row("12人", "我邀请的好友", "+3") + "\u0007" + Account.row("2人", "团内新增", "¥4.00"));
        Account.svc(data, "1170", Account.row("", "", "阿花", "2024-05-01", "0") + "\u0007" + Account.row("", "", "阿草", "2024-04-30", "1"));
        ServerStandIn server = Launch.server(data);
        Account.signIn();

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        Account.sent(server, "zx/webservice");
        TextView invited = (TextView) invite.findViewById(R.id.saleroom);
        for (int i = 0; i < 50 && invited.getText().length() == 0; i++) {
            Launch.idle(100);
        }
        assertEquals("15人", invited.getText().toString());
        assertEquals("每邀请一位好友得2元", ((TextView) invite.findViewById(R.id.txt_invite_friends_describe)).getText().toString());
        assertEquals("¥16.00", ((TextView) invite.findViewById(R.id.txt_order_money)).getText().toString());

        // the sheet's 邀请好友 opens the picture sheet; WeChat is tapped while it has no picture
        invite.findViewById(R.id.btn_invite_friends).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_invite_friends).performClick();
        Launch.idle(300);
        PopupWindow picture = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) picture.getContentView().findViewById(R.id.gv_share)).performItemClick(null, 0, 0);
        assertFalse(picture.isShowing());

        invite.findViewById(R.id.saleroom_number).performClick();
        MeInvitedActivity friends = Launch.until(MeInvitedActivity.class, 2000);
        assertEquals("我邀请的好友", friends.getIntent().getStringExtra("title"));
        ListView list = (ListView) friends.findViewById(R.id.list);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Launch.idle(100);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Account.texts(list.getAdapter().getView(0, null, list)).contains("阿花"));
        assertTrue(server.requests().toString(), server.requests().toString().contains("svc=1170"));
    }

    @Test
    public void figuresOpenAlsoWhenTheCardDidNotCome() throws Exception {
        // The card is not served.
        ServerStandIn server = Launch.server(folder.getRoot());
        Account.signIn();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        Account.sent(server, "zx/webservice");
        invite.findViewById(R.id.saleroom_number).performClick();
        Account.next(MeInvitedActivity.class);
        invite.findViewById(R.id.order_quantity_number).performClick();
        Account.next(MyGeneEarningActivity.class);
    }
}
