package cn.jpush.android.collect;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class ScanHandler extends Handler
{
	private static final String[] decodedStrings;
	LocationScanner scanner;
	private JSONArray bestResult;
	private float bestScore;
	
	static
	{
		String[] strings = new String[6];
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
						key = 92; break;
					case 1:
						key = 98; break;
					case 2:
						key = 65; break;
					case 3:
						key = 19; break;
					default:
						key = 43; break;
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
					index = 3;
					encoded = "";
					state = 2;
					continue;
				case 2:
					strings[index] = decoded;
					index = 4;
					encoded = "";
					state = 3;
					continue;
				case 3:
					strings[index] = decoded;
					index = 5;
					encoded = "";
					state = 4;
					continue;
				case 4:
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
	
	@Override
	public final void handleMessage(Message message)
	{
		if (scanner.handler != this)
		{
			return;
		}
		switch (message.what)
		{
			case 1:
				bestResult = null;
				bestScore = Float.MIN_VALUE;
				// falls through to start collecting
			case 2:
				if (scanner.phase == 2)
				{
					JSONArray cells = scanner.cellCollector.collectCells();
					scanner.cellCollector.reset();
					if (cells != null && 1.0653532E09F > bestScore)
					{
						bestResult = cells;
						bestScore = 1.0653532E09F;
					}
					sendEmptyMessageDelayed(2, 600L);
				}
				return;
			case 5:
				if (scanner.phase == 2)
				{
					JSONArray[] fallbackCells;
					StringBuilder sb = null;
					removeMessages(2);
					removeMessages(10);
					LocationScanner.enterResultPhase(scanner, 3);
					if (scanner.cellCollector.isGsmFound())
					{
						scanner.cellCollector.getNeighboringCellIds();
					}
					fallbackCells = new JSONArray[2];
					fallbackCells[0] = bestResult;
					if (scanner.wifiHelper.isWifiEnabled()) fallbackCells[1] = scanner.wifiHelper.getScanResults();
					if (fallbackCells[0] != null)
					{
						sb = new StringBuilder(decodedStrings[2]);
						sb.append(fallbackCells[0].toString());
						Logger.verbose();
						scanner.setFallbackCells(fallbackCells[0]);
					}
					if (fallbackCells[1] != null)
					{
						sb = new StringBuilder(decodedStrings[3]);
						sb.append(fallbackCells[1].toString());
						Logger.verbose();
						scanner.setCells(fallbackCells[1]);
					}
					LocationScanner.showDebugToast(scanner, decodedStrings[5]);
				}
				return;
			case 10:
				if (scanner.phase == 1 && !scanner.locating)
				{
					if (scanner.cellCollector.isGsmFound())
					{
						if (scanner.lastCellIds == null || scanner.lastCellIds.length == 0)
						{
							return;
						}
						int[] currentCellIds = scanner.cellCollector.getNeighboringCellIds();
						if (currentCellIds.length != 0)
						{
							if (scanner.lastCellIds[0] == currentCellIds[0])
							{
								// compare the ids at even positions of the previous and the current cell lists
								int lastCount = scanner.lastCellIds.length / 2;
								List<Integer> lastIds = new ArrayList<>(lastCount);
								List<Integer> currentIds = new ArrayList<>(currentCellIds.length / 2);
								int lastLength = scanner.lastCellIds.length;
								for (int k = 0; k < lastLength; k += 2) lastIds.add(Integer.valueOf(scanner.lastCellIds[k]));
								for (int k = 0; k < currentCellIds.length; k += 2) currentIds.add(Integer.valueOf(currentCellIds[k]));
								int common = 0;
								for (Integer id : lastIds)
								{
									if (currentIds.contains(id))
									{
										common++;
									}
								}
								int removed = lastIds.size() - common;
								int added = currentIds.size() - common;
								if (removed + added > common)
								{
									StringBuilder sb = new StringBuilder().append(removed).append(decodedStrings[1]);
									sb.append(added).append(decodedStrings[4]);
									LocationScanner.showDebugToast(scanner, sb.append(common).toString());
								}
								return;
							}
							LocationScanner.showDebugToast(scanner, decodedStrings[0]);
						}
					}
					else if (scanner.cellState != scanner.cellCollector.getBaseStationId())
					{
						sendEmptyMessageDelayed(10, LocationScanner.scanTimeout);
						return;
					}
					scanner.scheduleScan();
				}
				return;
			default:
				return;
		}
	}
}
