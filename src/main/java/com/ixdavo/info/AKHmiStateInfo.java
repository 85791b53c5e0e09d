/*
 * Keeps connection state in static fields: which connection kinds are active, the current type,
 * indexes, host and peer id, plus one port string for each of HMI, VNC and VIDEO. Port getters and
 * setters pick a slot either from a type passed in or from eConnType, so the no-argument forms
 * need eConnType assigned first.
 */
package com.ixdavo.info;

import com.ixdavo.cenum.CONN_TYPE;

public class AKHmiStateInfo {
    public static boolean hasConnVnc = false;
    public static boolean hasConnVIDEO = false;
    public static boolean hasConnHmi = false;
    public static CONN_TYPE eConnType;
    public static int nConnIndex;
    public static int nConnCount;
    public static int nVideoConnIndex;
    private static String sConnHMIPort;
    private static String sConnVNCPort;
    private static String sConnVIDEOPort;
    public static String sHost;
    public static String sConnPeerID;
    public static String SNCode;// 底座序列号
    public static int nLocalLogingPort;// 本地登录端口

    /**
     * Returns the placeholder "sn" when SNCode is null or empty, so callers get a non-null string.
     */
    public static String getSNCode() {
        if (SNCode == null || SNCode.equals("")) {
            return "sn";
        } else {
            return SNCode;
        }
    }

    /**
     * Switching on a null eConnType throws NullPointerException; any constant other than the three
     * listed falls back to the HMI port.
     */
    public static String getConnPort() {
        switch (eConnType) {
            case HMI:
                return sConnHMIPort;
            case VNC:
                return sConnVNCPort;
            case VIDEO:
                return sConnVIDEOPort;
        }
        return sConnHMIPort;
    }

    /**
     * A null type throws; an unlisted constant yields the HMI port.
     */
    public static String getConnPort(CONN_TYPE type) {
        switch (type) {
            case HMI:
                return sConnHMIPort;
            case VNC:
                return sConnVNCPort;
            case VIDEO:
                return sConnVIDEOPort;
        }
        return sConnHMIPort;
    }

    /**
     * default shares the HMI branch, so unlisted types write the slot that the getters fall back
     * to.
     */
    public static void setConnPort(String sPort, CONN_TYPE type) {
        switch (type) {
            case HMI:
            default:
                sConnHMIPort = sPort;
                break;
            case VNC:
                sConnVNCPort = sPort;
                break;
            case VIDEO:
                sConnVIDEOPort = sPort;
                break;
        }
    }

    /**
     * Writes the slot picked by eConnType, which must be non-null.
     */
    public static void setConnPort(String sPort) {
        switch (eConnType) {
            case HMI:
            default:
                sConnHMIPort = sPort;
                break;
            case VNC:
                sConnVNCPort = sPort;
                break;
            case VIDEO:
                sConnVIDEOPort = sPort;
                break;
        }
    }
}
