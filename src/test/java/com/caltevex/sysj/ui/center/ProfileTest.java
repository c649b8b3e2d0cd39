package com.caltevex.sysj.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.user.Account;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.ServerStandIn;

/**
 * View and edit my profile (Settings → 个人资料): what the server holds, then the nickname and sex
 * dialogs, the birthday window, the head image and the signature page, each sent to the server,
 * or all at once from the edit page;
 * and the Me tab's background chosen from the default gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private ServerStandIn server;

    @Before
    public void signedIn() throws Exception {
        data = folder.getRoot();
        // In this profile, sex 1 shows as "男", and birthday "1990-3-5" and address "广东深圳" are
        // expected unchanged in the edit page's request.
        Account.reply(data, Urls.GET_USER_INFO, Account.ok("{\"id\":1001,\"nickname\":\"小林\",\"account\":\"lin2024\",\"phone\":\"13800000000\",\"sex\":1,\"signature\":\"天天向上\",\"birthday\":\"1990-3-5\",\"address\":\"广东深圳\"}"));
        server = Launch.server(data);
        Account.signIn();
    }

    @Test
    public void viewAndEdit() throws Exception {
        // Every single-field update path gets the same empty success reply, so each edit below can
        // complete.
        for (String path : new String[] {Urls.UPDATE_NICK_NAME, Urls.UPDATE_SEX, Urls.UPDATE_BIRTHDAY, Urls.UPDATE_HEADIMG, Urls.UPDATE_SIGNATURE}) {
            Account.reply(data, path, Account.ok("\"\""));
        }
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits for the profile request, so the fields are filled before their texts are read.
        Account.sent(server, Urls.GET_USER_INFO + Account.USER);
        assertTrue(Account.texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("小林", "lin2024", "13800000000", "男", "天天向上", "广东深圳")));

        info.findViewById(R.id.layout_edt_user_nickname).performClick();
        DialogActivity dialog = Launch.until(DialogActivity.class, 2000);
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("林小木");
        Account.confirm(info, dialog);
        // The nickname typed into the dialog is what the update request sends.
        assertEquals("林小木", Account.sent(server, Urls.UPDATE_NICK_NAME + Account.USER).params.get("nickname"));

        info.findViewById(R.id.layout_edt_user_sex).performClick();
        dialog = Launch.until(DialogActivity.class, 2000);
        ((RadioButton) dialog.findViewById(R.id.women)).setChecked(true);
        Account.confirm(info, dialog);
        // Choosing the women button sends sex "2", against the "1" that shows as "男".
        assertEquals("2", Account.sent(server, Urls.UPDATE_SEX + Account.USER).params.get("sex"));

        info.findViewById(R.id.layout_edt_user_birthday).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) window.getContentView().findViewById(R.id.dp_time)).updateDate(1991, 4, 6);
        window.getContentView().findViewById(R.id.txt_edt_user_birthday).performClick();
        assertEquals("1991-5-6", Account.sent(server, Urls.UPDATE_BIRTHDAY + Account.USER).params.get("birthday"));

        info.findViewById(R.id.modify_user_info_head).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageResultData image = new ImageResultData();
        // TemporaryFolder creates this file empty; only its name is checked, in the upload body.
        image.setPhotoPath(folder.newFile("me.jpg").getPath());
        ArrayList<ImageResultData> picked = new ArrayList<>();
        picked.add(image);
        // The picker's result is handed back by hand against the intent the screen started.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        assertTrue(Account.sent(server, Urls.UPDATE_HEADIMG + Account.USER).params.get("body").contains("me.jpg"));

        info.findViewById(R.id.ll_user_info_sign).performClick();
        UserSignatureActivity sign = Launch.until(UserSignatureActivity.class, 2000);
        // The signature page opens with the profile's current signature.
        assertEquals("天天向上", ((EditText) sign.findViewById(R.id.et_user_sign)).getText().toString());
        ((EditText) sign.findViewById(R.id.et_user_sign)).setText("好好学习");
        sign.findViewById(R.id.publish_user_sign).performClick();
        assertEquals("好好学习", Account.sent(server, Urls.UPDATE_SIGNATURE + Account.USER).params.get("content"));
        // After a successful send, the signature page sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals("个性签名设置成功！", Account.toast());
    }

    @Test
    public void aSignatureOverTheLimitIsCut() throws Exception {
        // 56 characters, where the page allows 50.
        String sign = "天天向上好好学习".repeat(7);
        // This reply is set after the @Before one, and the assertions below expect this signature
        // to be the one the screen sees.
        Account.reply(data, Urls.GET_USER_INFO, Account.ok("{\"id\":1001,\"nickname\":\"小林\",\"sex\":1,\"signature\":\"" + sign + "\"}"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Account.sent(server, Urls.GET_USER_INFO + Account.USER);
        info.findViewById(R.id.ll_user_info_sign).performClick();
        UserSignatureActivity page = Launch.until(UserSignatureActivity.class, 2000);
        // The 56-character signature (8 characters repeated 7 times) is cut to its first 50.
        assertEquals(sign.substring(0, 50), ((EditText) page.findViewById(R.id.et_user_sign)).getText().toString());
    }

    @Test
    public void editPage() throws Exception {
        Account.reply(data, Urls.UPDATE_USER_INFO, Account.ok("\"\""));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Account.sent(server, Urls.GET_USER_INFO + Account.USER);
        info.findViewById(R.id.edit_user_info).performClick();
        EditUserInfoActivity edit = Launch.until(EditUserInfoActivity.class, 2000);
        // The page starts from what the profile holds.
        assertEquals("男", ((TextView) edit.findViewById(R.id.nicksex)).getText().toString());
        edit.findViewById(R.id.edit_nick).performClick();
        DialogActivity dialog = Launch.until(DialogActivity.class, 2000);
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("林小木");
        Account.confirm(edit, dialog);
        edit.findViewById(R.id.submit_user_info).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.UPDATE_USER_INFO + Account.USER);
        assertEquals("林小木", sent.params.get("nickname"));
        // Fields not edited are sent as the profile held them: sex "1", birthday "1990-3-5" and
        // address "广东深圳".
        assertEquals("1", sent.params.get("sex"));
        assertEquals("1990-3-5", sent.params.get("birthday"));
        assertEquals("广东深圳", sent.params.get("address"));
        assertEquals("编辑个人资料成功", Account.toast());
    }

    @Test
    public void backgroundFromTheGallery() throws Exception {
        // Two gallery images, with ids 7 and 8.
        Account.reply(data, Urls.GET_CENTER_BACKGROUND, Account.ok("[{\"id\":7,\"imgpath\":\"http://127.0.0.1/bg7.jpg\"},{\"id\":8,\"imgpath\":\"http://127.0.0.1/bg8.jpg\"}]"));
        Account.reply(data, Urls.SET_DEFAULT_CENTER_BACKGROUND, Account.ok("\"\""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab's first loads, unanswered here, toast their failure before the gallery's toast
        Account.sent(server, Urls.QUERY_AROUND);
        // Waiting for both home tab requests lets their failure toasts come first, so the last
        // toast read at the end is the gallery's.
        Account.sent(server, Urls.GET_NEAR_SHOP_CLASSIFY);
        // Switches to the fourth tab, where the background image is shown.
        main.findViewById(R.id.tab_main4).performClick();
        Launch.idle(300);
        main.findViewById(R.id.img_center_bg).performClick();
        DefaultBackgroundActivity gallery = Launch.until(DefaultBackgroundActivity.class, 2000);
        Account.sent(server, Urls.GET_CENTER_BACKGROUND);
        GridView grid = (GridView) gallery.findViewById(R.id.gv_default_background);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid);
        // Tapping the second cell picks the image with id 8, which the set request sends as
        // imageid "8".
        grid.getAdapter().getView(1, null, grid).performClick();
        PreviewBackgroundActivity preview = Launch.until(PreviewBackgroundActivity.class, 2000);
        preview.findViewById(R.id.btn_set_background).performClick();
        assertEquals("8", Account.sent(server, Urls.SET_DEFAULT_CENTER_BACKGROUND + Account.USER).params.get("imageid"));
        assertEquals("设置成功", Account.toast());
    }
}
