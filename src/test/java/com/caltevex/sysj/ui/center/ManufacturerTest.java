package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import server.ServerStandIn;

/**
 * Manufacturer centre: my factory chosen, its page, a scanned 32-character code bound (a wrong
 * code leads to the "not found" page), and the settlement query of the factory by day.
 */
@RunWith(RobolectricTestRunner.class)
public class ManufacturerTest {
    private static final String CODE = "0123456789abcdef0123456789abcdef";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private ServerStandIn server;
    private HomePageManagerActivity page;

    @Before
    public void myFactory() throws Exception {
        data = folder.getRoot();
        Account.svc(data, "1100", Account.row("", "F9", "花都厂") + "\u0007" + Account.row("", "F10", "茶园厂"));
        Account.svc(data, "1110", Account.row("img", "F9", "花都厂", "帮主 阿花", "¥1200.00", "¥300.00", "2024-05-01", "18", "6", "2"));
        server = Launch.server(data);
        Account.signIn();
        ChoiceShopActivity choice = Robolectric.buildActivity(ChoiceShopActivity.class).setup().get();
        ListView factories = (ListView) choice.findViewById(R.id.choice_list);
        for (int i = 0; i < 50 && factories.getAdapter() == null; i++) {
            Launch.idle(100);
        }
        assertTrue(Account.texts(factories.getAdapter().getView(1, null, factories)).contains("茶园厂"));
        factories.performItemClick(null, 0, 0);
        page = Launch.until(HomePageManagerActivity.class, 2000);
        assertEquals("F9", page.getIntent().getStringExtra("factoryid"));
        TextView name = (TextView) page.findViewById(R.id.home_page_name);
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) {
            Launch.idle(100);
        }
        assertEquals("花都厂", name.getText().toString());
        assertEquals("¥1200.00", ((TextView) page.findViewById(R.id.home_page_wallet_balance)).getText().toString());
    }

    @Test
    public void bindAScannedCode() throws Exception {
        Account.svc(data, "1115", Account.row("1", "0"));
        page.findViewById(R.id.sweep_code_collection).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", CODE));
        Intent bound = Account.next(HomePageSuccessActivity.class);
        assertEquals(CODE, bound.getStringExtra("code"));
        assertEquals("0", bound.getStringExtra("isShowBtn"));
        assertTrue(server.requests().toString().contains("svc=1115"));

        // A code of another length is no code of ours.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "12345"));
        Account.next(HomePageNoEmptyActivity.class);
    }

    @Test
    public void settlementByDay() throws Exception {
        Account.reply(data, Urls.DIMENSIONQUERY, "{\"state\":100,\"data\":{\"Total\":\"1\",\"Rows\":[{\"collect_date\":\"2024-05-01\",\"collect_amounts\":30.0,"
                + "\"collect_commission\":3.0,\"collect_close_money\":27.0,\"collect_unionpay_money\":10.0,\"collect_no_close_money\":0.0}]}}");
        page.findViewById(R.id.reOne).performClick();
        DimensionQueryActivity query = Launch.until(DimensionQueryActivity.class, 2000);
        ServerStandIn.Request sent = Account.sent(server, Urls.DIMENSIONQUERY);
        assertEquals("F9", sent.params.get("factoryId"));
        assertEquals("0", sent.params.get("page"));
        ListView days = (ListView) query.findViewById(R.id.lv_business_collection);
        assertEquals(1, days.getAdapter().getCount());
        View day = days.getAdapter().getView(0, null, days);
        assertTrue(Account.texts(day).containsAll(Arrays.asList("2024-05-01", "30.0", "27.0")));
        day.findViewById(R.id.tvOne).performClick();
        Intent detail = Account.next(DimensionQueryDetailActivity.class);
        assertEquals("2024-05-01", detail.getStringExtra("querydate"));
        assertEquals("F9", detail.getStringExtra("factoryid"));
    }
}
