package com.xiaomi.httpdns.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Stand-in for the vendor HTTP-DNS SDK's network watcher: the interface in use, and whether it has IPv4
 * and/or IPv6 addresses (ip type 1 = v4, 2 = v6, 3 = both, 0 = no network). Caches are kept per network key.
 */
public class NetworkStateManager {
    public static final int IP_TYPE_NONE = 0;
    public static final int IP_TYPE_V4 = 1;
    public static final int IP_TYPE_V6 = 2;
    public static final int IP_TYPE_BOTH = 3;

    public volatile String networkName = "none";
    public volatile String networkKey = "none";
    private volatile int ipType = IP_TYPE_NONE;

    public static final class Holder {
        public static final NetworkStateManager INSTANCE = new NetworkStateManager();
    }

    private NetworkStateManager() {
        updateNetworkState();
    }

    public int getIpType() {
        return ipType;
    }

    /** Reads the first interface that is up and not loopback. */
    public void updateNetworkState() {
        String name = "none";
        int type = IP_TYPE_NONE;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        type |= IP_TYPE_V4;
                    } else if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                        type |= IP_TYPE_V6;
                    }
                }
                if (type != IP_TYPE_NONE) {
                    name = networkInterface.getName();
                    break;
                }
            }
        } catch (SocketException | NullPointerException e) {
            type = IP_TYPE_NONE;
        }
        networkName = name;
        ipType = type;
        networkKey = name + "_" + type;
    }
}
