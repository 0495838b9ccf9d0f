package com.p2p;

/**
 * Stand-in for the P2P download engine, a native library that no registry serves. Its Java face
 * only: the work is native code that this build does not have, so loading the class fails and the
 * app runs without P2P (App.getP2p() is null, AppUtils.startP2pProxy returns "").
 */
public class P2PClass {
    public static int port = 8090;

    static {
        System.loadLibrary("p2p");
    }

    public native void doxstart(byte[] url);

    public native void doxadd(byte[] url);

    public native void doxpause(byte[] url);

    public native void doxdel(byte[] url);

    public native String doxgetlocalAddress();
}
