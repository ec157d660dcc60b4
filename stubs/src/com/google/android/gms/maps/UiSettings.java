// Stand-in for Google Play services' UiSettings (not here): the stand-in map draws no controls, so these
// change nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
