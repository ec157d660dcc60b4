/*
 * Holds a Location, a LocationManager and one completion listener; setting a new listener replaces
 * the previous one, and nothing in this class calls it.
 */
package com.zennefen.antennapoint;

import android.location.Location;
import android.location.LocationManager;

public class LocationRequestStore {

    Location mLocation;
    LocationManager mLocationManager;

    private onLocationCompletionListener listener;

    public interface onLocationCompletionListener {
        void onCompletion(Location location);
    }

    public void setOnLocationCompleteListener(onLocationCompletionListener listener ) {
        this.listener = listener;
    }

}
