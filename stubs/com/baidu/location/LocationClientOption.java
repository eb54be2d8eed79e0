package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (see LocationClient).
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    boolean withAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" asks for the address with the position. */
    public void setAddrType(String addrType) {
        withAddress = "all".equals(addrType);
    }

    /** Android's positions are WGS84 whatever the type asked for. */
    public void setCoorType(String coorType) {
    }

    /** The provider follows setOpenGps alone. */
    public void setLocationMode(LocationMode mode) {
    }
}
