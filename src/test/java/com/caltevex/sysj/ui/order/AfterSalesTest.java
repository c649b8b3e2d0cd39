/*
 * Tests the after-sales screens with canned server answers, each registered before the tap that
 * sends its request. `form`, `refundOnlyForm` and `refundOnlyFormWithAReason` build on each other
 * to reach the submit form in a known state; tests then check both the parameters each request
 * carried and the toasts shown. `pickFromTheAlbum` drives the image picker by feeding it results
 * through Robolectric shadows (album, then crop) and relays its result back to the caller. Other
 * tests cover picker recreation, an uncropped album pick, amount checks, a retry after a failed
 * application, shipping back, complaints and details that failed to load.
 */
package com.caltevex.sysj.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * After-sales: apply for a refund with a reason, an amount up to the maximum and a photo (picked,
 * cropped and previewed as every form of the app does), ship the goods
 * back once the seller agrees, and complain about the seller.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest extends ShopTestBase {

    /**
     * One reason, shown as 质量问题 and sent by its platbasevalueid 8, as returnreason in a refund and
     * as reason in a complaint.
     */
    private static final String REASONS = "[{\"basename\":\"质量问题\",\"name\":\"质量问题\",\"platbasevalueid\":8}]";

    /** From the order's after-sales entry, for goods bought amount times, to the form of the type in row. */
    private SubmitAfterSales form(int row, int amount) throws Exception {
        // Amount is the number of goods bought; the reply also gives inventoryid 31, later sent as
        // inventoryID.
        ok(Urls.GET_GOODS_RETURN_GOODS_INFO, "{\"ruserid\":9,\"orderno\":\"D100\",\"goodsid\":12,\"shopid\":3,\"inventoryid\":31,"
                + "\"serviceguarantee\":1,\"name\":\"有机苹果\",\"custervicetime\":\"1700000000000\",\"amount\":" + amount + "}");
        // The order list id 41 comes back as the orderlistid parameter of the info request.
        Intent intent = new Intent().putExtra("orderlistId", 41).putExtra("hxData", "{\"hxacount\":\"hx9\",\"orderno\":\"D100\"}");
        ApplicationForSale apply = Robolectric.buildActivity(ApplicationForSale.class, intent).setup().get();
        assertEquals("41", sent(Urls.GET_GOODS_RETURN_GOODS_INFO).get("orderlistid"));
        assertTrue(shown(apply).contains("该商品支持7天无理由退货"));

        ListView types = (ListView) apply.findViewById(R.id.lv_application_for_sale);
        // Builds the row for that position and taps it, which starts the submit form checked by
        // `next`.
        types.getAdapter().getView(row, null, types).performClick();
        return next(SubmitAfterSales.class);
    }

    /** From the order's after-sales entry to the refund-only form with its maximum of 51. */
    private SubmitAfterSales refundOnlyForm() throws Exception {
        // A maximum of 51 is shown as "(最多51.00元)", with two decimals.
        ok(Urls.GET_REFOUND_MAX_PRICE, "{\"maxprice\":51}");
        SubmitAfterSales form = form(2, 2);
        Map<String, String> max = sent(Urls.GET_REFOUND_MAX_PRICE);
        assertEquals("2", max.get("refundrequest"));
        assertEquals("31", max.get("inventoryID"));
        assertEquals("(最多51.00元)", text(form, R.id.txt_after_sale_hint));
        return form;
    }

    /** The refund-only form with its first reason, 质量问题, chosen. */
    private SubmitAfterSales refundOnlyFormWithAReason() throws Exception {
        SubmitAfterSales form = refundOnlyForm();
        // Reasons are fetched only when the reason row is tapped, so this reply must be registered
        // first.
        ok(Urls.GET_RETURN_DATALIST, REASONS);
        form.findViewById(R.id.layout_after_sale_choose_reson).performClick();
        sent(Urls.GET_RETURN_DATALIST);
        chooseFirst();
        return form;
    }

    @Test
    public void applyForARefundOnly() throws Exception {
        SubmitAfterSales form = refundOnlyForm();
        ok(Urls.GET_RETURN_DATALIST, REASONS);
        // The application answers with id 66, which then names the image upload and the detail
        // screen opened afterwards.
        ok(Urls.APPLY_ONLY_RETURN_REFUND, "66");
        form.findViewById(R.id.layout_after_sale_choose_reson).performClick();
        assertEquals("1", sent(Urls.GET_RETURN_DATALIST).get("type"));
        chooseFirst();
        assertEquals("质量问题", text(form, R.id.txt_after_sale_reson));
        type(form, R.id.txt_after_sale_money, "20.5");
        type(form, R.id.edt_after_sale_memo, "有坏果");
        // A photo of the goods from the album, cropped square, then looked at full screen.
        GridView photos = (GridView) form.findViewById(R.id.grid_after_sale_up_img);
        // Item 0 of the empty photo grid starts the picker; once a photo is added, item 0 is that
        // photo and opens its preview.
        photos.performItemClick(null, 0, 0);
        String photo = pickFromTheAlbum(form);
        // After one photo the grid holds two items.
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(photo, preview.intent.getStringArrayListExtra("images").get(0));
        PreviewPictureActivity pictures = Robolectric.buildActivity(PreviewPictureActivity.class, preview.intent).setup().get();
        assertEquals("1/1", text(pictures, R.id.photo_index));
        // The image upload is sent only after the application returns its id.
        reply(Urls.APPLY_RETURN_GOODS_IMAGE, "{\"state\":100}");
        form.findViewById(R.id.btn_after_sale_submit).performClick();

        // The request path ends in "7", so the check looks it up under that full path.
        Map<String, String> applied = sent(Urls.APPLY_ONLY_RETURN_REFUND + "7");
        assertEquals("20.5", applied.get("refundamount"));
        assertEquals("8", applied.get("returnreason"));
        assertEquals("D100", applied.get("orderno"));
        assertEquals("31", applied.get("inventoryID"));
        assertEquals("有坏果", applied.get("mego"));
        // The upload is multipart; its body carries the returned id as returngoodsid.
        String upload = sent(Urls.APPLY_RETURN_GOODS_IMAGE + "7").get("body");
        assertTrue(upload.contains("name=\"returngoodsid\"") && upload.contains("66"));
        // The uploaded file is the cropped one, not the album original.
        assertTrue(upload.contains("filename=\"cropped.png\""));
        assertEquals(66, started(ActivityReturnGoodsDetail.class).getIntExtra("returngoodsid", 0));
    }

    /** Returning 3 of the goods applies for the amount shown, 3 times the maximum of one. */
    @Test
    public void returnThreeOfTheGoods() throws Exception {
        // A maximum of 12.5 for one item; two taps on add take the count to 3, giving 3 × 12.5 =
        // 37.50.
        ok(Urls.GET_REFOUND_MAX_PRICE, "{\"maxprice\":12.5}");
        SubmitAfterSales form = form(1, 3);
        assertEquals("3", sent(Urls.GET_REFOUND_MAX_PRICE).get("refundrequest"));
        ok(Urls.GET_RETURN_DATALIST, REASONS);
        ok(Urls.APPLY_RETURN_GOODS, "66");
        form.findViewById(R.id.layout_after_sale_choose_reson).performClick();
        sent(Urls.GET_RETURN_DATALIST);
        chooseFirst();
        form.findViewById(R.id.img_apply_return_add).performClick();
        form.findViewById(R.id.img_apply_return_add).performClick();
        assertEquals("37.50", text(form, R.id.txt_after_sale_money));
        form.findViewById(R.id.btn_after_sale_submit).performClick();

        Map<String, String> applied = sent(Urls.APPLY_RETURN_GOODS + "7");
        assertEquals("37.50", applied.get("refundamount"));
        // The count sent matches the count chosen with the add button.
        assertEquals("3", applied.get("returnnum"));
    }

    /**
     * The image picker (ImageViewPick) that caller asked for: the album, then the square crop;
     * its answer goes back to caller. The cropped file's path.
     */
    private String pickFromTheAlbum(Activity caller) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ImageViewPick.class.getName(), asked.intent.getComponent().getClassName());
        ImageViewPick pick = Robolectric.buildActivity(ImageViewPick.class, asked.intent).setup().get();
        pick.findViewById(R.id.select_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(pick).getNextStartedActivityForResult();
        // The album is asked for through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        // Feeds the album's answer straight to the picker, which then starts the crop on it.
        shadowOf(pick).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("album.png"))));
        ShadowActivity.IntentForResult crop = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Both aspect extras equal 1, so the crop is square.
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        File cropped = png("cropped.png");
        // Returns the crop's output file as if the cropper had written it.
        shadowOf(pick).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        assertTrue(pick.isFinishing());
        // Passes the picker's own result code and data to the caller, as the platform would on
        // return.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        return cropped.getPath();
    }

    /** A photo taken while the system recreated the picker still goes to the square crop. */
    @Test
    public void aPhotoTakenWhileThePickerWasRecreatedIsCropped() throws Exception {
        // Granting the camera permission lets the camera option start the camera at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ImageViewPick> pick = Robolectric.buildActivity(ImageViewPick.class, new Intent().putExtra("index", 0)).setup();
        pick.get().findViewById(R.id.select_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(pick.get()).getNextStartedActivityForResult();
        // The file the camera was asked to write; it must survive the recreation below.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Destroys and rebuilds the picker, so any state it did not save is lost.
        pick.recreate();
        shadowOf(pick.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(pick.get()).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop's input is the same file given to the camera before the recreation.
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    /** An album pick without a crop (index 2) hands back the picture's own file. */
    @Test
    public void anAlbumPickWithoutACropGivesThePicturesFile() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts an album entry so the pick returns a real content Uri.
        Uri photo = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = media.openOutputStream(photo)) {
            // Writes a 30 × 20 PNG, so the returned file can be checked by its width.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageViewPick pick = Robolectric.buildActivity(ImageViewPick.class, new Intent().putExtra("index", 2)).setup().get();
        pick.findViewById(R.id.select_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(pick).getNextStartedActivityForResult();
        shadowOf(pick).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The picker returns its choices as a parcelable list under "data".
        ArrayList<ImageResultData> picked = shadowOf(pick).getResultIntent().getParcelableArrayListExtra("data");
        String path = picked.get(0).getPhotoPath();
        assertTrue(path, new File(path).isFile());
        // A width of 30 shows that the file is the inserted picture itself.
        assertEquals(30, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void refundAboveTheMaximumIsRefused() throws Exception {
        SubmitAfterSales form = refundOnlyFormWithAReason();
        // One cent over the maximum of 51.
        type(form, R.id.txt_after_sale_money, "51.01");
        form.findViewById(R.id.btn_after_sale_submit).performClick();
        assertEquals("输入金额不能大于最多退款金额", toast());
        // Three decimals are refused even though the amount is within the maximum.
        type(form, R.id.txt_after_sale_money, "1.234");
        form.findViewById(R.id.btn_after_sale_submit).performClick();
        assertEquals("只能输入两位小数", toast());
        // Neither refused amount reached the server.
        assertTrue(server.requests(Urls.APPLY_ONLY_RETURN_REFUND).isEmpty());
    }

    @Test
    public void aLargerRefundAfterAFailedApplicationIsSent() throws Exception {
        SubmitAfterSales form = refundOnlyFormWithAReason();
        // The first application answers state 102, so the form stays open for a retry.
        reply(Urls.APPLY_ONLY_RETURN_REFUND, "{\"state\":102}");
        type(form, R.id.txt_after_sale_money, "20.5");
        form.findViewById(R.id.btn_after_sale_submit).performClick();
        assertEquals("20.5", sent(Urls.APPLY_ONLY_RETURN_REFUND + "7").get("refundamount"));
        type(form, R.id.txt_after_sale_money, "30.5");
        form.findViewById(R.id.btn_after_sale_submit).performClick();
        settle();
        // The retry was sent as a second request, carrying the new amount.
        assertEquals(2, server.requests(Urls.APPLY_ONLY_RETURN_REFUND).size());
        assertEquals("30.5", sent(Urls.APPLY_ONLY_RETURN_REFUND + "7").get("refundamount"));
    }

    @Test
    public void shipTheGoodsBackOnceTheSellerAgrees() throws Exception {
        // Every time field is now, and the timeout is one day (86400000 ms) later.
        long now = System.currentTimeMillis();
        ok(Urls.GET_RETURN_GOODS_INFO, "{\"returngoodsid\":66,\"returngoodsno\":\"R66\",\"orderno\":\"D100\",\"status\":2,"
                + "\"refundrequest\":3,\"customeruserisvalid\":0,\"realityrefundamount\":\"51\",\"returnnum\":2,\"createdate\":" + now
                + ",\"approvetime\":" + now + ",\"serviceTime\":" + now + ",\"timeouttime\":" + (now + 86400000L)
                + ",\"detailaddress\":\"果园路1号\",\"receiveruser\":\"老张\",\"receiverphone\":\"13900000000\",\"shopmego\":\"\","
                + "\"name\":\"果园\",\"basename\":\"质量问题\",\"returngoodsimages\":[]}");
        ActivityReturnGoodsDetail detail = Robolectric.buildActivity(ActivityReturnGoodsDetail.class,
                new Intent().putExtra("returngoodsid", 66).putExtra("isHelper", false)).setup().get();
        assertEquals("66", sent(Urls.GET_RETURN_GOODS_INFO).get("returngoodsid"));
        // Status 2 is shown as 商家同意退货退款.
        assertTrue(shown(detail).toString(), shown(detail).contains("商家同意退货退款"));
        assertTrue(shown(detail).contains("退货地址：果园路1号"));

        // Logistics companies come from the same list URL with type "2"; reasons use type "1".
        ok(Urls.GET_RETURN_DATALIST, "[{\"basename\":\"顺丰速运\",\"name\":\"顺丰速运\",\"platbasevalueid\":2}]");
        reply(Urls.ADD_LOGISTICS_INFOMATION, "{\"state\":100}");
        tap(detail, "物流信息填写");
        ActivityAddFreightInfo freight = next(ActivityAddFreightInfo.class);
        freight.findViewById(R.id.img_add_freight).performClick();
        assertEquals("2", sent(Urls.GET_RETURN_DATALIST).get("type"));
        chooseFirst();
        type(freight, R.id.edt_express_company_name, "SF1234567");
        freight.findViewById(R.id.layout_add_logists).performClick();
        // Shipping is sent only after the confirm dialog is accepted.
        confirm(freight, DialogActivity.class);
        Map<String, String> shipped = sent(Urls.ADD_LOGISTICS_INFOMATION);
        assertEquals("66", shipped.get("returngoodsid"));
        assertEquals("顺丰速运", shipped.get("logisticscompany"));
        assertEquals("SF1234567", shipped.get("logisticsnum"));
        assertTrue(freight.isFinishing());
        // The static flag tells the detail screen that its data has changed.
        assertTrue(ActivityReturnGoodsDetail.isChange);
    }

    @Test
    public void complainAboutTheSeller() throws Exception {
        ok(Urls.GET_RETURN_DATALIST, REASONS);
        ok(Urls.ADD_COMPLAINTS, "70");
        AddComplain complain = Robolectric.buildActivity(AddComplain.class,
                new Intent().putExtra("returngoodsid", 66).putExtra("complainBusiness", true)).setup().get();
        // Submitting with nothing filled in is refused with the message toast first.
        complain.findViewById(R.id.txt_add_complain_submit).performClick();
        assertEquals("请输入反驳信息", toast());
        complain.findViewById(R.id.layout_up_complain_reson).performClick();
        sent(Urls.GET_RETURN_DATALIST);
        chooseFirst();
        type(complain, R.id.edt_up_complain_memo, "商家拒绝退货");
        complain.findViewById(R.id.txt_add_complain_submit).performClick();
        Map<String, String> complained = sent(Urls.ADD_COMPLAINTS + "7");
        assertEquals("66", complained.get("returngoodsid"));
        // The chosen reason is sent by its id 8.
        assertEquals("8", complained.get("reason"));
        assertEquals("商家拒绝退货", complained.get("message"));
        assertEquals("发起投诉成功", toast());
        // The next complaint screen asks for its own reason
        AddComplain next = Robolectric.buildActivity(AddComplain.class,
                new Intent().putExtra("returngoodsid", 67).putExtra("complainBusiness", true)).setup().get();
        type(next, R.id.edt_up_complain_memo, "还是拒绝");
        next.findViewById(R.id.txt_add_complain_submit).performClick();
        assertEquals("请选择原因", toast());
    }

    @Test
    public void theCallRowOfDetailsThatFailedToLoadDoesNothing() throws Exception {
        // No reply is registered for the details, so they fail to load.
        ActivityReturnGoodsDetail detail = Robolectric.buildActivity(ActivityReturnGoodsDetail.class,
                new Intent().putExtra("returngoodsid", 66)).setup().get();
        sent(Urls.GET_RETURN_GOODS_INFO);
        // The loading dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.layout_return_detail_call).performClick();
        // With no details loaded, tapping the call row starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
