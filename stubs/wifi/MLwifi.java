// Replacement of the MLwifi library on WifiManager: the Wi-Fi link in use, and a scanner of access points that
// raises "<eventname>_scandone" (texts of the networks found, their number).
package wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MLwifi {
	static WifiManager manager() {
		return (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ni != null && ni.isConnected();
	}

	public boolean EnableWifi(boolean enable) {
		return manager().setWifiEnabled(enable);
	}

	/** The SSID of the network in use, without quotes; "" when there is none. */
	public String WifiSSID() {
		WifiInfo info = manager().getConnectionInfo();
		String s = info == null ? null : info.getSSID();
		if (s == null || s.equals(WifiManager.UNKNOWN_SSID))
			return "";
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			s = s.substring(1, s.length() - 1);
		return s;
	}

	/** The signal in dBm. */
	public int WifiSignal() {
		WifiInfo info = manager().getConnectionInfo();
		return info == null ? 0 : info.getRssi();
	}

	/** The signal from 0 to 100; 0 without a network. */
	public int WifiStrength() {
		if (WifiSSID().length() == 0)
			return 0;
		return WifiManager.calculateSignalLevel(WifiSignal(), 101);
	}

	public static class MLWifiScanner {
		private final ArrayList<ScanResult> results = new ArrayList<ScanResult>();
		private BroadcastReceiver receiver;
		private String eventName;

		public void startScan(final BA ba, String eventName, final boolean once) {
			this.eventName = eventName.toLowerCase(BA.cul);
			if (receiver == null) {
				receiver = new BroadcastReceiver() {
					public void onReceive(Context context, Intent intent) {
						if (once) {
							BA.applicationContext.unregisterReceiver(this);
							receiver = null;
						}
						updateWifiList(ba);
					}
				};
				BA.applicationContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
						Context.RECEIVER_EXPORTED);
			}
			manager().startScan();
		}

		/** Reads the networks of the last scan and raises scandone with them. */
		public void updateWifiList(BA ba) {
			List<ScanResult> r = manager().getScanResults();
			results.clear();
			if (r != null)
				results.addAll(r);
			String[] texts = new String[results.size()];
			for (int i = 0; i < texts.length; i++)
				texts[i] = WifiCap(i);
			ba.raiseEvent(this, (eventName == null ? "scan" : eventName) + "_scandone", texts, texts.length);
		}

		/** "SSID,BSSID,capabilities,level,frequency" of the network found at that index. */
		public String WifiCap(int index) {
			ScanResult s = results.get(index);
			return s.SSID + "," + s.BSSID + "," + s.capabilities + "," + s.level + "," + s.frequency;
		}

		/** Joins the open network found at that index. */
		public boolean connectWifiAP(int index) {
			WifiConfiguration c = new WifiConfiguration();
			c.SSID = "\"" + results.get(index).SSID + "\"";
			c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			int id = manager().addNetwork(c);
			return id != -1 && manager().enableNetwork(id, true);
		}
	}
}
