/*
 * Drives the wallet home and the screens behind it: the bills, the pay-password change or first
 * setting, an advance receipt's detail, failure handling, and refetching an expired key. Each
 * home-based test builds the home through home, whose quick-pay status decides the grid's shape.
 * The tests then move on by tapping grid cells through cell. State kept in PrefUtils, the reset
 * flag and the key, changes which screen a cell opens or is checked after a request.
 */
package com.caltevex.sysj.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.mystore.ExpandarBallItem;
import com.caltevex.sysj.ui.order.ShopTestBase;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * The wallet home (balance, today's earnings, the grid), the bills behind its "账单" cell, and
 * the pay password behind "密码管理".
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ShopTestBase {

    /**
     * Builds the home with a balance of 300, earnings of 12.5 and a deposit of 20, and quickPay as
     * the quick-pay status, 1 for open and 0 for not. Both requests are checked right after setup,
     * so both go out while the activity is created, and the wallet page request must carry hm7.
     */
    private WalletMainActivity home(String quickPay) throws Exception {
        ok(Urls.WALLET_PAGE, "{\"nisDataPerfect\":\"1\",\"todayearnings\":12.5,\"balance\":300,\"dtoDayYsyMoney\":0,\"dPickDeposit\":20}");
        ok(Urls.QUERY_QUICK_OPENSTATUs, "{\"status\":\"" + quickPay + "\"}");
        WalletMainActivity home = Robolectric.buildActivity(WalletMainActivity.class).setup().get();
        assertEquals("hm7", sent(Urls.WALLET_PAGE).get("szxHelpMeId"));
        sent(Urls.QUERY_QUICK_OPENSTATUs);
        return home;
    }

    /** Taps the cell of the wallet grid at position. */
    private static void cell(WalletMainActivity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.main_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void homeShowsTheBalanceAndTheQuickPayCell() throws Exception {
        WalletMainActivity home = home("1");
        assertEquals("300.00", text(home, R.id.wallet_balance));
        // Today's earnings of 12.5 are shown with two decimals, as 12.50.
        assertEquals("12.50", text(home, R.id.wallet_payoff));
        assertEquals("20.00", text(home, R.id.txt_dpick_deposit));
        GridView grid = (GridView) home.findViewById(R.id.main_grid);
        // With quick pay open there are 4 cells: password, bills, quick pay at 2, and withdrawal
        // at 3.
        assertEquals(4, grid.getAdapter().getCount());
        cell(home, 2);
        started(QuicklyPayAddBankCard.class);
        cell(home, 3);
        started(DepositeMain.class);
    }

    @Test
    public void withoutQuickPayTheThirdCellIsTheWithdrawal() throws Exception {
        WalletMainActivity home = home("0");
        // Without quick pay the grid drops to 3 cells, and the withdrawal moves up to position 2.
        assertEquals(3, ((GridView) home.findViewById(R.id.main_grid)).getAdapter().getCount());
        cell(home, 2);
        started(DepositeMain.class);
    }

    @Test
    public void billsFilteredToExpenses() throws Exception {
        WalletMainActivity home = home("0");
        // One bill row with a trade amount of 30, a balance of 270 and order D100.
        ok(Urls.QUERY_BILL, "{\"priaryBase\":[{\"szxRemark\":\"购物\",\"szxBalance\":\"270\",\"szxTime\":\"2024-05-01 10:00:00\","
                + "\"szxTrademoney\":\"30\",\"szxMoneyType\":0,\"szxOrderId\":\"D100\"}]}");
        cell(home, 1);
        WalletProfitListActivity bills = next(WalletProfitListActivity.class);
        Map<String, String> asked = sent(Urls.QUERY_BILL);
        // The first query asks for page 1, with date type 1 and pay type 1.
        assertEquals("1", asked.get("szxCurrentPage"));
        assertEquals("1", asked.get("szxQueryDateType"));
        assertEquals("1", asked.get("szxQueryBalofPayType"));
        // The amount of 30 is shown as -30.00, and the balance as 余额:270.00.
        assertTrue(shown(bills).toString(), shown(bills).contains("-30.00"));
        assertTrue(shown(bills).contains("余额:270.00"));

        server.clearRequests();
        bills.findViewById(R.id.drop_down).performClick();
        // Choosing 支出 in the drop-down's popup resends the query with pay type 3 and relabels the
        // drop-down.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_pop_pay).performClick();
        assertEquals("3", sent(Urls.QUERY_BILL).get("szxQueryBalofPayType"));
        assertEquals("支出", text(bills, R.id.drop_down));

        ListView rows = (ListView) bills.findViewById(R.id.lv_profit);
        // Tapping the first row opens its detail with the same signed amount and the order id.
        rows.getAdapter().getView(0, null, rows).performClick();
        WalletIncomDetail2 detail = next(WalletIncomDetail2.class);
        assertEquals("-30.00", text(detail, R.id.txt_detail_money));
        assertEquals("D100", text(detail, R.id.txt_detail_orderno));
    }

    /** An advance receipt's detail shows the pay number and the seller number each in its own field. */
    @Test
    public void anAdvanceReceiptsNumbers() throws Exception {
        ok(Urls.GET_ORDER_SHOPINFO, "{\"name\":\"老街茶馆\"}");
        // Only the second and third constructor arguments are checked, as the pay number and the
        // seller number.
        AdvancesReceivedDetail detail = Robolectric.buildActivity(AdvancesReceivedDetail.class, new Intent()
                .putExtra("list", new ExpandarBallItem("1700000000000", "P100", "S200", "玫瑰", "30"))).setup().get();
        sent(Urls.GET_ORDER_SHOPINFO);
        assertEquals("老街茶馆", text(detail, R.id.txt_adv_detail_shopname));
        assertEquals("P100", text(detail, R.id.txt_adv_detail_paynumber));
        assertEquals("S200", text(detail, R.id.txt_adv_detail_sellernumber));
    }

    @Test
    public void changeThePayPassword() throws Exception {
        WalletMainActivity home = home("0");
        reply(Urls.UPDATE_PAY_PWD, "{\"state\":100}");
        // With the default reset flag, cell 0 opens the password manager; the tests below show
        // that flag 1 skips it.
        cell(home, 0);
        WalletPwdManager manager = next(WalletPwdManager.class);
        manager.findViewById(R.id.layout_pwd_pay).performClick();
        ResetLoginPassword reset = next(ResetLoginPassword.class);
        type(reset, R.id.edt_pwd_1, "111111");
        // A five-digit new password is refused with this toast, before any request.
        type(reset, R.id.edt_pwd_2, "12345");
        type(reset, R.id.edt_pwd_3, "12345");
        reset.findViewById(R.id.btn_sure_update_pwd).performClick();
        assertEquals("必须输入6位支付密码", toast());
        type(reset, R.id.edt_pwd_2, "222222");
        type(reset, R.id.edt_pwd_3, "222222");
        reset.findViewById(R.id.btn_sure_update_pwd).performClick();
        Map<String, String> changed = sent(Urls.UPDATE_PAY_PWD);
        // The old and new passwords both go out as upper-case md5 digests.
        assertEquals(CommonUtils.md5("111111").toUpperCase(), changed.get("szxOldPwd"));
        assertEquals(CommonUtils.md5("222222").toUpperCase(), changed.get("szxNewPwd"));
        assertEquals("修改成功", toast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void withoutAPayPasswordItIsSetFirst() throws Exception {
        // Reset flag 1 means no pay password yet: cell 0 goes straight to the password screen with
        // the old-password row hidden.
        PrefUtils.getInstance().setResetPaw("1");
        WalletMainActivity home = home("0");
        reply(Urls.UPDATE_PAY_PWD, "{\"state\":100}");
        cell(home, 0);
        ResetLoginPassword set = next(ResetLoginPassword.class);
        assertEquals(View.GONE, set.findViewById(R.id.old_passllid).getVisibility());
        type(set, R.id.edt_pwd_2, "222222");
        type(set, R.id.edt_pwd_3, "222222");
        set.findViewById(R.id.btn_sure_update_pwd).performClick();
        // With no old password, szxOldPwd is sent empty, and success sets the reset flag to 0.
        assertEquals("", sent(Urls.UPDATE_PAY_PWD).get("szxOldPwd"));
        assertEquals("0", PrefUtils.getInstance().getResetPaw());
    }

    @Test
    public void withQuickPayTooThePayPasswordIsSetFirst() throws Exception {
        PrefUtils.getInstance().setResetPaw("1");
        // The same shortcut holds with quick pay open, when the grid has 4 cells.
        cell(home("1"), 0);
        started(ResetLoginPassword.class);
    }

    /** The wallet page, the bills and the balance list, each with its request failing. */
    @Test
    public void failedRequestsEndTheSpinners() throws Exception {
        // Only the quick-pay status is answered, so the wallet page request fails.
        ok(Urls.QUERY_QUICK_OPENSTATUs, "{\"status\":\"0\"}");
        WalletMainActivity home = Robolectric.buildActivity(WalletMainActivity.class).setup().get();
        sent(Urls.WALLET_PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您已长时间后台运行，未验证身份。请退出重新登录", toast());

        cell(home, 1);
        WalletProfitListActivity bills = next(WalletProfitListActivity.class);
        sent(Urls.QUERY_BILL);
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, ((BGARefreshLayout) bills.findViewById(R.id.rl_modulename_refresh)).getCurrentRefreshStatus());

        // The balance view opens the balance list, whose failed request must also leave its
        // refresh layout at IDLE.
        home.findViewById(R.id.wallet_yue).performClick();
        WalletProfitExpenditure balance = next(WalletProfitExpenditure.class);
        sent(Urls.BALANCE_PAYMENT_LIST);
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, ((BGARefreshLayout) balance.findViewById(R.id.rl_modulename_refresh)).getCurrentRefreshStatus());
    }

    @Test
    public void anExpiredKeyIsFetchedAgain() throws Exception {
        ok(Urls.GETKEY, "\"k8\"");
        // A state of 120 on the wallet page makes the app fetch a key again, and the answer k8 is
        // stored in PrefUtils.
        reply(Urls.WALLET_PAGE, "{\"state\":120}");
        ok(Urls.QUERY_QUICK_OPENSTATUs, "{\"status\":\"0\"}");
        Robolectric.buildActivity(WalletMainActivity.class).setup();
        sent(Urls.GETKEY);
        assertEquals("k8", PrefUtils.getInstance().getKey());
    }
}
