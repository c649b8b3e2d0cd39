/*
 * Tests the share sheet opened from RedShareDetail and three uses of DialogActivity that are
 * chosen by intent extras. Each test gets a fresh folder of canned server replies. Before each
 * test, Core signs a user in and writes the replies; core.sent waits for a request and returns its
 * parameters, which the tests compare with the values Core stored. The SMS variant hands its code
 * back as an activity result, and the cart variants load the user's cart and then delete its line
 * ids.
 */
package com.caltevex.sysj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.redpacket.RedShareDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/**
 * The screens that many others share: the bottom share sheet (BaseActivity.showShare) and the
 * dialog screen whose variants hand a result back to their caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {
    /**
     * TemporaryFolder gives each test an empty directory that is deleted afterwards, so replies
     * written by one test never answer another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Core core;

    @Before
    public void signIn() throws Exception {
        // Core points the server at this folder and stores user id 7, phone 13812345678 and key
        // hm7, which the assertions below rely on.
        core = new Core(folder.getRoot());
    }

    @Test
    public void shareSheetOffersThePlatformsAndReportsTheirAnswer() throws Exception {
        RedShareDetail screen = Robolectric.buildActivity(RedShareDetail.class).setup().get();
        screen.findViewById(R.id.txt_packet_share).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        assertEquals("推荐好友使用 “结近”", ((TextView) content.findViewById(R.id.origin_tips)).getText().toString());
        GridView platforms = (GridView) content.findViewById(R.id.gv_share);
        // Each label is read from a cell built fresh by the adapter's getView, which does not
        // depend on the grid having been laid out.
        String[] titles = new String[platforms.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            View item = platforms.getAdapter().getView(i, null, platforms);
            titles[i] = ((TextView) item.findViewById(R.id.share_name)).getText().toString();
        }
        assertEquals("[微信, 朋友圈, QQ, QQ空间, 短信]", Arrays.toString(titles));

        // WeChat: the ShareSDK stand-in answers that the WeChat app is not installed
        platforms.performItemClick(null, 0, 0);
        assertEquals("未安装微信客户端", Core.toast("未安装微信客户端"));
        // The sheet is dismissed once a platform is chosen, even though that share then fails.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void smsCodeDialogReturnsTheCodeWithTheServersNumber() throws Exception {
        // The reply's data is the JSON string R9, which the dialog later returns as szxRandomUUid.
        core.ok(Urls.GET_SMSINFO, "\"R9\"");
        // as the checkout counter asks for the pay SMS
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("isSms", true)).setup().get();
        // The request goes out while the dialog is created, and its parameters carry the phone
        // number and key that Core stored.
        Map<String, String> asked = core.sent(Urls.GET_SMSINFO);
        assertEquals("13812345678", asked.get("szxPhoneNumber"));
        assertEquals("hm7", asked.get("szxHelpMeId"));
        // The prompt masks the middle four digits, so 13812345678 is shown as 138****5678.
        assertEquals("请输入：138****5678收到的短信验证码", ((TextView) dialog.findViewById(R.id.txt_phone_valudate)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edt_sms_code)).setText("246810");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // -1 is Activity.RESULT_OK; the result intent pairs the typed code with the id from the
        // server's reply.
        assertEquals(-1, shadowOf(dialog).getResultCode());
        assertEquals("246810", shadowOf(dialog).getResultIntent().getStringExtra("smsRandom"));
        assertEquals("R9", shadowOf(dialog).getResultIntent().getStringExtra("szxRandomUUid"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cartDeleteDialogDeletesTheLinesOfTheShop() throws Exception {
        core.ok(Urls.GET_SHOPCART_BYUSER, "{\"userid\":5,\"shoplist\":[{\"shopid\":3,\"goodslist\":[{\"shopcartid\":12},{\"shopcartid\":34}]}]}");
        core.reply(Urls.DELETE_SHOPCART, "{\"state\":100}");
        // as the cart's shop row asks before deleting the shop's lines
        Intent intent = new Intent().putExtra("istitle", false).putExtra("msg", "是否删除")
                .putExtra("isShopcartAdapter", true).putExtra("useridFromShopcart", 5);
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // The cart request's path ends in Core's user id 7, while pluralistid carries the 5 passed
        // as useridFromShopcart.
        assertEquals("5", core.sent(Urls.GET_SHOPCART_BYUSER + "7").get("pluralistid"));
        assertEquals("是否删除", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Waits at most three seconds for the latest Dialog to stop showing, so the cart reply has
        // been handled before the confirm click.
        Core.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        dialog.findViewById(R.id.btn_confirm).performClick();
        // The shop's line ids are joined with commas, so 12 and 34 become 12,34.
        assertEquals("12,34", core.sent(Urls.DELETE_SHOPCART).get("shopcartid"));
        assertEquals("删除成功", Core.toast("删除成功"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cartDeleteConfirmedBeforeTheCartIsKnownStillDeletes() throws Exception {
        Intent intent = new Intent().putExtra("istitle", false).putExtra("msg", "是否删除")
                .putExtra("isShopcartAdapter", true).putExtra("useridFromShopcart", 5);
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // the first load of the cart fails, so no cart id is known when the user confirms
        core.sent(Urls.GET_SHOPCART_BYUSER + "7");
        core.ok(Urls.GET_SHOPCART_BYUSER, "{\"userid\":5,\"shoplist\":[{\"shopid\":3,\"goodslist\":[{\"shopcartid\":12}]}]}");
        core.reply(Urls.DELETE_SHOPCART, "{\"state\":100}");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("12", core.sent(Urls.DELETE_SHOPCART).get("shopcartid"));
    }
}
