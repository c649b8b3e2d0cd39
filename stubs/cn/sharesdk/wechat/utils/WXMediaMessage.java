// Stand-in for ShareSDK (cn.sharesdk.wechat.utils): a message that WeChat hands to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** What a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
