/*
 * Exercises the chat, location, forwarding, group, friend-request, complaint and order-card
 * screens under Robolectric. They run against a local server and a chat server reached through the
 * EMChatManager and EMGroupManager singletons. setUp gives every test the server, a reply naming
 * chat account u9 as 小红 with a shop, and a sign-in as user 7 with chat account u7. Delivery is
 * checked from the receiving side: after Social.chatLogin(account), conversations are read as that
 * account sees them. The chat, send and lastText helpers wrap the common steps, and results of
 * activities started for a result are handed back by hand with receiveResult.
 */
package com.caltevex.sysj.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.adapter.RowOrderAdapter;
import com.caltevex.sysj.ui.home.BaiduMapActivityNavigation;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.task.PublishTaskTest;
import com.caltevex.sysj.zxCustomPackge.Social;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ServerStandIn;

/** Chat with a friend or a group on the chat server, forwarding, friend requests and complaints. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A fresh folder for each test, which both the server and Social.reply work from.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Created anew in setUp for each test; tests read the requests it received by path.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // The default partner reply is registered after the server starts.
        // shopIconOfAPartnerWithNoShopStateOpensNothing registers a second reply for the same path
        // after this one.
        server = Launch.server(data.getRoot());
        Social.reply(data.getRoot(), "app/get_user_info_by_hxaccount",
                "{\"state\":100,\"data\":{\"id\":9,\"hxaccount\":\"u9\",\"nickname\":\"小红\",\"ishaveshop\":1}}");
        // User id 7 and chat account u7 are the sender in every test; the complaint path later
        // ends in this 7.
        Social.signIn(7, "u7");
    }

    /**
     * setClass sets the component on the caller's own Intent, so its extras ride along; setup()
     * takes the activity through create, start and resume before returning it.
     */
    private ChatActivity chat(Intent extras) {
        return Robolectric.buildActivity(ChatActivity.class, extras.setClass(App.getInstance(), ChatActivity.class)).setup().get();
    }

    /**
     * Sends through the screen's own text box and send button, then idles 300 ms so sending and
     * the list refresh finish before any check.
     */
    private static void send(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_text)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        Launch.idle(300);
    }

    /**
     * Returns the newest message of the conversation as the current chat login sees it. It throws
     * if the conversation is empty, and a ClassCastException if that message is not text.
     */
    private static String lastText(String conversation) {
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(conversation).getAllMessages();
        return ((TextMessageBody) messages.get(messages.size() - 1).getBody()).getMessage();
    }

    @Test
    public void textReachesThePartnerNamedByTheServer() throws Exception {
        // Only the partner's chat account is passed; the nickname has to come from the
        // get_user_info_by_hxaccount lookup.
        ChatActivity chat = chat(new Intent().putExtra("userId", "u9"));
        // Waits up to 5000 ms for the looked-up nickname to show before sending.
        Social.idleUntil(() -> Launch.texts(chat.getWindow().getDecorView()).contains("小红"), 5000);
        send(chat, "明天见");
        assertEquals("u9", server.requests("app/get_user_info_by_hxaccount").get(0).params.get("hxaccount"));
        List<String> shown = Launch.texts(chat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("小红") && shown.contains("明天见"));
        // Reading as u9, the conversation with u7 must end with the text just sent.
        Social.chatLogin("u9");
        assertEquals("明天见", lastText("u7"));
    }

    @Test
    public void shopIconOfAPartnerWithNoShopStateOpensNothing() throws Exception {
        // Overrides setUp's reply with ishaveshop 2 instead of 1, now with a shop id, yet a tap on
        // the shop icon must start no activity.
        Social.reply(data.getRoot(), "app/get_user_info_by_hxaccount",
                "{\"state\":100,\"data\":{\"id\":9,\"hxaccount\":\"u9\",\"nickname\":\"小红\",\"ishaveshop\":2,\"appmyshopid\":\"4\"}}");
        ChatActivity chat = chat(new Intent().putExtra("userId", "u9"));
        Social.idleUntil(() -> Launch.texts(chat.getWindow().getDecorView()).contains("小红"), 5000);
        chat.findViewById(R.id.chat_my_shop).performClick();
        // getNextStartedActivity returns null only when nothing was started.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    @Config(shadows = PublishTaskTest.DeviceGeocoder.class)
    public void myPositionIsSentAsALocation() throws Exception {
        // Position 23.1, 113.2 is fed to the device, and the DeviceGeocoder shadow supplies the
        // address checked below.
        Launch.position(23.1, 113.2);
        ChatActivity chat = chat(new Intent().putExtra("userId", "u9"));
        // + then 定位: the map finds the device's position and names it
        chat.findViewById(R.id.chat_expand_menu).performClick();
        GridView menu = chat.findViewById(R.id.ll_chat_menu);
        // Grid item 3 is the location entry; the click starts the map for a result.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The map is built from the same intent the chat asked with, so it runs as the chat
        // started it.
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, asked).setup().get();
        // Send stays disabled until a fix and its address are in, for at most 5000 ms.
        Social.idleUntil(() -> map.findViewById(R.id.btn_location_send).isEnabled(), 5000);
        assertTrue(Launch.texts(map.getWindow().getDecorView()).contains("广州市天河区东街1号"));
        map.findViewById(R.id.btn_location_send).performClick();
        // The map's result code and intent go back to the chat as the answer to that same request,
        // and the chat then sends the location message.
        shadowOf(chat).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        Launch.idle(300);
        assertTrue(Launch.texts(chat.getWindow().getDecorView()).contains("[位置] 广州市天河区东街1号"));
        Social.chatLogin("u9");
        List<EMMessage> got = EMChatManager.getInstance().getConversation("u7").getAllMessages();
        LocationMessageBody place = (LocationMessageBody) got.get(got.size() - 1).getBody();
        // Address, latitude and longitude are joined by spaces; the doubles 23.1 and 113.2 print
        // as written.
        assertEquals("广州市天河区东街1号 23.1 113.2", place.getAddress() + " " + place.getLatitude() + " " + place.getLongitude());
    }

    @Test
    @Config(shadows = PublishTaskTest.DeviceGeocoder.class)
    public void mapSendsMyPositionOnlyOnceAFreshFixIsIn() throws Exception {
        Launch.position(23.1, 113.2);
        // setup() runs create through resume, and the idle lets the first fix arrive.
        ActivityController<BaiduMapActivityNavigation> map = Robolectric.buildActivity(BaiduMapActivityNavigation.class).setup();
        Launch.idle(300);
        // Coming back to the map drops the fix until a new one arrives: send then does nothing.
        map.pause().resume();
        map.get().findViewById(R.id.btn_location_send).performClick();
        // Right after resume there is no fresh fix, so the click neither finishes the map nor sets
        // a result.
        assertFalse(map.get().isFinishing());
        Launch.idle(300);
        // After another 300 ms a new fix is in, and the click puts the address into the result
        // intent.
        map.get().findViewById(R.id.btn_location_send).performClick();
        assertEquals("广州市天河区东街1号", shadowOf(map.get()).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void forwardedMessageGoesToThePickedFriend() throws Exception {
        // u8 is the only entry of the contact list, so it is row 0 of the forward screen's friend
        // list.
        User friend = new User();
        friend.setUsername("u8");
        friend.setNick("小蓝");
        Map<String, User> contacts = new HashMap<>();
        contacts.put("u8", friend);
        App.getInstance().setContactList(contacts);
        // The chat is with u10, so the text can reach u8 only by forwarding.
        ChatActivity chat = chat(new Intent().putExtra("userId", "u10"));
        send(chat, "转给你");
        // A long press on the message opens its menu, which answers "forward".
        chat.getListView().getChildAt(0).findViewById(R.id.ll_chat_bubble).performLongClick();
        // The message menu is started for a result; answering RESULT_CODE_FORWARD with position 0
        // picks the first message, the one just sent.
        Intent menu = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(menu, ChatActivity.RESULT_CODE_FORWARD, new Intent().putExtra("position", 0));
        ForwardMessageActivity forward = Launch.until(ForwardMessageActivity.class, 3000);
        ListView friends = forward.findViewById(R.id.lv_select_friend);
        // Picking a friend asks for confirmation; the OK answer with position 0 is handed to the
        // forward screen as the result of a DialogActivity intent.
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        shadowOf(forward).receiveResult(new Intent(forward, DialogActivity.class), Activity.RESULT_OK, new Intent().putExtra("position", 0));
        // A chat screen opens again, and the idle lets the forwarded message go out before u8's
        // conversation is read from u7's side.
        Launch.until(ChatActivity.class, 3000);
        Launch.idle(300);
        assertEquals("转给你", lastText("u8"));
    }

    @Test
    public void groupChatOpenedFromMessagesRepliesToTheOtherMembers() throws Exception {
        // u8 creates the group with u7 and u9 invited, three members in all, and posts 大家好 so that
        // it waits for u7.
        Social.chatLogin("u8");
        String group = EMGroupManager.getInstance().createPrivateGroup("三人行", "", new String[]{"u7", "u9"}, false).getGroupId();
        EMMessage hello = EMMessage.createSendMessage(EMMessage.Type.TXT);
        hello.setChatType(EMMessage.ChatType.GroupChat);
        hello.addBody(new TextMessageBody("大家好"));
        hello.setReceipt(group);
        EMChatManager.getInstance().sendMessage(hello, null);
        // The group's message waits on the chat server for the user, who signs in and opens the main screen.
        Social.chatLogin("u7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_main3 shows the conversation list, whose group row must show both the group name and
        // its last message within 5000 ms.
        main.findViewById(R.id.tab_main3).performClick();
        Launch.idle(300);
        ListView list = main.findViewById(R.id.lv_friend);
        Social.idleUntil(() -> Launch.texts(list).containsAll(Arrays.asList("三人行", "大家好")), 5000);
        assertTrue(Launch.texts(list).toString(), Launch.texts(list).containsAll(Arrays.asList("三人行", "大家好")));
        // The group is row 0, and opening it passes the group id to the chat.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chat = Launch.until(ChatActivity.class, 3000);
        assertEquals(group, chat.getIntent().getStringExtra("groupId"));
        send(chat, "收到");
        // From group info, the member button opens the member list, whose title counts three and
        // which lists each account.
        chat.findViewById(R.id.chat_info).performClick();
        Launch.until(ChatGroupInfoActivity.class, 3000).findViewById(R.id.btn_group_member).performClick();
        GroupMemberActivity members = Launch.until(GroupMemberActivity.class, 3000);
        assertTrue(Launch.texts(members.getWindow().getDecorView()).containsAll(Arrays.asList("群成员(3)", "u7", "u8", "u9")));
        // Each other member, reading as themselves, finds 收到 as the newest message of a group
        // conversation.
        for (String other : new String[]{"u8", "u9"}) {
            Social.chatLogin(other);
            assertEquals("收到", lastText(group));
            assertTrue(EMChatManager.getInstance().getConversation(group).isGroup());
        }
    }

    @Test
    public void friendRequestGoesToTheUserFoundByNickname() throws Exception {
        // One user matches the nickname; its account u19 differs from setUp's u9.
        Social.reply(data.getRoot(), "app/find_user_by_nickname",
                "{\"state\":100,\"data\":[{\"id\":9,\"hxaccount\":\"u19\",\"nickname\":\"小红\"}]}");
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class,
                new Intent(App.getInstance(), UserListActivity.class).putExtra("nickname", "小红")).setup().get();
        Social.idleUntil(() -> Launch.texts(list.getWindow().getDecorView()).contains("小红"), 5000);
        assertEquals("小红", server.requests("app/find_user_by_nickname").get(0).params.get("nickname"));
        assertTrue(Launch.texts(list.getWindow().getDecorView()).toString(), Launch.texts(list.getWindow().getDecorView()).contains("小红"));
        android.widget.GridView grid = list.findViewById(R.id.gv_follow);
        // Tapping the found user starts a confirm dialog for a result, whose msg names the
        // nickname.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("是否添加[小红]为好友？", asked.getStringExtra("msg"));
        // Answering OK sends the request, and the toast must confirm it within 3000 ms.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("position", 0));
        Social.idleUntil(() -> "发送请求成功,等待对方验证".equals(Social.toast()), 3000);
        assertEquals("发送请求成功,等待对方验证", Social.toast());
    }

    @Test
    public void complaintSendsTheChosenReason() throws Exception {
        Social.reply(data.getRoot(), "app/add_complaint", "{\"state\":100}");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        android.support.v7.widget.RecyclerView reasons = complaint.findViewById(R.id.recyclerView);
        // The reason at adapter position 1 is sent as nType 1; the click alone submits the
        // complaint and closes the screen.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        Social.idleUntil(complaint::isFinishing, 5000);
        ServerStandIn.Request sent = server.requests("app/add_complaint").get(0);
        // The path ends in the user id 7 given to Social.signIn.
        assertEquals("app/add_complaint/7", sent.path);
        assertEquals("1", sent.params.get("nType"));
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void orderCardGoodsRowReusedForAnotherGoodsShowsThatGoods() throws Exception {
        // Two goods; the row built for position 0 is reused as the convertView for position 1.
        ChatOrderCardData card = JSONObject.parseObject("{\"orderstate\":\"待付款\",\"goodsArray\":["
                + "{\"name\":\"竹篮\",\"price\":\"12\",\"goodsnum\":\"1\"},{\"name\":\"茶杯\",\"price\":\"8\",\"goodsnum\":\"3\"}]}", ChatOrderCardData.class);
        RowOrderAdapter goods = new RowOrderAdapter(App.getInstance(), card, EMMessage.createSendMessage(EMMessage.Type.TXT), 0);
        ListView list = new ListView(App.getInstance());
        // A scrolled list hands the first goods' row back for the second goods.
        View row = goods.getView(1, goods.getView(0, null, list), list);
        // Every field of the reused row must be rebound to the second goods: the name, the price
        // "8" shown as ¥8, and the count 3.
        assertEquals("茶杯", ((TextView) row.findViewById(R.id.txt_chat_goods_name)).getText().toString());
        assertEquals("¥8", ((TextView) row.findViewById(R.id.txt_chat_goods_price)).getText().toString());
        assertEquals("商品数量：3", ((TextView) row.findViewById(R.id.txt_chat_goods_size)).getText().toString());
    }
}
