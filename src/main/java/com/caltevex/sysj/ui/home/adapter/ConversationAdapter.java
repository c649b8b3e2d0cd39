/*
 * Builds each conversation row by joining the contact map with the chat conversation. The name and
 * avatar come from a contact entry when there is one; otherwise the raw username and the default
 * head are used. Groups then take their name from the group manager, and a one-to-one partner with
 * no contact entry is handed to UserUtils.getHxUserInfo along with the row's avatar and name
 * views. The last message is reduced to one line by digest and its time is formatted, and the
 * unread badge caps at 99+.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.UserUtils;
import com.caltevex.sysj.utils.ViewHolder;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The chat conversations of the friends tab: the partner's avatar and name (from the contact
 * list, else asked of the server by chat account; a group's name for a group), the last message,
 * its time and the unread count. usernames and conversations are paired by index.
 */
public class ConversationAdapter extends BaseAdapter {

    private Context context;
    private List<String> usernames;
    private List<EMConversation> conversations;

    public ConversationAdapter(Context context, List<String> usernames, List<EMConversation> conversations) {
        this.context = context;
        this.usernames = usernames;
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time, so that a name that the server sends later lands in its own row.
        convertView = View.inflate(context, R.layout.conversation_item, null);
        // Both lists are read at the same index, and the count comes from conversations, so
        // usernames shorter than conversations throws here.
        String username = usernames.get(position);
        EMConversation conversation = conversations.get(position);
        CircleImageView mImageHead = ViewHolder.get(convertView, R.id.img_conversation_head);
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_conversation_name);
        TextView mTextMessage = ViewHolder.get(convertView, R.id.txt_conversation_message);
        TextView mTextTime = ViewHolder.get(convertView, R.id.txt_conversation_time);
        TextView mTextUnread = ViewHolder.get(convertView, R.id.txt_conversation_unread);

        User user = null;
        // The map may be null; user then stays null and the row falls back to the username and the
        // default head.
        Map<String, User> contacts = App.getInstance().getContactList();
        if (contacts != null) {
            user = contacts.get(username);
        }
        // A contact with an empty nickname shows the username instead.
        mTextName.setText(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            App.getInstance().getImageLoader().displayImage(user.getAvatar(), mImageHead, UIUtils.getDisplayImageHead());
        } else {
            mImageHead.setImageResource(R.drawable.default_head);
        }
        // For a group, username serves as the group id. The group name overrides the name set
        // above, and a group not known locally shows the id itself; groups never go to the server
        // lookup.
        if (conversation.isGroup()) {
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            mTextName.setText(group != null ? group.getGroupName() : username);
        } else if (user == null) {
            // Only one-to-one chats without a contact entry get here; the fetched values are
            // written into the two views passed in.
            UserUtils.getHxUserInfo(context, username, mImageHead, mTextName);
        }

        EMMessage last = conversation.getLastMessage();
        // A conversation without messages shows empty text and time rather than failing.
        mTextMessage.setText(last == null ? "" : digest(last));
        // The pattern is month-day then 24-hour time, so an afternoon message at five past two
        // ends in "14:05".
        mTextTime.setText(last == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
        int unread = conversation.getUnreadMsgCount();
        // Above 99 the badge collapses, e.g. 120 shows "99+" and 7 shows "7". INVISIBLE keeps the
        // badge's space, so the row does not reflow when it hides.
        if (unread > 0) {
            mTextUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            mTextUnread.setVisibility(View.VISIBLE);
        } else {
            mTextUnread.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /** One line for the message: its text, or what kind of message it is. */
    private static String digest(EMMessage message) {
        // Text messages show their body, image, voice and location show a bracketed label, and
        // every other type gives an empty line.
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            default:
                return "";
        }
    }
}
