package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.Core;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.citypicker.CityPicker;
import com.caltevex.sysj.service.StartDbService;
import com.caltevex.sysj.ui.user.Account;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ServerStandIn;

/**
 * Manage my receiving addresses (profile → 常用收货地址): the list with the default one marked, a
 * new address with the province/city/area picker, an address edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in setup, and shared by every test: the folder the replies are staged in, the server
     * started from it, and the list screen opened on it.
     */
    private File data;
    private ServerStandIn server;
    private UserAdressManager list;

    /**
     * Runs before each test. It waits for the list request so every test starts after the two
     * addresses, ids 31 and 32, have been asked for.
     */
    @Before
    public void myAddresses() throws Exception {
        data = folder.getRoot();
        Account.reply(data, Urls.SIGN_ADDRESS_BYUSERID, Account.ok("[" + address(31, 2, "李雷", "科技园1号") + "," + address(32, 1, "韩梅", "海岸城2栋") + "]"));
        server = Launch.server(data);
        Account.signIn();
        list = Robolectric.buildActivity(UserAdressManager.class, new Intent().putExtra("flag", false)).setup().get();
        Account.sent(server, Urls.SIGN_ADDRESS_BYUSERID + Account.USER);
    }

    /**
     * Builds one address as JSON. Every address shares the phone, the region text and the codes
     * 440000, 440300 and 440305, which is why the later assertions expect exactly those codes
     * back.
     */
    private static String address(int id, int isdefulat, String name, String detail) {
        return "{\"id\":" + id + ",\"isdefulat\":" + isdefulat + ",\"name\":\"" + name + "\",\"tel\":\"13800000000\",\"address\":\"广东省 深圳市 南山区\",\"detailedaddress\":\"" + detail + "\",\"userid\":\"1001\","
                + "\"province\":\"440000\",\"city\":\"440300\",\"county\":\"440305\"}";
    }

    @Test
    public void addWithThePicker() throws Exception {
        // The flag value 2 is the reply both add tests give to the check made when the add button
        // is pressed.
        Account.reply(data, Urls.SIGN_ADDRESS_ISFULL, Account.ok("{\"flag\":2}"));
        Account.reply(data, Urls.LIST_PROVINCE, Account.ok("[{\"id\":1,\"code\":\"440000\",\"name\":\"广东省\"}]"));
        Account.reply(data, Urls.LIST_CITY, Account.ok("[{\"id\":1,\"code\":\"440300\",\"name\":\"深圳市\",\"provincecode\":\"440000\"}]"));
        Account.reply(data, Urls.LIST_AREA, Account.ok("[{\"id\":1,\"code\":\"440305\",\"name\":\"南山区\",\"citycode\":\"440300\"}]"));
        Account.reply(data, Urls.SIGN_ADDRESS_ADD, Account.ok("\"\""));
        // The provinces are answered only once the cities and areas have been handled.
        CountDownLatch childrenHandled = new CountDownLatch(1);
        // The interceptor runs on the app's shared HTTP client before each request goes out. It
        // holds only the province request's thread until the latch opens. The ten-second limit
        // keeps a never-opened latch from hanging the test.
        HttpRequestInterceptor provincesLast = (request, context) -> {
            try {
                if (request.getRequestLine().getUri().contains(Urls.LIST_PROVINCE)) {
                    childrenHandled.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // HttpRequestInterceptor.process may throw only HttpException or IOException, so
                // the interruption is rethrown wrapped in an IOException.
                throw new IOException(e);
            }
        };
        ((DefaultHttpClient) App.client.getHttpClient()).addRequestInterceptor(provincesLast);

        list.findViewById(R.id.add_adress).performClick();
        ReceiveAdressManager add = Launch.until(ReceiveAdressManager.class, 3000);
        // The screen starts the first start's download of the province, city and area tables.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StartDbService.class.getName(), load.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the test builds and
        // creates the service itself from the captured intent.
        StartDbService service = Robolectric.buildService(StartDbService.class, load).create().get();
        // The test waits until the static save counter reaches 2 before it lets the province
        // request through. This forces the order described above.
        Core.until(() -> StartDbService.isSaveFinish == 2);
        // Opening the latch releases the province request. The test then waits for the service to
        // stop itself, so that the interceptor is removed only after the download has finished.
        childrenHandled.countDown();
        Core.until(() -> shadowOf(service).isStoppedBySelf());
        ((DefaultHttpClient) App.client.getHttpClient()).removeRequestInterceptorByClass(provincesLast.getClass());

        add.findViewById(R.id.add_city_info).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the first pick fills the region text with the names from the three one-row
        // tables staged above.
        picker.getContentView().findViewById(R.id.add_info_btn).performClick();
        assertEquals("广东省 深圳市 南山区", ((TextView) add.findViewById(R.id.address_text)).getText().toString());
        // Opened again, turned to another region (the wheels keep it in CityPicker) and closed without 确定.
        add.findViewById(R.id.add_city_info).performClick();
        // These codes differ from the ones confirmed. The popup is then dismissed without
        // confirming, and the assertions below require the 4403xx codes from the confirmed pick to
        // be sent.
        CityPicker.selectProvinceCode = "110000";
        CityPicker.selectCityCode = "110100";
        CityPicker.selectAreaCode = "110105";
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        ((EditText) add.findViewById(R.id.address_detail)).setText("粤海街道3号");
        ((EditText) add.findViewById(R.id.receive_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.receive_tel)).setText("13600000000");
        // Saving sends the add request and, on the empty success reply, finishes the add screen.
        add.findViewById(R.id.add_ok).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.SIGN_ADDRESS_ADD + Account.USER);
        assertEquals("粤海街道3号", sent.params.get("detailedaddress"));
        assertEquals("王芳", sent.params.get("name"));
        assertEquals("440000", sent.params.get("province"));
        assertEquals("440300", sent.params.get("city"));
        assertEquals("440305", sent.params.get("county"));
        // A default address exists already and the box stays unticked.
        assertEquals("1", sent.params.get("isdefulat"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addWhenTheListFailedToLoad() throws Exception {
        // This restages the list URL after setup with a failure, state 101, so the second list
        // screen built below receives the error instead of the two addresses.
        Account.reply(data, Urls.SIGN_ADDRESS_BYUSERID, Account.state(101, "请稍后再试"));
        Account.reply(data, Urls.SIGN_ADDRESS_ISFULL, Account.ok("{\"flag\":2}"));
        UserAdressManager empty = Robolectric.buildActivity(UserAdressManager.class, new Intent().putExtra("flag", false)).setup().get();
        // Polls for the error toast at most 100 times, 50 ms apart, which is about five seconds,
        // before pressing add.
        for (int i = 0; i < 100 && !"请稍后再试".equals(Account.toast()); i++) {
            Launch.idle(50);
        }
        empty.findViewById(R.id.add_adress).performClick();
        // With no list loaded, the add screen is opened with the isdefulat extra present and set
        // to false. The default value of true given here would only show up if the extra were
        // missing.
        assertFalse(Account.next(ReceiveAdressManager.class).getBooleanExtra("isdefulat", true));
    }

    @Test
    public void editAndDelete() throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.me_adress_List);
        // The rows keep the reply's order, so row 0 is id 31 (李雷) and row 1 is id 32 (韩梅).
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(Account.texts(rows.getAdapter().getView(0, null, rows)).contains("李雷"));

        Account.reply(data, Urls.SIGN_ADDRESS_GET, Account.ok(address(32, 1, "韩梅", "海岸城2栋")));
        Account.reply(data, Urls.SIGN_ADDRESS_UPDATE, Account.ok("\"\""));
        Account.reply(data, Urls.SIGN_ADDRESS_DELETE, Account.ok("\"\""));
        // The get, update and delete replies are staged before the tap, because the edit screen
        // requests the address as soon as it opens.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ReceiveAdressManager edit = Launch.until(ReceiveAdressManager.class, 3000);
        // The get request's path ends in the tapped address's id, 32.
        Account.sent(server, Urls.SIGN_ADDRESS_GET + 32);
        EditText detail = (EditText) edit.findViewById(R.id.address_detail);
        assertEquals("海岸城2栋", detail.getText().toString());
        detail.setText("海岸城5栋");
        // The picker last picked another region, elsewhere (e.g. the profile's), and is not opened here.
        CityPicker.selectProvinceCode = "110000";
        CityPicker.selectCityCode = "110100";
        CityPicker.selectAreaCode = "110105";
        edit.findViewById(R.id.add_ok).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.SIGN_ADDRESS_UPDATE + Account.USER);
        assertEquals("32", sent.params.get("id"));
        assertEquals("海岸城5栋", sent.params.get("detailedaddress"));
        assertEquals("韩梅", sent.params.get("name"));
        assertEquals("440000", sent.params.get("province"));
        assertEquals("440300", sent.params.get("city"));
        assertEquals("440305", sent.params.get("county"));

        // Deleting sends a request whose path ends in the id, 32, and the edit screen finishes
        // after the empty success reply.
        edit.findViewById(R.id.adress_delete).performClick();
        Account.sent(server, Urls.SIGN_ADDRESS_DELETE + 32);
        assertTrue(edit.isFinishing());
    }
}
