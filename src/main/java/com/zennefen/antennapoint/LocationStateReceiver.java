package com.zennefen.antennapoint;

/**
 * Location state: MainActivity declares a field of its callback type.
 */
public class LocationStateReceiver {

    /**
     * Declares no methods, so an implementer has nothing to supply.
     */
    public interface LocationCallBack {
    }
}
