// Stand-in for Google Play services' LocationRequest (not here): the fixes always come from the GPS
// provider, at the interval asked for.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
