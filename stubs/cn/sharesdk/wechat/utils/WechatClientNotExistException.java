// Stand-in for ShareSDK (cn.sharesdk.wechat.utils): WeChat is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
