/*
 * Publishes a task of each of three kinds and checks the request the server receives. A shadowed
 * geocoder returns one fixed street for any position, so the map screen can fill in its address.
 * form() reaches the form for a kind from the task tab, and details() fills that kind's details
 * screen. publish() picks the address and tomorrow's date, sends the task, checks the shared
 * fields and returns the params for checks specific to each kind. Two further tests cover the
 * details screens' photo list: a kept photo deleted through its preview, and a camera photo that
 * arrives after the screen was recreated.
 */
package com.caltevex.sysj.ui.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.caltevex.sysj.Core;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.TaskInputData;
import com.caltevex.sysj.ui.center.UserAdressManager;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Publish a task of each kind from the 任务 tab: the map names my position, the kind's form takes its details, the
 * receiving address (required) and the time, and sends them to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishTaskTest.DeviceGeocoder.class)
public class PublishTaskTest extends TaskTab {

    /** The device's geocoder, which knows my street (Robolectric's keeps its addresses per Geocoder object). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one address, so the answer does not
         * depend on which Geocoder object the app creates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address street = new Address(Locale.CHINA);
            // The publish request is expected to carry this line followed by three spaces as
            // publishaddress.
            street.setAddressLine(0, "广州市天河区东街1号");
            street.setFeatureName("东街1号");
            return List.of(street);
        }
    }

    /** From the 任务 tab's 任务发布 to the form of the kind's button, once the map shows the address of my position. */
    private PublicTaskActivity form(int kind) throws Exception {
        // The publish reply returns task id 501, and the nearby list is empty.
        reply(Urls.RELEASE_TASK, ok("501"));
        reply(Urls.GET_NEAR_TASK, ok("[]"));
        // These coordinates come back as lat 23.1 and lon 113.2 in the publish request.
        Launch.position(23.1, 113.2);
        taskTab().findViewById(R.id.task_publish).performClick();
        PublishTaskMainActivity map = Launch.until(PublishTaskMainActivity.class, 2000);
        TextView address = (TextView) map.findViewById(R.id.location_content);
        // A kind is chosen only once the address text is non-empty, so the form opens with the
        // position's address already known.
        Core.until(() -> address.length() > 0);
        map.findViewById(kind).performClick();
        return Launch.until(PublicTaskActivity.class, 2000);
    }

    /** Fills the details screen that the form opens with name and memo, and returns to the form. */
    private void details(PublicTaskActivity form, Class<? extends Activity> screen, int name, int memo, int ok) throws Exception {
        // Opens the details screen for the form's kind. The screen class, the field ids and the OK
        // id differ per kind and are passed in.
        form.findViewById(R.id.task_goods_add_detail).performClick();
        Activity details = Launch.until(screen, 2000);
        ((EditText) details.findViewById(name)).setText("修水管");
        ((EditText) details.findViewById(memo)).setText("厨房漏水");
        details.findViewById(ok).performClick();
        // Hands the details screen's result back to the form.
        returnResult(form, details);
    }

