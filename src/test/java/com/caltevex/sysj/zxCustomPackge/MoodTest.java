package com.caltevex.sysj.zxCustomPackge;

import static com.caltevex.sysj.zxCustomPackge.Social.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.view.ImageChooseActivity;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MoodSend_Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ServerStandIn;

/** Moods: posting one, reading one (like, comment, delete), someone's mood page. */
@RunWith(RobolectricTestRunner.class)
public class MoodTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        data = folder.getRoot();
        server = Launch.server(data);
        Social.signIn(7, "u7");
    }

    /** The param of the last request of svc, without the framework's leading \u0001\u0004. */
    private String sent(String svc) {
        List<ServerStandIn.Request> all = server.requests("zx/webservice");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (svc.equals(all.get(i).params.get("svc"))) {
                return all.get(i).params.get("param").substring(2);
            }
        }
        return null;
    }

    private static List<String> shown(Activity activity) {
        return Launch.texts(activity.getWindow().getDecorView());
    }

    /** A photo of width x 25 pixels saved to the device's album (the media store); its path there. */
    private static String albumPhoto(String name, int width) throws Exception {
        ContentResolver media = App.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri photo = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = media.openOutputStream(photo)) {
            Bitmap.createBitmap(width, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (Cursor row = media.query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    @Test
    public void postedMoodGoesToTheFeed() throws Exception {
        Social.svc(data, "740", "1", row("1", "发布成功"));
        List<String> album = Arrays.asList(albumPhoto("a.png", 40), albumPhoto("b.png", 60));
        // the form's add cell, 手机上传 of its menu, both photos of the album picked
        MoodSend_Fragment form = Robolectric.buildActivity(MoodSend_Fragment.class).setup().get();
        ((RecyclerView) form.findViewById(R.id.gd_shop_cart)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btnUpload).performClick();
        ImageChooseActivity picker = Robolectric.buildActivity(ImageChooseActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        GridView photos = picker.findViewById(R.id.gridview);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        picker.findViewById(R.id.finish_btn).performClick();
        MoodSend_Fragment send = Launch.until(MoodSend_Fragment.class, 3000);
        // each picked photo shows with its remove control, the add cell after them
        RecyclerView picked = send.findViewById(R.id.gd_shop_cart);
        for (int i = 0; i < 2; i++) {
            View cell = picked.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(cell.findViewById(R.id.img_shop_cart_gdadapter).isShown());
            assertNotNull(((ImageView) cell.findViewById(R.id.img_shop_cart_gdadapter)).getDrawable());
            assertTrue(cell.findViewById(R.id.shangchu).isShown());
            assertFalse(cell.findViewById(R.id.ll).isShown());
        }
        View add = picked.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(add.findViewById(R.id.ll).isShown());
        assertFalse(add.findViewById(R.id.shangchu).isShown());
        // a picked photo opens full screen among the picked ones
        picked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_shop_cart_gdadapter).performClick();
        List<String> shown = new ArrayList<>(Arrays.asList(shadowOf(send).getNextStartedActivity().getStringArrayExtra("images")));
        Collections.sort(shown);
        assertEquals(album, shown);

        ((EditText) send.findViewById(R.id.editmoodsend)).setText("春天来了");
        assertTrue(shown(send).contains("4/400"));
        send.findViewById(R.id.title_right_tv).performClick();
        Social.idleUntil(send::isFinishing, 5000);
        String[] mood = sent("740").split("\u0001");
        assertEquals("春天来了", mood[0]);
        // both photos, as JPEG of their own size
        List<String> sizes = new ArrayList<>();
        for (String photo : mood[1].split(",")) {
            byte[] jpeg = Base64.decode(photo, Base64.DEFAULT);
            Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            sizes.add(decoded.getWidth() + "x" + decoded.getHeight());
        }
        Collections.sort(sizes);
        assertEquals("[40x25, 60x25]", sizes.toString());
        assertEquals("发布成功", Social.toast());
    }

    @Test
    public void aPictureGoneBeforeSendingIsToldAndNothingIsSent() throws Exception {
        // as on a device, a file that is gone decodes to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String photo = albumPhoto("a.png", 40);
        MoodSend_Fragment send = Robolectric.buildActivity(MoodSend_Fragment.class,
                new Intent().putExtra("image", photo + '\u0001')).setup().get();
        assertTrue(new File(photo).delete());
        ((EditText) send.findViewById(R.id.editmoodsend)).setText("春天来了");
        send.findViewById(R.id.title_right_tv).performClick();
        assertEquals("未找到图片！", Social.toast());
        assertTrue(send.findViewById(R.id.title_right_tv).isEnabled());
        assertNull(sent("740"));
    }

    @Test
    public void moodDetailTakesCommentsAndItsDeletion() throws Exception {
        // id, name, sex, age, user, image type, time, liked by me, likes, comments, text, -, pictures
        Social.svc(data, "730", "1", row("m5", "小红", "2", "22", "7", "1", "昨天", "0", "3", "2", "花开了", "", "-"), "");
        Social.svc(data, "760", "1", row("1", "3", "评论成功"));
        Social.svc(data, "765", "1", row("1", "", "删除成功"));
        PageActivity page = Social.page("730", "0", "1", "m5", "动态详情", "");
        Social.idleUntil(() -> sent("730") != null, 5000);
        Launch.idle(500);
        assertEquals("m5", sent("730"));

        ((EditText) page.findViewById(R.id.edt_home_serch)).setText("好看");
        page.findViewById(R.id.chat_send).performClick();
        Social.idleUntil(() -> "评论成功".equals(Social.toast()), 5000);
        assertEquals("m5\u00010\u0001好看", sent("760"));

        page.findViewById(R.id.page_right).performClick();
        DialogActivity confirm = Launch.until(DialogActivity.class, 3000);
        confirm.findViewById(R.id.btn_confirm).performClick();
        Social.idleUntil(page::isFinishing, 5000);
        assertEquals("1\u0001m5", sent("765"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void someonesMoodPageIsTitledAsTheirs() throws Exception {
        // background type/code, head type/code (user), nickname, signature, friend, chat account, shop, user, shop id
        Social.svc(data, "725", "1", row("1", "b1", "9", "1", "小红", "爱花", "1", "u9", "0", "9", "0"));
        PageActivity page = Social.page("725", "0", "1", "9", "我的动态", "");
        Social.idleUntil(() -> shown(page).contains("个人动态"), 5000);
        assertEquals("9", sent("725"));
        assertTrue(shown(page).toString(), shown(page).contains("个人动态"));
    }

    @Test
    public void pagesTakeTapsWithoutTheirData() throws Exception {
        // the bubble pages as the page host opens them, without a message's data: filled, and share does nothing
        for (String code : new String[]{"230", "250"}) {
            PageActivity bubble = Social.page(code, "0", "1", row("", "旺财", "8.00", "1", "w1"), "我的气泡", "");
            Launch.idle(300);
            assertTrue(shown(bubble).toString(), shown(bubble).contains("+8.00元"));
            bubble.findViewById(R.id.fenxiang).performClick();
        }
        // a mood page whose profile does not come: a tap on its avatar does nothing
        PageActivity page = Social.page("725", "0", "1", "9", "我的动态", "");
        Social.idleUntil(() -> sent("725") != null, 5000);
        Launch.idle(500);
        page.findViewById(R.id.center_head).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void myOwnMoodAmongTheMessagesOpensAsMine() throws Exception {
        // The moods tab of the main screen opens the messages, page 711.
        Robolectric.buildActivity(MainActivity.class).setup();
        // type, -, mood id, name, age, sex, time, comment, -, head type, head code (user), picture type, picture code
        Social.svc(data, "711", "1", row("1", "", "m5", "我", "20", "1", "昨天", "好看", "", "20020", "7", "10", "1"));
        PageActivity page = Social.page("711", "0", "1", "1", "未读", "");
        Social.idleUntil(() -> shown(page).contains("好看"), 5000);
        ((ListView) page.findViewById(R.id.lv_mood_message)).getChildAt(0).performClick();
        assertEquals("730", page.sNowGnqqh);
    }
}
