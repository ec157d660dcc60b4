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

import com.google.android.gms.maps.MapView;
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
        Device.prepare(true, true);
        MainActivity activity = Device.start().get();
        Device.giveFix(Double.parseDouble(System.getProperty("lat", "39.75")),
                Double.parseDouble(System.getProperty("lon", "-104.99")));

        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            MainActivity.navigation.setSelectedItemId(activity.getResources()
                    .getIdentifier("navigation_" + tab, "id", activity.getPackageName()));
            Device.idleUntil(() -> false);
        }

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);

        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        System.out.println("Tab: " + MainActivity.navigation.getMenu()
                .findItem(MainActivity.navigation.getSelectedItemId()).getTitle());
        print(activity.findViewById(R.id.content), "");

        MapView mapView = activity.findViewById(R.id.mapView);
        if (mapView != null) {
            mapView.getMapAsync(map -> {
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
            });
            Device.idleUntil(() -> false);
        }

        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started);
        }

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/antennapoint-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/antennapoint-screen.png");
    }

    /** Prints the texts of the visible views, a list row to a line. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view.getParent() instanceof RecyclerView) {
            List<String> texts = new ArrayList<>();
            collect(view, texts);
            System.out.println(indent + "row: " + String.join(" | ", texts));
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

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
