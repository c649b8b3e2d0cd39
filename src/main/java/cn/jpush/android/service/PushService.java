/*
 * Runs an Android service that keeps one connection to a push server alive, sends heartbeats,
 * reconnects with growing delays and handles commands that arrive as start intents. onCreate
 * builds the handler and request sender, schedules a repeating inexact alarm and may start a
 * heartbeat thread. onStartCommand routes each intent action to connection starts, shutdown,
 * configuration updates or local notification changes. The static callbacks onConnected,
 * onDisconnected, onHeartbeatResponse and onHeartbeatTimeout update the shared connected flag,
 * retryCount, missedHeartbeats and lastActiveTime, and post numbered handler messages for later
 * steps. Connection work runs on a single-thread executor, and a zero ConnectTask.handle is
 * treated as having no connection.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.Global;
import cn.jpush.android.PushBinder;
import cn.jpush.android.SdkConfig;
import cn.jpush.android.api.OperationManager;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.DeviceReporter;
import cn.jpush.android.helpers.LocalBinder;
import cn.jpush.android.util.AppDataUtil;
import cn.jpush.android.util.InfoReporter;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StatsReporter;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.Utils;
import cn.jpush.protocol.factory.PacketFactory;
import cn.jpush.protocol.packet.PacketBean;
import cn.jpush.protocol.packet.ReportPacket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * The push service. In fact, this is the main function implement class of Push. 
 *
 */
public class PushService extends Service {
	/**
	 * Table of 71 entries filled once in the static block; log text, intent actions and extra keys
	 * below are all looked up by index into it.
	 */
	static final String[] STRINGS;
	/**
	 * Set in onCreate from Utils.isSdkEnabled, but only when Global.init succeeds; while false,
	 * onStartCommand ignores the intent and posts message 1003 instead.
	 */
	private boolean sdkEnabled = true;
	/**
	 * Id of the thread that ran onCreate, recorded there.
	 */
	public static long mainThreadId = 0;
	ExecutorService executor; // the thread pool for executing connection thread.
	public static String pushTag;
	/**
	 * The push connected flag. Toggled to true if connected to server.
	 */
	boolean connected = false;
	int retryCount = 0; // consecutive reconnect attempts, drives the retry back-off.
	int missedHeartbeats = 0; // used to count the missed beats since last received beats.
	/**
	 * Time in ms of the last heartbeat response for the current handle; sendHeartbeat skips
	 * sending while fewer than 30000 ms have passed, unless forced.
	 */
	long lastActiveTime = 0L;
	/**
	 * Passed unchanged, together with flagD, to DeviceReporter.report after each heartbeat
	 * response; nothing in this class sets either flag.
	 */
	public static boolean flagC = false;
	public static boolean flagD = false;
	/**
	 * Created in onCreate and returned by onBind, so it is null only before onCreate runs.
	 */
	private PushBinder binder = null;
	
	/**
	 * Sends requests to the server.
	 */
	RequestSender sendThread;
	
	/**
	 *  The TaskConnect for network connection and some request sending logic.
	 */
	ConnectTask connectTask;
	
	/**
	 *  Handler for the service's internal messages.
	 */
	PushHandler handler;

	static {
		// Every slot is produced by decode before any method runs, so every STRINGS index used
		// below (the highest is 70) is in range.
		String[] strings = new String[71];
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode("");
		}
		STRINGS = strings;
		pushTag = decode("");
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key.
	private static String decode(String s) {
		// The key cycles with the character position: position 0 uses 3, position 1 uses 22, and
		// position 7 uses 7 % 5 = 2, so 78. Because XOR undoes itself, the same routine both
		// encodes and decodes.
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 121;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		// intern hands back one shared instance for equal results; the action checks below still
		// compare with equals.
		return new String(chars).intern();
	}

