package com.zennefen.antennapoint;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment representing the list of towers around the user.
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class towers_Fragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    public towers_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);

        //one tower item per tower of our main array of towers
        JSONArray towersArray = MainActivity.mainPublicTowersArray;
        List<TowerItem> towerItems = new ArrayList<>();
        if (towersArray != null) {
            try {
                for (int i = 0; i < towersArray.length(); i++) {
                    JSONObject tower = towersArray.getJSONObject(i);
                    towerItems.add(new TowerItem(tower.getString("name"), tower.getString("affiliate"),
                            tower.getDouble("distance"), tower.getJSONObject("vc_map"), tower.getString("dtv")));
                }
            } catch (JSONException e) {
                Log.e("Error e", "JSON exception");
            }
        }

        MyTowersItemRecyclerViewAdapter adapter = new MyTowersItemRecyclerViewAdapter(towerItems, mListener);
        recyclerView.setAdapter(adapter);
        adapter.localNotifyDataSetChanged(towersArray);
        return recyclerView;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TowerItem item);
    }

    /**
     * A tower with what its list row shows.
     */
    public static class TowerItem {
        public final String name;
        public final String affiliate;
        public final double distance;
        public final JSONObject vcMap;
        public final String dtv;

        public TowerItem(String name, String affiliate, double distance, JSONObject vcMap, String dtv) {
            this.name = name;
            this.affiliate = affiliate;
            this.distance = distance;
            this.vcMap = vcMap;
            this.dtv = dtv;
        }
    }
}
