/*
 * Renders stored friend invitations and group applications as list rows, and handles accepting
 * them. Each getView call inflates a fresh row. It shows the request text, starts a server lookup
 * that later fills in the sender's name and avatar, and picks a button or a status label from the
 * message status. Pressing accept calls the chat SDK on a worker thread. Back on the UI thread it
 * saves the AGREED status to the database, swaps the button for the label, and, for friend
 * invitations, sends an automatic greeting. The context must be an Activity, because results are
 * posted through a cast to Activity.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.db.InviteMessgeDao;
import com.caltevex.sysj.easemob.InviteMessage;
import com.caltevex.sysj.easemob.InviteMessage.InviteMesageStatus;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ApplyNoticeAdapter extends BaseAdapter {
    private Context context;                //上下文
    /**
     * Held by reference; getCount and getItem read it directly, so changes to the caller's list
     * show up on the next refresh.
     */
    private List<InviteMessage> msgs;       //消息集合
    /**
     * Used to write the new status after an acceptance succeeds.
     */
    private InviteMessgeDao messgeDao;      //消息集合数据库
    /**
     * Every state-100 lookup appends its parsed user here, null results included.
     */
    private List<User> users;
    /**
     * Shared by all rows and overwritten by whichever lookup replies last.
     */
    private User user;             //用户信息


    public ApplyNoticeAdapter(Context context, List<InviteMessage> msgs) {
        this.context = context;
        this.msgs = msgs;
        messgeDao = new InviteMessgeDao(context);
        users = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InviteMessage msg = msgs.get(position);
        // convertView is not reused: each call inflates a new row and, below, starts another
        // user-info request for it.
        View view  = View.inflate(context, R.layout.apply_notice_item,null);
        TextView mTextApplyName = (TextView) ViewHolder.get(view,R.id.apply_notice_name);
        TextView mTextApplyMark = (TextView) ViewHolder.get(view,R.id.apply_notice_mark);
        final TextView mTextApplyNotice = (TextView) ViewHolder.get(view,R.id.tv_apply_notice);
        final Button mButtonApplyNotice = (Button) ViewHolder.get(view,R.id.btn_apply_notice);
        CircleImageView mCircleImageHead = (CircleImageView) ViewHolder.get(view,R.id.apply_notice_head);
        if (msg != null) {
            // Set first as the default text; the status branches below may overwrite it.
            mTextApplyMark.setText(msg.getReason());
            // Name and avatar appear later, when the server replies; until then the row shows the
            // layout defaults.
            getHxUserInfo(msg.getFrom(),mTextApplyName,mCircleImageHead);
            //设置状态
            if (msg.getStatus() == InviteMesageStatus.BEAGREED) {
                mTextApplyMark.setText("已同意你的好友请求！");
                mButtonApplyNotice.setVisibility(View.GONE);
                mTextApplyNotice.setVisibility(Button.VISIBLE);
            } else {
                // Only pending incoming invitations and applications get an accept button.
                if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED) {
                    //显示button
                    mTextApplyNotice.setVisibility(View.GONE);
                    mButtonApplyNotice.setVisibility(View.VISIBLE);
                    //区分好友邀请和加群申请
                    if (msg.getStatus() == InviteMesageStatus.BEINVITEED) {
                        // Only a null reason gets the default text here; an empty string is left
                        // blank, unlike the group branch below, which uses isEmpty.
                        if (msg.getReason() == null) {
                            mTextApplyMark.setText("我想加你为好友");
                        }
                    } else {
                        if (TextUtils.isEmpty(msg.getReason())) {
                            //申请加入群组
                            mTextApplyMark.setText("申请加入群：" + msg.getGroupName());
                        }
                    }
                    //button上添加事件
                    mButtonApplyNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's own label and button are passed in so they can be swapped
                            // after acceptance without redrawing the list.
                            acceptInvitation(mTextApplyNotice, mButtonApplyNotice, msg);
                        }
                    });
                } else if (msg.getStatus() == InviteMesageStatus.AGREED) {
                    //已同意
                    mTextApplyNotice.setVisibility(Button.VISIBLE);
                    mButtonApplyNotice.setVisibility(Button.GONE);
                } else if (msg.getStatus() == InviteMesageStatus.REFUSED) {
                    // Statuses not matched by any branch keep the layout's default visibilities.
                    mTextApplyNotice.setVisibility(Button.VISIBLE);
                    mButtonApplyNotice.setVisibility(Button.GONE);
                    mTextApplyNotice.setText("已拒绝");
                }
            }


        }

        return view;
    }

    /**
     * 接受同意或申请加入
     *
     * @param holder 状态文本
     * @param btn    同意按钮
     * @param msg    申请消息
     */
    private void acceptInvitation(final TextView holder, final Button btn, final InviteMessage msg) {
        // 调用sdk的同意方法
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在同意...");
        // Cannot be dismissed by an outside touch, so the row stays locked until the SDK call
        // returns.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //调用sdk的同意方法
                    if (msg.getGroupId() == null) //同意好友请求
                        EMChatManager.getInstance().acceptInvitation(msg.getFrom());
                    else //同意加群申请
                        EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            //保存同意状态
                            msg.setStatus(InviteMesageStatus.AGREED);
                            //更新到数据库和内存中
                            ContentValues values = new ContentValues();
                            // Stored as the enum ordinal, so reordering the InviteMesageStatus
                            // constants would change the meaning of rows already saved.
                            values.put("status", msg.getStatus().ordinal());
                            messgeDao.updateMessage(msg.getId(), values);
                            btn.setVisibility(View.GONE);
                            holder.setVisibility(View.VISIBLE);
                            //自动发消息---你好，我已经接受了你的好友申请
                            if (msg.getGroupId() == null) {
                                // The greeting is sent only for friend invitations, after the
                                // status has already been saved.
                                EMConversation conversation = EMChatManager.getInstance().getConversation(msg.getFrom());
                                // After accepting a friend invitation, a greeting is added to the
                                // sender's conversation and sent. The status is saved to the database
                                // before this.
                                EMMessage em = EMMessage.createSendMessage(EMMessage.Type.TXT);
                                TextMessageBody txtBody = new TextMessageBody("嘿！你好，我接受了你的好友申请。");
                                em.addBody(txtBody);
                                // Addressed to the requester, the same account the invitation came
                                // from.
                                em.setReceipt(msg.getFrom());
                                conversation.addMessage(em);
                                // A null callback means the outcome of the send is not reported.
                                EMChatManager.getInstance().sendMessage(em, null);
                            }
                        }
                    });

                } catch (final Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            ToastUtils.makeText(context,"同意失败:" + e.getMessage());
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * 获取环信用户信息
     */
    public void getHxUserInfo(final String hxaccount,final TextView mTextName,final CircleImageView circleImageView) {
        //查询环信账号
        RequestParams params = new RequestParams();
        // Looks up the profile by the sender's chat account name.
        params.put("hxaccount", hxaccount);
        Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String result = new String(bytes);
                LogTool.i("获取hx用户信息-->" + result);
                StateParser stateParser = new StateParser();
                try {
                    // Only state 100 is handled; any other code leaves the row with its default
                    // name and avatar.
                    Integer state = stateParser.parseJSON(result);
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        user = userParser.parseJSON(result);
                        users.add(user);
                        if (user != null) {
                            mTextName.setText(user.getNickname());
                            App.getInstance().getImageLoader().displayImage(user.getHeadimg(),circleImageView, UIUtils.getDisplayImageHead());
                        } else {
                            //没有此用户，删除对应的申请消息
                            new InviteMessgeDao(context).deleteMessage(hxaccount);
                        }

                    }
                } catch (JSONException e) {
                    // Parse errors are only logged.
                    e.printStackTrace();
                }

            }
        });
    }


}
