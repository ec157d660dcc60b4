package com.zennefen.antennapoint;

/**
 * Declared by MainActivity; nothing creates or calls it yet.
 */
public class LocationStateReceiver {

    public interface LocationCallBack {
    }
}
