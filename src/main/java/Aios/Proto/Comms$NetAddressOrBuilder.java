/*
 * Read-only accessors implemented by both the address message and its builder.
 */
package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Comms$NetAddressOrBuilder {

    MessageLite getDefaultInstanceForType();

    Comms$NetAddress.IpAddrCase getIpAddrCase();

    /**
     * Returns 0 unless getIpAddrCase is IPV4.
     */
    int getIpv4();

    ByteString getIpv6();

    int getPort();

    boolean isInitialized();
}
