package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.mystore.SignedIn;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Browse a nearby task and grab it with my offer; only store owners may grab. */
@RunWith(RobolectricTestRunner.class)
public class GrabTaskTest extends SignedIn {

    private PublicTaskRobGoodsMain task() throws Exception {
        reply(Urls.GET_TASK_BYID, ok("{\"apptaskinfoid\":501,\"userid\":30,\"nickname\":\"老周\",\"taskname\":\"修水管\",\"memo\":\"厨房漏水\","
                + "\"address\":\"西街2号\",\"moneyrewardset\":\"20\",\"hot\":\"3\",\"tasktypeid\":3,\"taskstatus\":1,\"taskimages\":[],"
                + "\"taskvalidtime\":" + (System.currentTimeMillis() + 3 * 86400000L) + ",\"publishtime\":" + System.currentTimeMillis() + "}"));
        PublicTaskRobGoodsMain task = start(PublicTaskRobGoodsMain.class, new Intent().putExtra("taskid", 501).putExtra("typeid", 3));
        assertEquals("501", sent(Urls.GET_TASK_BYID).params.get("taskid"));
        List<String> shown = shown(task);
        assertTrue(shown.toString(), shown.containsAll(List.of("老周", "修水管", "厨房漏水", "西街2号", "¥20")));
        return task;
    }

    @Test
    public void aTaskIsGrabbedWithMyOffer() throws Exception {
        reply(Urls.IS_TASK_VAILD, ok("{\"isvalid\":1,\"taskstatus\":1}"));
        reply(Urls.GET_MY_SHOP_STATUS, ok("{\"iscloseshop\":1}"));
        reply(Urls.GRAB_TASK, ok("9001"));
        task().findViewById(R.id.rob_task_target).performClick();
        assertEquals("55", sent(Urls.GET_MY_SHOP_STATUS).params.get("myshopid"));

        PublicTaskRobSpecialAddInfo offer = Launch.until(PublicTaskRobSpecialAddInfo.class, 2000);
        ((EditText) offer.findViewById(R.id.special_add_content)).setText("今晚七点上门");
        offer.findViewById(R.id.spec_rob_btn).performClick();
        assertEquals("POST /app/grab_task/7", sent(Urls.GRAB_TASK).toString().split(" \\{")[0]);
        assertEquals("今晚七点上门|501", sent(Urls.GRAB_TASK).params.get("memo") + "|" + sent(Urls.GRAB_TASK).params.get("apptaskinfoid"));
        Launch.until(TaskRobSucesses.class, 2000);
    }

    @Test
    public void onlyStoreOwnersMayGrab() throws Exception {
        PrefUtils.getInstance().setIsHavaShop(1);
        task().findViewById(R.id.rob_task_target).performClick();
        assertTrue(Launch.until(DialogActivity.class, 2000).getIntent().getBooleanExtra("behelper", false));
        assertTrue(server.requests(Urls.IS_TASK_VAILD).isEmpty());
    }
}
