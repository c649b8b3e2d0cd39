/*
 * Exercises the About settings screen against replies written into the test folder before the
 * server is started on it. It does not extend ShopTestBase: sign-in, reply files and request
 * waiting go through the Account helpers instead. The first test follows the version check and
 * download, then the terms and the notice list. The second checks which page load-more asks for
 * after the first notice page failed.
 */
package com.caltevex.sysj.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.service.DownloadService;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerStandIn;

/**
 * Settings → 关于: the server's newer version offered and downloaded, the service terms, the
 * system notices listed page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void versionTermsAndNotices() throws Exception {
        // Replies are written before Launch.server is given the folder, so they are in place when
        // the screen's first requests arrive.
        Account.reply(folder.getRoot(), Urls.GET_NEW_APPVERSION, Account.ok("{\"versionno\":\"9.2.1\",\"downloadlink\":\"http://127.0.0.1/sysj.apk\"}"));
        Account.reply(folder.getRoot(), Urls.SYSTEM_NOTICE, Account.ok("[{\"title\":\"停机维护\",\"content\":\"今晚22点维护\",\"createtime\":\"1700000000000\"}]"));
        ServerStandIn server = Launch.server(folder.getRoot());
        Account.signIn();
        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        Account.sent(server, Urls.GET_NEW_APPVERSION);
        assertEquals("9.2.1", ((TextView) about.findViewById(R.id.new_app_version)).getText().toString());
        View update = about.findViewById(R.id.txt_update_version);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        // The update click starts a service, not a screen, so it is read from the started
        // services; its url extra is the reply's downloadlink.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sysj.apk", download.getStringExtra("url"));

        about.findViewById(R.id.about_service).performClick();
        // The terms screen is opened with state 1; getIntExtra would give the default 0 if the
        // extra were missing.
        assertEquals(1, Launch.until(ClauseActivity.class, 2000).getIntent().getIntExtra("state", 0));

        about.findViewById(R.id.about_notice).performClick();
        SystemNoticeActivity notices = Launch.until(SystemNoticeActivity.class, 2000);
        // The notice path has Account.USER appended, and the first request asks for page 1.
        assertEquals("1", Account.sent(server, Urls.SYSTEM_NOTICE + Account.USER).params.get("page"));
        ListView list = (ListView) notices.findViewById(R.id.lv_sys_notice);
        // One notice in the reply gives one row, and that row's texts include its title.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Account.texts(row).toString(), Account.texts(row).contains("停机维护"));
    }

    @Test
    public void noticesLoadMoreAfterAFailedFirstPage() throws Exception {
        // A state 101 reply makes the first notice page fail with the message 请稍后再试.
        Account.reply(folder.getRoot(), Urls.SYSTEM_NOTICE, Account.state(101, "请稍后再试"));
        ServerStandIn server = Launch.server(folder.getRoot());
        Account.signIn();
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        Account.sent(server, Urls.SYSTEM_NOTICE + Account.USER);
        Launch.idle(1500);
        // After 1.5 s more there is still one request, so the failed page is not asked again by
        // itself.
        assertEquals(1, server.requests(Urls.SYSTEM_NOTICE + Account.USER).size());
        notices.mRefreshLayout.beginLoadingMore();
        Launch.idle(1000);
        assertEquals(2, server.requests(Urls.SYSTEM_NOTICE + Account.USER).size());
        // Load-more asks for page 1 again, not page 2, since the first page never loaded.
        assertEquals("1", server.requests(Urls.SYSTEM_NOTICE + Account.USER).get(1).params.get("page"));
    }
}
