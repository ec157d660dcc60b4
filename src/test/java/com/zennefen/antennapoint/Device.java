package com.zennefen.antennapoint;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import towerserver.TowerServer;

/**
 * The phone's part of a run: the tower server stand-in behind the app's server setting, the device's GPS
 * and its fixes, the location permission and the rotation-vector sensor.
 */
class Device {
    /** A point among the made-up towers of stubs/server/towers.json. */
    static final double HOME_LAT = 39.75;
    static final double HOME_LON = -104.99;

    private static HttpServer server;

    /** Gives the device what a phone has, and starts MainActivity's static state anew. */
    static void prepare(boolean permissionGranted, boolean gpsOn) throws IOException {
        // Kept in a static field so that later calls reuse the running server instead of opening
        // another port.
        if (server == null) {
            server = TowerServer.start();
        }
        System.setProperty("antennapoint.server", "http://127.0.0.1:" + server.getAddress().getPort());

        // MainActivity keeps its location, towers and flags in statics that outlive an activity.
        // They are reset here so one run's state cannot steer the next; the private ones are set
        // by reflection.
        MainActivity.mainPublicLocation = null;
        MainActivity.mainPublicTowersArray = null;
        MainActivity.mapFirstTimeChecker = false;
        MainActivity.mapConnectionChecker = false;
        for (String field : new String[]{"isFirstTimeChecker", "networkChecker", "locationServicesChecker", "locationBool"}) {
            ReflectionHelpers.setStaticField(MainActivity.class, field, false);
        }

        if (permissionGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        // The map's compass needs this sensor. A test that wants it missing removes it after
        // prepare.
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts MainActivity as the launcher does. */
    static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Gives the device a GPS fix and waits until the towers near it have arrived. */
    static void giveFix(double lat, double lon) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        // This gives up after five seconds without failing, so a caller that needs the towers must
        // check them itself.
        idleUntil(() -> MainActivity.mainPublicTowersArray != null);
    }

    /** Starts MainActivity on a phone that has everything and gives it a fix at home. */
    static MainActivity startAtHome() throws IOException, InterruptedException {
        prepare(true, true);
        MainActivity activity = start().get();
        giveFix(HOME_LAT, HOME_LON);
        return activity;
    }

    /** Measures and lays out the screen as a 360x640 dp, xhdpi phone's. */
    static View layOut(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // 720x1280 px is 360x640 dp at xhdpi's density of 2.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        return screen;
    }

    /** The map that the Map tab's MapView shows. */
    static GoogleMap map(Activity activity) throws InterruptedException {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(ready -> map[0] = ready);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** Runs what the main looper holds now. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds or five seconds have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The time limit keeps a condition that never holds from hanging the run. The 20 ms sleeps
        // let the background fetch progress between idles.
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }
}
