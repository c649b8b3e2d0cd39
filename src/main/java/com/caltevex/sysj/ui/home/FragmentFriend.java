/*
 * Drives one ListView shared by three tabs, reloading the chosen tab's data and setting a new
 * adapter on every showTab call. The conversation tab fills the paired lists usernames and
 * conversations from the chat SDK. The contact tab fills contacts from App's contact map. The
 * notice tab reads stored invite messages and then clears their unread count and the badges.
 * currentTab is shared state: the row-click listener reads the list that tab filled, and refresh
 * redraws that same tab, posting the work to the UI thread so that callers on other threads can
 * use it.
 */
package com.caltevex.sysj.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.db.InviteMessgeDao;
import com.caltevex.sysj.easemob.InviteMessage;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.friend.UserListActivity;
import com.caltevex.sysj.ui.friend.adapter.ApplyNoticeAdapter;
import com.caltevex.sysj.ui.friend.adapter.ContactAdapter;
import com.caltevex.sysj.ui.home.adapter.ConversationAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Main tab of messages and friends, with three lists: my chat conversations (newest first), my
 * contacts, and the friend requests and replies ("申请与通知", whose unread ones light
 * mImageNoRead). "加好友" asks for a nickname and shows the users found. MainActivity calls
 * refresh() when messages, contacts or requests change.
 */
public class FragmentFriend extends Fragment implements View.OnClickListener {

    /**
     * The tab constants are also indexes into mTabs and the values of currentTab.
     */
    private static final int TAB_CONVERSATION = 0, TAB_CONTACT = 1, TAB_NOTICE = 2;
    /** Request code of the nickname dialog. */
    private static final int ADD_FRIEND = 1;
    /** The contact-list entry that holds the requests, not a friend. */
    private static final String NOTICE_APPLY = "notice_apply";

