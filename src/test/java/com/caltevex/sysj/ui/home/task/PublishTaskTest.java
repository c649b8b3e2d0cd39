package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.center.UserAdressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

/** Publish a task from the 任务 tab: the special-need form, its details, address (required) and time, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest extends TaskTab {

    @Test
    public void aSpecialNeedIsPublished() throws Exception {
        reply(Urls.RELEASE_TASK, ok("501"));
        reply(Urls.GET_NEAR_TASK, ok("[]"));
        taskTab().findViewById(R.id.task_publish).performClick();
        PublishTaskMainActivity map = Launch.until(PublishTaskMainActivity.class, 2000);
        // The address that Baidu's geocoder gives the map's centre (its stand-in finds none)
        ((TextView) map.findViewById(R.id.location_content)).setText("东街1号");
        map.findViewById(R.id.special_needs).performClick();
        PublicTaskActivity form = Launch.until(PublicTaskActivity.class, 2000);

        form.findViewById(R.id.task_goods_add_detail).performClick();
        PublishTaskAddSpecialInfo details = Launch.until(PublishTaskAddSpecialInfo.class, 2000);
        ((TextView) details.findViewById(R.id.txt_task_spec_name)).setText("修水管");
        ((EditText) details.findViewById(R.id.txt_task_spec_memo)).setText("厨房漏水");
        details.findViewById(R.id.task_speicil_ok).performClick();
        returnResult(form, details);
        form.findViewById(R.id.goods_send_task).performClick();
        assertEquals("收货地址不能为空", toast());

        form.findViewById(R.id.receive_address).performClick();
        Intent pick = next();
        assertEquals(UserAdressManager.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "西街2号").putExtra("taskid", 77));

        form.findViewById(R.id.set_goods_task_time).performClick();
        DatePicker date = (DatePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("明天", ((TextView) form.findViewById(R.id.send_date1)).getText().toString());

        form.findViewById(R.id.goods_send_task).performClick();
        Map<String, String> sent = sent(Urls.RELEASE_TASK).params;
        assertEquals("app/release_task/7", sent(Urls.RELEASE_TASK).path);
        assertEquals("东街1号|3|修水管|厨房漏水|77", String.join("|", sent.get("publishaddress"), sent.get("tasktypeid"),
                sent.get("taskname"), sent.get("memo"), sent.get("takedeliveryaddress")));
        String day = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH) + " ";
        assertTrue(sent.get("taskvalidtime"), sent.get("taskvalidtime").startsWith(day));
        assertEquals(1, server.requests(Urls.RELEASE_TASK).size());
        Launch.until(TaskSendSucsess.class, 2000);
    }
}
