/*
 * Drives opening the wallet: a card number is checked, then the real name and ID are submitted,
 * and separately a pay password creates the wallet account. These flows share state outside any
 * one activity, the static WalletMainActivity.isPerfectData flag and the PrefUtils activation
 * level and account. The tests therefore set that state before building a screen and read it
 * afterwards. A failed account creation must leave the activation level as it was.
 */
package com.caltevex.sysj.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.order.ShopTestBase;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Open the wallet: the card number and the real name and ID ("完善资料"), and the pay password
 * that the checkout asks for when the wallet is not open yet.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenWalletTest extends ShopTestBase {

    @Test
    public void cardNumberThenRealNameAndId() throws Exception {
        // Card type 03 is shown as 借记卡 and sent back as szxBankLine.
        ok(Urls.VERIFY_CARDNO, "{\"card_dis\":\"招商银行\",\"card_tp\":\"03\"}");
        reply(Urls.UPDATE_REGMSG, "{\"state\":100}");
        // Reset first, so the closing assert proves this run set the flag.
        WalletMainActivity.isPerfectData = false;
        WalletOpenCard card = Robolectric.buildActivity(WalletOpenCard.class).setup().get();
        type(card, R.id.et_walle_card, "6225880000006666");
        card.findViewById(R.id.wallet_open_btn).performClick();
        assertEquals("6225880000006666", sent(Urls.VERIFY_CARDNO).get("cardNo"));

        WalletOpenCardInfo info = next(WalletOpenCardInfo.class);
        // The bank name and card kind are separated by two tab characters.
        assertEquals("招商银行\t\t借记卡", text(info, R.id.tv_wallet_card_info));
        type(info, R.id.et_real_name, "Wang");
        type(info, R.id.et_real_ID, "11010519491231002X");
        info.findViewById(R.id.wallet_open_btn_next).performClick();
        // A name in Latin letters is refused with this toast, before any request.
        assertEquals("姓名只能输入汉字！", toast());
        type(info, R.id.et_real_name, "王小明");
        info.findViewById(R.id.wallet_open_btn_next).performClick();
        Map<String, String> details = sent(Urls.UPDATE_REGMSG);
        assertEquals("王小明", details.get("szxRealName"));
        assertEquals("11010519491231002X", details.get("szxIdentity"));
        // Besides the typed name and ID, the request carries the card number and the bank name and
        // type from the earlier card check.
        assertEquals("6225880000006666", details.get("szxBankCardNumber"));
        assertEquals("招商银行", details.get("szxBankName"));
        assertEquals("03", details.get("szxBankLine"));
        assertEquals("完善信息成功！", toast());
        assertTrue(WalletMainActivity.isPerfectData);
    }

    @Test
    public void payPasswordOpensTheWallet() throws Exception {
        // Activation level 1 is the state before opening; success moves it to 2, while failure
        // leaves it at 1.
        PrefUtils.getInstance().setIsActivation(1);
        ok(Urls.WALLET_ACCOUNT_CREATE, "{\"szxHelpMeAccount\":\"W7\"}");
        WalletSetPayPwdQuickly open = Robolectric.buildActivity(WalletSetPayPwdQuickly.class).setup().get();
        type(open, R.id.wallet_pay_pwd, "123456");
        // A confirmation that differs from the first entry is refused with a toast, before any
        // request.
        type(open, R.id.wallet_sure_pay_pwd, "123465");
        open.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        assertEquals("两次密码输入不一致！", toast());
        type(open, R.id.wallet_sure_pay_pwd, "123456");
        open.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        Map<String, String> created = sent(Urls.WALLET_ACCOUNT_CREATE);
        assertEquals("hm7", created.get("szxHelpMeId"));
        assertEquals(CommonUtils.md5("123456").toUpperCase(), created.get("szxPaymentPassword"));
        assertEquals(2, (int) PrefUtils.getInstance().getIsActivation());
        // The account W7 from the create answer is stored in PrefUtils.
        assertEquals("W7", PrefUtils.getInstance().getAccount());
        started(WalletMainActivity.class);
        // On success, the wallet home is started and this screen finishes.
        assertTrue(open.isFinishing());
    }

    @Test
    public void aFailedOpeningEndsTheDialog() throws Exception {
        PrefUtils.getInstance().setIsActivation(1);
        // No answer is registered for account creation, so the request fails.
        WalletSetPayPwdQuickly open = Robolectric.buildActivity(WalletSetPayPwdQuickly.class).setup().get();
        type(open, R.id.wallet_pay_pwd, "123456");
        type(open, R.id.wallet_sure_pay_pwd, "123456");
        open.findViewById(R.id.wallet_resetpaypwd_btn).performClick();
        sent(Urls.WALLET_ACCOUNT_CREATE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您已长时间后台运行，未验证身份。请退出重新登录", toast());
        assertEquals(1, (int) PrefUtils.getInstance().getIsActivation());
    }
}
