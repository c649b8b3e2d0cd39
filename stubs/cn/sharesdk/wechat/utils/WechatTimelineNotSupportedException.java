// Stand-in for ShareSDK (cn.sharesdk.wechat.utils): the installed WeChat cannot post to Moments.
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Throwable {
}
