/*
 * Shows a user's nickname and avatar, found by account name, on a given TextView and ImageView.
 * The setters first look the name up in the app-wide contact map and draw the cached nick or
 * avatar at once. On a miss they fall back to getHxUserInfo, which posts the account to the server
 * and fills whichever widgets are non-null when the reply arrives.
 */
package com.caltevex.sysj.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 设置头像和昵称和环信头像
 */
public class UserUtils {
	/**
	 * 根据username设置用户头像
	 * 
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username,
			ImageView imageView) {
		// A null map leaves the server request as the only source.
		Map<String, User> userList = App.getInstance().getContactList();
		if (userList == null) {
			getHxUserInfo(context, username, imageView, null);
			return;
		}
		User user = userList.get(username);
		if (user != null) {
			App.getInstance().getImageLoader()
					.displayImage(user.getAvatar(), imageView, UIUtils.getDisplayImageHead());
		} else {
			getHxUserInfo(context, username, imageView, null);
		}
	}

	/**
	 * 根据username设置用户昵称
	 * 
	 * @param username
	 */
	public static void setUserNick(Context context, String username,
			TextView textView) {
		Map<String, User> userList = App.getInstance().getContactList();
		// Here a null contact map leaves the text view untouched and sends no request.
		if (userList == null) {
			return;
		}
		User user = userList.get(username);
		if (user != null) {
			textView.setText(user.getNick());
		} else {
			// Passing a null image view makes the callback set only the nickname.
			getHxUserInfo(context, username, null, textView);
		}
	}
	
	/**
	 * 根据username设置用户信息
	 * @param username
	 */
	public static void setUserInfo(Context context,String username,ImageView imageView,TextView textView){
		Map<String, User> userList = App.getInstance().getContactList();
		if (userList == null) {
			getHxUserInfo(context, username, imageView, textView);
			return;
		}
		
		User user = userList.get(username);
		if(user != null){
			// Both widgets are dereferenced, so callers must pass non-null views; only
			// getHxUserInfo checks for null.
			textView.setText(user.getNick());
			App.getInstance().getImageLoader().displayImage(user.getAvatar(), imageView, UIUtils.getDisplayImageHead());
		}else{
			getHxUserInfo(context, username, imageView, textView);
		}
	}

	/**
	 * 根据环信账号从服务器获取用户信息并设置到控件上
	 */
	public static void getHxUserInfo(Context context,String hxAccount,
			final ImageView imageView,final TextView textView){
		RequestParams params = new RequestParams();
		params.put("hxaccount", hxAccount);
		// The request is asynchronous: this method returns at once, and the widgets are set later
		// inside onSuccess.
		Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The reply bytes are decoded with the platform default charset.
				String json = new String(responseBody);
				LogTool.i("获取hx用户信息-->"+json);
				StateParser stateParser = new StateParser();
				try {
					int state = stateParser.parseJSON(json);
					// The user fields are read only when the parsed state equals 100; any other
					// state leaves both widgets unchanged.
					if(state==100){
						UserParser userParser = new UserParser();
						User user = userParser.parseJSON(json);
						if(textView != null){
							textView.setText(user.getNickname());
						}
						if(imageView != null){
							App.getInstance().getImageLoader().displayImage(user.getHeadimg(), imageView, UIUtils.getDisplayImageHead());
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the widgets keep their previous
					// content.
					e.printStackTrace();
				}
			}
		});
	}
}
