/*
 * Builds and shows a full-screen sharing popup in one of three modes and sends a tapped grid item
 * to the ShareSDK platform it maps to. showShareWindow stores the mode in shareType, fills the
 * layout and adapter, and wires the grid, cancel, top area, invite button and long-press
 * listeners. The grid listener later reads shareType to choose share, shareQQ or ShareWeiXin.
 * Webpage shares read the shareParams field, so initShareParams must run with a non-null model
 * before a mode 0 or 1 item is tapped. Mode 2 posts the user id to the server and keeps the reply
 * in redPackageBean and the loaded image in bitmap, which the WeChat shares and saveImageToGallery
 * use.
 */
package com.caltevex.sysj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.RedPackageBean;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.ShareAdapter;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 分享的PopupWindow
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Used for inflation, the HTTP call, Glide, ShareSDK lookups, toasts and saving; the invite
     * button's delayed popup reuses it too.
     */
    private Context context;
    /**
     * Passed to every platform as is, even when null; only the default branch in share checks it
     * for null first.
     */
    private PlatformActionListener platformActionListener;
    /**
     * Set only by initShareParams. The platform methods dereference it, so with no prior non-null
     * model they fail when a mode 0 or 1 item is tapped.
     */
    private Platform.ShareParams shareParams;
    /**
     * Filled asynchronously in onResourceReady, so it stays null until the mode 2 image has
     * loaded; saving before then does nothing.
     */
    private Bitmap bitmap;
    /**
     * Mode passed to showShareWindow, kept so the grid listener and the WeChat methods can branch
     * on it after the window is built.
     */
    private int shareType;
    /**
     * Holds the parsed mode 2 reply; its data string is both the image Glide loads and the image
     * URL sent to WeChat.
     */
    private RedPackageBean redPackageBean;

    /**
     * Only stores the context; showShareWindow must run before showAtLocation, because the content
     * view and size are set there.
     */
    public SharePopupWindow(Context context) {
        this.context = context;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * type=0底部转发弹框，type=1 我的二维码个人分享，type=2带图片的分享
     */
    public void showShareWindow(int type) {
        shareType = type;
        // Inflated with no parent, so the root's own layout params are not applied; the size comes
        // from setWidth and setHeight below.
        View showView = LayoutInflater.from(context).inflate(R.layout.activity_share, null);
        TextView tvTips = (TextView) showView.findViewById(R.id.origin_tips);
        TextView tvCustomTips = (TextView) showView.findViewById(R.id.origin_custome_tips);
        LinearLayout llCustomQrcode = (LinearLayout) showView.findViewById(R.id.ll_custom_qrcode);
        View llBottom = showView.findViewById(R.id.ll_bottom);
        TextView btnInviteFriends = (TextView) showView.findViewById(R.id.btn_invite_friends);
        ExpandGridView gvShare = (ExpandGridView) showView.findViewById(R.id.gv_share);
        final ImageView ivRedPacket = (ImageView) showView.findViewById(R.id.custom_redpacket);
        AVLoadingIndicatorView loading = (AVLoadingIndicatorView) showView.findViewById(R.id.loading);

        // Stays null for any type other than 0, 1 or 2, and the grid then gets no adapter, with
        // the layout's default visibilities.
        ShareAdapter adapter = null;
        if (type == 0) {//推荐好友
            tvTips.setText("推荐好友使用 “结近”");
            tvTips.setVisibility(View.VISIBLE);
            tvCustomTips.setVisibility(View.GONE);
            tvTips.setGravity(Gravity.CENTER_HORIZONTAL);
            llCustomQrcode.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            ivRedPacket.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            // The icon and title arrays must line up index by index, since the grid position is
            // what share receives.
            int[] drawBackground = {R.drawable.share_weixin,
                    R.drawable.share_friend, R.drawable.share_qq,
                    R.drawable.share_qzone, R.drawable.share_sms};
            String[] title = {"微信", "朋友圈", "QQ", "QQ空间", "短信"};
            adapter = new ShareAdapter(context, drawBackground, title);
            // Five items in four columns give two rows: four on the first and SMS alone on the
            // second.
            gvShare.setNumColumns(4);

        } else if (type == 1) {//个人分享
            // 个人QQ分享选项跟随的文案
            tvCustomTips.setText("  分享专属链接给你的好友");
            tvTips.setVisibility(View.GONE);
            tvCustomTips.setVisibility(View.VISIBLE);
            tvTips.setGravity(Gravity.LEFT);
            llCustomQrcode.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            ivRedPacket.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            int[] drawBackground = {R.drawable.share_weixin,
                    R.drawable.share_friend, R.drawable.share_qq,R.drawable.share_qzone};
            String[] title = {"微信","朋友圈","QQ","QQ空间"};
            adapter = new ShareAdapter(context, drawBackground, title);
            gvShare.setNumColumns(4);

        } else if (type == 2) {//带有图片的分享
            // The indicator stays visible until the image in onResourceReady has produced a
            // bitmap, or the reply cannot be read.
            loading.setVisibility(View.VISIBLE);
            loading.show();
            tvTips.setVisibility(View.GONE);
            tvCustomTips.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llCustomQrcode.setVisibility(View.GONE);
            ivRedPacket.setVisibility(View.VISIBLE);
            //此处添加根据网络返回的图片链接添加显示内容
            RequestParams params = new RequestParams();
            // Concatenation with an empty string turns the user id into the string value the
            // request parameters carry.
            params.put("userid", "" + PrefUtils.getInstance().getUserId());
            requestImg(loading, ivRedPacket, params);
            // The order fixes the positions ShareWeiXin switches on: 0 WeChat, 1 Moments, 2 save.
            int[] drawBackground = {R.drawable.hotwechat, R.drawable.nohotwechat, R.drawable.savephone};
            String[] title = {"微信", "朋友圈", "保存到手机"};
            adapter = new ShareAdapter(context, drawBackground, title);
            // Three items in three columns fit in a single row.
            gvShare.setNumColumns(3);
        }


        LinearLayout llShareTop = (LinearLayout) showView.findViewById(R.id.share_top);
        gvShare.setAdapter(adapter);
        TextView tvShareCancel = (TextView) showView.findViewById(R.id.share_cancel);
        tvShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llShareTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the type argument captured at build time. In mode 2 a tap on the top area
                // leaves the popup open, so the user can keep the image in view.
                switch (type) {
                    case 0://推荐分享
                    case 1://个人分享
                        dismiss();
                        break;
                    case 2://带有图片的分享
                        break;
                }
            }
        });
        // Returning true consumes the long press. Before the image loads, bitmap is null and
        // saveImageToGallery returns at once.
        ivRedPacket.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(context, bitmap);
                return true;
            }
        });
        setContentView(showView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        // The ARGB value has alpha 0xb0, 176 of 255, so the full-screen window dims what lies
        // behind it.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //为GridView设置监听事件
        gvShare.setOnItemClickListener(new ShareItemClickListener(this));
        //底部发送好友邀请
        btnInviteFriends.setOnClickListener(new ShareOnClickListener(this));
    }

    /**
     * 网络请求获取图片
     */
    private void requestImg(final AVLoadingIndicatorView loadingIndicatorView, final ImageView redImg, RequestParams params) {
        Log.e("打印分享的返回数据", "1111");
        // The handler's callbacks run later, after showShareWindow has returned, so the fields set
        // here appear only once the reply arrives.
        Http.post(context, Urls.GET_IMENSIONAL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                String json = new String(responseBody);
                Log.e("打印分享的返回数据", "" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    // State 100 parses the full reply and loads its image, 120 calls App's getKey
                    // with no toast, and any other value shows the error toast.
                    if (state == 100) {
                        redPackageBean = new Gson().fromJson(json, RedPackageBean.class);
                        // Glide binds the load to the context's lifecycle and cross-fades the
                        // image into the red packet view when it is ready.
                        Glide.with(context)
                                .load(redPackageBean.getData())
                                .transition(new DrawableTransitionOptions().crossFade())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide continue its normal failure
                                        // handling on the target; bitmap stays null and the
                                        // indicator keeps showing.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // The cast assumes Glide decoded a bitmap-backed drawable;
                                        // the bitmap is kept for saving and long-press.
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        bitmap = bitmapDrawable.getBitmap();
                                        if (bitmap != null) {
                                            loadingIndicatorView.hide();
                                        }
                                        // Returning false lets Glide still put the drawable into
                                        // redImg; the listener only observes.
                                        return false;
                                    }
                                }).into(redImg);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else {
                        ToastUtils.makeTextError(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingIndicatorView.hide();
                    ToastUtils.makeTextError(context);
                }
            }
        });
    }

    /**
     * 邀请好友的gridView点击监听，用于分享
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Modes 0 and 1 always dismiss after sharing; mode 2 hands the window to ShareWeiXin,
            // which dismisses only for the two WeChat items.
            if (shareType == 0) {
                share(position);
                pop.dismiss();
            } else if (shareType == 1) {
                SharePopupWindow.this.shareQQ(position);
                pop.dismiss();
            } else if (shareType == 2) {
                SharePopupWindow.this.ShareWeiXin(position, pop);
            }
        }
    }

    /**
     * 分享界面底部发送好友邀请的监听
     */
    private class ShareOnClickListener implements View.OnClickListener {
        private PopupWindow pop;

        public ShareOnClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onClick(final View v) {
            // The current window closes first, and a new mode 2 popup opens 100 ms later at the
            // bottom of the clicked view's root.
            pop.dismiss();
            // A Handler created in a click callback binds to the main looper, so the new popup is
            // built on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(context);
                    sharePopupWindow.showShareWindow(2);
                    sharePopupWindow.showAtLocation(v
                            .getRootView(), Gravity.BOTTOM, 0, 0);
                }
            }, 100);
        }
    }

    /**
     * The WeChat items dismiss even when wechat or wechatMoments return early because
     * redPackageBean is still null. Saving keeps the window open.
     */
    private void ShareWeiXin(int position, PopupWindow pop) {
        switch (position) {
            case 0: //微信
                wechat();
                pop.dismiss();
                break;

            case 1: //朋友圈
                wechatMoments();
                pop.dismiss();
                break;

            case 2:
                //保存到手机
                savePhone();
                break;

            default:
                break;
        }
    }

    private void savePhone() {
        saveImageToGallery(context, bitmap);
    }

    /**
     * Same first four positions as share, without SMS, matching the four-item grid built for mode
     * 1.
     */
    private void shareQQ(int position){
        switch (position) {
            case 0: //微信
                wechat();
                break;

            case 1: //朋友圈
                wechatMoments();
                break;

            case 2://QQ
                qq();
                break;

            case 3://QQ空间
                qzone();
                break;

            default:
                break;
        }
    }

    /**
     * Positions 0 to 5 call dedicated methods and 6 does nothing. Any higher position looks its
     * name up in getPlatform, which returns an empty string above 6, and shares the stored
     * shareParams.
     */
    private void share(int position) {
        switch (position) {
            case 0: //微信
                wechat();
                break;

            case 1: //朋友圈
                wechatMoments();
                break;

            case 2://QQ
                qq();
                break;

            case 3://QQ空间
                qzone();
                break;

            case 4://短信
                shortMessage();
                break;

            case 5://豆瓣
                douban();
                break;

            case 6:
                break;

            default:
                Platform platform = ShareSDK.getPlatform(context, getPlatform(position));
                if (platformActionListener != null) {
                    platform.setPlatformActionListener(platformActionListener);
                }
                platform.share(shareParams);
                break;
        }
    }

    /**
     * A null model leaves any earlier shareParams in place. The local variable shadows the field
     * until the last assignment.
     */
    public void initShareParams(ShareModel sp) {
        if (sp != null) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_WEBPAGE);

            shareParams.setTitle(sp.getTitle());
            shareParams.setText(sp.getText());
            shareParams.setUrl(sp.getUrl());
            shareParams.setImageUrl(sp.getImageUrl());
            this.shareParams = shareParams;
        }
    }

    /**
     * 获取对应的平台类型
     *
     * @param id
     * @return
     */
    private String getPlatform(int id) {
        String platform = "";
        switch (id) {
            case 0:
                platform = SinaWeibo.NAME;
                break;
            case 1:
                platform = Wechat.NAME;
                break;
            case 2:
                platform = WechatMoments.NAME;
                break;
            case 3:
                platform = QQ.NAME;
                break;
            case 4:
                platform = QZone.NAME;
                break;
            case 5:
                platform = Douban.NAME;
                break;
            case 6:
                platform = ShortMessage.NAME;
                break;
        }
        return platform;
    }

    /**
     * 豆瓣
     */
    private void douban() {
        // Only text and image URL are copied; title and URL are not sent to this platform.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());

        Platform douban = ShareSDK.getPlatform(context, Douban.NAME);
        douban.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        douban.share(sp);
    }

    /**
     * QQ空间
     */
    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareParams.getTitle());
        sp.setTitleUrl(shareParams.getUrl());
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());
        // The site name and site URL reuse the title and URL, so one share model fills all four
        // fields.
        sp.setSite(shareParams.getTitle());
        sp.setSiteUrl(shareParams.getUrl());
        qzone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        qzone.share(sp);
    }

    /**
     * QQ
     */
    private void qq() {
        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareParams.getTitle());
        sp.setTitleUrl(shareParams.getUrl());
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());
        qq.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        qq.share(sp);
    }

    /**
     * 新浪微博
     */
    private void sina() {
        Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareParams.getTitle());
        sp.setTitleUrl(shareParams.getUrl());
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());
        sina.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        sina.share(sp);
    }

    /**
     * 微信好友
     */
    private void wechat() {
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // 带图片的分享只发送网络返回的图片
        if (shareType == 2) {
            if (redPackageBean == null) {
                return;
            }
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setTitle(null);
            sp.setText(null);
            sp.setImageUrl(redPackageBean.getData());
            sp.setUrl(null);
        } else {
            // Other modes send a webpage share, so shareParams must already be set by
            // initShareParams.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareParams.getTitle());
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            sp.setUrl(shareParams.getUrl());
        }

        wechat.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        wechat.share(sp);
    }

    /**
     * 微信朋友圈
     */
    private void wechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(context,
                WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // 带图片的分享只发送网络返回的图片
        if (shareType == 2) {
            if (redPackageBean == null) {
                return;
            }
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setTitle(null);
            sp.setText(null);
            sp.setImageUrl(redPackageBean.getData());
            sp.setUrl(null);
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareParams.getTitle());
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());
            sp.setUrl(shareParams.getUrl());
        }
        wechatMoments.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        wechatMoments.share(sp);
    }

    /**
     * 短信
     */
    private void shortMessage() {
        // Looks the platform up by a string literal rather than a NAME constant as the other
        // methods do.
        Platform shortMessage = ShareSDK.getPlatform(context,
                "ShortMessage");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setAddress("");
        // Text and URL are joined with no separator: text "abc" with URL "xyz" sends "abcxyz". A
        // null value is added as the word null.
        sp.setText(shareParams.getText() + shareParams.getUrl());
        shortMessage.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        shortMessage.share(sp);
    }


    /**
     * 将图片保存到相册
     *
     * @param context 上下文
     * @param bitmap  要保存的图片
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // A null bitmap, which covers saving before the mode 2 image has loaded, returns without
        // creating a directory, file or toast.
        if (bitmap == null) {
            return;
        }
        // 首先保存图片
        File fileDir = new File(Environment.getExternalStorageDirectory(), "desheng");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // A millisecond timestamp name such as 1234567890123.jpg makes repeat saves unlikely to
        // overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(fileDir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 100, the highest setting of the 0 to 100 range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // insertImage adds the image to the media store under fileName as its title; the
            // custom success toast is built only when no exception is thrown.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            Toast toast = new Toast(context);
            View view = View.inflate(context, R.layout.toast_redpack, null);
            TextView tvDialog = (TextView) view.findViewById(R.id.tv_dialog);

            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            tvDialog.setText(context.getResources().getString(R.string.save_phone));
            toast.show();
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .fromFile(new File(file.getPath()))));
    }
}
