package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** Send feedback: the text under my nickname, then each picture added, the first as the main one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textAndPictures() throws Exception {
        // The "88" returned here is the feedback id that each later picture upload must carry as
        // appsuggestfeedbookid.
        Account.reply(folder.getRoot(), Urls.FEED_BACK, Account.ok("88"));
        Account.reply(folder.getRoot(), Urls.FEED_BACK_IMG, Account.ok("\"\""));
        ServerStandIn server = Launch.server(folder.getRoot());
        Account.signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("付款页打不开");
        ((EditText) feedback.findViewById(R.id.edt_feedback_phone)).setText("13800000000");
        GridView pictures = (GridView) feedback.findViewById(R.id.goods_imgshow);
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            // Clicks the grid's last cell, which here starts the picker. Once a picture is added
            // the count grows, so the second pass clicks the new last cell.
            pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
            Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            File picture = folder.newFile(name);
            // Writes a real 6 by 4 JPEG, so the picked file holds decodable image data rather than
            // nothing.
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageResultData image = new ImageResultData();
            image.setPhotoPath(picture.getPath());
            ArrayList<ImageResultData> picked = new ArrayList<>();
            picked.add(image);
            // Robolectric does not hand picker results back on its own, so the result is delivered
            // to the screen against the intent it started.
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        }
        feedback.findViewById(R.id.sure_feedback).performClick();

        ServerStandIn.Request text = Account.sent(server, Urls.FEED_BACK + Account.USER);
        assertEquals("小林", text.params.get("username"));
        assertEquals("付款页打不开", text.params.get("content"));
        assertEquals("13800000000", text.params.get("mobilephone"));
        // The uploads can arrive after the text post. This loop waits through at most 20 requests
        // until two uploads are recorded.
        for (int i = 0; i < 20 && server.requests(Urls.FEED_BACK_IMG).size() < 2; i++) {
            Account.sent(server, Urls.FEED_BACK_IMG);
        }
        List<ServerStandIn.Request> images = server.requests(Urls.FEED_BACK_IMG + Account.USER);
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            // Uploads are matched to pictures in the order they were picked: request 0 carries
            // a.jpg and request 1 carries b.jpg.
            assertTrue(images.get(i).params.get("body").contains("filename=\"" + (i == 0 ? "a" : "b") + ".jpg\""));
            assertEquals("88", Account.part(images.get(i), "appsuggestfeedbookid"));
            // Sort follows the pick order, so a.jpg is 1 and b.jpg is 2.
            assertEquals("" + (i + 1), Account.part(images.get(i), "Sort"));
            // The first picture is the main one.
            assertEquals("" + (i + 1), Account.part(images.get(i), "IsMainly"));
        }
        // The success toast and the finishing screen are checked only after both uploads have been
        // seen.
        assertEquals("反馈成功", Account.toast());
        assertTrue(feedback.isFinishing());
    }
}
