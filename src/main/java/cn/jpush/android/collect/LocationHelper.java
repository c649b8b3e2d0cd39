package cn.jpush.android.collect;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.jpush.android.util.Logger;

public final class LocationHelper
{
	private static final String[] decodedStrings;
	private final LocationListener listener = new LocationUpdateListener(this);
	private Context context;
	public double latitude;
	private Location lastLocation;
	private String locationText;
	private LocationManager locationManager;
	private long lastUpdateTime;
	public double longitude;
	
	static
	{
		String[] strings = new String[5];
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
				int m2;
				switch (k % 5)
				{
					case 0:
						m2 = 60; break;
					case 1:
						m2 = 61; break;
					case 2:
						m2 = 30; break;
					case 3:
						m2 = 96; break;
					default:
						m2 = 20; break;
				}
				chars[k] = (char)(ch ^ m2);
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
					decodedStrings = strings;
					break;
				default:
					strings[index] = decoded;
					encoded = "";
					state = 0;
					index = 1;
					continue;
			}
			break;
		}
	}
	
	public LocationHelper(Context context)
	{
		this.context = context;
		this.locationManager = ((LocationManager)this.context.getSystemService(decodedStrings[0]));
	}
	
	final void updateLocation(Location location)
	{
		if (location != null) {
			try
			{
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				lastUpdateTime = System.currentTimeMillis();
				locationText = String.format(decodedStrings[1], Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(location.getAltitude()), Float.valueOf(location.getBearing()),
						Float.valueOf(location.getAccuracy()));
				return;
			}
			catch (Exception localException)
			{
				localException.getMessage();
				Logger.error();
			}
		}
		locationText = "";
	}
	
	public final boolean isLocationEnabled()
	{
		try
		{
			if (this.locationManager == null) {
				return false;
			}
			return this.locationManager.isProviderEnabled(decodedStrings[3]) || this.locationManager.isProviderEnabled(decodedStrings[4]) || this.locationManager.isProviderEnabled(decodedStrings[2]);
		}
		catch (SecurityException localSecurityException)
		{
			Logger.warn();
			return false;
		}catch (IllegalArgumentException localIllegalArgumentException)
		{
			Logger.warn();
			return false;
		}
	}
	
	public final void startLocationUpdates()
	{
		try
		{
			Criteria localCriteria = new Criteria();
			localCriteria.setAccuracy(Criteria.ACCURACY_FINE);
			localCriteria.setAltitudeRequired(false);
			localCriteria.setBearingRequired(false);
			localCriteria.setCostAllowed(true);
			localCriteria.setPowerRequirement(Criteria.POWER_LOW);
			String str = this.locationManager.getBestProvider(localCriteria, true);
			if (str != null)
			{
				this.lastLocation = this.locationManager.getLastKnownLocation(str);
				if (this.lastLocation != null)
				{
					updateLocation(this.lastLocation);
				}
				this.locationManager.requestLocationUpdates(str, 2000L, 10.0F, this.listener);
			}
		}
		catch (SecurityException localSecurityException)
		{
			Logger.warn();
		}
		catch (Exception localException)
		{
			Logger.warn();
		}
	}
	
	public final void stopLocationUpdates()
	{
		try
		{
			if (this.listener == null)
			{
				Logger.warn();
				return;
			}
			this.locationManager.removeUpdates(this.listener);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
	
	public final String getLocationText()
	{
		return this.locationText;
	}
	
	public final long getLastUpdateTime()
	{
		return this.lastUpdateTime;
	}
}
