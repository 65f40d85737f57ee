/*
 * Request body prefilled with the stored token and the stored user's account; expects user info to
 * be saved already.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;

public class SocketToHttpInfoBodyBean implements Serializable {
	public String data;
	public String token;
	public String openid;
	
	public SocketToHttpInfoBodyBean() {
		this.token = SPUtils.getToken();
		this.openid = SPUtils.getUserInfo().account;
	}
}
