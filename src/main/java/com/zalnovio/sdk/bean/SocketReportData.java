/*
 * Builds a serializable report payload. At construction it captures the stored token, the app and
 * channel ids, the device timezone, the current time in seconds, the app version and the signed-in
 * account as openid.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;
import java.util.TimeZone;

public class SocketReportData implements Serializable {
	
	public String token = SPUtils.getToken();
	public String app_id = Constants.APP_ID;
	public String openid = "";
	public String data = "";
	public String channel_id = Constants.CHANNEL_ID;
	public String timezone = TimeZone.getDefault().getID();
	/**
	 * Seconds since the epoch as text, by integer division; e.g. 12345 ms gives "12".
	 */
	public String phonetime = String.valueOf(System.currentTimeMillis() / 1000L);
	public String app_ver = Kits.Package.getVersionName() + "&2.0.6.3";
	
	public SocketReportData() {
		initOpenId();
	}
	
	public SocketReportData(String data) {
		this.data = data;
		initOpenId();
	}
	
	/**
	 * Leaves openid as "" when no user info is stored.
	 */
	public void initOpenId() {
		LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
		if (userInfo != null) {
			openid = userInfo.account;
		}
	}
}