    /** Picks the receiving address and tomorrow, sends the task; what the server got, once it is published. */
    private Map<String, String> publish(PublicTaskActivity form) throws Exception {
        form.findViewById(R.id.receive_address).performClick();
        Intent pick = next();
        assertEquals(UserAdressManager.class.getName(), pick.getComponent().getClassName());
        // The picked address comes back with its text and id 77. The request is expected to carry
        // 77, not the text, as takedeliveryaddress.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "西街2号").putExtra("taskid", 77));

        form.findViewById(R.id.set_goods_task_time).performClick();
        // The date picker sits in a popup window, reached through the application shadow.
        DatePicker date = (DatePicker) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Setting the date to tomorrow makes the form label the day 明天.
        assertEquals("明天", ((TextView) form.findViewById(R.id.send_date1)).getText().toString());

        form.findViewById(R.id.goods_send_task).performClick();
        Map<String, String> sent = sent(Urls.RELEASE_TASK).params;
        assertEquals("app/release_task/7", sent(Urls.RELEASE_TASK).path);
        // Worked value: the address line plus three spaces, the position set in form(), and
        // address id 77, joined by bars.
        assertEquals("广州市天河区东街1号   |23.1|113.2|77", String.join("|", sent.get("publishaddress"), sent.get("lat"),
                sent.get("lon"), sent.get("takedeliveryaddress")));
        // Calendar months start at 0, so 1 is added. The day has no zero padding and is followed
        // by a space, so only the date part of the valid time is checked.
        String day = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH) + " ";
        assertTrue(sent.get("taskvalidtime"), sent.get("taskvalidtime").startsWith(day));
        // Exactly one publish request was made, so an earlier refused send, as in the
        // special-needs test, sent nothing.
        assertEquals(1, server.requests(Urls.RELEASE_TASK).size());
        Launch.until(TaskSendSucsess.class, 2000);
        return sent;
    }

    @Test
    public void aGoodsTaskIsPublished() throws Exception {
        PublicTaskActivity form = form(R.id.goods);
        form.findViewById(R.id.task_goods_add_detail).performClick();
        PublishTaskAddGoodInfo goods = Launch.until(PublishTaskAddGoodInfo.class, 2000);
        ((EditText) goods.findViewById(R.id.task_goods_edt_name)).setText("矿泉水");
        ((EditText) goods.findViewById(R.id.task_goods_edt_brand)).setText("怡宝");
        // After one tap on this button, the request carries tasknum 2.
        goods.findViewById(R.id.task_goods_iv_big).performClick();
        goods.findViewById(R.id.task_good_ok).performClick();
        returnResult(form, goods);
        Map<String, String> sent = publish(form);
        // Goods tasks are type 1, with the name, count and brand as entered.
        assertEquals("1|矿泉水|2|怡宝", String.join("|", sent.get("tasktypeid"), sent.get("taskname"), sent.get("tasknum"), sent.get("taskbrand")));
    }

    @Test
    public void aLifeServiceIsPublished() throws Exception {
        PublicTaskActivity form = form(R.id.life_water);
        details(form, PublishTaskAddLifeInfo.class, R.id.task_life_name, R.id.txt_task_life_memo, R.id.task_life_ok);
        Map<String, String> sent = publish(form);
        // Life services are type 2; the name and memo come from details().
        assertEquals("2|修水管|厨房漏水", String.join("|", sent.get("tasktypeid"), sent.get("taskname"), sent.get("memo")));
    }

    @Test
    public void aSpecialNeedIsPublished() throws Exception {
        PublicTaskActivity form = form(R.id.special_needs);
        details(form, PublishTaskAddSpecialInfo.class, R.id.txt_task_spec_name, R.id.txt_task_spec_memo, R.id.task_speicil_ok);
        // Sending before an address has been picked is refused with a toast.
        form.findViewById(R.id.goods_send_task).performClick();
        assertEquals("收货地址不能为空", toast());
        Map<String, String> sent = publish(form);
        // Special needs are type 3.
        assertEquals("3|修水管|厨房漏水", String.join("|", sent.get("tasktypeid"), sent.get("taskname"), sent.get("memo")));
    }

    @Test
    public void aGoodsPhotoKeptFromBeforeOpensItsPreviewAndCanBeDeleted() throws Exception {
        TaskInputData before = new TaskInputData();
        before.setName("矿泉水");
        before.setNum("2");
        // The kept data holds one photo path, that of a file created for this test.
        before.setPaths(new ArrayList<>(List.of(data.newFile("water.jpg").getPath())));
        PublishTaskAddGoodInfo goods = start(PublishTaskAddGoodInfo.class, new Intent().putExtra("taskData", before));
        ((GridView) goods.findViewById(R.id.goods_imgshow)).performItemClick(null, 0, 0);
        Intent preview = next();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        // The preview's result asks to delete index 0, the only photo.
        shadowOf(goods).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("delete_index", 0));
        goods.findViewById(R.id.task_good_ok).performClick();
        // After the delete, the OK result carries an empty file list.
        assertEquals(List.of(), shadowOf(goods).getResultIntent().getStringArrayListExtra("file"));
    }

    @Test
    public void aPhotoTakenWhileTheDetailsScreenWasRecreatedIsKept() throws Exception {
        // External storage is reported as mounted for both runs, each of which takes a camera
        // photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photoAfterRecreate(PublishTaskAddLifeInfo.class, R.id.life_showimage, R.id.task_life_name, R.id.txt_task_life_memo, R.id.task_life_ok);
        photoAfterRecreate(PublishTaskAddSpecialInfo.class, R.id.special_showimage, R.id.txt_task_spec_name, R.id.txt_task_spec_memo,
                R.id.task_speicil_ok);
    }

    /** Takes a photo on the details screen, which the system recreates while the camera is in front: the screen returns it. */
    private <T extends Activity> void photoAfterRecreate(Class<T> screen, int grid, int name, int memo, int ok) {
        // setup() takes the details screen through create, start and resume, with no form behind
        // it.
        ActivityController<T> details = Robolectric.buildActivity(screen).setup();
        ((GridView) details.get().findViewById(grid)).performItemClick(null, 0, 0);
        // The item tap opens a dialog, and its camera choice is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_camera).performClick();
        Intent camera = next();
        // The photo's location is the output Uri that the camera intent carries, and it must
        // outlast the recreation.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen is destroyed and rebuilt before the camera returns, so a path held only in
        // memory would be lost.
        details.recreate();
        T again = details.get();
        // The camera result has no data Intent, so the screen has to rely on the Uri it chose
        // before the recreation.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        ((TextView) again.findViewById(name)).setText("修水管");
        ((TextView) again.findViewById(memo)).setText("厨房漏水");
        again.findViewById(ok).performClick();
        // The rebuilt screen's OK result must list exactly the photo's path.
        assertEquals(List.of(photo.getPath()), shadowOf(again).getResultIntent().getStringArrayListExtra("file"));
    }
}
