/*
 * Exercises the task tab's nearby list and grabbing a task from it. One helper registers the
 * nearby-list reply and returns the tab's list. Another opens the first task row as a valid task
 * and checks its details and reward text. The tests then filter by type, grab a task with an offer
 * note, meet a task that lapsed between two taps, and check that a user whose shop flag is set to
 * 1 gets a dialog without a further validity check.
 */
package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Browse the nearby tasks of the 任务 tab, filter them and grab one with my offer; only store owners may grab. */
@RunWith(RobolectricTestRunner.class)
public class GrabTaskTest extends TaskTab {

    /**
     * One nearby task as JSON with a reward of 20 and a distance of 800. It is published now and
     * valid for three days: 3 × 86,400,000 ms = 259,200,000 ms ahead.
     */
    private static String near(int id, String name, int type) {
        return "{\"apptaskinfoid\":" + id + ",\"nickname\":\"老周\",\"taskname\":\"" + name + "\",\"tasktypeid\":" + type
                + ",\"hot\":\"3\",\"moneyrewardset\":\"20\",\"distance\":800,\"publishtime\":" + System.currentTimeMillis()
                + ",\"taskvalidtime\":" + (System.currentTimeMillis() + 3 * 86400000L) + "}";
    }

    /** The main screen's 任务 tab, showing the nearby tasks. */
    private ListView nearby(String... tasks) throws Exception {
        // Joins the given task objects into one JSON array; with no arguments the reply is an
        // empty list.
        reply(Urls.GET_NEAR_TASK, ok("[" + String.join(",", tasks) + "]"));
        return (ListView) taskTab().findViewById(R.id.lv_near_task);
    }

    /** Taps the first nearby task (the list's header is row 0), which is valid; its money shows only with a reward. */
    private PublicTaskRobGoodsMain task(ListView nearby, String reward) throws Exception {
        // Both replies describe task 501 as valid and open. The detail reply carries the given
        // reward, so an empty reward means no money line is shown.
        reply(Urls.IS_TASK_VAILD, ok("{\"isvalid\":1,\"taskstatus\":1}"));
        reply(Urls.GET_TASK_BYID, ok("{\"apptaskinfoid\":501,\"userid\":30,\"nickname\":\"老周\",\"taskname\":\"修水管\",\"memo\":\"厨房漏水\","
                + "\"address\":\"西街2号\",\"moneyrewardset\":\"" + reward + "\",\"hot\":\"3\",\"tasktypeid\":3,\"taskstatus\":1,\"taskimages\":[],"
                + "\"taskvalidtime\":" + (System.currentTimeMillis() + 3 * 86400000L) + ",\"publishtime\":" + System.currentTimeMillis() + "}"));
        // Child 1 is the first task row, because row 0 is the header.
        nearby.getChildAt(1).performClick();
        assertEquals("501", sent(Urls.IS_TASK_VAILD).params.get("taskid"));
        PublicTaskRobGoodsMain task = Launch.until(PublicTaskRobGoodsMain.class, 2000);
        assertEquals("501", sent(Urls.GET_TASK_BYID).params.get("taskid"));
        List<String> shown = shown(task);
        assertTrue(shown.toString(), shown.containsAll(List.of("老周", "修水管", "厨房漏水", "西街2号")));
        // Only the texts starting with ¥ are compared. For reward 20 the only one is ¥20; for an
        // empty reward there is none.
        assertEquals(shown.toString(), reward.isEmpty() ? List.of() : List.of("¥" + reward), shown.stream().filter(t -> t.startsWith("¥")).toList());
        return task;
    }

