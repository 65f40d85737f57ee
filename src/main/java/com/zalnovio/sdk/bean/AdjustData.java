/*
 * Plain holder with public fields and no logic. cost_amount is a boxed Double, so unlike the other
 * numeric-looking values it can be null when no cost is given.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Adjust attribution as stored and reported to the server.
 */
public class AdjustData implements Serializable {

    public String adid;
    public String idfa;
    public String package_name;
    public String tracker_token;
    public String tracker_name;
    public String network;
    public String campaign;
    public String ad_group;
    public String creative;
    public String click_label;
    public String ad_id;
    public String cost_type;
    public Double cost_amount;
    public String cost_currency;
}