	/**
	 * Uses three branches: a handle without a connection only logs, since a connection is already
	 * opening; no connection, or two or more missed beats, clears pending 1011 and 1005 messages
	 * and starts a new connection; otherwise it only logs.
	 */
	final void checkConnection() {
		Logger.verbose(STRINGS[7], STRINGS[45]);
		if (isReadyToConnect()) {
			Logger.debug(STRINGS[7], STRINGS[44]);
		} else if (!connected || hasTooManyMisses()) {
			handler.removeMessages(1011); // Avoid double
			handler.removeMessages(1005); // Avoid double
			startConnection();  
		} else {
			Logger.debug(STRINGS[7], STRINGS[46]);
		}
	}
	
	/**
	 * Start the heart beat thread.
	 * 
	 */
	private void startHeartbeat(final long timeout) {
		Logger.debug();
		// Each call starts a fresh thread, and onHeartbeatResponse calls this after every answer.
		new Thread(new HeartbeatTask(this, timeout)).start();
	}

	/**
	 * Clears the retry and miss counters, so the next reconnect delay starts again at 3000 ms,
	 * then broadcasts state a and schedules message 1005 in 15000 ms.
	 */
	static void onConnected(PushService service, long handle) {
		Logger.debug(STRINGS[7], STRINGS[57] + handle);
		service.connected = true;
		service.retryCount = 0;
		service.missedHeartbeats = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.a);
		service.handler.sendEmptyMessageDelayed(1005, 15000L);
		service.sendThread.onConnected();
	}

	static void onConnectError(PushService service, long handle, int code) {
		Logger.debug(STRINGS[7], STRINGS[62] + handle + STRINGS[63] + code);
	}

	/**
	 * The service argument is not used; only the executor is shut down.
	 */
	static void closeExecutor(PushService service, ExecutorService executor) {
		shutdownExecutor(executor);
	}

	/**
	 * Send a heartbeat unless one was answered within the last 30 seconds.
	 * 
	 * @param force send regardless of the time of the last answer.
	 */
	static void sendHeartbeat(PushService service, boolean force) {
		// Example: with the last answer at t=0, a non-forced call at t=20000 only logs, while one
		// at t=30000 goes on to send.
		if (force || System.currentTimeMillis() - service.lastActiveTime >= 30000L) {
			Logger.debug(STRINGS[7], STRINGS[70]);
			service.handler.removeMessages(1005);
			// The heartbeat goes out only when ConnectTask is not busy and the service is
			// connected; otherwise control falls to the log below, and the 1005 already removed
			// here is not posted again.
			if (!ConnectTask.busy.get() && service.connected) {
				Long userId = SdkConfig.getUserId();
				int sessionId = SdkConfig.getSessionId();
				long requestId = SdkConfig.getRequestId();
				PushProtocol.HbJPush(ConnectTask.handle.get(), userId, sessionId, requestId, ConnectingHelper.getIMLoginFlag());
				// time out the heartbeat if no answer arrives
				if (!service.handler.hasMessages(1022)) {
					// At most one 1022 timeout is pending at a time; onHeartbeatResponse removes
					// it when the matching answer arrives.
					service.handler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		Logger.verbose();
	}
	
	/**
	 * Shutdown the push service.
	 * The connections are closed, the request sender is stopped and the service stops itself.
	 * 
	 * Once service called on shutdown, it will become dead, make sure there are no mistakes calling
	 * on a dead service.
	 * 
	 */
	private void shutdownPush(String errorcode, String sdkversion) {
		// The try block only builds log text, so the finally block carries the whole shutdown and
		// runs even if that logging throws.
		try {
			new StringBuilder(STRINGS[61]).append(sdkversion);
			Logger.debug();
			
			if (StringUtils.isEmpty(errorcode) || StringUtils.isEmpty(sdkversion)) {
				String.format(STRINGS[60], errorcode, sdkversion);
				Logger.error();
			}
		} catch (Exception e) {
		} finally {
			// Dropping pending 1005 messages keeps them from firing after the service has stopped
			// itself.
			if (handler.hasMessages(1005)) {
				Logger.verbose();
				handler.removeMessages(1005);
			}
			// Send an intent saying that the service is disconnected
			ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.b);
			// connectTask is still null if startConnection never ran with a network present.
			if (connectTask != null) {
				connectTask.close();
			} else {
				Logger.warn();
			}
			sendThread.onDisconnected();
			// cancel the service.
			stopSelf();
		}
	}
	
	/**
	 * Close the executor gracefully.
	 * 
	 * @param executor If the executor is null then do nothing.  
	 */
	private static void shutdownExecutor(ExecutorService executor) {
		// In the worst case this blocks the caller for about 200 ms: 100 ms after shutdown and
		// another 100 ms after shutdownNow.
		Logger.verbose();
		if (executor != null) {
		    executor.shutdown(); // Disable new tasks from being submitted.
		    try {
		      // Wait a while for existing tasks to terminate
		      if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
		        executor.shutdownNow(); // Cancel currently executing tasks
		        // Wait a while for tasks to respond to being cancelled
		        if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS))
		        	Logger.verbose();
		      }
		    } catch (InterruptedException ie) {
		      // (Re-)Cancel if current thread also interrupted
		    	executor.shutdownNow();
		    	// The interrupt flag is set again below so callers further up can still see the
		    	// interruption.
		    	Logger.verbose();
		      // Preserve interrupt status
		      Thread.currentThread().interrupt();
		    }
		    Logger.verbose();
		}
	}
	
	/**
	 * Enqueue the executor to invoke connectTask. 
	 */
	private synchronized void startConnection() {
		// Synchronized so two callers cannot both replace executor and connectTask at once; with
		// no network it changes nothing and keeps the old values.
		Logger.debug(STRINGS[7], STRINGS[58] + android.os.Process.myPid());
		
	   if (Utils.isNetworkConnected(getApplicationContext())) {
		   if (executor != null && !executor.isShutdown()) {
				Logger.debug();
				shutdownExecutor(executor);
			}
			// A new single-thread executor is made on each start, after any live one has been shut
			// down, so only one ConnectTask is queued per executor.
			executor = Executors.newSingleThreadExecutor();
			// Build up connectTask.
			connectTask = new ConnectTask(getApplicationContext(), handler, false);
			executor.execute(connectTask);
		} else {
			Logger.info(STRINGS[7], STRINGS[59]);
		}
	}

	/**
	 * Returns early without resetting state or reconnecting when there is no handle and the stop
	 * flag is above zero, which the stop action sets before calling shutdownPush.
	 */
	static void onDisconnected(PushService service, long handle) {
		Logger.debug(STRINGS[7], STRINGS[54] + handle);
		boolean stopped = SdkConfig.getStopFlag(service.getApplicationContext()) > 0;
		// a stopped push does not reconnect
		if (ConnectTask.handle.get() == 0L && stopped) {
			Logger.debug();
			return;
		}
		service.sendThread.onDisconnected();
		service.connected = false;
		service.missedHeartbeats = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.b);
		shutdownExecutor(service.executor);
		if (Utils.isNetworkConnected(service.getApplicationContext())) {
			// A reconnect is scheduled only while a network is present; without one, a later
			// connection event or alarm has to restart it.
			service.scheduleReconnect();
		}
		// Increments after scheduleReconnect, so the first disconnect waits 3000 ms, and it grows
		// even when no reconnect was scheduled.
		service.retryCount++;
	}
	
	final void scheduleReconnect() {
		Logger.debug(STRINGS[7], STRINGS[55] + retryCount);
		int netType = Utils.getNetworkType(getApplicationContext());
		// Grows as 2^retryCount times 3000 ms: 3000, 6000, 12000, 24000, 48000 for counts 0 to 4.
		// A very large double saturates to Integer.MAX_VALUE when cast, and the cap below then
		// lowers it.
		int retryInterval = (int) (Math.pow(2.0, retryCount) * 3.0 * 1000.0);
		int heartbeatInterval = SdkConfig.getHeartbeatInterval();

		// The heartbeat interval is in seconds, as the alarm in onCreate shows. With 180 s the cap
		// is 90000 ms, so count 5 (96000 ms) becomes 90000.
		if (retryInterval > heartbeatInterval*1000/2)
			// make max retry wait time be a half of the heartbeat interval
			retryInterval = heartbeatInterval*1000/2; 
		
		// From the fifth retry on, a delayed reconnect is only scheduled when the network type is
		// 1; otherwise this only logs.
		if (retryCount >= 5 && netType != 1) {
			Logger.debug();
		} else {
			// At most one 1011 message is pending at a time, so repeated calls do not stack
			// reconnects.
			if (this.handler.hasMessages(1011)) {
				Logger.debug();
			} else {
				Logger.debug(STRINGS[7], STRINGS[56] + retryInterval);
				this.handler.sendEmptyMessageDelayed(1011, retryInterval);
			}
		}
	}

	static void onHeartbeatResponse(PushService service, long handle) {
		Logger.debug(STRINGS[7], STRINGS[69] + handle);
		// Answers carrying an older handle are ignored, so they neither reset the counters nor
		// cancel the current timeout.
		if (handle != ConnectTask.handle.get()) {
			Logger.debug();
			return;
		}
		if (service.handler.hasMessages(1022)) {
			service.handler.removeMessages(1022);
		}
		service.lastActiveTime = System.currentTimeMillis();
		service.missedHeartbeats = 0;
		// Each accepted answer also checks pending local notifications and runs the reports
		// enabled in SdkConfig, in this order.
		LocalNotificationManager.getInstance(service.getApplicationContext()).checkPending(service.getApplicationContext());
		if (SdkConfig.isInfoReportEnabled()) {
			InfoReporter.report(service.getApplicationContext());
		}
		if (SdkConfig.isStatsReportEnabled()) {
			StatsReporter.report(service.getApplicationContext());
		}
		if (SdkConfig.isDeviceReportEnabled()) {
			DeviceReporter.report(service.getApplicationContext(), true, pushTag, flagD, flagC);
		}
		if (Global.heartbeatEnabled) {
			service.startHeartbeat(3600L);
		}
	}

	/**
	 * Example: the first timeout while connected sets missedHeartbeats to 1 and retries 1005 in
	 * 5000 ms; the second sets it to 2, passes hasTooManyMisses, closes connectTask and schedules
	 * a reconnect. A handle without a connection retries in 10000 ms instead.
	 */
	static void onHeartbeatTimeout(PushService service) {
		service.missedHeartbeats++;
		Logger.debug(STRINGS[7], STRINGS[65] + service.missedHeartbeats);
		Logger.verbose(STRINGS[7], STRINGS[67]);
		if (service.isReadyToConnect()) {
			Logger.debug(STRINGS[7], STRINGS[64]);
			service.handler.sendEmptyMessageDelayed(1005, 10000L);
		} else if (!service.connected || service.hasTooManyMisses()) {
			if (service.connectTask != null) {
				service.connectTask.close();
			}
			service.scheduleReconnect();
		} else {
			Logger.debug(STRINGS[7], STRINGS[66]);
			service.handler.sendEmptyMessageDelayed(1005, 5000L);
		}
	}
	
	final boolean hasTooManyMisses() { 
		// Strictly greater than one, so a single missed beat is tolerated.
		return (missedHeartbeats > 1);
	}
	
	// true while a connection handle exists but the service is not yet connected
	final boolean isReadyToConnect() {
		return ((ConnectTask.handle.get() != 0L) && (!this.connected));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug();
		// Clients that bind get the LocalBinder made in onCreate.
		return binder;
	}

	@Override
	public void onCreate() {
		Logger.info();
		new StringBuilder(STRINGS[48]).append(Thread.currentThread().getId());
		Logger.verbose();
		
		// Set before anything else and cleared again in onDestroy.
		Global.serviceRunning = true;
		binder = new LocalBinder(this);
		
		mainThreadId = Thread.currentThread().getId();
		ServiceInterface.setRunning(getApplicationContext(), true);
		
		super.onCreate();
		// The handler must exist before the RequestSender that receives it, and before any
		// onStartCommand posts to it.
		handler = new PushHandler(this);
		Logger.debug(STRINGS[7], STRINGS[50]);
		
		if (Global.init(getApplicationContext())) {
			sdkEnabled = Utils.isSdkEnabled(getApplicationContext());
			if (sdkEnabled) {
				//start the request sender thread
				sendThread = new RequestSender(getApplicationContext(),handler);
				// reset the stored data if the stored appkey differs from the current one
				String appkey = SdkConfig.getAppKey();
				// Stored registration and app data are cleared only when a stored key exists, is
				// not the STRINGS[49] value, and differs from Global.appKey ignoring case.
				if (!(StringUtils.isEmpty(appkey) 
						|| STRINGS[49].equals(appkey) 
						|| Global.appKey.equalsIgnoreCase(appkey))) {
					Logger.debug(STRINGS[51], STRINGS[53]);
					SdkConfig.resetRegistration();
					AppDataUtil.clear(getApplicationContext());
				}
				Utils.onPushServiceCreated(getApplicationContext());
			} else {
				Logger.warn(STRINGS[7], STRINGS[47]);
			}
		}
		
		Logger.verbose();
		
		//Start alarm to check connection or schedule reconnect
		long interval = SdkConfig.getHeartbeatInterval() * 1000L;
		// The first alarm fires one full interval from now; for example, 180 s gives 180000 ms.
		long firstTime = System.currentTimeMillis() + interval;
		Intent i = new Intent(this, AlarmReceiver.class);
		// Request code 0 and flags 0, so each create asks for the same broadcast PendingIntent to
		// AlarmReceiver.
		PendingIntent alarmPendingIntent =
			PendingIntent.getBroadcast(this,
				0,
				i, 0);
		AlarmManager am = (AlarmManager)getSystemService(STRINGS[52]);
		// inexact i.e. doze friendly
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime, 
			interval,
			alarmPendingIntent);

		if (Global.heartbeatEnabled)
			startHeartbeat(0L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new StringBuilder(STRINGS[68]).append(android.os.Process.myPid());
		Logger.debug();
		
		Global.serviceRunning = false;
		if (handler != null) {
			// Passing null removes every pending message and callback, so no reconnect, heartbeat
			// or timeout fires after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		Utils.onPushServiceDestroyed(getApplicationContext());
		
		if (sendThread != null) {
			// quitSafely is only available from API level 18, so older systems use quit.
			if (Build.VERSION.SDK_INT < 18) {
				sendThread.quit();
			} else {
				sendThread.quitSafely();
			}
		}
		
		// The task is closed only while a handle exists; the executor is then shut down
		// separately.
		if (connectTask != null && ConnectTask.handle.get() != 0L) {
			connectTask.close();
		}			
		if (executor != null && !executor.isShutdown()) {
			shutdownExecutor(executor);
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Logger.error();
		return super.onUnbind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(STRINGS[7], STRINGS[31] + intent + STRINGS[14] + Global.packageName + STRINGS[42] + ConnectTask.handle.get());
		// While the SDK is disabled, every intent is dropped and only message 1003 is posted after
		// 100 ms.
		if (!sdkEnabled) {
			Logger.debug(STRINGS[7], STRINGS[43]);
			handler.sendEmptyMessageDelayed(1003, 100L);
		} else {
			Bundle intentExtras = null;
			String intentAction = null;
			if (intent != null) {
				intentAction = intent.getAction();
				intentExtras = intent.getExtras();
			}
			if (intentExtras != null) {
				new StringBuilder(STRINGS[16]).append(intentExtras.toString());
				Logger.verbose();
			}

			// Intents with no action or no extras are ignored, including the null intent the
			// system passes when it restarts a sticky service.
			if(intentAction != null && intentExtras != null){
				Logger.debug(STRINGS[7], STRINGS[25] + intentAction);
				// Use if/else if to avoid stack over flow
				if (STRINGS[29].equals(intentAction)) {
					String fromapp = intentExtras.getString(STRINGS[1]);
					int sdkversion = intentExtras.getInt(STRINGS[37]); 
					
					// getInt returns 0 for a missing key, so a missing and a zero version are both
					// rejected.
					if (fromapp == null || sdkversion == 0) {
						Logger.error(STRINGS[7], STRINGS[33]);
					} else {
						PacketBean command = PacketFactory.create(fromapp, sdkversion).build(Global.appKey);
						// Requests wait 60000 ms by default and 300000 ms for versions 3 and 4;
						// version 1 also sets the enabled state and may start a connection before
						// sending.
						int timeOut = 60 * 1000;
						if (sdkversion == 3 || sdkversion == 4){
							timeOut = 300 * 1000;
						}
						if(sdkversion == 1) {
							if (!ServiceInterface.isConnectAllowed(getApplicationContext())) {
								SdkConfig.setEnabled(getApplicationContext(), false);
							} else {
								SdkConfig.setEnabled(getApplicationContext(), true);
								SdkConfig.setStopFlag(getApplicationContext(), 0);
								startConnection();
							}
						}
						sendThread.sendRequest(command, timeOut);
					}
				} else if (STRINGS[27].equals(intentAction)){
					// The wake lock is held only around these checks and released right after the
					// branch.
					Utils.acquireWakeLock(this);
					if (ConnectTask.handle.get() == 0L) {
						checkConnection();
					} else {
						// The STRINGS[22] extra, 0 when missing, is used below as the delay in ms
						// for message 1004.
						int netType = intentExtras.getInt(STRINGS[22],0);
						if (StringUtils.isEmpty(intentExtras.getString(STRINGS[12]))) {
							handler.sendEmptyMessage(1005); 
						} else if (netType != 0) {
							handler.removeMessages(1005);
							handler.removeMessages(1004); 
							handler.sendEmptyMessageDelayed(1004, netType);
						} else {
							handler.removeMessages(1005);
							// With a zero delay, 1005 is sent at once only when no 1004 is already
							// pending.
							if (!handler.hasMessages(1004)) {
								handler.sendEmptyMessage(1005);
							}
						}
					}
					Utils.releaseWakeLock(); 
				} else if (STRINGS[3].equals(intentAction)) {
					Utils.acquireWakeLock(this);
					String state = intentExtras.getString(STRINGS[13]);
					if (!StringUtils.isEmpty(state)) {
						// Only state a acts: with no handle it runs checkConnection, otherwise it
						// posts 1006; any other state is only logged.
						if (state.equals(ConnectionState.a.name())) {
							Logger.debug();
							if (ConnectTask.handle.get() == 0L) {
								checkConnection();
							} else {
								handler.sendEmptyMessage(1006);
							}
						} else {
							state.equals(ConnectionState.b.name());
							Logger.debug();
						}
					} else {
						Logger.debug();
					}
					Utils.releaseWakeLock();
				} else if (STRINGS[41].equals(intentAction)) {
					SdkConfig.setStopFlag(getApplicationContext(), 0);
					if (ConnectTask.handle.get() == 0L) {
						startConnection();
					} else {
						Logger.debug();
					}
				} else if (STRINGS[32].equals(intentAction)) {
					// The stop flag is set before shutdown so a later onDisconnected with no
					// handle returns without reconnecting.
					SdkConfig.setStopFlag(getApplicationContext(), 1);
					String errorCode = intentExtras.getString(STRINGS[10]);//get the error code
					shutdownPush(errorCode, Global.appKey);//do shutdown 
				} else if (STRINGS[34].equals(intentAction)) {
					intentExtras.getString(STRINGS[28]);
				} else if (STRINGS[15].equals(intentAction)){
					// Defaults to -1 when the extra is missing, and that case is not logged.
					int packetID = intentExtras.getInt(STRINGS[6],-1);
					if (packetID != -1) {
						Logger.debug();
					}
				} else if (STRINGS[38].equals(intentAction)) {
					//Check if socket is reconnected
					if (ConnectTask.handle.get() == 0L) {
						startConnection();
					}
					
					String appKey = intentExtras.getString(STRINGS[20]);
					String date = intentExtras.getString(STRINGS[4]);
					long messageId = intentExtras.getLong(STRINGS[21],0L);
					// A report is sent only if at least one of the two extras is present; a
					// missing message id becomes 0, and the send timeout is 20000 ms.
					if (appKey != null || date != null ) {
						JSONObject jObj = new JSONObject();
						try {
							if (appKey != null ) {
								jObj.put(STRINGS[20],appKey);
							}
							if (date != null) {
								jObj.put(STRINGS[4],date);
							}
							
							String content = jObj.toString();
							ReportPacket l = new ReportPacket(messageId, Global.appKey
									, content);
							sendThread.sendRequest(l, 20000);
						} catch (JSONException e) {
							new StringBuilder(STRINGS[30]).append(e.getMessage());
							Logger.warn();
						}
					}
				} else if (STRINGS[11].equals(intentAction)) {
					SdkConfig.setStopFlag(getApplicationContext(), 0);
					if (ConnectTask.handle.get() == 0L) {
						startConnection();
					} else {
						Logger.debug();
					}
				} else if (STRINGS[2].equals(intentAction) || STRINGS[9].equals(intentAction)) {
					// nothing to do for these actions
				} else if (STRINGS[23].equals(intentAction)) {
					// A missing type reads as 0 and falls to default, doing nothing.
					int type = intentExtras.getInt(STRINGS[24]);
					new StringBuilder(STRINGS[5]).append(type);
					Logger.verbose();
					switch (type) {
					case 1:
						String intervalS1 = intentExtras.getString(STRINGS[36]);
						String intervalE1 = intentExtras.getString(STRINGS[26]);
						SdkConfig.setTimeRange(getApplicationContext(),intervalS1,intervalE1);
						break;
					case 2:
						int newInterval = intentExtras.getInt(STRINGS[35]);
						int oldInterval = SdkConfig.getInterval(getApplicationContext());
						// Rescheduling happens only when the interval shrinks; for example, old
						// 3600 and new 1800 reschedules with 1800, while a larger value is only
						// stored.
						if (newInterval < oldInterval) {
							new StringBuilder(STRINGS[39]).append(oldInterval - newInterval);
							Logger.verbose();
							OperationManager.reschedule(getApplicationContext(), newInterval);
						}
						SdkConfig.setInterval(getApplicationContext(),newInterval);
						break;
					case 3:
						String cmd = intentExtras.getString(STRINGS[17]);
						SdkConfig.setCommand(getApplicationContext(),cmd);
						break;
					case 4:
						String idleConn = intentExtras.getString(STRINGS[8]);
						SdkConfig.setConfig(getApplicationContext(),idleConn);
						break;
					case 5:
						boolean devicemetastatus = intentExtras.getBoolean(STRINGS[40]);
						SdkConfig.setEnabled(getApplicationContext(), devicemetastatus);
						break;
					case 6:
						JPushLocalNotification ln = (JPushLocalNotification) intentExtras
								.getSerializable(STRINGS[0]);
						LocalNotificationManager.getInstance(getApplicationContext())
								.add(getApplicationContext(), ln);
						break;
					case 7:
						long ln_id = intentExtras.getLong(STRINGS[19]);
						LocalNotificationManager.getInstance(getApplicationContext())
								.remove(getApplicationContext(), ln_id);
						break;
					case 8:
						LocalNotificationManager.getInstance(getApplicationContext())
								.clearAll(getApplicationContext());
						break;
					default:
						break;
					}
				} else {
					new StringBuilder(STRINGS[18]).append(intentAction);
					Logger.warn();
				}
			}
		}
		
		// 1 is Service.START_STICKY, so the system may recreate the service with a null intent,
		// which the checks above handle.
		return 1;
	}
}
