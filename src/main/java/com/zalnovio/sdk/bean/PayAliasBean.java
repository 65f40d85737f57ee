package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Entry type of Constants.PAY_LIST; no member of it is used.
 */
public class PayAliasBean implements Serializable {
}
