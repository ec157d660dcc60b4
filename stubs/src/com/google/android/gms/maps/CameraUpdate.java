// Stand-in for Google Play services' CameraUpdate (not here): turns the camera's position into a new one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public class CameraUpdate {
    final UnaryOperator<CameraPosition> move;

    CameraUpdate(UnaryOperator<CameraPosition> move) {
        this.move = move;
    }
}
