package com.zennora.thief.detector.password.block.admin.router.Network;

/**
 * One host found by a scan: deviceType is TYPE_GATEWAY (0) for the network's gateway, the router,
 * and TYPE_OTHER (1) for any other device.
 */
public class HostBean {
    public static final String NOMAC = "00:00:00:00:00:00";
    public static final int TYPE_GATEWAY = 0;
    public static final int TYPE_OTHER = 1;

    public String hostname = null;
    public String ipAddress = null;
    public String hardwareAddress = NOMAC;
    public int deviceType = TYPE_OTHER;
}
