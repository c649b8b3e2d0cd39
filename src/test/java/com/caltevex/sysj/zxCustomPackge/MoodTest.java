package com.caltevex.sysj.zxCustomPackge;

import static com.caltevex.sysj.zxCustomPackge.Social.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MoodSend_Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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

    @Test
    public void postedMoodGoesToTheFeed() throws Exception {
        Social.svc(data, "740", "1", row("1", "发布成功"));
        MoodSend_Fragment send = Robolectric.buildActivity(MoodSend_Fragment.class).setup().get();
        ((EditText) send.findViewById(R.id.editmoodsend)).setText("春天来了");
        assertTrue(shown(send).contains("4/400"));
        send.findViewById(R.id.title_right_tv).performClick();
        Social.idleUntil(send::isFinishing, 5000);
        assertEquals("春天来了\u0001", sent("740"));
        assertEquals("发布成功", Social.toast());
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
}
