package cn.jpush.android.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

final class WifiScanReceiver extends BroadcastReceiver
{
	private static final String[] decodedStrings;
	final LocationScanner scanner;
	
	static
	{
		String[] strings = new String[3];
		int index = 0;
		String encoded = "";
		int state = -1;
		while (true)
		{
			char[] chars = encoded.toCharArray();
			int len = chars.length;
			int k = 0;
			// XOR every character with a rotating five-value key
			do
			{
				char ch = chars[k];
				int key;
				switch (k % 5)
				{
					case 0:
						key = 28; break;
					case 1:
						key = 91; break;
					case 2:
						key = 124; break;
					case 3:
						key = 84; break;
					default:
						key = 20; break;
				}
				chars[k] = (char)(ch ^ key);
				k += 1;
			}
			while (k < len);
			String decoded = new String(chars).intern();
			switch (state)
			{
				case 0:
					strings[index] = decoded;
					index = 2;
					encoded = "";
					state = 1;
					continue;
				case 1:
					strings[index] = decoded;
					decodedStrings = (String[])strings;
					break;
				default:
					strings[index] = decoded;
					index = 1;
					encoded = "";
					state = 0;
					continue;
			}
			break;
		}
	}
	
	private WifiScanReceiver(LocationScanner scanner)
	{
		this.scanner = scanner;
	}
	
	WifiScanReceiver(LocationScanner scanner, byte marker)
	{
		this(scanner);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		boolean actionHandled = true;
		label: {
			if (!scanner.cellOnly || !LocationScanner.checkPermissions(scanner, scanner.context)) {
				if (intent.getIntExtra(decodedStrings[1], 4) == WifiManager.WIFI_STATE_ENABLED) {
					WifiManager localWifiManager = scanner.wifiHelper.getWifiManager();
					if ((localWifiManager != null ? localWifiManager.startScan() : false)) {
						try {
							scanner.cells = scanner.wifiHelper.getScanResults();
							scanner.context.unregisterReceiver(scanner.wifiReceiver);
							if (!scanner.cellOnly) {
								scanner.onLocationReady();
							}
							break label;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (scanner.phase == 2) {
					String action = intent.getAction();
					if (decodedStrings[0].equals(action)) {
						scanner.handler.removeMessages(5);
						if ((System.currentTimeMillis() - scanner.scanStartTime <= 4000L ? actionHandled
								: false)) {
							scanner.handler.sendEmptyMessage(5);
						} else {
							scanner.handler.sendEmptyMessageDelayed(5, 4000);
						}
					} else if (scanner.scanPending) {
						action = intent.getAction();
						if ((decodedStrings[2].equals(action))
								&& (intent.getIntExtra(decodedStrings[1], 4) == WifiManager.WIFI_STATE_ENABLING)) {
							scanner.connected = true;
							LocationScanner.stopLocating(scanner, false);
							Logger.debug();
						}
					}
				}
			}
		}
	}
}
