/*
 * Binds the messages of one conversation to chat rows. refresh snapshots the conversation into an
 * array, and getCount, getItem and getView all read that array. getView picks the sent or received
 * layout, decides whether to show a time header, resets the recycled row, and then dispatches on
 * message type to a bind method that shows one kind of content in the bubble and wires its clicks.
 * For sent rows, bindSendStatus starts the send of any message still in CREATE state and shows a
 * spinner or a retry icon; the send callback posts a list refresh. The adapter reads and writes
 * fields shared with ChatActivity: playMsgId, curruser and resendPos.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopCartByUser;
import com.caltevex.sysj.entity.Goodsinfo;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.friend.BaiduMapActivity;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.friend.ChatContextMenuActivity;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.headshow.ImagesShower;
import com.caltevex.sysj.ui.order.ConsumerOrderDetails;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天消息列表：一行一条消息，收到的在左（row_chat_received），发出的在右（row_chat_sent）。
 * 文字（带表情）、动态表情、图片、语音、位置，以及文字消息的 "type" 属性所标的卡片：
 * 2/6/8 订单或商品卡片（"data" 为 ChatOrderCardData），4 个人名片（"user" 为 User），5 红包消息。
 * 发出的消息状态为 CREATE（新建或重发）时在显示时发送。
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * The two view-type ids. getItemViewType and the layout choice in getView both use the send
	 * direction, so a recycled row always has the layout for its direction.
	 */
	private static final int TYPE_RECEIVED = 0;
	private static final int TYPE_SENT = 1;
	/** 两条消息相隔超过 5 分钟时显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private ChatActivity activity;
	private EMConversation conversation;
	/**
	 * Starts empty, so the list shows no rows until refresh is called for the first time.
	 */
	private EMMessage[] messages = new EMMessage[0];
	/**
	 * Formats the time header as month-day hour:minute.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	public MessageAdapter(ChatActivity context, String username, int chatType, GetShopCartByUser goodsData, int tuserId,
			GetNearUserInfo getNearUserInfo, Goodsinfo goodsinfo, int airLines, String appid) {
		this.activity = context;
		// The conversation is looked up once by username; each refresh re-reads its messages.
		this.conversation = EMChatManager.getInstance().getConversation(username);
	}

	/**
	 * 重新取会话中的消息并刷新
	 */
	public void refresh() {
		// getMessage(i) also marks the message read
		int count = conversation.getAllMessages().size();
		// A new array is filled and only then swapped in. getView therefore always works on a
		// complete snapshot; with 3 messages the array holds indexes 0 to 2.
		EMMessage[] list = new EMMessage[count];
		for (int i = 0; i < count; i++) {
			list[i] = conversation.getMessage(i);
		}
		messages = list;
		notifyDataSetChanged();
	}

	/**
	 * 刷新并显示最后一条
	 */
	public void refreshSelectLast() {
		refresh();
		if (messages.length > 0) {
			// This selects the newest row, for example position 9 when there are 10 messages. With
			// an empty list no selection is made.
			activity.getListView().setSelection(messages.length - 1);
		}
	}

	/**
	 * 刷新并移到 position
	 */
	public void refreshSeekTo(int position) {
		refresh();
		// A position outside the new snapshot, such as one that is stale after deletions, still
		// refreshes the list but does not move it.
		if (position >= 0 && position < messages.length) {
			activity.getListView().setSelection(position);
		}
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		// Returns null for an out-of-range position instead of throwing an exception.
		if (position >= 0 && position < messages.length) {
			return messages[position];
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// This must agree with the layout choice in getView; otherwise ListView could hand a sent
		// row to a received message.
		return messages[position].direct == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = messages[position];
		boolean sent = message.direct == EMMessage.Direct.SEND;
		final ViewHolder holder;
		if (convertView == null) {
			// Inflation happens only when there is no recycled row. A recycled row comes from the
			// pool for the same view type, so its layout and tag holder already match the
			// direction.
			convertView = View.inflate(activity, sent ? R.layout.row_chat_sent : R.layout.row_chat_received, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 时间
		long time = message.getMsgTime();
		// A header is shown on the first row and whenever the gap to the previous message exceeds
		// 5 minutes. The position check comes first, which avoids reading index -1. For example, a
		// previous message at 10:00:00 and this one at 10:04:59 give a gap of 299000 ms, so the
		// header is hidden; at 10:05:01 the gap is 301000 ms, so it is shown.
		if (position == 0 || time - messages[position - 1].getMsgTime() > TIME_GAP) {
			holder.timestamp.setText(timeFormat.format(new Date(time)));
			holder.timestamp.setVisibility(View.VISIBLE);
		} else {
			holder.timestamp.setVisibility(View.GONE);
		}

		bindAvatar(holder.userhead, sent);
		// The recycled row is reset here: all four content views are hidden and both bubble
		// listeners are cleared. A bind method that sets no listener, such as the one for plain
		// text or a red-packet card, therefore does not inherit the previous row's handler.
		holder.showOnly(null);
		holder.bubble.setOnClickListener(null);
		holder.bubble.setOnLongClickListener(null);

		switch (message.getType()) {
			case IMAGE:
				bindImage(message, holder);
				break;
			case VOICE:
				bindVoice(message, holder, sent);
				break;
			case LOCATION:
				bindLocation(message, holder);
				break;
			case TXT:
				bindText(message, holder, sent);
				break;
			default:
				// Any other message type shows a fixed text label in the content view.
				holder.showOnly(holder.content);
				holder.content.setText("[暂不支持的消息]");
				break;
		}
		// The long-press menu is only offered for text and image messages. It receives the row
		// position, plus a copy flag that is true only when the plain text view is the one shown;
		// it is false for cards, pictures and animated emoji.
		if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.IMAGE) {
			holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					activity.startActivityForResult(new Intent(activity, ChatContextMenuActivity.class)
							.putExtra("position", position)
							.putExtra("copy", holder.content.getVisibility() == View.VISIBLE), ChatActivity.REQUEST_CODE_CONTEXT_MENU);
					return true;
				}
			});
		}

		// Only sent rows show and update a send status.
		if (sent) {
			bindSendStatus(message, holder, position);
		}
		return convertView;
	}

	private void bindAvatar(ImageView view, boolean sent) {
		// Avatar source: for sent rows, the user's own head URL from preferences. For received
		// rows, curruser's head image when curruser is set, otherwise the contact-list avatar of
		// the chat partner.
		String url = null;
		if (sent) {
			url = PrefUtils.getInstance().getHeadUrl();
		} else if (activity.curruser != null) {
			url = activity.curruser.getHeadimg();
		} else {
			User contact = App.getInstance().getContactList().get(activity.getToChatUsername());
			if (contact != null) {
				url = contact.getAvatar();
			}
		}
		// The placeholder is set before loading because the row may be recycled. An empty URL
		// leaves only the placeholder.
		view.setImageResource(R.drawable.default_square);
		if (!TextUtils.isEmpty(url)) {
			App.getInstance().getImageLoader().displayImage(url, view, UIUtils.getDisplayImageSquare());
		}
		if (!sent) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// curruser is checked when the click happens, so tapping the avatar does
					// nothing until the chat screen has a current user.
					if (activity.curruser != null) {
						activity.startActivity(new Intent(activity, PeopleDetailsActivity.class)
								.putExtra("userid", activity.curruser.getId()).putExtra("hideChat", true));
					}
				}
			});
		}
	}

	private void bindText(final EMMessage message, ViewHolder holder, boolean sent) {
		String text = ((TextMessageBody) message.getBody()).getMessage();
		// A missing "type" attribute reads as 0, which falls through to plain text or
		// animated-emoji display.
		int type = message.getIntAttribute("type", 0);
		if (type == 4) {
			// If the "user" attribute is missing, the default "{}" parses to an empty User, so the
			// name card shows blank fields instead of failing on null.
			final User user = JSONObject.parseObject(message.getStringAttribute("user", "{}"), User.class);
			holder.showOnly(holder.card);
			holder.cardTitle.setText("个人名片");
			holder.cardName.setText(user.getNickname());
			holder.cardDesc.setText("");
			// Goods rows left by a previous order card on this recycled row are cleared.
			holder.cardGoods.removeAllViews();
			holder.cardImage.setVisibility(View.VISIBLE);
			holder.cardImage.setImageResource(R.drawable.default_square);
			if (!TextUtils.isEmpty(user.getHeadimg())) {
				App.getInstance().getImageLoader().displayImage(user.getHeadimg(), holder.cardImage, UIUtils.getDisplayImageSquare());
			}
			holder.bubble.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, PeopleDetailsActivity.class).putExtra("userid", user.getId()));
				}
			});
			return;
		}
		String data = message.getStringAttribute("data", null);
		// Card types 2, 5, 6 and 8 need non-empty "data" that is not the literal text "null".
		// Without it the message drops to text display; for example, type 2 with data "null" shows
		// its body text.
		if ((type == 2 || type == 5 || type == 6 || type == 8) && !TextUtils.isEmpty(data) && !"null".equals(data)) {
			bindCard(message, JSONObject.parseObject(data, ChatOrderCardData.class), type, holder, sent);
			return;
		}
		// This path is taken only when the whole body equals an animated-emoji key. The brackets
		// are stripped to get the drawable name, so "[gg_3]" becomes "gg_3". If there is no such
		// drawable (resId 0), nothing is loaded.
		if (SmileUtilsGif.containsKey(text)) {
			holder.showOnly(holder.picture);
			int resId = activity.getResources().getIdentifier(text.substring(1, text.length() - 1), "drawable", activity.getPackageName());
			if (resId != 0) {
				Glide.with(activity).load(resId).into(holder.picture);
			}
			return;
		}
		holder.showOnly(holder.content);
		// Static emoticon keys inside the text become image spans; text without keys is shown
		// unchanged.
		holder.content.setText(SmileUtils.getSmiledText(activity, text), TextView.BufferType.SPANNABLE);
	}

	/**
	 * 订单、商品（type 2/6/8）和红包（type 5）卡片
	 */
	private void bindCard(final EMMessage message, final ChatOrderCardData data, int type, ViewHolder holder, boolean sent) {
		holder.showOnly(holder.card);
		// Order, goods and red-packet cards hide the card image; only the name card shows one.
		holder.cardImage.setVisibility(View.GONE);
		holder.cardGoods.removeAllViews();
		// A red-packet card takes its title from the message body and gets no click handler,
		// because the bubble listener was already cleared in getView.
		if (type == 5) {
			holder.cardTitle.setText(((TextMessageBody) message.getBody()).getMessage());
			holder.cardName.setText(data.getPstitle());
			holder.cardDesc.setText(data.getPsdetailinfo());
			return;
		}
		holder.cardTitle.setText(data.getOrderstate());
		// A missing order number or total price leaves that line blank rather than showing a label
		// with no value.
		holder.cardName.setText(TextUtils.isEmpty(data.getOrderno()) ? "" : "订单号：" + data.getOrderno());
		holder.cardDesc.setText(data.getTotalprice() == null ? "" : "合计：¥" + data.getTotalprice());
		if (data.getGoodsArray() != null) {
			// Goods views are built fresh through RowOrderAdapter with a null convertView and
			// added straight into the card's LinearLayout, one per item.
			RowOrderAdapter goods = new RowOrderAdapter(activity, data, message, 0);
			for (int i = 0; i < goods.getCount(); i++) {
				holder.cardGoods.addView(goods.getView(i, null, holder.cardGoods));
			}
		}
		// 发出方是否买家：我发出的且 isbuyer 为 1，或收到的且不为 1 时，我是买家
		final boolean isHelper = sent != "1".equals(data.getIsbuyer());
		holder.bubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An order number takes precedence over a goods id. With neither (goods id 0), the
				// click does nothing.
				if (!TextUtils.isEmpty(data.getOrderno())) {
					activity.startActivity(new Intent(activity, ConsumerOrderDetails.class)
							.putExtra("orderno", data.getOrderno()).putExtra("isHelper", isHelper).putExtra("hideChat", true));
				} else if (data.getGoodsid() != 0) {
					activity.startActivity(new Intent(activity, GoodsDetailsActivity.class).putExtra("goodsid", "" + data.getGoodsid()));
				}
			}
		});
	}

	private void bindImage(EMMessage message, ViewHolder holder) {
		holder.showOnly(holder.picture);
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		// Only the local file path is used. If it is empty, the picture is not loaded and tapping
		// the bubble does nothing.
		final String path = body.getLocalUrl();
		if (!TextUtils.isEmpty(path)) {
			Glide.with(activity).load(new File(path)).into(holder.picture);
		}
		holder.bubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(path)) {
					activity.startActivity(new Intent(activity, ImagesShower.class)
							.putExtra("images", new String[]{path}).putExtra("position", 0));
				}
			}
		});
	}

	private void bindVoice(EMMessage message, ViewHolder holder, boolean sent) {
		holder.showOnly(holder.voice);
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		// The length is followed by a double quote mark; a length of 7 shows as 7".
		holder.voiceLength.setText(body.getLength() + "\"");
		// The icon is dimmed when this message's id equals the chat screen's playMsgId, so the
		// playing state survives a rebind after notifyDataSetChanged.
		holder.voiceIcon.setAlpha(message.getMsgId().equals(activity.playMsgId) ? 0.5f : 1f);
		ImageView readStatus = null;
		if (!sent) {
			// Only received rows use the unread dot; sent rows pass null to the listener. An
			// "isread" value of "1" makes the dot INVISIBLE, which keeps its layout space.
			readStatus = holder.voiceUnread;
			readStatus.setVisibility("1".equals(message.getStringAttribute("isread", "0")) ? View.INVISIBLE : View.VISIBLE);
		}
		// A new listener is created on every bind. The playback state lives in
		// VoicePlayClickListener's static fields, so it survives row recycling.
		holder.bubble.setOnClickListener(new VoicePlayClickListener(message, holder.voiceIcon, readStatus, this, activity));
	}

	private void bindLocation(EMMessage message, ViewHolder holder) {
		holder.showOnly(holder.content);
		final LocationMessageBody body = (LocationMessageBody) message.getBody();
		holder.content.setText("[位置] " + body.getAddress());
		holder.bubble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, BaiduMapActivity.class)
						.putExtra("latitude", body.getLatitude())
						.putExtra("longitude", body.getLongitude())
						.putExtra("address", body.getAddress()));
			}
		});
	}

	/**
	 * 发出消息的状态：新建的在此发送；失败的点红点重发
	 */
	private void bindSendStatus(final EMMessage message, ViewHolder holder, final int position) {
		// Binding is what triggers the send. sendMsgInBackground sets INPROGRESS before it
		// returns, so the spinner shows on this same bind and a later rebind does not send the
		// message again.
		if (message.status == EMMessage.Status.CREATE) {
			sendMsgInBackground(message);
		}
		holder.sending.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
		holder.status.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		// This listener is attached whatever the status, but the icon is only visible on FAIL. The
		// position is stored in the static resendPos before the confirm dialog opens, and the
		// request code tells the chat screen what kind of message to resend.
		holder.status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.resendPos = position;
				activity.startActivityForResult(new Intent(activity, DialogActivity.class)
						.putExtra("title", "重发").putExtra("msg", "确认重发该消息？"), resendRequestCode(message));
			}
		});
	}

	private static int resendRequestCode(EMMessage message) {
		switch (message.getType()) {
			case IMAGE:
				return ChatActivity.REQUEST_CODE_PICTURE;
			case VOICE:
				return ChatActivity.REQUEST_CODE_VOICE;
			case LOCATION:
				return ChatActivity.REQUEST_CODE_LOCATION;
			default:
				// Among text messages, only name cards (type 4) use the card code; order cards,
				// red packets and plain text all use the text code.
				return message.getIntAttribute("type", 0) == 4 ? ChatActivity.REQUEST_CODE_CARD : ChatActivity.REQUEST_CODE_TEXT;
		}
	}

	private void sendMsgInBackground(final EMMessage message) {
		message.status = EMMessage.Status.INPROGRESS;
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The new status is only displayed once updateUI triggers a rebind of the row.
				message.status = EMMessage.Status.SUCCESS;
				updateUI();
			}

			@Override
			public void onError(int code, String error) {
				message.status = EMMessage.Status.FAIL;
				updateUI();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void updateUI() {
		// posted: the send may complete while the list is binding this row
		activity.getListView().post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Caches a row's child views. They are looked up once per inflated row and kept as the row's
	 * tag.
	 */
	static class ViewHolder {
		TextView timestamp;
		ImageView userhead;
		LinearLayout bubble;
		TextView content;
		ImageView picture;
		LinearLayout voice;
		ImageView voiceIcon;
		TextView voiceLength;
		ImageView voiceUnread;
		LinearLayout card;
		ImageView cardImage;
		TextView cardTitle;
		TextView cardName;
		TextView cardDesc;
		LinearLayout cardGoods;
		ProgressBar sending;
		ImageView status;

		ViewHolder(View view) {
			timestamp = (TextView) view.findViewById(R.id.timestamp);
			userhead = (ImageView) view.findViewById(R.id.iv_userhead);
			bubble = (LinearLayout) view.findViewById(R.id.ll_chat_bubble);
			content = (TextView) view.findViewById(R.id.tv_chatcontent);
			picture = (ImageView) view.findViewById(R.id.iv_sendPicture);
			voice = (LinearLayout) view.findViewById(R.id.ll_voice);
			voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
			voiceLength = (TextView) view.findViewById(R.id.tv_length);
			voiceUnread = (ImageView) view.findViewById(R.id.iv_unread_voice);
			card = (LinearLayout) view.findViewById(R.id.ll_chat_card);
			cardImage = (ImageView) view.findViewById(R.id.iv_card_head);
			cardTitle = (TextView) view.findViewById(R.id.tv_card_title);
			cardName = (TextView) view.findViewById(R.id.tv_card_name);
			cardDesc = (TextView) view.findViewById(R.id.tv_card_desc);
			cardGoods = (LinearLayout) view.findViewById(R.id.ll_card_goods);
			sending = (ProgressBar) view.findViewById(R.id.pb_sending);
			status = (ImageView) view.findViewById(R.id.msg_status);
		}

		/**
		 * 气泡里只显示一种内容
		 */
		void showOnly(View shown) {
			// showOnly(null) hides all four content views; passing one of them shows it and hides
			// the rest. The card image, spinner and status icon are not touched here.
			content.setVisibility(content == shown ? View.VISIBLE : View.GONE);
			picture.setVisibility(picture == shown ? View.VISIBLE : View.GONE);
			voice.setVisibility(voice == shown ? View.VISIBLE : View.GONE);
			card.setVisibility(card == shown ? View.VISIBLE : View.GONE);
		}
	}
}
