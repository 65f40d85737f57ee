package com.zalnovio.sdk.util.permissions;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface OnPermission {

    /**
     * @param granted the permissions granted
     * @param all     true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * @param denied the permissions denied
     * @param never   true when a denied permission may no longer be asked for
     */
    void noPermission(List<String> denied, boolean never);
}
