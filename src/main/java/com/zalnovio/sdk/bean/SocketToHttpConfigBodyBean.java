/*
 * Request body prefilled with the stored token and the app id at construction; the caller sets
 * data.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;

public class SocketToHttpConfigBodyBean implements Serializable {
	public String token;
	public String app_id;
	public String data;
	
	public SocketToHttpConfigBodyBean() {
		this.token = SPUtils.getToken();
		this.app_id = Constants.APP_ID;
	}
}
