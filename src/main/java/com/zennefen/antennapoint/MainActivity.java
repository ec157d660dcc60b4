/*
 * Hosts the bottom navigation that swaps the towers, map and links fragments and opens the help
 * slides, and runs a one-shot location lookup. On create it registers for connectivity changes,
 * checks Google Play services, connects a GoogleApiClient and checks location settings; once
 * settings pass and fine location permission is granted, it takes the first fused location fix,
 * stops updates and asks the tower server for that latitude and longitude. The fix and the parsed
 * towers array land in public static fields, then the navigation switches to help if permission
 * had to be requested, otherwise to the map. Static flags shared with the help activity and the
 * receivers decide when the map fragment is rebuilt.
 */
package com.zennefen.antennapoint;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements LocationListener,
        NetworkStateReceiver.NetworkStateReceiverListener,
        towers_Fragment.OnListFragmentInteractionListener,
        links_Fragment.OnListFragmentInteractionListener {

    /**
     * Assigned in onCreate; being static, it refers to the view of the most recently created
     * MainActivity and is used by the location and network callbacks to switch tabs.
     */
    public static BottomNavigationView navigation;
    /**
     * Null until the first fused fix arrives in fireForLocation.
     */
    public static Location mainPublicLocation;
    /**
     * Null until the tower server returns a parsable "Towers" array.
     */
    public static JSONArray mainPublicTowersArray;
    /**
     * Set true only on the first help visit after a permission request.
     */
    public static Boolean mapFirstTimeChecker = false;
    /**
     * True after fine location permission had to be requested, which makes the first tower result
     * open help instead of the map.
     */
    private static Boolean isFirstTimeChecker = false;
    /**
     * Set by networkAvailable; while true, selecting the map tab rebuilds the map fragment even if
     * it is already shown, then the flag is reset.
     */
    private static Boolean networkChecker = false;
    private static Boolean locationServicesChecker = false;
    /**
     * Both this and mapConnectionChecker copy locationServicesChecker's value, false, at class
     * load; they are not linked to it afterward. False here means a new fix arrived and the map
     * must be rebuilt on the next map selection.
     */
    private static Boolean locationBool = locationServicesChecker;
    /**
     * While true, any navigation selection takes the map-only branch of the listener instead of
     * the normal tab switch.
     */
    public static Boolean mapConnectionChecker = locationBool;
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1994;
    /**
     * Matched in onRequestPermissionsResult to resume the lookup.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 1337;
    private LocationStateReceiver.LocationCallBack locationCallBack;
    private static NetworkStateReceiver networkStateReceiver;
    private static LocationStateReceiver locationStateReceiver;
    private LocationRequest mLocationRequest;
    private LocationListener mListener;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAnalytics mFirebaseAnalytics;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Returning true marks the tapped item as selected, false leaves the selection unchanged.
        // getSelectedItemId still reports the item selected before this tap, which is how a repeat
        // tap on the current tab is detected.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // After the help slides finish, whatever item is selected loads the map fragment, but
            // only if the map isn't already selected or a network or location change is pending;
            // the flag is then cleared so later taps use the switch below.
            if (mapConnectionChecker) {
                if (navigation.getSelectedItemId() != R.id.navigation_map || networkChecker || !locationBool) {

                    if (networkChecker) {
                        networkChecker = false;
                    }

                    if (!locationBool) {
                        locationBool = true;
                    }

                    fragmentTransaction.replace(R.id.content, new map_Fragment()).
                            commit();

                    fragmentTransaction.addToBackStack(null);
                    mapConnectionChecker = false;
                    return true;

                } else { return false; }

            } else {
                switch (item.getItemId()) {
                    case R.id.navigation_towers:

                        // Tapping the current towers tab again keeps it selected without building
                        // a new fragment.
                        if (navigation.getSelectedItemId() != R.id.navigation_towers) {

                            fragmentTransaction.replace(R.id.content, new towers_Fragment()).
                                    commit();
                            fragmentTransaction.addToBackStack(null);
                            return true;

                        } else {
                            return true;
                        }

                    case R.id.navigation_map:

                        // Rebuilds even when the map is already selected if the network just came
                        // back or a fresh fix arrived; for example, map selected with
                        // networkChecker true gives a true condition, the flag is reset and a new
                        // map_Fragment replaces the old one.
                        if (navigation.getSelectedItemId() != R.id.navigation_map || networkChecker || !locationBool) {

                            if (networkChecker) {
                                networkChecker = false;
                            }

                            if (!locationBool) {
                                locationBool = true;
                            }

                            fragmentTransaction.replace(R.id.content, new map_Fragment());
                            fragmentTransaction.addToBackStack(null);

                            // Unlike the other tabs this commit allows state loss, so it does not
                            // throw if it runs after the activity's state has been saved.
                            fragmentTransaction.commitAllowingStateLoss();

                            return true;
                        } else {
                            return true;
                        }

                    case R.id.navigation_links:

                        if (navigation.getSelectedItemId() != R.id.navigation_links) {

                            fragmentTransaction.replace(R.id.content, new links_Fragment()).
                                    commit();
                            fragmentTransaction.addToBackStack(null);

                            return true;
                        } else {
                            return true;
                        }

                    case R.id.navigation_help:

                        // The first help visit after a permission request swaps isFirstTimeChecker
                        // for mapFirstTimeChecker.
                        if (isFirstTimeChecker) {
                            isFirstTimeChecker = false;
                            mapFirstTimeChecker = true;
                        }

                        // Help is a separate activity, so the current fragment stays in place
                        // underneath it.
                        Intent intent = new Intent(MainActivity.this, HelpSliderIntroActivity.class);
                        startActivity(intent);

                        return true;
                }
            }
            // Reached only for a menu ID the switch does not handle.
            return false;
        }
    };

    // Deliberately saves no instance state.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // setSelectedItemId runs the navigation listener, which still sees the flag set and takes
        // its map-only branch; the flag is also cleared here because that branch leaves it set
        // when it returns false.
        if (mapConnectionChecker) {
            navigation.setSelectedItemId(R.id.navigation_map);
            mapConnectionChecker = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebase Analytics Init
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_main);

        // Must be assigned before the listener is attached and before any location or network
        // callback selects a tab.
        navigation = findViewById(R.id.navigation);

        navigation.setItemIconTintList(ColorStateList.valueOf(Color.rgb(169, 169, 169)));
        navigation.setItemTextColor(ColorStateList.valueOf(Color.BLACK));

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);

        // Unregistered in onDestroy; connectivity changes arrive through networkAvailable and
        // networkUnavailable.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // ORing in DISPLAY_SHOW_CUSTOM keeps the existing display options while enabling the
            // centered logo view.
            actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

            ImageView imageView = new ImageView(actionBar.getThemedContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            imageView.setImageResource(R.drawable.androidantennapointfulllogo);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            imageView.setLayoutParams(layoutParams);
            actionBar.setCustomView(imageView);
        }

        // Without Play services no location lookup starts, so the tower data and the map switch
        // never happen in this run.
        if (checkPlayServices()) {

            int duration = 3;
            String msg = "Retrieving location data...";
            Toast toast = Toast.makeText(this, msg, duration);
            toast.show();

            // Order matters: startFusedLocation creates mGoogleApiClient, which the settings check
            // in registerRequestUpdate needs, and mFusedLocationClient, which fireForLocation
            // uses.
            startFusedLocation();
            registerRequestUpdate(this);
        }
    }

    /**
     * Check the device to make sure it has Google Play Services. If it
     * doesn't, show a toast and, when the error can't be recovered from,
     * finish the activity.
     */
    private boolean checkPlayServices() {
        // Returns false in both failure branches, so onCreate skips the lookup whether or not the
        // activity is also finished.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "This device is supported. Please download google play services", Toast.LENGTH_LONG);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG);
                toast.show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the API client only on the first call and reconnects it on later ones; the fused
     * provider client is fetched again either way. The connection callbacks do nothing.
     */
    public void startFusedLocation() {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {

                        }
                    })
                    .build();
            mGoogleApiClient.connect();

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        } else {
            mGoogleApiClient.connect();

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        }
    }

    /**
     * Disconnects the client if one exists; a later startFusedLocation reconnects the same
     * instance.
     */
    public void stopFusedLocation() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Stores the listener so the retry path in fireForLocation can call this again with it, then
     * asks whether high-accuracy updates every 1000 ms can be served. Success goes straight to
     * fireForLocation; a fixable shortfall shows the system dialog, whose answer arrives in
     * onActivityResult with request code 1.
     */
    public void registerRequestUpdate(final LocationListener listener) {

        this.mListener = listener;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder();

        builder.addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("", "All location settings are satisfied.");
                        fireForLocation();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        try {
                            // Request code 1 is the one onActivityResult checks for.
                            status.startResolutionForResult(MainActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("", "PendingIntent unable to execute request.");
                        }
                        break;

                    // No dialog can help here, so no location is fetched and the towers are never
                    // loaded.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("", "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        break;
                }
            }
        });

    }

    /**
     * Without fine location permission it requests it, and onRequestPermissionsResult calls back
     * here on a grant; isFirstTimeChecker marks that the first tower result should open help. With
     * permission it subscribes to updates on the calling thread's looper and acts only on the
     * first non-null fix.
     */
    public void fireForLocation() {

        if (ContextCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)

                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);

            isFirstTimeChecker = true;

        } else {

            try {
                mFusedLocationClient.getLastLocation();
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {

                            @Override
                            public void onLocationResult(LocationResult locationResult) {

                                if (locationResult == null) {
                                    return;
                                }

                                Location lastLocation = locationResult.getLastLocation();

                                if (lastLocation != null) {

                                    // Removing this callback on the first fix makes the lookup
                                    // one-shot; setting locationBool false forces the next map
                                    // selection to rebuild with the new position.
                                    mFusedLocationClient.removeLocationUpdates(this);
                                    locationBool = false;

                                    mainPublicLocation = lastLocation;

                                    MyAsyncTaskHTTP myAsyncTaskHTTP = new MyAsyncTaskHTTP();

                                    // Locale.US keeps a dot as the decimal separator in %f; for
                                    // example lat 40.5, lon -74.25 gives
                                    // base/apapp/?lat=40.500000&lon=-74.250000, where base comes
                                    // from the antennapoint.server system property when it is set.
                                    String address = String.format(Locale.US,
                                            "%s/apapp/?lat=%f&lon=%f",
                                            System.getProperty("antennapoint.server", "https://www.vendor.example"),
                                            lastLocation.getLatitude(),
                                            lastLocation.getLongitude());

                                    myAsyncTaskHTTP.execute(address);
                                    // Setting the listener after execute still works because
                                    // onPostExecute is posted to the main thread and cannot run
                                    // until this main-looper callback returns.
                                    myAsyncTaskHTTP.setOnTaskCompletedListener(new MyAsyncTaskHTTP.OnTaskCompletedListener() {
                                        @Override
                                        public void onCompletion(JSONArray towersArray) {
                                            if (towersArray != null) {
                                                mainPublicTowersArray = towersArray;

                                                // Help is chosen when permission had to be requested
                                                // in this run, otherwise the map.
                                                if (isFirstTimeChecker) {
                                                    navigation.setSelectedItemId(R.id.navigation_help);
                                                } else {
                                                    navigation.setSelectedItemId(R.id.navigation_map);
                                                }
                                            }
                                        }
                                    });

                                }
                            }
                        },

                        Looper.myLooper());

            } catch (NullPointerException nullPointerException) {
                Log.e("Error", "Error");

            } catch (SecurityException securityException) {
                securityException.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

                if (!isGoogleApiClientConnected())
                    mGoogleApiClient.connect();

                registerRequestUpdate(mListener);
            }
        }
    }

    public boolean isGoogleApiClientConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /**
     * Requires mainPublicLocation to have been set by the first fix; only latitude and longitude
     * are copied, so other fields keep that fix's values.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            mainPublicLocation.setLatitude(location.getLatitude());
            mainPublicLocation.setLongitude(location.getLongitude());

            Log.e("HERERERERER", mainPublicLocation.toString());

            final Toast locationReceivedToast = Toast.makeText(getApplicationContext(),
                    "NEW LOCATION RECEIVED",
                    Toast.LENGTH_LONG);

            locationReceivedToast.show();
        }
    }

    @Override
    public void onListFragmentInteraction(towers_Fragment.TowerItem item) {
        Log.e("Item Selected", item.name);

    }

    @Override
    public void onListFragmentInteraction(LinksContent.LinksItem item) {

        //This method gets called when a List Item is Clicked from links_Fragment
        Log.e("test here", item.id);

        Log.e("List Item Clicked", item.toString());

        // ACTION_VIEW lets the system choose a browser or app for the item's URL.
        Uri webpage = Uri.parse(item.link);

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {

        // Detaches the listener before unregistering so this destroyed activity gets no further
        // network callbacks.
        if (networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            this.unregisterReceiver(networkStateReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {

                // An empty result array means the request was interrupted; only a grant resumes
                // the lookup, while a denial leaves location unfetched.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fireForLocation();

                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the location settings dialog from registerRequestUpdate; both accept
        // and cancel call fireForLocation, which requests permission or updates whether or not
        // settings changed.
        if (requestCode == 1) {

            switch (resultCode) {
                case Activity.RESULT_OK: {

                    try {
                        Toast.makeText(this, "Location enabled by user!", Toast.LENGTH_LONG).show();

                        fireForLocation();

                    } catch (Exception e) {
                        Log.e("Error", e.toString());
                    }
                    // All required changes were successfully made
                    break;
                }
                case Activity.RESULT_CANCELED: {

                    try {
                        Toast.makeText(this, "Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
                        fireForLocation();
                    } catch (Exception e) {
                        Log.e("Error", e.toString());
                    }
                    // The user was asked to change settings, but chose not to
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void networkAvailable() {

        // Only records the event; the next map selection rebuilds the map fragment once and resets
        // this flag.
        networkChecker = true;
        Log.e("WORKS", "WORKS");

    }

    @Override
    public void networkUnavailable() {

        networkChecker = false;

        // Runs the navigation listener with networkChecker just cleared, so the map is rebuilt
        // only if another tab was selected or locationBool is false.
        navigation.setSelectedItemId(R.id.navigation_map);

        int duration = Toast.LENGTH_LONG;
        String msg = "There is no network connection, Antenna Point will not work without a " +
                "network connection. Please connect and try again";
        Toast toast = Toast.makeText(this, msg, duration);
        toast.show();

        Log.e("Does NOT", "NOT WORKING");

    }
}
