/*
 * Drives the task centre through Robolectric with canned server answers: each test registers a
 * reply per URL before the tap that sends the request, then checks what the screens sent and show.
 * The first test walks from the task tab through the grabbed and published lists, a grabber
 * chooser opened twice, and a delete confirmed in a dialog. It keeps `center` and its list `mine`
 * across every step, so later steps see the list as the earlier ones left it. The second test
 * starts the goods display directly with a parsed grabber and opens spec popups through `spec`.
 */
package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetGrabTaskUser;
import com.caltevex.sysj.jsonparse.GetGrabTaskUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Follow my tasks from the 任务 tab's task centre: a grabbed one; pick who fulfils a waiting published one, delete an expired one. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest extends TaskTab {

    /**
     * One published task as JSON; only id, name and status vary, and the fixed reward "20" is what
     * the list shows as ¥20.
     */
    private static String task(int id, String name, int status) {
        return "{\"apptaskinfoid\":" + id + ",\"taskname\":\"" + name + "\",\"nickname\":\"Lin\",\"tasktypeid\":3,\"taskstatus\":" + status
                + ",\"hot\":2,\"moneyrewardset\":\"20\",\"publishtime\":1500000000000}";
    }

    /**
     * One grabber of task 501, with an open shop (iscloseshop 1), no goods and no images; its grab
     * time is the current moment.
     */
    private static String grabber(int grabId, String name) {
        return "{\"appgrabtasksid\":" + grabId + ",\"apptaskinfoid\":501,\"nickname\":\"" + name + "\",\"memo\":\"今晚上门\",\"iscloseshop\":1,"
                + "\"gradtasktime\":" + System.currentTimeMillis() + ",\"goods\":[],\"grabtaskimages\":[]}";
    }

    @Test
    public void aWaitingTaskGoesToTheChosenGrabberAndAnExpiredOneIsDeleted() throws Exception {
        // Task 501 has status 2 and task 502 has status 6; the list shows these as 待分配 and 已过期.
        reply(Urls.MY_RELEASE_TASKS, ok("[" + task(501, "修水管", 2) + "," + task(502, "搬家", 6) + "]"));
        reply(Urls.MY_GRAB_TASKS, ok("[{\"appgrabtasksid\":9005,\"apptaskinfoid\":600,\"taskname\":\"代买水果\",\"nickname\":\"老周\","
                + "\"tasktypeid\":3,\"taskstatus\":1,\"hot\":1,\"moneyrewardset\":\"8\",\"gradtasktime\":1500000000000}]"));
        String closed = grabber(9003, "阿强").replace("\"iscloseshop\":1", "\"iscloseshop\":0").replace("\"grabtaskimages\":[]", "\"grabtaskimages\":[{\"img\":\"\"}]");
        // The grabber list holds three rows: 9001 at position 0, 9002 at position 1 and the
        // closed-shop 9003 at position 2.
        reply(Urls.GET_GRAB_TASK_USER, ok("[" + grabber(9001, "老周") + "," + grabber(9002, "阿梅") + "," + closed + "]"));
        reply(Urls.SURE_DISTRIBU_TASK, ok("{}"));
        reply(Urls.DELETE_TASK, ok("{}"));
        // `taskTab` waits for the nearby-tasks request, so it needs a reply, even an empty one.
        reply(Urls.GET_NEAR_TASK, ok("[]"));
        taskTab().findViewById(R.id.task_center).performClick();
        PublicCenterTask center = Launch.until(PublicCenterTask.class, 2000);
        assertEquals("app/my_grab_tasks/7", sent(Urls.MY_GRAB_TASKS).path);
        List<String> grabbed = shown(center);
        assertTrue(grabbed.toString(), grabbed.containsAll(List.of("我抢的任务", "老周", "代买水果", "已抢", "¥8")));
        // The indicator's first child holds the tab labels; child 1 is the second tab.
        TextView published = (TextView) ((ViewGroup) ((ViewGroup) center.findViewById(R.id.goods_info_indicator)).getChildAt(0)).getChildAt(1);
        assertEquals("我发布的任务", published.getText().toString());
        published.performClick();
        assertEquals("app/my_release_tasks/7", sent(Urls.MY_RELEASE_TASKS).path);
        ListView mine = (ListView) center.findViewById(R.id.task_target_center_robed_lv);
        // Child 0 is the first row laid out, which is task 501.
        View waiting = mine.getChildAt(0);
        assertTrue(Launch.texts(waiting).toString(), Launch.texts(waiting).containsAll(List.of("修水管", "待分配", "¥20")));
        waiting.findViewById(R.id.target_center_look_hot_layout).performClick();

        TargetPeopleNumPage grabbers = Launch.until(TargetPeopleNumPage.class, 2000);
        assertEquals("501", sent(Urls.GET_GRAB_TASK_USER).params.get("taskid"));
        ListView list = (ListView) grabbers.findViewById(R.id.target_people_num_lv);
        // Position 1 is grabber 9002, which is why the distribution below carries grabtaskid=9002.
        list.getAdapter().getView(1, null, list).performClick();
        grabbers.findViewById(R.id.btn_suredistrib_task).performClick();
        assertEquals("{grabtaskid=9002, taskid=501}", params(Urls.SURE_DISTRIBU_TASK));
        assertEquals("分配成功！", toast());
        assertTrue(grabbers.isFinishing());

        // A grabber list opened again starts with no one chosen.
        mine.getChildAt(0).findViewById(R.id.target_center_look_hot_layout).performClick();
        TargetPeopleNumPage next = Launch.until(TargetPeopleNumPage.class, 2000);
        // Waits for the second grabber-list request, the one made by this reopening.
        sent(Urls.GET_GRAB_TASK_USER, 2);
        // A grabber whose shop is closed is not chosen through the photos either.
        ListView again = (ListView) next.findViewById(R.id.target_people_num_lv);
        ((GridView) again.getAdapter().getView(2, null, again).findViewById(R.id.grid_grabuser_imgs)).performItemClick(null, 0, 0);
        assertEquals(DialogActivity.class.getName(), next().getComponent().getClassName());
        next.findViewById(R.id.btn_suredistrib_task).performClick();
        // With no grabber chosen, confirming is refused with a toast and sends nothing.
        assertEquals("请选择兼职者", toast());

        // Position 1 builds the row of task 502, the expired one.
        View expired = mine.getAdapter().getView(1, null, mine);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.target_center_flag_text)).getText().toString());
        expired.findViewById(R.id.task_delete_layout).performClick();
        DialogActivity sure = Launch.until(DialogActivity.class, 2000);
        sure.findViewById(R.id.btn_confirm).performClick();
        // Hands the dialog's result back to the centre, which only then sends the delete.
        returnResult(center, sure);
        assertEquals("{taskid=502}", params(Urls.DELETE_TASK));
        assertEquals(1, mine.getAdapter().getCount());
        // The refused confirm sent no second distribution, so exactly one was made.
        assertEquals(1, server.requests(Urls.SURE_DISTRIBU_TASK).size());
    }

    /** The goods of a task's default grabber: each is bought in its own spec, never in one looked up for another goods. */
    @Test
    public void eachGoodsOfAGrabberIsBoughtInItsOwnSpec() throws Exception {
        // Two goods, ids 12 and 13, at grid positions 0 and 1.
        String goods = "\"goods\":[{\"id\":12,\"name\":\"苹果\",\"price\":\"5\"},{\"id\":13,\"name\":\"香蕉\",\"price\":\"3\"}]";
        // Parsed with the app's own parser, so the extra is the object type the screen reads.
        GetGrabTaskUser grabber = new GetGrabTaskUserDao().parseJSON(ok("[" + grabber(9001, "老周").replace("\"goods\":[]", goods) + "]")).get(0);
        // One spec key with one value, so a complete spec needs one choice.
        String colours = ok("[{\"key\":\"3=颜色\",\"values\":[\"7=红\"]}]");
        reply(Urls.GET_SKU_BYGOODSID, colours);
        reply(Urls.GET_GOODSINFO_BYSKU, ok("{\"inventoryid\":31,\"goodsid\":13,\"price\":3.0,\"tamount\":9,\"sku\":\"\"}"));
        TaskCenterSelfGoodsDisplay shop = start(TaskCenterSelfGoodsDisplay.class, new Intent().putExtra("getGrabTaskUser", grabber)
                .putExtra("taskid", 501).putExtra("taskNum", 1));
        // First spec lookup, for the apples; the popup is closed with nothing chosen.
        spec(shop, 0, 1).findViewById(R.id.popu_close).performClick();
        // The bananas have no spec, so theirs is looked up at once.
        reply(Urls.GET_SKU_BYGOODSID, ok("\"\""));
        View popup = spec(shop, 1, 2);
        // An empty spec answer leads straight to a goods lookup with an empty sku for id 13.
        assertEquals("{goodsid=13, sku=}", params(Urls.GET_GOODSINFO_BYSKU));
        popup.findViewById(R.id.popu_close).performClick();
        // The apples again, with no colour chosen: not bought as the bananas' spec.
        reply(Urls.GET_SKU_BYGOODSID, colours);
        // Third spec lookup; buying with the colour unchosen must not reuse the bananas' empty
        // sku.
        spec(shop, 0, 3).findViewById(R.id.sure_buy).performClick();
        assertEquals("请选择完整的商品规格", toast());
        assertNull(next());
    }

    /** Chooses the goods at position and opens its spec popup (the count-th lookup of specs); the popup's view. */
    private View spec(TaskCenterSelfGoodsDisplay shop, int position, int count) throws Exception {
        ((GridView) shop.findViewById(R.id.grid_grabuser)).getChildAt(position).performClick();
        replied();
        shop.findViewById(R.id.self_go_rob).performClick();
        // Waits until the count-th spec request has been sent, so the popup it opens exists.
        sent(Urls.GET_SKU_BYGOODSID, count);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
