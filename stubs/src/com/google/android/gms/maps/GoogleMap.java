// Stand-in for Google Play services' GoogleMap (not here): draws nothing, but keeps the markers, circles,
// camera and map type that the app sets so that a run can read them back. As a real map's frames would,
// it tells the camera-move listener on the main looper after each camera change.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap() {
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.move.apply(cameraPosition);
        mainHandler.post(() -> {
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public List<CircleOptions> getCircles() {
        return circles;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
        circles.clear();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }
}
