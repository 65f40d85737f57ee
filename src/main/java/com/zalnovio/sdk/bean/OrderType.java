/*
 * Constant purchase type strings, "inapp" and "subs", both marked non-null.
 */
package com.zalnovio.sdk.bean;

import androidx.annotation.NonNull;

public interface OrderType {
    @NonNull
    String INAPP = "inapp";
    @NonNull
    String SUBS = "subs";
}
