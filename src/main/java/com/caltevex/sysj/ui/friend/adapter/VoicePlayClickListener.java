/*
 * Plays a voice message when its bubble is tapped and stops it when tapped again, keeping one
 * playback at a time. The static fields isPlaying and currentPlayListener are shared by every
 * instance, so onClick can stop another row's player before starting its own. playVoice and
 * stopPlayVoice also keep the chat screen's playMsgId in step and refresh the adapter, which dims
 * or restores the icons.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;

/**
 * 点击语音消息：播放（再点停止）。同一时间只播放一条，正在播放的由 currentPlayListener 指出；
 * 收到的语音第一次播放后把 "isread" 记为 "1"，隐藏未读红点。
 */
public class VoicePlayClickListener implements View.OnClickListener {

	/**
	 * These statics are shared across all instances and rows; they are set in playVoice and
	 * cleared in stopPlayVoice.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private EMMessage message;
	private ImageView voiceIconView;
	private ImageView iv_read_status;
	private BaseAdapter adapter;
	private Activity activity;
	/**
	 * Each listener owns its player. It is released and set to null on stop or on failure.
	 */
	private MediaPlayer mediaPlayer = null;

	/**
	 * @param message        语音消息
	 * @param v              语音图标，播放时半透明
	 * @param iv_read_status 未读红点（发出的消息为 null）
	 * @param adapter        消息列表
	 * @param activity       聊天页
	 */
	public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
		this.message = message;
		this.voiceIconView = v;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.activity = activity;
	}

	/**
	 * 停止播放
	 */
	public void stopPlayVoice() {
		voiceIconView.setAlpha(1f);
		// The null check lets this method run more than once, for example from the error path
		// after the player has already been released.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		currentPlayListener = null;
		// Clearing playMsgId means the next rebind gives the icon full opacity again.
		if (activity instanceof ChatActivity) {
			((ChatActivity) activity).playMsgId = null;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放语音文件
	 */
	public void playVoice(String filePath) {
		// A missing file only shows a toast; the shared playing state is left unchanged.
		if (!(new File(filePath).exists())) {
			ToastUtils.makeText(activity, "语音文件不存在");
			return;
		}
		if (activity instanceof ChatActivity) {
			((ChatActivity) activity).playMsgId = message.getMsgId();
		}
		// prepare runs synchronously, so any error is thrown before the shared state marks this
		// listener as playing.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			isPlaying = true;
			// The statics are set before start, so a tap during playback can find and stop this
			// listener.
			currentPlayListener = this;
			mediaPlayer.start();
			voiceIconView.setAlpha(0.5f);
			// 收到的语音：记为已读
			if (message.direct == EMMessage.Direct.RECEIVE && !"1".equals(message.getStringAttribute("isread", "0"))) {
				// The flag is written only to the in-memory message attribute here; the dot is
				// hidden at once, and a later rebind keeps it hidden from the attribute.
				message.setAttribute("isread", "1");
				if (iv_read_status != null) {
					iv_read_status.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The player is released here, and then stopPlayVoice resets the shared state and
			// playMsgId so the failed attempt does not stay marked as playing.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopPlayVoice();
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// Messages are compared by id, so tapping the playing message just stops it, while
			// tapping a different one stops the old message and starts the new one.
			boolean same = currentPlayListener != null && currentPlayListener.message.getMsgId().equals(message.getMsgId());
			if (currentPlayListener != null) {
				currentPlayListener.stopPlayVoice();
			}
			// 再点正在播放的那条：只停止
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}
}
