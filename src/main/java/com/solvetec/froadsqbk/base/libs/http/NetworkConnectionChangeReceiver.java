/*
 * Maps the active network connection to a short label and reports it as a plain string, as a small
 * JSON text, or as a Handler message when a broadcast arrives. describeNetwork does the
 * classification: mobile links with a default proxy host give "wap", other mobile links are sorted
 * into "2g", "3g" or "4g" by radio subtype, and every other type gives "wifi". getConnectionInfo
 * and getNetworkType both read the active network from ConnectivityManager and report "offline"
 * when it is not connected. onReceive sends the JSON form to the handler passed to the
 * constructor.
 */
package com.solvetec.froadsqbk.base.libs.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * 通知服当网络状态发生改变时
 *
 */
public class NetworkConnectionChangeReceiver extends BroadcastReceiver {
	private Handler handler=null;

	public NetworkConnectionChangeReceiver(Handler handler) {
		this.handler=handler;
	}

	/**
	 * 获取当前网络状态
	 *
	 * @param type
	 * @param subType
	 * @return
	 */
	private static String describeNetwork(int type, int subType) {
		// The default "wifi" also covers every connection type that is neither Wi-Fi nor mobile,
		// such as Ethernet.
		String network="wifi";
		if(type == ConnectivityManager.TYPE_WIFI) {
			network="wifi";
		}else if(type==ConnectivityManager.TYPE_MOBILE) {
			// 对wap网络进行一次检测
				String host = Proxy.getDefaultHost();
				// A non-empty default proxy host marks the link as "wap" whatever its subtype;
				// only a null or empty host goes on to the subtype mapping.
				if(host==null||host.length()==0) {
					switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						network="2g";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						network="2g";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						network="2g";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						network="2g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						network="3g";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						network="4g";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						network="3g";
						break;
	
					case TelephonyManager.NETWORK_TYPE_IDEN:
						network="2g";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						network="2g";
						break;
					// Subtypes not listed above, like UNKNOWN, count as "2g".
					default:
						network="2g";
					}
				}else {
					network="wap";
				}
		}
		return network;
	}

	public static String getConnectionInfo(Context context) {
		ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If there is no connectivity service, the empty string is returned instead of JSON.
		String info=new String();

		if(null!=manager) {
			NetworkInfo networkInfo=manager.getActiveNetworkInfo();
			if(null!=networkInfo&&NetworkInfo.State.CONNECTED==networkInfo.getState()) {
				// Example: connected over LTE with no proxy gives
				// {"connected":"true","type":"4g"}.
				info=String.format("{\"connected\":\"%s\",\"type\":\"%s\"}","true",NetworkConnectionChangeReceiver.describeNetwork(networkInfo.getType(), networkInfo.getSubtype()));
			}else {
				info=String.format("{\"connected\":\"%s\",\"type\":\"%s\"}","false","offline");
			}
		}

		return info;
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// "unknown" is kept only when there is no ConnectivityManager; a null or unconnected
		// active network gives "offline".
		String info="unknown";

		if(null!=manager) {
			NetworkInfo networkInfo=manager.getActiveNetworkInfo();
			if(null!=networkInfo&&NetworkInfo.State.CONNECTED==networkInfo.getState()) {
				info=NetworkConnectionChangeReceiver.describeNetwork(networkInfo.getType(), networkInfo.getSubtype());
			}else {
				info="offline";
			}
		}
		return info;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String info=getConnectionInfo(context);
		if(null!=handler) {
			// The message has what = 1 and the JSON text as obj; nothing is sent if the receiver
			// was built with a null handler.
			handler.obtainMessage(1,info).sendToTarget();
		}
	}

}
