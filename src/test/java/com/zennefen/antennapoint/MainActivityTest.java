/*
 * Robolectric tests that drive MainActivity as a user would, through Device. prepare sets up the
 * permission, GPS and a fresh static state, start runs the activity to resumed, and giveFix feeds
 * a fix and waits for the towers. Tabs are switched through the static navigation view, and the
 * main looper is idled so the fragment change in R.id.content has taken effect before it is
 * checked. Results are read from what the app leaves behind: the selected tab and fragment,
 * toasts, log lines and the intents that the shadow activity recorded as started.
 */
package com.zennefen.antennapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fragment that the content container holds now.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Idling commits the tab's fragment change, and laying out lets the RecyclerView attach its
     * visible rows, without which getChildAt would find none. Only list tabs may be passed, since
     * the view is cast to RecyclerView.
     */
    private static RecyclerView selectList(MainActivity activity, int tab) {
        MainActivity.navigation.setSelectedItemId(tab);
        Device.idle();
        Device.layOut(activity);
        return (RecyclerView) shown(activity).getView();
    }

    @Test
    public void startShowsNavigationLogoAndTheTowersOnTheMapTab() throws Exception {
        MainActivity activity = Device.startAtHome();

        Menu menu = MainActivity.navigation.getMenu();
        // Four tabs, Towers first and Help last; the logo is the action bar's custom view.
        assertEquals(4, menu.size());
        assertEquals("Towers", menu.getItem(0).getTitle());
        assertEquals("Help", menu.getItem(3).getTitle());
        assertTrue(activity.getSupportActionBar().getCustomView() instanceof ImageView);
        assertTrue(ShadowToast.showedToast("Retrieving location data..."));

        assertEquals(Device.HOME_LAT, MainActivity.mainPublicLocation.getLatitude(), 1e-9);
        // After the fix the location is stored, nine towers come back from the tower server for
        // the home point, and the Map tab is selected.
        assertEquals(9, MainActivity.mainPublicTowersArray.length());
        assertEquals(R.id.navigation_map, MainActivity.navigation.getSelectedItemId());
        assertTrue(shown(activity) instanceof map_Fragment);
    }

    @Test
    public void firstTimeUserGrantsThePermissionAndLandsOnTheHelpSlider() throws Exception {
        // Without the permission, starting the activity requests ACCESS_FINE_LOCATION. The shadow
        // grants it before the result is delivered, so later permission checks by the activity
        // also see it granted.
        Device.prepare(false, true);
        MainActivity activity = Device.start().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Device.giveFix(Device.HOME_LAT, Device.HOME_LON);

        // A first run ends on the Help tab and starts HelpSliderIntroActivity.
        assertEquals(R.id.navigation_help, MainActivity.navigation.getSelectedItemId());
        assertEquals(HelpSliderIntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void towersTabShowsARowPerTowerAndHandsATapToTheActivity() throws Exception {
        MainActivity activity = Device.startAtHome();
        RecyclerView list = selectList(activity, R.id.navigation_towers);

        assertEquals(9, list.getAdapter().getItemCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The first row shows one call sign, affiliate and virtual channel per line, each line
        // ending in a newline, with the affiliate in R.id.id and the distance as 13.2 mi.
        assertEquals("Lookout Ridge", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("ABC", ((TextView) row.findViewById(R.id.id)).getText().toString());
        assertEquals("13.2 mi.", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        assertEquals("KAAA-DT\nKAAA-D2\n", ((TextView) row.findViewById(R.id.call_sign)).getText().toString());
        assertEquals("ABC\nMeTV\n", ((TextView) row.findViewById(R.id.affiliate)).getText().toString());
        assertEquals("7.1\n7.2\n", ((TextView) row.findViewById(R.id.vc)).getText().toString());
        assertEquals("35", ((TextView) row.findViewById(R.id.dtv)).getText().toString());

        // A tap goes through the activity's listener, which logs the tower's name under the tag
        // Item Selected.
        row.performClick();
        assertEquals("Lookout Ridge", ShadowLog.getLogsForTag("Item Selected").get(0).msg);
    }

    @Test
    public void linksTabShowsSixLinksAndATapOpensIt() throws Exception {
        MainActivity activity = Device.startAtHome();
        RecyclerView list = selectList(activity, R.id.navigation_links);

        assertEquals(6, list.getAdapter().getItemCount());
        // Tapping the third link starts an ACTION_VIEW intent for that link's URI.
        list.getChildAt(2).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(LinksContent.ITEMS.get(2).link), view.getData());
    }

    @Test
    public void helpTabShowsSevenPagesAndDoneBringsBackTheMapTab() throws Exception {
        Device.prepare(true, true);
        // The controller is kept so the activity can be paused and stopped while the help slider
        // covers it, and restarted afterwards.
        ActivityController<MainActivity> main = Device.start();
        MainActivity activity = main.get();
        Device.giveFix(Device.HOME_LAT, Device.HOME_LON);
        // Help is chosen from the Towers tab, and doing so starts the slider whose intent is used
        // below.
        selectList(activity, R.id.navigation_towers);
        MainActivity.navigation.setSelectedItemId(R.id.navigation_help);
        main.pause().stop();

        HelpSliderIntroActivity help = Robolectric.buildActivity(HelpSliderIntroActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The slider's own views: the pager, the separator and the bar of Skip, indicator, Next and Done.
        ViewGroup slider = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) slider.getChildAt(0);
        ViewGroup bar = (ViewGroup) slider.getChildAt(2);
        assertEquals(7, pager.getAdapter().getCount());
        // Six taps on Next move the pager from page 0 to page 6, the last of seven; Done then
        // finishes the slider.
        for (int page = 1; page < 7; page++) {
            bar.getChildAt(2).performClick();
        }
        assertEquals(6, pager.getCurrentItem());
        bar.getChildAt(3).performClick();
        assertTrue(help.isFinishing());

        // Brought back after the slider, MainActivity shows the Map tab rather than Help.
        main.restart().start().resume();
        Device.idle();
        assertTrue(shown(activity) instanceof map_Fragment);
        assertEquals(R.id.navigation_map, MainActivity.navigation.getSelectedItemId());
    }

    @Test
    public void losingTheNetworkToastsAndShowsTheMapTabThatReloadsWhenItIsBack() throws Exception {
        MainActivity activity = Device.startAtHome();
        selectList(activity, R.id.navigation_towers);
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // The loss is simulated by a null active network and the connectivity broadcast; idle
        // delivers the broadcast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        assertTrue(ShadowToast.showedToast("There is no network connection, Antenna Point will not work without a "
                + "network connection. Please connect and try again"));
        // Though the Towers tab was shown, the loss puts up the Map tab.
        assertEquals(R.id.navigation_map, MainActivity.navigation.getSelectedItemId());
        Fragment lostMap = shown(activity);
        assertTrue(lostMap instanceof map_Fragment);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        // After the network returns, choosing the Map tab again must give a new map fragment
        // rather than the one shown while offline; this is how the reload is checked.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_map);
        Device.idle();
        assertTrue(shown(activity) instanceof map_Fragment);
        assertFalse(shown(activity) == lostMap);
    }

    @Test
    public void locationOffAsksForTheSettingsAndEachAnswerTriesAgain() throws Exception {
        // With GPS off, starting the activity asks for the location settings screen with request
        // code 1.
        Device.prepare(true, false);
        MainActivity activity = Device.start().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);
        LocationManager locationManager = Device.locationManager();

        // Cancelling shows a toast and still leaves one location listener registered.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("Location not enabled, user cancelled."));
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once the provider is on, RESULT_OK shows a toast, and a fix then leads to the Map tab as
        // in a normal start.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.showedToast("Location enabled by user!"));
        Device.giveFix(Device.HOME_LAT, Device.HOME_LON);
        assertEquals(R.id.navigation_map, MainActivity.navigation.getSelectedItemId());
    }
}
