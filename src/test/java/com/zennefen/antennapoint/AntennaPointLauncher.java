/*
 * Runs the whole app once on a Robolectric phone and reports its screen as text. Device prepares
 * the phone, starts MainActivity and gives it a GPS fix, and a tab may then be chosen by the name
 * of its menu id. After that the screen is laid out, walked and printed: print turns visible
 * TextViews into indented lines, and collect turns each list row into one line. When the map view
 * is present, its camera, markers and circles are printed, then any started activity, and last the
 * laid-out screen is drawn to a PNG.
 */
package com.zennefen.antennapoint;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts Antenna Point on Robolectric's phone, as its launcher would, and prints what the screen shows:
 * mvn -q test -Dtest=AntennaPointLauncher [-Dlat=..] [-Dlon=..] [-Dtab=towers|map|links|help]
 * The screen is also saved as target/antennapoint-screen.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AntennaPointLauncher {

    @Test
    public void launch() throws Exception {
        // Grants the location permission, turns GPS on and clears MainActivity's static state, so
        // a run does not see a location or towers from an earlier one.
        Device.prepare(true, true);
        MainActivity activity = Device.start().get();
        // The fix comes from -Dlat and -Dlon, else the home point; giveFix returns once the towers
        // array is filled or after five seconds, so the run goes on even if no towers arrive.
        Device.giveFix(Double.parseDouble(System.getProperty("lat", String.valueOf(Device.HOME_LAT))),
                Double.parseDouble(System.getProperty("lon", String.valueOf(Device.HOME_LON))));

        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            // The id is looked up by its name, so -Dtab=links selects R.id.navigation_links;
            // idling afterwards runs the queued fragment change before the screen is read.
            MainActivity.navigation.setSelectedItemId(activity.getResources()
                    .getIdentifier("navigation_" + tab, "id", activity.getPackageName()));
            Device.idle();
        }

        // 720x1280 px is 360x640 dp at xhdpi's factor of 2, the same size as the bitmap drawn
        // below.
        View screen = Device.layOut(activity);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Every toast shown so far is listed, its text read by reflection from the toast's
            // shadow.
            System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        System.out.println("Tab: " + MainActivity.navigation.getMenu()
                .findItem(MainActivity.navigation.getSelectedItemId()).getTitle());
        print(activity.findViewById(R.id.content), "");

        // The map view exists only while the Map tab is shown; Device.map waits for getMapAsync's
        // callback before the camera is read.
        if (activity.findViewById(R.id.mapView) != null) {
            GoogleMap map = Device.map(activity);
            CameraPosition camera = map.getCameraPosition();
            System.out.printf("Map: type %d, camera on %.4f,%.4f zoom %.2f bearing %.1f%n", map.getMapType(),
                    camera.target.latitude, camera.target.longitude, camera.zoom, camera.bearing);
            for (MarkerOptions marker : map.getMarkers()) {
                System.out.printf("  marker at %.4f,%.4f: %s (%s)%n", marker.getPosition().latitude,
                        marker.getPosition().longitude, marker.getTitle(), marker.getSnippet());
            }
            for (CircleOptions circle : map.getCircles()) {
                System.out.printf("  circle of radius %.0f m%n", circle.getRadius());
            }
        }

        // The next intent the activity started that the shadow has not yet handed out, such as the
        // help slider or a link's view.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started);
        }

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project under Maven; the
        // quality of 100 has no effect because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream("target/antennapoint-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/antennapoint-screen.png");
    }

    /** Prints the texts of the visible views, and every row of a list, a row to a line. */
    private static void print(View view, String indent) {
        // A hidden or fully transparent view is skipped together with its whole subtree, so a
        // button kept at alpha 0 is not printed.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            // RecyclerView is tested before ViewGroup. Instead of its attached children, a fresh
            // holder is created and bound for each adapter position, so rows beyond the screen are
            // printed as well.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                List<String> texts = new ArrayList<>();
                collect(row.itemView, texts);
                System.out.println(indent + "row: " + String.join(" | ", texts));
            }
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Gathers a row's non-empty texts without checking visibility. Each text is trimmed and its
     * line breaks are joined, so "ABC\nMeTV\n" becomes "ABC, MeTV", and print joins the texts with
     * " | ".
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace("\n", ", "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
