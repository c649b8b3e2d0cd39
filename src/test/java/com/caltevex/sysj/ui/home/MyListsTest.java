/*
 * Exercises the chat blacklist in PrivacyActivity and the earnings pages, with a fresh Stand per
 * test. The blacklist test signs in a chat account and seeds the chat SDK's blacklist. It lets the
 * activity turn each blocked account into a nickname through GET_USER_INFO_BY_HXACCOUNT, then
 * confirms removal by handing the dialog's result back to the activity. The earnings test sets the
 * inventory key, opens the daily list from the dates page, and checks both the formatting and the
 * request parameter.
 */
package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.incom.ActivityLookIncom;
import com.caltevex.sysj.ui.home.incom.ActivityMainIncom;
import com.caltevex.sysj.utils.PrefUtils;
import com.easemob.chat.EMContactManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;


/** My chat blacklist (privacy centre) and my daily earnings. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * Each test gets its own folder, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stand stand;

    /**
     * A new Stand for every test keeps replies and recorded requests apart.
     */
    @Before
    public void signIn() throws Exception {
        stand = new Stand(tmp.newFolder());
    }

    @Test
    public void blockedAccountIsShownByNameAndLetOut() throws Exception {
        // Signs in as p4lin first, then blocks p4amei, so the activity finds one blocked account
        // to resolve.
        Stand.login("p4lin");
        EMContactManager.getInstance().saveBlackList(Arrays.asList("p4amei"));
        stand.ok(Urls.GET_USER_INFO_BY_HXACCOUNT, "{\"id\":2002,\"nickname\":\"阿美\"}");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        GridView grid = (GridView) privacy.findViewById(R.id.gv_follow);
        assertEquals("p4amei", stand.await(Urls.GET_USER_INFO_BY_HXACCOUNT).params.get("hxaccount"));
        Stand.shows(grid, "阿美");
        grid.getChildAt(0).performClick();
        Intent confirm = Stand.started(DialogActivity.class);
        assertEquals("移除黑名单？", confirm.getStringExtra("title"));
        // Returns OK to the activity with the position the confirm dialog was started with, or -1
        // if it carried none, as the dialog itself would on confirming.
        shadowOf(privacy).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("position", confirm.getIntExtra("position", -1)));
        // Polls for up to 30 × 100 ms (3 s), because the grid empties only after the removal
        // finishes off the click's own path.
        for (int i = 0; i < 30 && grid.getAdapter().getCount() > 0; i++) {
            Launch.idle(100);
        }
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().isEmpty());
    }

    @Test
    public void dailyEarningsAreListed() throws Exception {
        // The earnings request is expected to send this key as szxHelpMeId.
        PrefUtils.getInstance().setInventeryKey("HM1001");
        // A single record: money 12.5, balance 100 and a full datetime, which the assertions below
        // expect to see formatted.
        stand.ok(Urls.QUERY_PROFIT, "{\"szxCurPage\":\"1\",\"priaryBase\":[{\"szxName\":\"帮销收益\",\"szxMoney\":\"12.5\",\"szxBalance\":\"100\",\"szxDatetime\":\"2026-12-01 10:00:00\"}]}");
        ActivityMainIncom dates = Robolectric.buildActivity(ActivityMainIncom.class).setup().get();
        dates.findViewById(R.id.look_incom_layout).performClick();
        ActivityLookIncom daily = Launch.until(ActivityLookIncom.class, 3000);
        // The money is shown signed with two decimals (+12.50), the balance with two decimals, and
        // the time without seconds.
        Stand.shows(daily.getWindow().getDecorView(), "帮销收益", "+12.50", "余额:100.00", "2026-12-01 10:00");
        assertEquals("HM1001", stand.await(Urls.QUERY_PROFIT, "szxHelpMeId").params.get("szxHelpMeId"));
    }
}
