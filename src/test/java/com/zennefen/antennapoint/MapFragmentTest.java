/*
 * Robolectric tests of the Map tab. Each test starts the app through Device, most with a fix at
 * the home point, and gets the GoogleMap from the tab's MapView. They check its camera, markers,
 * circles and map type, the style and centre buttons, and the compass that turns the camera on
 * rotation-vector events. The sensor listeners are reached through the shadow SensorManager, which
 * also counts how many are registered across pause and resume. Two tests leave out the fix or the
 * sensor to bring up the app's toasts.
 */
package com.zennefen.antennapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /**
     * The home view: the camera on the home point at zoom 7.85, which both the start and the
     * centre button must produce.
     */
    private static void assertCameraOnHome(GoogleMap map) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(Device.HOME_LAT, camera.target.latitude, 1e-9);
        assertEquals(Device.HOME_LON, camera.target.longitude, 1e-9);
        assertEquals(7.85f, camera.zoom, 1e-6);
    }

    @Test
    public void mapShowsTheUserTheRangeCirclesAndEachTower() throws Exception {
        GoogleMap map = Device.map(Device.startAtHome());

        assertCameraOnHome(map);
        // The user's marker is the first one added and has no title.
        MarkerOptions user = map.getMarkers().get(0);
        assertEquals(Device.HOME_LAT, user.getPosition().latitude, 1e-9);
        assertNull(user.getTitle());
        assertEquals(3, map.getCircles().size());
        // The radii in metres, largest first, match the 70, 50 and 35-mile bands: 50 × 1609.344 =
        // 80467.2, while 70 and 35 miles give 112654.08 and 56327.04, here as whole metres; the
        // comparisons are exact.
        assertEquals(112654.0, map.getCircles().get(0).getRadius(), 0);
        assertEquals(80467.2, map.getCircles().get(1).getRadius(), 0);
        assertEquals(56327.0, map.getCircles().get(2).getRadius(), 0);

        // One marker for the user plus one for each of the nine towers; the marker after the
        // user's carries the tower's name, a description and the site's position.
        assertEquals(1 + 9, map.getMarkers().size());
        MarkerOptions nearest = map.getMarkers().get(1);
        assertEquals("Lookout Ridge", nearest.getTitle());
        assertEquals("Lookout Ridge main broadcast site", nearest.getSnippet());
        assertEquals(39.732, nearest.getPosition().latitude, 1e-9);
        assertEquals(-105.236, nearest.getPosition().longitude, 1e-9);
    }

    @Test
    public void mapStyleButtonSwitchesBetweenNormalAndHybrid() throws Exception {
        MainActivity activity = Device.startAtHome();
        GoogleMap map = Device.map(activity);
        Button style = activity.findViewById(R.id.mapStyleSwitcher);

        style.performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        style.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void centerHomeButtonAppearsAfterAZoomAndRecentresOnTheUser() throws Exception {
        MainActivity activity = Device.startAtHome();
        GoogleMap map = Device.map(activity);
        Button centerHome = activity.findViewById(R.id.centerHome);
        // The centre button starts at alpha 0; moving the camera away to zoom 11 and idling shows
        // it and makes it clickable.
        assertEquals(0f, centerHome.getAlpha(), 0);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.0, -105.0), 11f));
        Device.idle();
        assertEquals(1f, centerHome.getAlpha(), 0);
        assertTrue(centerHome.isClickable());

        centerHome.performClick();
        Device.idle();
        // A tap brings the camera home and makes the button unclickable again.
        assertFalse(centerHome.isClickable());
        assertCameraOnHome(map);
    }

    @Test
    public void compassTurnsTheCameraWithTheRotationVector() throws Exception {
        GoogleMap map = Device.map(Device.startAtHome());
        SensorManager sensors = Device.sensorManager();
        // The device turned a quarter round its vertical axis.
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                new float[]{0f, 0f, (float) Math.sin(Math.PI / 4)}).build();

        // The event is handed straight to each registered listener. Values 0, 0, sin(π/4) are a
        // rotation vector for an angle of 2·π/4 = 90° about the vertical axis; the sign of the
        // bearing depends on convention, hence the absolute value, and the target and zoom must
        // stay as they were.
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            listener.onSensorChanged(event);
        }
        assertEquals(90f, Math.abs(map.getCameraPosition().bearing), 0.01f);
        assertCameraOnHome(map);
    }

    @Test
    public void compassListensOnceWhileShownAndNotAfterPause() throws Exception {
        Device.prepare(true, true);
        ActivityController<MainActivity> controller = Device.start();
        Device.giveFix(Device.HOME_LAT, Device.HOME_LON);
        Device.map(controller.get());

        // A pause and resume followed by a tap on the centre button must not leave a second
        // listener, and after a pause none is left.
        controller.pause().resume();
        controller.get().findViewById(R.id.centerHome).performClick();
        assertEquals(1, shadowOf(Device.sensorManager()).getListeners().size());
        controller.pause();
        assertEquals(0, shadowOf(Device.sensorManager()).getListeners().size());
    }

    @Test
    public void mapTabWithoutALocationToasts() throws Exception {
        Device.prepare(true, true);
        // No fix is given, so the location cleared by prepare is still null when the Map tab is
        // chosen.
        Device.start();

        MainActivity.navigation.setSelectedItemId(R.id.navigation_map);
        Device.idle();
        assertTrue(ShadowToast.showedToast("Antenna Point was unable to retrieve your location information. "
                + "Check that Location Services are turned on."));
    }

    @Test
    public void deviceWithoutARotationVectorSensorToasts() throws Exception {
        Device.prepare(true, true);
        SensorManager sensors = Device.sensorManager();
        // The sensor is removed before start so the app finds none; the toast must have appeared
        // by the time the fix has arrived.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        Device.start();
        Device.giveFix(Device.HOME_LAT, Device.HOME_LON);

        assertTrue(ShadowToast.showedToast("Device Does NOT have required sensor. 'Gyroscope'"));
    }
}
