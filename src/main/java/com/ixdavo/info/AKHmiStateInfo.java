package com.ixdavo.info;

import com.ixdavo.cenum.CONN_TYPE;

/**
 * Process-wide connection state kept in static fields, so every caller shares one current
 * connection type and one port per type.
 */
public class AKHmiStateInfo {
    public static boolean hasConnVnc = false;
    public static boolean hasConnVIDEO = false;
    public static boolean hasConnHmi = false;
    public static CONN_TYPE eConnType;
    public static int nConnIndex;
    public static int nConnCount;
    public static int nVideoConnIndex;
    private static String nConnHMIPort;
    private static String nConnVNCPort;
    private static String nConnVIDEOPort;
    public static String sHost;
    public static String sConnPeerID;
    public static String SNCode;// 底座序列号
    public static int nLocalLogingPort;// 本地登录端口

    /**
     * A null or empty serial number is reported as "sn", so callers never receive null here.
     */
    public static String getSNCode() {
        if (SNCode == null || SNCode.equals("")) {
            return "sn";
        } else {
            return SNCode;
        }
    }

    /**
     * Returns the port for the current eConnType; if eConnType is still null, the enum switch
     * throws NullPointerException.
     */
    public static String getConnPort() {
        switch (eConnType) {
            case HMI:
                return nConnHMIPort;
            case VNC:
                return nConnVNCPort;
            case VIDEO:
                return nConnVIDEOPort;
        }
        return nConnHMIPort;
    }

    /**
     * Any type not listed falls back to the HMI port, and so does the setter below.
     */
    public static String getConnPort(CONN_TYPE _mCONN_TYPE) {
        switch (_mCONN_TYPE) {
            case HMI:
                return nConnHMIPort;
            case VNC:
                return nConnVNCPort;
            case VIDEO:
                return nConnVIDEOPort;
        }
        return nConnHMIPort;
    }

    public static void setConnPort(String sPort, CONN_TYPE _mCONN_TYPE) {
        switch (_mCONN_TYPE) {
            case HMI:
            default:
                nConnHMIPort = sPort;
                break;
            case VNC:
                nConnVNCPort = sPort;
                break;
            case VIDEO:
                nConnVIDEOPort = sPort;
                break;
        }
    }

    /**
     * Stores the port under the current eConnType, so eConnType must be set before this is called.
     */
    public static void setConnPort(String sPort) {
        switch (eConnType) {
            case HMI:
            default:
                nConnHMIPort = sPort;
                break;
            case VNC:
                nConnVNCPort = sPort;
                break;
            case VIDEO:
                nConnVIDEOPort = sPort;
                break;
        }
    }
}
