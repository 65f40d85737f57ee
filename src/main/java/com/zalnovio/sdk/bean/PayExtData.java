/*
 * Payment extra data. The constructor sets server_id and role_id to empty strings rather than
 * null.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * 支付检验的Ext参数
 */
public class PayExtData implements Serializable {

    public String server_id;

    public String role_id ;

    public PayExtData() {
        server_id = "";
        role_id = "";
    }
}
