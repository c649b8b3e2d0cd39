/*
 * Drives the recruitment screens against a local server that answers from reply files Stand
 * writes: the nearby list opens a recruitment's details, applying sends the recruitment, shop and
 * own shop ids, and success opens a dialog. Each test gets a fresh Stand in a new temporary folder
 * from signIn, so replies never carry over between tests. A reply written later for the same path
 * overwrites the earlier file.
 */
package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerStandIn;

/** Finding a shop's recruitment nearby and applying to sell for it (帮销). */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Stand stand;

    @Before
    public void signIn() throws Exception {
        stand = new Stand(tmp.newFolder());
        // The own shop id, which the application must send back as appmyshopid (701 below).
        PrefUtils.getInstance().setAppshopId("701");
        // Details reply shared by every test; the 10 and 2 in it are the counts the details page
        // is expected to show further down.
        stand.ok(Urls.GET_RECRUIT_MENT_INFO, "{\"id\":31,\"title\":\"招募水果帮销商\",\"name\":\"老王水果店\",\"linkman\":\"老王\","
                + "\"content\":\"佣金8%\",\"quota\":10,\"comquota\":2,\"personcount\":2,\"createtime\":\"1764554400000\",\"personlist\":[]}");
    }

    @Test
    public void nearbyRecruitmentIsAppliedFor() throws Exception {
        stand.ok(Urls.GET_NEAR_RECRUITMENT, "[{\"id\":31,\"shopid\":55,\"name\":\"老王水果店\",\"title\":\"招募水果帮销商\",\"distance\":800,\"createtime\":0}]")
                .ok(Urls.APPLY_JOB, "{}");
        HelperMainActivity nearby = Robolectric.buildActivity(HelperMainActivity.class).setup().get();
        // The distance 800 must appear as "800米  ", trailing spaces included, because shows
        // compares whole texts with equals.
        Stand.shows(nearby.getWindow().getDecorView(), "老王水果店", "招募水果帮销商", "800米  ");
        // Stand.row builds the row through the list's adapter instead of taking a laid-out child,
        // so the click works even for a row that is off screen.
        Stand.row(nearby.findViewById(R.id.lv_helper_main), "招募水果帮销商").performClick();
        RecruitmentDetails details = Launch.until(RecruitmentDetails.class, 3000);
        // The details page must ask for 31, the id of the clicked row.
        assertEquals("31", stand.await(Urls.GET_RECRUIT_MENT_INFO).params.get("recruitmentId"));
        Stand.shows(details.getWindow().getDecorView(), "招募水果帮销商", "招募10人", "已招募2人");
        details.findViewById(R.id.txt_recruits_apply).performClick();
        // The application goes to the apply path followed by the signed-in user id, Stand.USER
        // (1001).
        ServerStandIn.Request applied = stand.await(Urls.APPLY_JOB + Stand.USER);
        assertEquals("31", applied.params.get("recruitmentId"));
        // shopid 55 comes from the nearby row, because the details reply carries no shop id.
        assertEquals("55", applied.params.get("shopid"));
        assertEquals("701", applied.params.get("appmyshopid"));
        // started skips any other activities launched meanwhile and fails if no DialogActivity
        // intent is queued.
        Intent done = Stand.started(DialogActivity.class);
        assertEquals("恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！", done.getStringExtra("msg"));
    }

    @Test
    public void aFailedApplicationCanBeSentAgain() throws Exception {
        // no reply to the application: it fails
        RecruitmentDetails details = Robolectric.buildActivity(RecruitmentDetails.class,
                new Intent().putExtra("recruitmentId", 31).putExtra("shopid", 55)).setup().get();
        // Waiting for the title makes sure the details reply from signIn is handled before the
        // apply click.
        Stand.shows(details.getWindow().getDecorView(), "招募水果帮销商");
        details.findViewById(R.id.txt_recruits_apply).performClick();
        stand.await(Urls.APPLY_JOB + Stand.USER);
        Launch.idle(500);
        // No apply reply was written, so once the request fails the button must be enabled again
        // for a second try.
        assertTrue(details.findViewById(R.id.txt_recruits_apply).isEnabled());

        // another recruitment that fails to load does not open the applicants of the one before
        stand.reply(Urls.GET_RECRUIT_MENT_INFO, "{\"state\":102}");
        // Without this, the await below would match the first page's details request instead of
        // the second page's.
        stand.server.clearRequests();
        RecruitmentDetails other = Robolectric.buildActivity(RecruitmentDetails.class,
                new Intent().putExtra("recruitmentId", 32).putExtra("shopid", 56)).setup().get();
        stand.await(Urls.GET_RECRUIT_MENT_INFO);
        // Launches queued so far are dropped, so the null check below sees only what the click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        other.findViewById(R.id.layout_recruits_list).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAShopOneIsAskedToBecomeAHelperFirst() throws Exception {
        // Overrides the 2 that Stand sets; with 1 the page must open a 提示 dialog and keep the
        // apply button disabled.
        PrefUtils.getInstance().setIsHavaShop(1);
        RecruitmentDetails details = Robolectric.buildActivity(RecruitmentDetails.class,
                new Intent().putExtra("recruitmentId", 31).putExtra("shopid", 55)).setup().get();
        assertEquals("提示", Stand.started(DialogActivity.class).getStringExtra("title"));
        assertFalse(details.findViewById(R.id.txt_recruits_apply).isEnabled());
    }
}
