package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.mystore.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Follow my published tasks: pick who fulfils a waiting one, delete an expired one. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest extends SignedIn {

    private static String task(int id, String name, int status) {
        return "{\"apptaskinfoid\":" + id + ",\"taskname\":\"" + name + "\",\"nickname\":\"Lin\",\"tasktypeid\":3,\"taskstatus\":" + status
                + ",\"hot\":2,\"moneyrewardset\":\"20\",\"publishtime\":1500000000000}";
    }

    private static String grabber(int grabId, String name) {
        return "{\"appgrabtasksid\":" + grabId + ",\"apptaskinfoid\":501,\"nickname\":\"" + name + "\",\"memo\":\"今晚上门\",\"iscloseshop\":1,"
                + "\"gradtasktime\":" + System.currentTimeMillis() + ",\"goods\":[],\"grabtaskimages\":[]}";
    }

    @Test
    public void aWaitingTaskGoesToTheChosenGrabberAndAnExpiredOneIsDeleted() throws Exception {
        reply(Urls.MY_RELEASE_TASKS, ok("[" + task(501, "修水管", 2) + "," + task(502, "搬家", 6) + "]"));
        reply(Urls.MY_GRAB_TASKS, ok("[]"));
        reply(Urls.GET_GRAB_TASK_USER, ok("[" + grabber(9001, "老周") + "," + grabber(9002, "阿梅") + "]"));
        reply(Urls.SURE_DISTRIBU_TASK, ok("{}"));
        reply(Urls.DELETE_TASK, ok("{}"));
        PublicCenterTask center = start(PublicCenterTask.class, new Intent().putExtra("tab", 1));
        assertEquals("app/my_release_tasks/7", sent(Urls.MY_RELEASE_TASKS).path);
        ListView mine = (ListView) center.findViewById(R.id.task_target_center_robed_lv);
        View waiting = mine.getChildAt(0);
        assertTrue(Launch.texts(waiting).toString(), Launch.texts(waiting).containsAll(List.of("修水管", "待分配", "¥20")));
        waiting.findViewById(R.id.target_center_look_hot_layout).performClick();

        TargetPeopleNumPage grabbers = Launch.until(TargetPeopleNumPage.class, 2000);
        assertEquals("501", sent(Urls.GET_GRAB_TASK_USER).params.get("taskid"));
        ListView list = (ListView) grabbers.findViewById(R.id.target_people_num_lv);
        list.getAdapter().getView(1, null, list).performClick();
        grabbers.findViewById(R.id.btn_suredistrib_task).performClick();
        assertEquals("{grabtaskid=9002, taskid=501}", params(Urls.SURE_DISTRIBU_TASK));
        assertEquals("分配成功！", toast());
        assertTrue(grabbers.isFinishing());

        // The next task's grabber list starts with no one chosen.
        TargetPeopleNumPage next = start(TargetPeopleNumPage.class, new Intent().putExtra("taskid", 503).putExtra("typeid", 3));
        sent(Urls.GET_GRAB_TASK_USER, 2);
        next.findViewById(R.id.btn_suredistrib_task).performClick();
        assertEquals("请选择兼职者", toast());

        View expired = mine.getAdapter().getView(1, null, mine);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.target_center_flag_text)).getText().toString());
        expired.findViewById(R.id.task_delete_layout).performClick();
        DialogActivity sure = Launch.until(DialogActivity.class, 2000);
        sure.findViewById(R.id.btn_confirm).performClick();
        returnResult(center, sure);
        assertEquals("{taskid=502}", params(Urls.DELETE_TASK));
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(1, server.requests(Urls.SURE_DISTRIBU_TASK).size());
    }
}
