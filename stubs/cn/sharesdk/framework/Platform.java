// Stand-in for ShareSDK (cn.sharesdk.framework): a share target. Sharing sends nothing: the
// listener hears, on the main thread, that the target's app is not installed (WeChat, QQ), that
// the service could not be reached (Weibo, Douban), or, for a text message, that it was cancelled.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action that the listener's callbacks report. */
    private static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String site;
        private String siteUrl;
        private String address;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        /** The phone number of a text message. */
        public void setAddress(String address) {
            this.address = address;
        }
    }

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The params are never read: what the listener hears depends only on the target's name,
     * whereas ShareSDK sends the title, text, URLs and image they hold, and onComplete is never
     * called here.
     */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ShortMessage.NAME.equals(name)) {
                    l.onCancel(Platform.this, ACTION_SHARE);
                } else if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
                    l.onError(Platform.this, ACTION_SHARE, new WechatClientNotExistException());
                } else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
                    l.onError(Platform.this, ACTION_SHARE, new QQClientNotExistException());
                } else {
                    l.onError(Platform.this, ACTION_SHARE, new Throwable("network error: " + name + " cannot be reached"));
                }
            }
        });
    }
}
