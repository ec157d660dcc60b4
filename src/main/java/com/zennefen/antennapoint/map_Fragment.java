package com.zennefen.antennapoint;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class map_Fragment extends Fragment {

    Context mContext;
    MapView mMapView;
    Button mCenterHomeButton;
    Button mMapStyleSwitcherButton;
    JSONArray towersArray;

    private GoogleMap googleMap;

    private SensorManager mSensorManager;
    private SensorEventListener mSensorEventListener;

    private Sensor rotationVector;
    private float mDeclination;
    /**
     * 4x4 matrix filled by getRotationMatrixFromVector, which accepts arrays of 9 or 16 elements.
     */
    private float[] mRotationMatrix = new float[16];
    private Location globalUsersLocation;
    private JSONArray globalTowersArray;
    private Boolean mapReadyChecker = false;
    /**
     * Zoom used whenever the camera is placed on the user. A camera move at any other zoom counts
     * as zooming.
     */
    private double zoomLevel = 7.85;
    /**
     * While true, sensor events leave the camera alone. Only the center-home button clears it.
     */
    private boolean isZooming = false;
    /**
     * Stops the center-home fade-in from restarting on every camera move during one zoom.
     */
    private boolean alphaAnimateChecker = false;
    private boolean towersChecker = false;
    /**
     * Overlay radii in meters for the 35, 50 and 70-mile bands at 1609.344 m per mile: 35 ×
     * 1609.344 = 56327.04, 50 × 1609.344 = 80467.2, 70 × 1609.344 = 112654.08.
     */
    private double[] overlayDistances = {56327.0, 80467.2, 112654.0};

    public map_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This runs after onPause, which has already unregistered the current sensor listener.
        mSensorManager = null;
        if(googleMap != null){
            googleMap.clear();
        }
        // MapView needs its host's lifecycle calls forwarded, so onDestroy is passed on here
        // before the reference is dropped.
        if(mMapView != null){
            mMapView.onDestroy();
        }
        mMapView = null;
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        /**
         * This gets called before onCreateView()
         *will only run once, to set up our values in the fragment itself. It will only run like this until
         *the fragment is re initialized
         */
        super.onAttach(context);
        //assign context object pointer to necessary fragment fields/objects
        mContext = context;

        // Location and towers are read from MainActivity once per attach. A later reassignment of
        // those fields is not seen here until the fragment is attached again.
        if (MainActivity.mainPublicLocation == null) {
            Toast.makeText(mContext, "Antenna Point was unable to retrieve your location information. Check that Location Services are turned on.", Toast.LENGTH_LONG).show();
        }

        //our main array of towers
        globalTowersArray = MainActivity.mainPublicTowersArray;

        //our main users location
        globalUsersLocation = MainActivity.mainPublicLocation;

        if(!MainActivity.mapFirstTimeChecker){
            MainActivity.mapFirstTimeChecker = true;
        }
    }


    public void setUpSensor(){
        /**
         * Instantiates the sensor manager and initializes the Rotation Vector Sensor if it exists
         */
        mSensorManager = (SensorManager) Objects.requireNonNull(getActivity()).getSystemService(Context.SENSOR_SERVICE);

        rotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationVector != null) {
            mSensorManager.registerListener(mSensorEventListener, rotationVector, 11);
        } else {
            Toast.makeText(mContext, "Device Does NOT have required sensor. 'Gyroscope'", Toast.LENGTH_LONG).show();
        }

        //release the previous listener before a new one takes its place
        mSensorManager.unregisterListener(mSensorEventListener);
        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // Sensor events are ignored until the map is ready and the tower markers are
                // added, and also while the user is zooming, so manual zoom is not overridden.
                if (mapReadyChecker && !isZooming && sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    SensorManager.getRotationMatrixFromVector(mRotationMatrix, sensorEvent.values);
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(mRotationMatrix, orientation);
                    // getOrientation gives azimuth in radians from -π to π, with 0 at magnetic
                    // north. Headings within 0.8 degrees of north leave the camera unchanged.
                    if(Math.abs(Math.toDegrees(orientation[0])) > 0.8){
                        // Adding mDeclination to the magnetic heading gives the bearing passed to
                        // the map.
                        float bearing = (float) Math.toDegrees(orientation[0]) + mDeclination;
                        updateCamera(bearing);
                    }
                }
            }
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
    }

    /**
     * Keeps the user centered at zoomLevel with no tilt and only rotates to the device heading.
     * moveCamera applies at once, without animation, on each sensor event.
     */
    private void updateCamera(float bearing){
        /**
         * Updates the camera position to match the orientation of the device
         */
        if (!isZooming) {
            CameraPosition oldPos = googleMap.getCameraPosition();
            //setup a camera position centered on the user's location with the default zoom and the given bearing
            CameraPosition pos = CameraPosition.builder(oldPos).target(new LatLng(globalUsersLocation.getLatitude(), globalUsersLocation.getLongitude())).zoom((float) zoomLevel).bearing(bearing).tilt(0F).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         *release the sensor manager listener
         */
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpSensor();
        // onPause unregisters this listener, so the sensor delivers events only while the fragment
        // is resumed.
        mSensorManager.registerListener(mSensorEventListener, rotationVector, SensorManager.SENSOR_DELAY_GAME);
    }

    public GoogleMap.OnCameraMoveListener getCameraMoveListener() {
        /**
         * Listener that flags whether the camera is changing zoom level, allowing the rest of our
         * listeners and methods to be aware of and perform in specific ways when the camera is zooming to avoid any conflict between
         * methods.
         */
        return new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Sensor-driven moves keep zoomLevel, so only a real zoom change sets the flag.
                // Panning or rotating at the default zoom does not.
                if (googleMap.getCameraPosition().zoom != (float) zoomLevel) {
                    isZooming = true;
                    if (!alphaAnimateChecker) {
                        if (isZooming == true) {
                            mCenterHomeButton.setClickable(true);
                            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setDuration(1000);
                            fadeIn.setFillAfter(true);
                            // setFillAfter keeps the button at full opacity after the animation
                            // ends.
                            mCenterHomeButton.startAnimation(fadeIn);
                            alphaAnimateChecker = true;
                            mCenterHomeButton.setAlpha(1.0f);
                        }
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Creates a google map view and sets the map's zoom level and camera position
         */
        View layout = inflater.inflate(R.layout.fragment_map_, container, false);

        mMapView = layout.findViewById(R.id.mapView);

        mCenterHomeButton = layout.findViewById(R.id.centerHome);

        mMapStyleSwitcherButton = layout.findViewById(R.id.mapStyleSwitcher);

        // This fragment's onResume does not forward to the MapView, so onResume is forwarded right
        // after onCreate.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        // Hidden and not clickable until the first zoom change fades it in.
        mCenterHomeButton.setAlpha(0.0f);
        mCenterHomeButton.setClickable(false);

        mMapStyleSwitcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap != null) {
                    if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }

            }
        });

        mCenterHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the zoom flag so the sensor steers the camera again. It also re-arms the
                // fade-in so the next zoom change shows the button again.
                if (globalUsersLocation != null) {
                    centerMapOnUserLocation(globalUsersLocation);
                    onResume();
                    mCenterHomeButton.setClickable(false);
                    //put this in an alpha animation
                    isZooming = false;
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(1000);
                    fadeOut.setFillAfter(true);
                    mCenterHomeButton.startAnimation(fadeOut);
                    alphaAnimateChecker = false;
                }
            }
        });

        try {
            // A failure here is only printed, and getMapAsync below still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap Map) {
                googleMap = Map;
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                googleMap.setOnCameraMoveListener(getCameraMoveListener());
                googleMap.getUiSettings().setCompassEnabled(true);
                if (globalUsersLocation != null) {
                    addCustomMarkerForUsersLocation(globalUsersLocation);
                    centerMapOnUserLocation(globalUsersLocation);
                    addGoogleMapCircleOverlays(globalUsersLocation);
                }
                // mapReadyChecker is set only when the tower markers are added without error.
                // Sensor-driven camera moves wait for it.
                if (globalTowersArray != null) {
                    try {
                        createMapMarkersFromJSON(globalTowersArray);
                        towersChecker = true;
                        mapReadyChecker = true;
                    } catch (JSONException e) {
                        Log.e("Error e", "JSON exception");
                    }
                }
            }
        });
        return layout;
    }

    private float bearingCalculator(Location towerLocation) {
        /**
         * Takes in a location as a parameter and returns the bearing between that location being passed in and the
         * the userlocation as a float value
         */
        if (globalUsersLocation != null) {
            return globalUsersLocation.bearingTo(towerLocation);
        }
        return 0f;
    }

    private void centerMapOnUserLocation(Location usersLocation) {
        // Without a location only a toast is shown, and the camera is not moved.
        if (usersLocation != null) {
            //animate to a new camera position defined by a zoom level of 13 and the user's coordinates
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(usersLocation.getLatitude(), usersLocation.getLongitude()), 13f));
            //setup am entire new camera position and its many attributes
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(usersLocation.getLatitude(), usersLocation.getLongitude())).zoom((float) zoomLevel).bearing(0F).tilt(0F).build();
            //ask for a move at the camera to the new position defined by the cam position variable
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Toast.makeText(mContext, "Location services could not be accessed", Toast.LENGTH_SHORT).show();
        }
    }
    //*this method creates our circular overlays the represent our desired signal strength boundaries and encompasses our nominal
    //viewing zoom level.
    void addGoogleMapCircleOverlays(Location usersLocation) {
        /**
         * Creates circular overlays on the map at a specific location using different distance radii
         * to created varying degrees of transparency and colors
         */
        int fillColor = Color.parseColor("#40FFFF00");
        // Colors are ARGB. Alpha 0x40 is about 25% opacity (64/255) and 0x80 about 50% (128/255).
        int fillColor2 = Color.parseColor("#40FF2703");
        int fillColor3 = Color.parseColor("#80A9A9A9");

        //Create a new CircleOptions and assign values to its various attributes then add it to map.
        //center = location where overlay is centered, radius = radius of circle in meters, strokewidth = thickness of outline,
        //fill color = color of circles body
        googleMap.addCircle(new CircleOptions()
                .center(new LatLng(usersLocation.getLatitude(), usersLocation.getLongitude()))
                .radius(overlayDistances[2])
                .fillColor(fillColor2)
                .strokeWidth(4));
        // All three circles share a center. The 35-mile area lies under all three translucent
        // fills, the 50-mile ring under two and the outer ring under one.
        googleMap.addCircle(new CircleOptions()
                .center(new LatLng(usersLocation.getLatitude(), usersLocation.getLongitude()))
                .radius(overlayDistances[1])
                .fillColor(fillColor)
                .strokeWidth(4));
        googleMap.addCircle(new CircleOptions()
                .center(new LatLng(usersLocation.getLatitude(), usersLocation.getLongitude()))
                .radius(overlayDistances[0])
                .fillColor(fillColor3)
                .strokeWidth(4));
    }

    /**
     * Anchor 0.5, 0.5 centers the icon on the user's position instead of the default
     * bottom-center.
     */
    void addCustomMarkerForUsersLocation(Location usersLocation) {
        /**
         * Creates a custom marker at the location specified by the location object parameter
         */
        //define a marker by adding a new Google Map Marker object with location, alpha and anchor assigned
        //as well as an individual marker icon expected as an integer id. NOTE: images placed in the 'drawable' directory can be
        //accessed using their various integer ids referenced as R.drawable.**ImageFileName**
        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(usersLocation.getLatitude(), usersLocation.getLongitude()))
                .alpha(0.94f)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.user_location_marker)));
    }

    /**
     * Every entry must have name, description, longitude and latitude. The first entry missing one
     * throws JSONException, and markers already added for earlier entries stay on the map.
     */
    void createMapMarkersFromJSON(JSONArray towersArray) throws JSONException {

        //iterate and assign values from within each location at each index, namely lat, long, and name
        //to virtual markers to be used to represent our towers on the viewable map
        for (int i = 0; i < towersArray.length(); i++) {
            JSONObject item = towersArray.getJSONObject(i);

            String towerlabel = item.getString("name");
            String towerDescription = item.getString("description");
            double longitude = item.getDouble("longitude");
            double latitude = item.getDouble("latitude");

            googleMap.addMarker(new MarkerOptions()
                    //assign tower name to be shown in the title field that is a part of the marker
                    .title(towerlabel)
                    //description assigned to marker from a property in the JSON object
                    .snippet(towerDescription)
                    //virtual position on the map to represent real world latitude and longitude of tower location
                    .position(new LatLng(latitude, longitude))
                    //tower icon from the drawable resources, applied to all markers.
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.antenna_marker)));
        }

    }

}