    /** Red dot of the requests tab; MainActivity shows it while requests are unread. */
    public ImageView mImageNoRead;
    private TextView[] mTabs = new TextView[3];
    private ListView mListView;
    private int currentTab = TAB_CONVERSATION;
    /**
     * usernames and conversations are filled together, so index i of one belongs to index i of the
     * other; both are cleared and rebuilt on each load.
     */
    private final List<String> usernames = new ArrayList<String>();
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    /**
     * Holds the friends shown on the contact tab, in display order, so a row position is also an
     * index here.
     */
    private final List<User> contacts = new ArrayList<User>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        mImageNoRead = (ImageView) view.findViewById(R.id.img_friend_noread);
        mTabs[TAB_CONVERSATION] = (TextView) view.findViewById(R.id.txt_friend_tab_conversation);
        mTabs[TAB_CONTACT] = (TextView) view.findViewById(R.id.txt_friend_tab_contact);
        mTabs[TAB_NOTICE] = (TextView) view.findViewById(R.id.txt_friend_tab_notice);
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.txt_friend_add).setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.lv_friend);
        // The empty view appears whenever the current tab's adapter has no rows.
        mListView.setEmptyView(view.findViewById(R.id.txt_friend_empty));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A group conversation opens the group chat under its conversation key, any other
                // conversation opens a chat with that user, and a contact opens a chat by
                // username; clicks on the notice tab do nothing here.
                if (currentTab == TAB_CONVERSATION && conversations.get(position).isGroup()) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_GROUP).putExtra("groupId", usernames.get(position)));
                } else if (currentTab == TAB_CONVERSATION) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", usernames.get(position)));
                } else if (currentTab == TAB_CONTACT) {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", contacts.get(position).getUsername()));
                }
            }
        });
        // The first view always opens on the conversations tab.
        showTab(TAB_CONVERSATION);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is hidden, onResume skips the reload; onHiddenChanged reloads once
        // the tab is shown.
        if (!isHidden()) {
            refresh();
        }
    }

    /** Shows the current list again from the chat data, the contacts and the stored requests. */
    public void refresh() {
        Activity activity = getActivity();
        // Before the view exists, or after the fragment has left its activity, refresh does
        // nothing.
        if (activity == null || mListView == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTab(currentTab);
            }
        });
    }

    private void showTab(int tab) {
        // currentTab is set first so that a later refresh redraws this tab.
        currentTab = tab;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
            // The chosen tab gets the accent colour and the others the plain text colour.
            mTabs[i].setTextColor(i == tab ? Color.parseColor("#E8453C") : Color.parseColor("#333333"));
        }
        if (tab == TAB_CONVERSATION) {
            loadConversations();
            mListView.setAdapter(new ConversationAdapter(getActivity(), usernames, conversations));
        } else if (tab == TAB_CONTACT) {
            loadContacts();
            mListView.setAdapter(new ContactAdapter(getActivity(), contacts));
        } else {
            List<InviteMessage> msgs = new InviteMessgeDao(getActivity()).getMessagesList();
            mListView.setAdapter(new ApplyNoticeAdapter(getActivity(), msgs));
            // Reading runs after the list is set, so opening this tab is what clears the unread
            // requests.
            readNotices();
        }
    }

    /** The conversations that hold messages, newest last message first. */
    private void loadConversations() {
        usernames.clear();
        conversations.clear();
        final Map<String, EMConversation> all = EMChatManager.getInstance().getAllConversations();
        List<String> names = new ArrayList<String>();
        for (Map.Entry<String, EMConversation> entry : all.entrySet()) {
            // Conversations with no last message are left out; the comparator below relies on
            // this, because it reads every kept conversation's last message time.
            if (entry.getValue().getLastMessage() != null) {
                names.add(entry.getKey());
            }
        }
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ta = all.get(a).getLastMessage().getMsgTime();
                long tb = all.get(b).getLastMessage().getMsgTime();
                // Compares instead of subtracting, so no cast to int can overflow; for example,
                // times 200 and 100 give -1, which puts the newer one first.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        for (String name : names) {
            usernames.add(name);
            conversations.add(all.get(name));
        }
    }

    /** My friends, by initial letter then name. */
    private void loadContacts() {
        contacts.clear();
        Map<String, User> map = App.getInstance().getContactList();
        // A null map leaves the contact list empty.
        if (map == null) return;
        for (Map.Entry<String, User> entry : map.entrySet()) {
            // The requests entry is skipped so that it never shows as a friend.
            if (!NOTICE_APPLY.equals(entry.getKey())) {
                contacts.add(entry.getValue());
            }
        }
        Collections.sort(contacts, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                String ha = a.getHeader() == null ? "" : a.getHeader();
                String hb = b.getHeader() == null ? "" : b.getHeader();
                // A null header counts as "" and sorts before any letter; with equal headers, for
                // example "A" and "A", the order falls to name().
                int c = ha.compareTo(hb);
                return c != 0 ? c : name(a).compareTo(name(b));
            }
        });
    }

    private static String name(User user) {
        // Uses the nickname if it is set, otherwise the username, and "" when both are missing, so
        // the comparator never sees null.
        if (!TextUtils.isEmpty(user.getNick())) return user.getNick();
        return user.getUsername() == null ? "" : user.getUsername();
    }

    /** Opening the requests marks them read, and the badges follow. */
    private void readNotices() {
        Map<String, User> map = App.getInstance().getContactList();
        if (map != null && map.get(NOTICE_APPLY) != null) {
            // Only the requests entry's count is cleared; the stored messages are left as they
            // are.
            map.get(NOTICE_APPLY).setUnreadMsgCount(0);
        }
        // The badges are updated only while a MainActivity instance exists.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().updateUnreadAddressLable();
            MainActivity.getInstance().updateUnreadLabel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_friend_tab_conversation:
                showTab(TAB_CONVERSATION);
                break;
            case R.id.txt_friend_tab_contact:
                showTab(TAB_CONTACT);
                break;
            case R.id.txt_friend_tab_notice:
                showTab(TAB_NOTICE);
                break;
            case R.id.txt_friend_add:
                startActivityForResult(new Intent(getActivity(), DialogActivity.class)
                        .putExtra("title", "添加好友").putExtra("isMsg", false)
                        .putExtra("isEdit", true).putExtra("addFriend", true), ADD_FRIEND);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gets the same dialog result as FragmentCenter and does the same thing with it: a
        // non-empty nickname opens UserListActivity with the trimmed name.
        if (requestCode == ADD_FRIEND && resultCode == Activity.RESULT_OK && data != null) {
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickname)) {
                startActivity(new Intent(getActivity(), UserListActivity.class).putExtra("nickname", nickname.trim()));
            }
        }
    }
}
