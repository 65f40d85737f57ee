/*
 * API response whose data payload is a single string.
 */
package com.zalnovio.sdk.bean;

import api.ApiResponse;

public class SocketToHttpBackBean extends ApiResponse {
	public String data;
}
