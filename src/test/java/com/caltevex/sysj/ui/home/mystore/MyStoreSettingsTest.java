/*
 * Tests the store owner's dashboard and settings screens. Two helpers reach them through the app's
 * own entry points: dashboard opens the main screen's workbench popup and its shop item, and
 * settings goes one step further through the dashboard's settings row. Each helper writes its
 * reply before the tap that triggers the request and waits for the request before handing the
 * screen back. rowsOpen checks a group of rows in triples, reading each started activity with
 * next().
 */
package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.SwitchButton;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Run my store: the dashboard's counts, and the settings (open/close, notice, sign, reward). */
@RunWith(RobolectricTestRunner.class)
public class MyStoreSettingsTest extends SignedIn {

    /** The store dashboard with the shop's counts, as the main screen's workbench (我的店铺) opens it. */
    private MyStoreMainActivity dashboard(int goods, int proxies) throws Exception {
        // goods becomes the shelves count and proxies the saleshop count; num 12 and
        // recommendgoods 4 are fixed.
        reply(Urls.GET_SHOP_DATA, ok("{\"appmyshopid\":55,\"shelves\":" + goods + ",\"num\":12,\"saleshop\":" + proxies + ",\"recommendgoods\":4,\"nickname\":\"Lin\"}"));
        // With the workbench flag set, the center tab opens the popup that holds the shop item.
        PrefUtils.getInstance().setIsShowWorkBench(true);
        start(MainActivity.class).findViewById(R.id.tab_center).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.my_shop).performClick();
        MyStoreMainActivity main = Launch.until(MyStoreMainActivity.class, 3000);
        sent(Urls.GET_SHOP_DATA);
        return main;
    }

    /** Its settings, opened by the dashboard's 设置. */
    private MyStoreSet settings(int goods, int proxies) throws Exception {
        // A shop with iscloseshop 0, an empty sign and a notice of "周一休息".
        reply(Urls.FIND_SHOP_SETINFO, ok("{\"iscloseshop\":0,\"shopsignset\":\"\",\"shopnotice\":\"周一休息\"}"));
        dashboard(goods, proxies).findViewById(R.id.txt_mystore_set).performClick();
        MyStoreSet set = Launch.until(MyStoreSet.class, 2000);
        sent(Urls.FIND_SHOP_SETINFO);
        return set;
    }

    /** Each row shows its word and a tap on it opens its screen. */
    private static void rowsOpen(Activity screen, Object... rows) {
        // Arguments come in triples of view id, expected word and started class, so i steps by 3;
        // next() takes each started activity, so each check sees the one its own tap started.
        for (int i = 0; i < rows.length; i += 3) {
            View row = screen.findViewById((Integer) rows[i]);
            // On failure the message lists the texts the row actually shows.
            assertTrue(rows[i + 1] + " in " + Launch.texts(row), Launch.texts(row).contains(rows[i + 1]));
            row.performClick();
            assertEquals(((Class<?>) rows[i + 2]).getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void dashboardShowsCountsAndSettingsOpenTheShopAndPostTheNotice() throws Exception {
        MyStoreMainActivity main = dashboard(3, 2);
        List<String> shown = Launch.texts(main.getWindow().getDecorView());
        // 3 is shelves, 12 is num, 2 is saleshop, 4 is recommendgoods and Lin is the nickname from
        // the reply.
        assertTrue(shown.toString(), shown.containsAll(List.of("3", "12", "2", "4", "Lin")));
        assertNotNull(((ImageView) main.findViewById(R.id.mystore_main_back)).getDrawable());
        rowsOpen(main, R.id.mystore_set_layout, "供货商", MyStoreDaiLiShangJia.class, R.id.mystore_cangku_layout, "仓库", MyStoreGoodsSearch.class,
                R.id.mystore_daili_layout, "代理", MyStoreGoodsSearch.class, R.id.shangjia_layout, "上架", SetShopShowGoods.class);

        reply(Urls.FIND_SHOP_SETINFO, ok("{\"iscloseshop\":0,\"shopsignset\":\"\",\"shopnotice\":\"周一休息\"}"));
        main.findViewById(R.id.txt_mystore_set).performClick();
        MyStoreSet set = Launch.until(MyStoreSet.class, 2000);
        sent(Urls.FIND_SHOP_SETINFO);
        // The empty shopsignset shows as "未设置".
        assertTrue(Launch.texts(set.findViewById(R.id.layout_shop_sign)).contains("未设置"));
        rowsOpen(set, R.id.layout_shop_sign, "店招", SetShopSigne.class, R.id.layout_shop_preview, "预览", MyStoreSelfDetail.class,
                R.id.layout_Qcrode, "二维码", SetShopQrcode.class, R.id.layout_recommend, "推荐商品", RecommendedSettings.class,
                R.id.layout_shop_window, "橱窗", SetShopShowGoods.class, R.id.layout_money, "赏金", CostSet.class, R.id.layout_classify_set, "分类", CursorDSLV.class);
        ((SwitchButton) set.findViewById(R.id.switch_shop_status)).performClick();
        // iscloseshop was 0, so the tap posts iscloseshop=1 to the status path with the user id 7
        // from SignedIn's setup appended.
        assertEquals("POST /app/set_shop_status/7 {iscloseshop=1}", sent(Urls.SET_SHOP_STATUS).toString());

        reply(Urls.SET_SHOP_NOTICE, ok("{}"));
        set.findViewById(R.id.layout_shop_notice).performClick();
        SetShopNotice notice = Launch.until(SetShopNotice.class, 2000);
        EditText text = (EditText) notice.findViewById(R.id.edt_gonggao);
        // The notice screen starts with shopnotice from the settings reply.
        assertEquals("周一休息", text.getText().toString());
        text.setText("周一至周五营业");
        notice.findViewById(R.id.txt_set_shop_notice).performClick();
        assertEquals("周一至周五营业", sent(Urls.SET_SHOP_NOTICE).params.get("shopnotice"));
        // Saving the notice closes its screen.
        assertTrue(notice.isFinishing());
    }

    @Test
    public void anOpenShopLoadsWithoutPostingItsStatus() throws Exception {
        MyStoreMainActivity main = dashboard(3, 2);
        // This time the settings say iscloseshop 1.
        reply(Urls.FIND_SHOP_SETINFO, ok("{\"iscloseshop\":1,\"shopsignset\":\"\",\"shopnotice\":\"\"}"));
        main.findViewById(R.id.txt_mystore_set).performClick();
        MyStoreSet set = Launch.until(MyStoreSet.class, 2000);
        // The test expects at least two settings requests before it checks the switch.
        sent(Urls.FIND_SHOP_SETINFO, 2);
        assertTrue(((SwitchButton) set.findViewById(R.id.switch_shop_status)).isChecked());
        assertTrue(Launch.texts(set.getWindow().getDecorView()).contains("已开店"));
        // Showing the loaded state must not post it back to the server.
        assertTrue(server.requests(Urls.SET_SHOP_STATUS).isEmpty());
    }

    @Test
    public void theBackArrowLeavesADashboardThatDidNotLoad() throws Exception {
        // A refusal is a plain state-101 reply, not wrapped by ok, whose data text becomes the
        // toast.
        reply(Urls.GET_SHOP_DATA, "{\"state\":101,\"data\":\"请稍后再试\"}");
        MyStoreMainActivity main = start(MyStoreMainActivity.class);
        sent(Urls.GET_SHOP_DATA);
        assertEquals("请稍后再试", toast());
        // The back arrow works even though the dashboard has no shop data.
        main.findViewById(R.id.mystore_main_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aShopWithoutGoodsOrSuppliersStaysClosed() throws Exception {
        // Runs with 0 and then 1 goods, both with 0 proxies; each round builds a new main screen
        // and settings.
        for (int goods = 0; goods < 2; goods++) {
            MyStoreSet set = settings(goods, 0);
            SwitchButton open = (SwitchButton) set.findViewById(R.id.switch_shop_status);
            // The tap is refused: the switch stays off and a dialog shows instead.
            open.performClick();
            assertFalse(open.isChecked());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Without clearing, the next round's sent(GET_SHOP_DATA) would return at once on this
            // round's request.
            server.clearRequests();
        }
        Launch.idle(500);
        // Half a second later still no status has been posted in either round.
        assertTrue(server.requests(Urls.SET_SHOP_STATUS).isEmpty());
    }

    @Test
    public void signPictureIsUploaded() throws Exception {
        reply(Urls.SET_SHOP_SIGN, ok("{}"));
        MyStoreSet set = settings(3, 2);
        set.findViewById(R.id.layout_shop_sign).performClick();
        SetShopSigne sign = Launch.until(SetShopSigne.class, 2000);
        sign.findViewById(R.id.layout_img_shop_sign).performClick();
        // The tap starts the picture picker; its intent is kept so the result can be paired with
        // it.
        Intent pick = next();
        File picture = data.newFile("sign.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small 8 by 5 bitmap is saved as JPEG so the upload carries a real picture file.
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageResultData chosen = new ImageResultData();
        chosen.setPhotoPath(picture.getPath());
        ArrayList<ImageResultData> list = new ArrayList<>(List.of(chosen));
        // The picker result hands back a list of ImageResultData under the "data" extra.
        shadowOf(sign).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", list));

        sign.findViewById(R.id.txt_set_shop_sign).performClick();
        // The multipart upload names the chosen file.
        assertTrue(sent(Urls.SET_SHOP_SIGN).params.get("body").contains("filename=\"sign.jpg\""));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void defaultRewardIsLoadedAndAPickedOneSent() throws Exception {
        // The get returns 5 and the set returns 20, so each step can be told apart on screen.
        reply(Urls.GET_DEFAULT_MONEY, ok("{\"rewardmoney\":5}"));
        reply(Urls.SET_DEFAULT_MONEY, ok("{\"rewardmoney\":20}"));
        MyStoreSet set = settings(3, 2);
        set.findViewById(R.id.layout_money).performClick();
        CostSet cost = Launch.until(CostSet.class, 2000);
        // The reward is loaded for shop 55.
        assertEquals("{appmyshopid=55}", params(Urls.GET_DEFAULT_MONEY));
        assertTrue(Launch.texts(cost.getWindow().getDecorView()).contains("5元"));

        cost.findViewById(R.id.layout_cost).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView amounts = (ListView) popup.getContentView().findViewById(R.id.lv_order_logistics);
        // Row index 3 is the amount the test expects to be sent as 20.
        amounts.getAdapter().getView(3, null, amounts).performClick();
        popup.getContentView().findViewById(R.id.txt_select_ok).performClick();
        assertEquals("20", sent(Urls.SET_DEFAULT_MONEY).params.get("rewardmoney"));
        // The screen shows the amount from the set reply.
        assertTrue(Launch.texts(cost.getWindow().getDecorView()).contains("20元"));
    }
}
