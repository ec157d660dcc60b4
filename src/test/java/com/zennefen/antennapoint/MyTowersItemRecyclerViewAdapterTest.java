/*
 * Checks each row as the towers adapter binds it: an empty affiliate shows None, the distance is
 * shown rounded up to one decimal, and the range band changes just past 35 and past 50 miles.
 */
package com.zennefen.antennapoint;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTowersItemRecyclerViewAdapterTest {

    @Test
    public void rowShowsNoneForNoAffiliateTheDistanceRoundedUpAndTheRangeBandsAtTheirEdges() {
        // Each edge and a hundredth past it: 35.0 shows 35 mi. in the 35-mile band, 35.01 rounds
        // up to 35.1 mi. in the 50-mile band, and 50.01 shows 50.1 mi. in the 70-mile band.
        double[] distances = {35.0, 35.01, 50.0, 50.01};
        String[] bands = {"35-mile radius", "50-mile radius", "50-mile radius", "70-mile radius"};
        String[] shownDistances = {"35 mi.", "35.1 mi.", "50 mi.", "50.1 mi."};
        List<towers_Fragment.TowerItem> towers = new ArrayList<>();
        for (double distance : distances) {
            towers.add(new towers_Fragment.TowerItem("Tower", "", distance, new JSONObject(), "20"));
        }
        // A null listener is enough, as no row is clicked.
        MyTowersItemRecyclerViewAdapter adapter = new MyTowersItemRecyclerViewAdapter(towers, null);

        for (int i = 0; i < distances.length; i++) {
            MyTowersItemRecyclerViewAdapter.ViewHolder row =
                    adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(row, i);
            assertEquals("None", row.mIdView.getText().toString());
            assertEquals(shownDistances[i], row.mDistanceView.getText().toString());
            assertEquals(bands[i], row.mDistanceDrawableTextView.getText().toString());
        }
    }
}
