/*
 * Tests opening a store from the guide and the terms screen. The apply button either opens the
 * shop on the server, asks for the wallet to be opened first, or handles a refusal. The checks
 * read the preferences set in SignedIn's setup, which the screens update from the server's reply.
 */
package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.wallet.NotifyOpenWalleteDilog;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learn about and open my store: the guide, the terms page and the server's new shop. */
@RunWith(RobolectricTestRunner.class)
public class OpenStoreTest extends SignedIn {

    @Test
    public void guideThenOpenMakesMeAStoreOwner() throws Exception {
        // The shop id comes back as a JSON string, "88".
        reply(Urls.OPEN_SHOP, ok("\"88\""));
        // Set to 1 before applying, so the later value 2 shows the screen changed it.
        PrefUtils.getInstance().setIsHavaShop(1);
        start(GuidePage.class).findViewById(R.id.btn_be_helper).performClick();
        OpenStore terms = Launch.until(OpenStore.class, 2000);
        terms.findViewById(R.id.txt_aplly_become_helper).performClick();

        // The user id 7 from the setup is appended to the path.
        assertEquals("app/open_shop/7", sent(Urls.OPEN_SHOP).path);
        Launch.until(BecomHelper.class, 2000);
        assertEquals("开通成功", toast());
        assertEquals("88", PrefUtils.getInstance().getAppshopid());
        // After the reply the preference holds 2 and the new shop id 88.
        assertEquals(2, PrefUtils.getInstance().getIsHaveShop());
    }

    @Test
    public void aWalletStillToOpenIsAskedForFirst() throws Exception {
        // The setup sets activation 2; 1 sends the user to the wallet dialog instead.
        PrefUtils.getInstance().setIsActivation(1);
        start(OpenStore.class).findViewById(R.id.txt_aplly_become_helper).performClick();
        Launch.until(NotifyOpenWalleteDilog.class, 3000);
        // No shop is opened while the wallet dialog is up.
        assertTrue(server.requests(Urls.OPEN_SHOP).isEmpty());
    }

    @Test
    public void aRefusalIsShownAndAnOldKeyRenewed() throws Exception {
        // A state-101 refusal shows its data text as a toast and does not renew the key.
        reply(Urls.OPEN_SHOP, "{\"state\":101,\"data\":\"该账号已冻结\"}");
        reply(Urls.GETKEY, ok("\"fedcba9876543210\""));
        OpenStore terms = start(OpenStore.class);
        terms.findViewById(R.id.txt_aplly_become_helper).performClick();
        sent(Urls.OPEN_SHOP);
        assertEquals("该账号已冻结", toast());
        assertTrue(server.requests(Urls.GETKEY).isEmpty());

        // State 120 makes the screen fetch a new key instead of opening the shop.
        reply(Urls.OPEN_SHOP, "{\"state\":120}");
        terms.findViewById(R.id.txt_aplly_become_helper).performClick();
        sent(Urls.GETKEY);
        // The GETKEY wait also lets the second OPEN_SHOP request through.
        assertEquals(2, server.requests(Urls.OPEN_SHOP).size());
        assertEquals("fedcba9876543210", PrefUtils.getInstance().getKey());
        // The new key is stored while the shop id 55 from the setup stays.
        assertEquals("55", PrefUtils.getInstance().getAppshopid());
        // No screen is started after the key is renewed.
        assertTrue(next() == null);
    }
}
