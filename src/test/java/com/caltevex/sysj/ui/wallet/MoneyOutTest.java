/*
 * Drives the wallet's money-out screens under Robolectric: withdrawing, real-name verification,
 * adding and unbinding a quick-pay card, the bank search, and what happens when requests fail.
 * Each test first registers the server's answer for each URL it will hit, then builds the activity
 * and follows the flow screen by screen with next and started. After the action that fires a
 * request, sent reads back the parameters that request carried. The answers must be registered
 * before setup(), because several screens send their first request while they are being built, as
 * the sent calls right after setup show.
 */
package com.caltevex.sysj.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.order.ShopTestBase;
import com.caltevex.sysj.utils.CommonUtils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * Money out of the wallet: withdrawing to the bound account (real name first), real-name
 * verification with the ID photos, and adding and unbinding a quick-pay bank card.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyOutTest extends ShopTestBase {

    /**
     * Builds the withdrawal screen with the real-name status set to realName. With 1, the
     * withdrawal flow goes on; with 0, the screen asks for verification instead. The card status
     * and card info are answered so the screen loads a balance of 300 and one account ending 8888.
     * The status request is checked right after setup, so it must go out while the activity is
     * created and must carry the user id hm7.
     */
    private DepositeMain withdrawal(int realName) throws Exception {
        ok(Urls.REAL_NAME_AUTH_STATUS, "{\"szxResultsign\":" + realName + "}");
        ok(Urls.GET_CASH_CARD_STATUS, "{\"szxResultsign\":1}");
        // Card type 02 is what the label at the card-type assert renders as 储蓄卡.
        ok(Urls.GET_CASH_CARD_INFO, "{\"balance\":300,\"moneyBankCard\":[{\"prisBankName\":\"支付宝\",\"prisBankLastFour\":\"8888\",\"prisBankCardType\":\"02\"}]}");
        DepositeMain withdrawal = Robolectric.buildActivity(DepositeMain.class).setup().get();
        assertEquals("hm7", sent(Urls.REAL_NAME_AUTH_STATUS).get("szxHelpMeId"));
        return withdrawal;
    }

    @Test
    public void withdrawToTheBoundAccount() throws Exception {
        DepositeMain withdrawal = withdrawal(1);
        // Reading the card-info request confirms the screen asked for it before its fields are
        // checked.
        sent(Urls.GET_CASH_CARD_INFO);
        // The balance of 300 is shown with two decimals, as 300.00.
        assertEquals("300.00", text(withdrawal, R.id.txt_deposit_main_card_money));
        // The label joins the bank name with 账号, the last four digits 8888, three spaces, and type
        // 02 rendered as 储蓄卡.
        assertEquals("支付宝账号 8888   储蓄卡", text(withdrawal, R.id.txt_deposit_main_card_type));
        // State 100 is the answer the screen takes as success, as the success page at the end
        // shows.
        reply(Urls.WITH_DRAWCASH, "{\"state\":100}");

        type(withdrawal, R.id.edt_deposit_main_money, "50");
        withdrawal.findViewById(R.id.btn_deposit_main_next).performClick();
        // The dialog's result hands back the SMS code 4321 and the UUID u1, which reappear in the
        // withdraw request as szxSmsVeriCode and szxRandomUUid.
        answer(withdrawal, DialogActivity.class, new Intent().putExtra("smsRandom", "4321").putExtra("szxRandomUUid", "u1"));
        payPassword(withdrawal, "123456");
        Map<String, String> drawn = sent(Urls.WITH_DRAWCASH);
        // The amount goes out as typed, 50, not padded to two decimals.
        assertEquals("50", drawn.get("dzxTradeMoney"));
        // The pay password is never sent as typed, only as the upper-case md5 of 123456.
        assertEquals(CommonUtils.md5("123456").toUpperCase(), drawn.get("szxPayPwd"));
        assertEquals("4321", drawn.get("szxSmsVeriCode"));
        assertEquals("u1", drawn.get("szxRandomUUid"));
        assertEquals("提现成功", started(OpenQuicklySuccess.class).getStringExtra("title"));
    }

    @Test
    public void withoutARealNameTheWithdrawalAsksForIt() throws Exception {
        DepositeMain withdrawal = withdrawal(0);
        // The prompt is confirmed only after idling for 500, so it has been started by then.
        Launch.idle(500);
        Intent asked = confirm(withdrawal, DialogActivity.class);
        assertEquals("你还未进行实名认证,请提交实名认证信息后进行提现操作。", asked.getStringExtra("msg"));
        // Confirming the prompt opens the verification form for a result.
        assertEquals(RealNameAutennication.class.getName(),
                shadowOf(withdrawal).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Without a real name, loading stops before the card status is ever requested.
        assertTrue(server.requests(Urls.GET_CASH_CARD_STATUS).isEmpty());
    }

    /** An ID photo as the image picker hands it back. */
    private Intent photo(String name) throws Exception {
        // Wraps a test PNG's path in one ImageResultData, inside a list under the extra key data,
        // the shape the form reads back from the picker's result.
        ImageResultData picked = new ImageResultData();
        picked.setPhotoPath(png(name).getPath());
        ArrayList<ImageResultData> data = new ArrayList<>();
        data.add(picked);
        return new Intent().putParcelableArrayListExtra("data", data);
    }

    @Test
    public void verifyMyRealName() throws Exception {
        reply(Urls.REALNAME_AUTH_ADD, "{\"state\":100}");
        RealNameAutennication form = Robolectric.buildActivity(RealNameAutennication.class).setup().get();
        type(form, R.id.edt_real_name, "王小明");
        // The ID is typed with spaces; the request must carry it with them removed, as
        // 11010519491231002X.
        type(form, R.id.edt_real_card, "110105 19491231 002X");
        form.findViewById(R.id.btn_deposite_real_name).performClick();
        // Submitting before both ID photos are picked ends at this toast; the text includes its
        // leading space.
        assertEquals(" 图片添加不完整！", toast());

        // Each photo view opens the picker, and answering it sets that side's photo.
        form.findViewById(R.id.img_real_name_front).performClick();
        answer(form, ImageViewPick.class, photo("front.png"));
        form.findViewById(R.id.img_real_name_back).performClick();
        answer(form, ImageViewPick.class, photo("back.png"));
        form.findViewById(R.id.btn_deposite_real_name).performClick();
        Map<String, String> sentForm = sent(Urls.REALNAME_AUTH_ADD);
        assertEquals("王小明", sentForm.get("szxRealName"));
        assertEquals("11010519491231002X", sentForm.get("szxIdentity"));
        assertEquals("1", sentForm.get("szxOperateType"));
        // Only that each photo field is non-empty is checked, not its encoding.
        assertFalse(sentForm.get("szxIdentityFront").isEmpty());
        assertFalse(sentForm.get("szxIdentityBack").isEmpty());
        assertEquals("提交成功", started(OpenQuicklySuccess.class).getStringExtra("title"));
    }

    @Test
    public void addAQuickPayCard() throws Exception {
        // The card list starts empty, so the add entry is the way forward.
        ok(Urls.QUERY_QUICK_PAYMENT, "{\"moneyBankCard\":[]}");
        // The verify answer supplies the bank name shown on the next screen and card type 02,
        // which the final request sends as szxcard_type.
        ok(Urls.VERIFY_CARDNO, "{\"card_dis\":\"招商银行\",\"card_tp\":\"02\"}");
        // The SMS answer is a bare JSON string; uuid9 becomes szxRandomUUid in the opening
        // request.
        ok(Urls.GET_SMSINFO, "\"uuid9\"");
        reply(Urls.OPEN_QUICK_PAYMENT, "{\"state\":100}");
        QuicklyPayAddBankCard cards = Robolectric.buildActivity(QuicklyPayAddBankCard.class).setup().get();
        sent(Urls.QUERY_QUICK_PAYMENT);
        cards.findViewById(R.id.txt_wallete_add_bank_card).performClick();
        // next returns the activity started by the preceding click, so each step continues on the
        // new screen.
        AddBankCard card = next(AddBankCard.class);
        type(card, R.id.edt_add_bank_card_name, "王小明");
        type(card, R.id.edt_add_bank_card_idcard, "11010519491231002X");
        type(card, R.id.edt_add_bank_card_number, "6225880000006666");
        card.findViewById(R.id.btn_add_bank_card_next).performClick();
        assertEquals("6225880000006666", sent(Urls.VERIFY_CARDNO).get("cardNo"));

        AddBankCardInfo info = next(AddBankCardInfo.class);
        assertEquals("招商银行", text(info, R.id.txt_quicly_pay_bankcard_type));
        type(info, R.id.edt_quicly_pay_phonenumber, "13800000000");
        info.findViewById(R.id.btn_add_bank_card_info).performClick();
        assertEquals("13800000000", sent(Urls.GET_SMSINFO).get("szxPhoneNumber"));

        FillCheckCode code = next(FillCheckCode.class);
        // The phone number is masked: the first three and last four digits stay, and the middle
        // four become stars.
        assertEquals("138****0000", text(code, R.id.txt_check_code_phon_number));
        type(code, R.id.edt_check_code, "6666");
        code.findViewById(R.id.btn_fill_check_code).performClick();
        // The opening request gathers values from every earlier screen: the card number, name and
        // ID typed on the first, the UUID from the SMS step, the type from the card check, and the
        // code typed here.
        Map<String, String> opened = sent(Urls.OPEN_QUICK_PAYMENT);
        assertEquals("6225880000006666", opened.get("szxBankCardNo"));
        assertEquals("王小明", opened.get("szxRealName"));
        assertEquals("11010519491231002X", opened.get("szxIdentityNo"));
        assertEquals("uuid9", opened.get("szxRandomUUid"));
        assertEquals("6666", opened.get("szxSmsVeriCode"));
        assertEquals("02", opened.get("szxcard_type"));
        assertEquals("开通成功", started(OpenQuicklySuccess.class).getStringExtra("title"));
    }

    @Test
    public void unbindAQuickPayCard() throws Exception {
        // One bound card, whose quick number Q1 identifies it in the unbind request.
        ok(Urls.QUERY_QUICK_PAYMENT, "{\"moneyBankCard\":[{\"prisBankName\":\"招商银行\",\"prisBankLastFour\":\"6666\","
                + "\"prisBankCardType\":\"储蓄卡\",\"prisQuickNumerical\":\"Q1\",\"prisRealName\":\"王小明\",\"prisPhoneNum\":\"138****0000\"}]}");
        reply(Urls.CANCEL_QUICK_PAYMENT, "{\"state\":100}");
        QuicklyPayAddBankCard cards = Robolectric.buildActivity(QuicklyPayAddBankCard.class).setup().get();
        sent(Urls.QUERY_QUICK_PAYMENT);
        // The row masks the number as three starred groups plus the last four; the message prints
        // the shown texts when the assert fails.
        assertTrue(shown(cards).toString(), shown(cards).contains("**** **** **** 6666"));

        ListView rows = (ListView) cards.findViewById(R.id.list_add_bank_card);
        // Clicking the view the adapter builds for row 0, with no recycled view, opens that card's
        // details.
        rows.getAdapter().getView(0, null, rows).performClick();
        ContactBoundBankCard card = next(ContactBoundBankCard.class);
        assertEquals("尾号6666 储蓄卡", text(card, R.id.txt_contact_bank_card_type));
        card.findViewById(R.id.btn_contact_bank_card).performClick();
        // The unbind button opens a popup, and its confirm entry leads to the pay-password step.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_contact_bound_card).performClick();
        payPassword(card, "123456");
        Map<String, String> unbound = sent(Urls.CANCEL_QUICK_PAYMENT);
        assertEquals("Q1", unbound.get("szxQuickNumerical"));
        assertEquals(CommonUtils.md5("123456").toUpperCase(), unbound.get("szxPaymentPassword"));
        // After a successful unbind, the detail screen finishes and sets the static falg field on
        // the card list.
        assertTrue(card.isFinishing());
        assertTrue(QuicklyPayAddBankCard.falg);
    }

    /** The withdrawal, its records and the quick-pay cards, each with its request failing. */
    @Test
    public void failedRequestsEndTheSpinners() throws Exception {
        // No answers are registered here, so each request fails; the check is that the loading
        // dialog is dismissed and the session toast is shown.
        Robolectric.buildActivity(DepositeMain.class).setup();
        sent(Urls.REAL_NAME_AUTH_STATUS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您已长时间后台运行，未验证身份。请退出重新登录", toast());

        DepositRecode records = Robolectric.buildActivity(DepositRecode.class).setup().get();
        sent(Urls.WITHDRA_CASH_DETAILS);
        // After the failed records request, the refresh layout must be back to IDLE rather than
        // still refreshing.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, ((BGARefreshLayout) records.findViewById(R.id.rl_modulename_refresh)).getCurrentRefreshStatus());

        Robolectric.buildActivity(QuicklyPayAddBankCard.class).setup();
        sent(Urls.QUERY_QUICK_PAYMENT);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A new bank search whose page is empty shows no rows of the search before. */
    @Test
    public void aNewBankSearchReplacesTheOldRows() throws Exception {
        // A one-bank answer gives the list an adapter count of 2.
        ok(Urls.GET_BANKS, "[{\"bank_nm\":\"招商银行股份有限公司\"}]");
        ChooseBankActivity banks = Robolectric.buildActivity(ChooseBankActivity.class).setup().get();
        // Typing alone starts the search, with bankname carrying the text.
        type(banks, R.id.edt_home_serch, "招商");
        sent(Urls.GET_BANKS);
        ListView rows = (ListView) banks.findViewById(R.id.banklist);
        assertEquals(2, rows.getAdapter().getCount());

        ok(Urls.GET_BANKS, "[]");
        // Cleared so the next sent reads the new search, not the first one.
        server.clearRequests();
        type(banks, R.id.edt_home_serch, "招商x");
        assertEquals("招商x", sent(Urls.GET_BANKS).get("bankname"));
        // A count of 0 shows that an empty page replaces the earlier rows instead of keeping them.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
