/*
 * Opens the company, operator and service-station screens that regulate a shop, each given an id
 * in its extra. Each screen must ask the zx webservice for its own svc and show the row returned.
 * Replies are written per svc before the server starts. open builds a screen, waits for its name
 * field and checks the request; the test then reads the fields and taps the two regulation links
 * on every screen.
 */
package com.caltevex.sysj.ui.smo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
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
 * See who regulates a shop, from the links of a shop's page: its company, its operator and its
 * service station (with the principal and his phone), each looked up by the id the link carries.
 */
@RunWith(RobolectricTestRunner.class)
public class RegulatorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by the test before the first call to open, which reads its requests.
     */
    private ServerStandIn server;

    /**
     * Builds the screen with id under the given extra, waits for the name view to fill, then
     * requires a zx/webservice request whose svc matches and whose param ends with id; the failure
     * message lists every request the server saw.
     */
    private <T extends Activity> T open(Class<T> type, String extra, String id, String svc, int name) throws Exception {
        T screen = Robolectric.buildActivity(type, new Intent().putExtra(extra, id)).setup().get();
        TextView shown = (TextView) screen.findViewById(name);
        // At most 50 rounds of Launch.idle(100); the loop stops as soon as the name view has text,
        // so a quick screen is not held for every round.
        for (int i = 0; i < 50 && shown.getText().length() == 0; i++) {
            Launch.idle(100);
        }
        boolean asked = false;
        for (ServerStandIn.Request r : server.requests("zx/webservice")) {
            // The |= keeps asked true once any request matches; the param only has to end with the
            // id, e.g. M77 for the company screen.
            asked |= svc.equals(r.params.get("svc")) && r.params.get("param").endsWith(id);
        }
        assertTrue(server.requests().toString(), asked);
        return screen;
    }

    @Test
    public void companyOperatorAndStation() throws Exception {
        File data = folder.getRoot();
        // Each svc code gets one successful zx reply whose single row is built by row; the fields
        // are name, company name and address in that order.
        Account.svc(data, "812", Account.row("监管公司", "城帮科技有限公司", "深圳市南山区1号"));
        Account.svc(data, "813", Account.row("运营商", "南山运营中心", "深圳市南山区2号"));
        // This row carries two more fields, the principal and his phone, which the station screen
        // shows below.
        Account.svc(data, "811", Account.row("服务站", "科技园服务站", "深圳市南山区3号", "王站长", "13700000000"));
        server = Launch.server(data);
        Account.signIn();

        ManagerActivity company = open(ManagerActivity.class, "manager", "M77", "812", R.id.m_company_name);
        assertEquals("城帮科技有限公司", ((TextView) company.findViewById(R.id.m_company_name)).getText().toString());
        assertEquals("深圳市南山区1号", ((TextView) company.findViewById(R.id.m_company_address)).getText().toString());

        OpeartorActivity operator = open(OpeartorActivity.class, "opeartor", "O88", "813", R.id.o_company_name);
        assertEquals("南山运营中心", ((TextView) operator.findViewById(R.id.o_company_name)).getText().toString());

        ServiceStationActivity station = open(ServiceStationActivity.class, "service", "S99", "811", R.id.s_company_name);
        assertEquals("科技园服务站", ((TextView) station.findViewById(R.id.s_company_name)).getText().toString());
        assertEquals("王站长", ((TextView) station.findViewById(R.id.s_principal_name)).getText().toString());
        assertEquals("13700000000", ((TextView) station.findViewById(R.id.s_principal_phone)).getText().toString());

        // no regulation text is stored yet: its what and why links open nothing, and crash nothing
        for (Activity screen : new Activity[]{company, operator, station}) {
            screen.findViewById(R.id.what_public_regulation).performClick();
            screen.findViewById(R.id.why_public_regulation).performClick();
            // Null here means neither regulation link started an activity from this screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
