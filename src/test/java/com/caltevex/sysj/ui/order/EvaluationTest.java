/*
 * Drives the two evaluation flows on Robolectric, writing each reply through ShopTestBase before
 * the screen opens and reading the sent parameters back after each tap. The buyer path runs from
 * the order's goods list to the rating screen. The seller path starts on the sales list, taps 评价
 * on an order, and rates from the helper screens. Both paths share the GOODS reply, so the goods
 * ids the tests expect to see sent come from that one row.
 */
package com.caltevex.sysj.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Evaluate an order: the buyer rates each goods of the order, the seller rates the buyer (from
 * the order's 评价 in the sales list).
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest extends ShopTestBase {

    /**
     * One goods row whose id 41 and shopid 3 come back as orderlistid and byroleuserid in the
     * published evaluation, and whose name is what the rating screen shows.
     */
    private static final String GOODS = "[{\"id\":41,\"shopid\":3,\"evaluationid\":0,\"isflag\":0,\"name\":\"有机苹果\",\"img\":\"\"}]";

    /** Taps the button of the first row of the order's goods list. */
    private static void tapFirst(ListView list, int button) {
        // The row is built from the adapter with no recycled view and is never attached to the
        // list, so the click reaches the listener the adapter set on the button, not an item click
        // of the list.
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
    }

    @Test
    public void buyerEvaluatesTheGoods() throws Exception {
        ok(Urls.GET_BYUSER_EVALUATION_LIST, GOODS);
        ok(Urls.PUBLISH_GOODS_EVALUATION, "55");
        EvaluationListActivity list = Robolectric.buildActivity(EvaluationListActivity.class,
                new Intent().putExtra("orderno", "D100")).setup().get();
        // The order number passed in the intent is what the goods list asks the server for.
        assertEquals("D100", sent(Urls.GET_BYUSER_EVALUATION_LIST).get("orderno"));

        tapFirst((ListView) list.findViewById(R.id.lv_evaluation), R.id.btn_evaluation_goods);
        EvaluationActivity evaluate = next(EvaluationActivity.class);
        assertEquals("有机苹果", text(evaluate, R.id.evaluation_goods_name));
        ((RatingBar) evaluate.findViewById(R.id.ratingbar1)).setRating(4);
        // The trailing space typed here is gone from the content checked below, so the screen
        // trims the text before publishing.
        type(evaluate, R.id.edt_evaluation_content, "很甜 ");
        evaluate.findViewById(R.id.btn_publish_evaluation).performClick();
        Map<String, String> published = sent(Urls.PUBLISH_GOODS_EVALUATION);
        assertEquals("41", published.get("orderlistid"));
        assertEquals("3", published.get("byroleuserid"));
        // 7 is the user id that ShopTestBase.signIn stores, the user doing the evaluating.
        assertEquals("7", published.get("roleuserid"));
        assertEquals("很甜", published.get("content"));
        assertEquals("4", published.get("matchscore"));
        assertEquals("评价成功", toast());
        assertTrue(evaluate.isFinishing());
    }

    @Test
    public void untouchedStarsSendTheFiveShown() throws Exception {
        ok(Urls.PUBLISH_GOODS_EVALUATION, "55");
        EvaluationActivity evaluate = Robolectric.buildActivity(EvaluationActivity.class,
                new Intent().putExtra("orderlistid", 41).putExtra("byroleuserid", 3)).setup().get();
        // Five stars show before any touch, and the request below proves this shown value is the
        // score sent.
        assertEquals(5f, ((RatingBar) evaluate.findViewById(R.id.ratingbar1)).getRating(), 0);
        type(evaluate, R.id.edt_evaluation_content, "很甜");
        evaluate.findViewById(R.id.btn_publish_evaluation).performClick();
        assertEquals("5", sent(Urls.PUBLISH_GOODS_EVALUATION).get("matchscore"));
    }

    @Test
    public void sellerEvaluatesTheBuyer() throws Exception {
        ok(Urls.GET_HELP_EVALUATION_ORDER, GOODS);
        reply(Urls.PUBLISH_EVALUATION_BYHELPER, "{\"state\":100}");
        // In the sales list, the button of an order waiting for the seller's evaluation.
        ok(Urls.GET_SELL_BUY_ORDER_BYUSER, "[" + OrdersTest.order(6, 1) + "]");
        OrderInfoAcitivityByRuser sales = Robolectric.buildActivity(OrderInfoAcitivityByRuser.class).setup().get();
        // Waiting for the sales request, with user id 7 appended to its path, and for its reply to
        // be handled puts the 评价 button on screen before the tap.
        sent(Urls.GET_SELL_BUY_ORDER_BYUSER + "7");
        tap(sales, "评价");
        HelperEvaluationListActivity list = next(HelperEvaluationListActivity.class);
        // The helper list asks with D100, the order number of the sales row.
        assertEquals("D100", sent(Urls.GET_HELP_EVALUATION_ORDER).get("orderno"));

        tapFirst((ListView) list.findViewById(R.id.lv_evaluation), R.id.btn_evaluation_goods);
        HelperEvaluationActivity evaluate = next(HelperEvaluationActivity.class);
        ((RatingBar) evaluate.findViewById(R.id.ratingbar1)).setRating(5);
        type(evaluate, R.id.edt_evaluation_content, "爽快的买家");
        evaluate.findViewById(R.id.btn_publish_evaluation).performClick();
        Map<String, String> published = sent(Urls.PUBLISH_EVALUATION_BYHELPER);
        assertEquals("41", published.get("orderlistid"));
        assertEquals("爽快的买家", published.get("content"));
        assertEquals("5", published.get("matchscore"));
        // Only the goods row id, content and score are checked; the reply carries state 100
        // without data and no toast is read.
        assertTrue(evaluate.isFinishing());
    }
}
