/*
 * Drives the app's JPush handling under Robolectric by sending broadcasts like the ones the SDK
 * sends, with the alert and a JSON extra as intent extras. One test checks the trade notification
 * posted under id 0x12 and the screen its tap opens. It also checks that the amount in the alert
 * reaches MusicService, whose media players are captured so the sequence of raw clips can be read
 * back. The other test sends opened broadcasts one after another and reads the activity that each
 * notice type starts.
 */
package com.caltevex.sysj.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.center.AllNotificationActivity;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.order.ConsumerOrderDetails;
import com.caltevex.sysj.ui.wallet.WalletMainActivity;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * A push arrives as JPush's broadcasts: the receiver posts the trade notification and has the
 * payment alert spoken; a tap on a notice opens the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String alert, String extra) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling the main looper runs the receiver before the caller looks at notifications or
        // started activities.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent opened(String extra) {
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "", extra);
        // getNextStartedActivity takes started intents in order and removes them, so consecutive
        // calls in the tap test each read the intent started by their own broadcast.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tradePushPostsTheNotificationAndSpeaksTheAmount() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source is reported as 100 ms long with no preparation delay, so each clip ends
        // quickly and the whole sequence fits within the idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Each player created from here on is recorded in creation order, which is the order the
        // clip assertion below expects.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您有一笔收入￥1205.30（含佣金3.00元）",
                "{\"noticetype\":\"1010\",\"voicetype\":\"101\",\"orderno\":\"D9\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(0x12);
        assertEquals("结近平台有新的交易信息!", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一笔收入￥1205.30（含佣金3.00元）", posted.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((posted.flags & Notification.FLAG_NO_CLEAR) != 0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AllNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("全部通知", tap.getStringExtra("notificationtitle"));

        // The speaking starts as a service intent; money holds only 1205.30, the figure after ￥,
        // and not the 3.00 that comes later in the alert.
        Intent speak = shadowOf(app).getNextStartedService();
        assertEquals("a", speak.getStringExtra("action"));
        assertEquals("1205.30", speak.getStringExtra("money"));
        // Robolectric only records startService, so the recorded intent is handed to a service
        // built here. Launch.idle advances the looper clock and real time while the clips play.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, speak).create().startCommand(0, 1);
        Launch.idle(2000);
        List<String> clips = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // A player whose source is not a raw resource reports id 0 and is left out; rawName
            // turns each remaining id back into its R.raw field name.
            if (player.getSourceResId() != 0) {
                clips.add(rawName(player.getSourceResId()));
            }
        }
        // 1205.30: heading, 一千二百零五点三, 元, then the closing clip of action a
        assertEquals("[ahead, one, qian, two, hundred, zero, five, dian, three, zero, yuan, fend]", clips.toString());
        // the service ends with its players released; a device's player refuses a call that its
        // state does not allow (IllegalStateException)
        for (ShadowMediaPlayer player : players) {
            // With ASSERT, any call that a player's state forbids fails the test, so destroy shows
            // whether the service releases its players without such calls.
            player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        }
        service.destroy();
    }

    @Test
    public void tappingANoticeOpensTheScreenOfItsType() {
        Intent chat = opened("{\"noticetype\":\"120\",\"hxaccount\":\"hx42\"}");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx42", chat.getStringExtra("userId"));

        Intent order = opened("{\"noticetype\":\"130\",\"orderno\":\"D77\"}");
        assertEquals(ConsumerOrderDetails.class.getName(), order.getComponent().getClassName());
        assertEquals("D77", order.getStringExtra("orderno"));
        // Both flags are read with a default of false, so a missing extra fails the check.
        assertTrue(order.getBooleanExtra("hideChat", false) && order.getBooleanExtra("isHelper", false));

        assertEquals(WalletMainActivity.class.getName(), opened("{\"noticetype\":\"160\"}").getComponent().getClassName());
        Intent notices = opened("{\"noticetype\":\"1010\"}");
        assertEquals(AllNotificationActivity.class.getName(), notices.getComponent().getClassName());
        assertTrue(notices.getBooleanExtra("isJP", false));

        assertEquals(MainActivity.class.getName(), opened("{\"noticetype\":\"270\"}").getComponent().getClassName());
        assertEquals("3", PrefUtils.getInstance().getSelectedInfo());
    }

    /**
     * Searches R.raw's public int fields one by one; an id with no match is returned as decimal
     * text, so the clip list shows it instead of throwing.
     */
    private static String rawName(int id) throws IllegalAccessException {
        for (Field field : R.raw.class.getFields()) {
            if (field.getInt(null) == id) {
                return field.getName();
            }
        }
        return String.valueOf(id);
    }
}
