package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import server.ServerStandIn;

/**
 * Manage my goods categories: a new category with its sub-categories goes to the server in one
 * request, the names joined with a trailing comma, a renamed sub-category under its new name.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStoreAddChildTest {

    @Test
    public void newCategoryWithSubCategories() throws Exception {
        File data = Files.createTempDirectory("p5data").toFile();
        new File(data, "app").mkdirs();
        // The reply file is named after the request path plus ".json", the same layout
        // SignedIn.reply writes; state 100 with no data.
        Files.write(new File(data, Urls.ADD_CLASSIFY + ".json").toPath(), "{\"state\":100}".getBytes("UTF-8"));
        ServerStandIn server = Launch.server(data);

        MyStoreAddChild screen = Robolectric.buildActivity(MyStoreAddChild.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_classify_name)).setText("鞋子");
        EditText sub = (EditText) screen.findViewById(R.id.edt_add_classify_name);
        // The first tap comes while the field is still empty.
        screen.findViewById(R.id.txt_add_subclassify).performClick();
        sub.setText("跑鞋");
        screen.findViewById(R.id.txt_add_subclassify).performClick();
        sub.setText("凉鞋");
        // Each tap lists the text typed before it, so after these taps the list holds "跑鞋" and
        // "凉鞋" while "拖鞋" stays in the field.
        screen.findViewById(R.id.txt_add_subclassify).performClick();
        sub.setText("拖鞋");

        // Rename the first listed sub-category in its row, then leave the row.
        ListView list = (ListView) screen.findViewById(R.id.filter_child_lv);
        ListAdapter adapter = list.getAdapter();
        // Three taps but two rows: the tap on the empty field added nothing.
        assertEquals(2, adapter.getCount());
        EditText row = (EditText) adapter.getView(0, null, list).findViewById(R.id.edt_child_classify_name);
        row.setText("运动鞋");
        // The focus listener is called directly with false to act as leaving the row; the rename
        // is taken at that point.
        row.getOnFocusChangeListener().onFocusChange(row, false);

        screen.findViewById(R.id.btn_add_classify).performClick();
        ServerStandIn.Request sent = null;
        // Polls up to 100 rounds of 50 ms main-looper time plus a 20 ms sleep; if no request
        // arrives, sent stays null and the first assertion throws.
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (ServerStandIn.Request r : server.requests()) {
                if (r.path.equals(Urls.ADD_CLASSIFY)) {
                    // Keeps the last ADD_CLASSIFY request found in the recorded list.
                    sent = r;
                }
            }
            Thread.sleep(20);
        }
        assertEquals("鞋子", sent.params.get("classname"));
        // "运动鞋" replaces "跑鞋", "凉鞋" follows, and "拖鞋", still in the field at submit, comes last;
        // every name is followed by a comma.
        assertEquals("运动鞋,凉鞋,拖鞋,", sent.params.get("subclass"));
    }
}
