/*
 * Callback told when a connection's socket address changes, with the old and the new address.
 */
package listener;

import com.zalnovio.sdk.bean.SocketAddress;

import connection.Connection;

public interface AddressChangeListener {

    void onChanged(Connection connection, SocketAddress originalAddress, SocketAddress newAddress);
}
