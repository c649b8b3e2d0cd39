/*
 * Checks PeopleDetailsActivity and the pages reached from it. openProfile builds a profile for
 * user 2002 from a canned reply before every test, then waits for the request carrying userid
 * "2002" and for the profile fields to show. Tests either click through that activity or build a
 * second one from the same reply. The head-picture test serves the image from a local socket that
 * answers late, or from a port that refuses, to see the picture screen open before the download
 * answers and fall back to the default image on failure.
 */
package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.headshow.ImageShower;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A person's profile, as nearby people, chats and moods open it, and what one does there. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * A per-test folder handed to the Stand.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Rebuilt before each test by openProfile.
     */
    private PeopleDetailsActivity profile;
    private Stand stand;

    @Before
    public void openProfile() throws Exception {
        stand = new Stand(tmp.newFolder());
        // Stored before the activity is built, so it is already set when the activity is created.
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);
        stand.ok(Urls.GET_NEAR_USERINFO, "{\"id\":2002,\"nickname\":\"阿美\",\"hxaccount\":\"u2002\",\"account\":\"13900000000\","
                + "\"signature\":\"爱吃水果\",\"address\":\"东门\",\"distance\":350,\"moodnum\":\"4\"}");
        // Opened for user 2002 with isHaveShop 2.
        profile = Robolectric.buildActivity(PeopleDetailsActivity.class,
                new Intent().putExtra("userid", 2002).putExtra("isHaveShop", 2)).setup().get();
        assertEquals("2002", stand.await(Urls.GET_NEAR_USERINFO).params.get("userid"));
        // The distance 350 is shown as "350米" followed by two spaces.
        Stand.shows(profile.getWindow().getDecorView(), "阿美", "爱吃水果", "东门", "350米  ");
    }

    @Test
    public void profileOpensChatAndMoods() throws Exception {
        profile.findViewById(R.id.btn_chat_nearpeople).performClick();
        // The chat is started with the person's hxaccount as userId.
        assertEquals("u2002", Stand.started(ChatActivity.class).getStringExtra("userId"));
        profile.findViewById(R.id.ll_item_dynamic).performClick();
        String[] page = Stand.started(PageActivity.class).getBundleExtra("bundle").getStringArray("sArrPageData");
        // The moods page gets "725" as the first entry of its page data and the user id as the
        // fourth.
        assertEquals("725", page[0]);
        assertEquals("2002", page[3]);
    }

    @Test
    public void aContactsProfileOpenedFromTheChatOffersNeitherChatNorAdding() throws Exception {
        // Saving u2002 as a contact, together with hideChat true, is expected to hide both the
        // chat and the add-friend buttons.
        User amy = new User();
        amy.setUsername("u2002");
        new UserDao(profile).saveContact(amy);
        PeopleDetailsActivity fromChat = Robolectric.buildActivity(PeopleDetailsActivity.class,
                new Intent().putExtra("userid", 2002).putExtra("isHaveShop", 2).putExtra("hideChat", true)).setup().get();
        Stand.shows(fromChat.getWindow().getDecorView(), "阿美", "爱吃水果");
        assertEquals(View.GONE, fromChat.findViewById(R.id.btn_chat_nearpeople).getVisibility());
        assertEquals(View.GONE, fromChat.findViewById(R.id.btn_add_friend).getVisibility());
    }

    @Test
    public void moreReportsHarassment() throws Exception {
        // The complaint request gets an empty JSON object as its reply.
        stand.ok(Urls.ADD_COMPLAINT, "{}");
        profile.findViewById(R.id.people_more).performClick();
        // Each step waits up to 3 s for the next activity before clicking on it.
        Launch.until(PeopleMoreActivity.class, 3000).findViewById(R.id.people_more_report).performClick();
        Launch.until(PeopleReportActivity.class, 3000).findViewById(R.id.report_harass).performClick();
        Launch.until(SureReportActivity.class, 3000).findViewById(R.id.btn_sure_report).performClick();
        // The complaint goes to ADD_COMPLAINT with "/" and the signed-in user appended, and the
        // harassment choice sends nType "0".
        assertEquals("0", stand.await(Urls.ADD_COMPLAINT + "/" + Stand.USER).params.get("nType"));
        assertEquals("举报成功", Stand.toast());
    }

    @Test
    public void theHeadPictureOpensWhileItDownloadsAndAFailedOneShowsTheDefault() throws Exception {
        // Port 0 lets the system pick a free port.
        final ServerSocket slow = new ServerSocket(0);
        final CountDownLatch opened = new CountDownLatch(1);
        // A one-element array, so the server thread can hand its result back to the test.
        final boolean[] answeredAfterOpening = new boolean[1];
        new Thread(() -> {
            try (Socket socket = slow.accept()) {
                // The server holds its answer until the test counts down, for up to 10 s, and only
                // then writes a bare 404. A true result therefore means the picture screen had
                // opened before any reply came.
                answeredAfterOpening[0] = opened.await(10, TimeUnit.SECONDS);
                socket.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
            } catch (Exception e) {
            }
        }).start();
        // Opens the picture screen while the download is still waiting on the server.
        ImageView picture = headPicture(slow.getLocalPort());
        // Releases the server, which then answers with 404.
        opened.countDown();
        // A drawable must appear even though the download failed.
        shown(picture);
        assertTrue(answeredAfterOpening[0]);
        slow.close();

        // The socket is bound and closed at once, so its port refuses connections and the download
        // fails immediately.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        shown(headPicture(closed.getLocalPort()));
        // The failed load also raises this toast.
        assertEquals("图片地址不正确，请重新上传", Stand.toast());
    }

    /** The full-screen head picture of the given port's head.jpg, as the profile opens it. */
    private static ImageView headPicture(int port) {
        // setup() takes the picture screen through create, start and resume with the image URL in
        // its intent.
        ImageShower shower = Robolectric.buildActivity(ImageShower.class,
                new Intent().putExtra("image", "http://127.0.0.1:" + port + "/head.jpg")).setup().get();
        return (ImageView) shower.findViewById(R.id.div_main);
    }

    /** Handles the main looper until the picture has its image (15 s at most), then asserts it. */
    private static void shown(ImageView picture) throws InterruptedException {
        // Gives the picture up to 150 × 100 ms.
        for (int i = 0; i < 150 && picture.getDrawable() == null; i++) {
            Launch.idle(100);
        }
        assertNotNull(picture.getDrawable());
    }
}
