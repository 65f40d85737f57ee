package com.zalnovio.sdk.bean;

/**
 * Read (207) or save (206) of a game config value.
 */
public class SocketToHttpCofigBean extends BaseSocketToHttpBean {

    public SocketToHttpConfigBodyBean data;
}
