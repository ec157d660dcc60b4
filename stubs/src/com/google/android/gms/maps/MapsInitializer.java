// Stand-in for Google Play services' MapsInitializer (not here): the stand-in map needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
    }
}
