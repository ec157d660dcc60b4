// Stand-in for Google Play services' LocationSettingsRequest (not here): the stand-in's settings check
// asks for the GPS provider whatever the request holds.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
