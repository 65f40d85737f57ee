package com.zalnovio.sdk.bean;

/**
 * Read (205) or save (204) of the player's game data.
 */
public class SocketToHttpInfoBean extends BaseSocketToHttpBean {

    public SocketToHttpInfoBodyBean data;
}