    @Test
    public void aTaskIsGrabbedWithMyOffer() throws Exception {
        ListView nearby = nearby(near(500, "搬家", 2), near(501, "修水管", 3), near(502, "买米", 1));
        List<String> shown = Launch.texts(nearby);
        assertTrue(shown.toString(), shown.containsAll(List.of("老周", "搬家", "服务", "800米  ", "¥20", "热度3")));
        // The header plus three tasks gives 4.
        assertEquals(4, nearby.getCount());
        // Scrolled to the goods task, the last
        nearby.setSelection(3);
        Social.idleUntil(() -> Launch.texts(nearby).contains("买米"), 2000);
        // Type 1 is shown as 商品, as type 2 was shown as 服务 above.
        assertTrue(Launch.texts(nearby).toString(), Launch.texts(nearby).contains("商品"));
        // Special needs only, by the filter
        reply(Urls.GET_NEAR_TASK, ok("[" + near(501, "修水管", 3) + "]"));
        nearby.getRootView().findViewById(R.id.task_filter).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.rb_type_special).performClick();
        filter.findViewById(R.id.txt_filter_ok).performClick();
        // Choosing special needs sends type 3, and the list then holds the header plus one task.
        assertEquals("3", sent(Urls.GET_NEAR_TASK, 2).params.get("type"));
        assertEquals(2, nearby.getCount());
        assertTrue(Launch.texts(nearby).containsAll(List.of("修水管", "个性")));
        // Opened again, the filter keeps my choice
        nearby.getRootView().findViewById(R.id.task_filter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_filter_ok).performClick();
        // The third request, sent by confirming without changing anything, still sends type 3.
        assertEquals("3", sent(Urls.GET_NEAR_TASK, 3).params.get("type"));

        reply(Urls.GET_MY_SHOP_STATUS, ok("{\"iscloseshop\":1}"));
        reply(Urls.GRAB_TASK, ok("9001"));
        task(nearby, "20").findViewById(R.id.rob_task_target).performClick();
        // Grabbing first asks for the status of my shop, using my shop id 55.
        assertEquals("55", sent(Urls.GET_MY_SHOP_STATUS).params.get("myshopid"));

        PublicTaskRobSpecialAddInfo offer = Launch.until(PublicTaskRobSpecialAddInfo.class, 2000);
        ((EditText) offer.findViewById(R.id.special_add_content)).setText("今晚七点上门");
        offer.findViewById(R.id.spec_rob_btn).performClick();
        // Only the method and path are compared, by cutting the string where the params begin.
        assertEquals("POST /app/grab_task/7", sent(Urls.GRAB_TASK).toString().split(" \\{")[0]);
        // The note typed on the offer screen is sent as the memo, together with the task id 501.
        assertEquals("今晚七点上门|501", sent(Urls.GRAB_TASK).params.get("memo") + "|" + sent(Urls.GRAB_TASK).params.get("apptaskinfoid"));
        Launch.until(TaskRobSucesses.class, 2000);
    }

    @Test
    public void aTaskThatLapsedIsNotGrabbedAgain() throws Exception {
        reply(Urls.GET_MY_SHOP_STATUS, ok("{\"iscloseshop\":1}"));
        PublicTaskRobGoodsMain task = task(nearby(near(501, "修水管", 3)), "20");
        task.findViewById(R.id.rob_task_target).performClick();
        Launch.until(PublicTaskRobSpecialAddInfo.class, 2000);
        // Back on the task after it lapsed, a second tap
        reply(Urls.IS_TASK_VAILD, ok("{\"isvalid\":0,\"taskstatus\":3}"));
        // The second tap checks validity again, and the reply now says the task is invalid with
        // status 3.
        task.findViewById(R.id.rob_task_target).performClick();
        // Third validity request: one from opening the task, one from the first tap and one from
        // this tap.
        sent(Urls.IS_TASK_VAILD, 3);
        assertEquals("任务已经失效", Launch.until(DialogActivity.class, 2000).getIntent().getStringExtra("msg"));
        // The shop status was asked for only on the first tap; the lapsed task stops before that
        // step.
        assertEquals(1, server.requests(Urls.GET_MY_SHOP_STATUS).size());
    }

    @Test
    public void onlyStoreOwnersMayGrab() throws Exception {
        // With this flag set to 1, the grab tap is expected to end in a dialog marked behelper.
        PrefUtils.getInstance().setIsHavaShop(1);
        task(nearby(near(501, "修水管", 3)), "").findViewById(R.id.rob_task_target).performClick();
        assertTrue(Launch.until(DialogActivity.class, 2000).getIntent().getBooleanExtra("behelper", false));
        // Only the validity request made when the task was opened was sent; the grab tap asked for
        // nothing.
        assertEquals(1, server.requests(Urls.IS_TASK_VAILD).size());
    }
}
