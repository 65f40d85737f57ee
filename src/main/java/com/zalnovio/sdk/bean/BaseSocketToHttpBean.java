package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * A game-data request that once went over the socket and now goes over HTTP; type picks the
 * endpoint (ReportManager.sendSocketData).
 */
public class BaseSocketToHttpBean implements Serializable {

    public int type;
}
