/*
 * Shows tower items as rows, all inflated from fragment_towers. Each row shows the affiliate (or
 * "None"), the name, a distance band label and image, one line per station from the item's vcMap,
 * the dtv text, and the distance rounded up to one decimal place. A static JSONArray is shared by
 * every instance; localNotifyDataSetChanged stores a non-null array there, and only then does
 * updateTable tell the RecyclerView to rebind. getItemViewType marks position 0 as a header, but
 * onCreateViewHolder builds the same holder whatever type it gets.
 */
package com.zennefen.antennapoint;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
   * {@link RecyclerView.Adapter} that can display a {@link towers_Fragment.TowerItem} and makes a call to the
   * specified {@link towers_Fragment.OnListFragmentInteractionListener}.
   */
public class MyTowersItemRecyclerViewAdapter extends RecyclerView.Adapter<MyTowersItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference; the row count and every bind read this list directly.
     */
    private final List<towers_Fragment.TowerItem> mValues;
    private final towers_Fragment.OnListFragmentInteractionListener mListener;

    /**
     * Returned by getItemViewType for position 0 only.
     */
    private static final int TYPE_HEADER = 0; // Declaring the type of views and assiging them an int value
    private static final int TYPE_ITEM = 1;
    /**
     * Static, so one value is shared by all adapters of this class; it stays null until
     * localNotifyDataSetChanged gets a non-null array.
     */
    public static JSONArray localTowersArray;

    public MyTowersItemRecyclerViewAdapter(List<towers_Fragment.TowerItem> items, towers_Fragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Does nothing until a non-null array has been stored, so early calls leave the list
     * untouched.
     */
    public void updateTable(){
        if(localTowersArray != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read here, so header and item positions get the same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_towers, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // affiliate must not be null, or equals throws; an empty string shows as "None".
        if(mValues.get(position).affiliate.equals("")){
            holder.mIdView.setText("None");
        }else{
            holder.mIdView.setText(mValues.get(position).affiliate);
        }
        holder.mContentView.setText(mValues.get(position).name);
        Log.d("Test", mValues.get(position).name);
        // The 35-mile label is set first on every bind because holders are recycled. The branches
        // below then change it only for larger distances: 35.0 keeps this label, 42 gets "50-mile
        // radius", and 51 or more gets "70-mile radius".
        holder.mDistanceDrawableTextView.setText("35-mile radius");

        if (holder.mItem.distance <= 35) {
            holder.mDistanceDrawable.setImageResource(R.drawable.smalldistancetowers);
        }else if (holder.mItem.distance > 35 && holder.mItem.distance <= 50){
            holder.mDistanceDrawableTextView.setText("50-mile radius");
            holder.mDistanceDrawable.setImageResource(R.drawable.second_circle_drawable);
        }else {
            holder.mDistanceDrawableTextView.setText("70-mile radius");
            holder.mDistanceDrawable.setImageResource(R.drawable.third_circle_drawable);
        }


        JSONObject vcMap = mValues.get(position).vcMap;

        //APPEND EACH STATION'S CALL SIGN, AFFILIATION AND CHANNEL ON ITS OWN LINE
        holder.mCallSign.setText("");
        // All three columns are cleared before appending. Otherwise a recycled holder would keep
        // the previous row's stations above the new ones.
        holder.mVC.setText("");
        holder.mAffiliate.setText("");
        // Each station appends one line to each of the three columns, so line n of each column
        // belongs to the same station, in the order the keys are returned. Every line, the last
        // included, ends with a newline.
        Iterator<String> keys = vcMap.keys();
        while ( keys.hasNext() ) {
            String key = keys.next();
            // An entry whose lookup throws JSONException goes to the empty catch, and the loop
            // moves on to the next key.
            try {
                JSONObject valuesAtKey = (JSONObject) vcMap.get(key);
                holder.mCallSign.append(valuesAtKey.getString("call_sign"));
                holder.mCallSign.append("\n");
                holder.mAffiliate.append(valuesAtKey.getString("affiliation"));
                holder.mAffiliate.append("\n");
                holder.mVC.append(valuesAtKey.getString("digital_channel"));
                holder.mVC.append("\n");
            } catch (JSONException e) {
            }

        }
        holder.mCallSign.requestLayout();
        holder.mAffiliate.requestLayout();
        holder.mVC.requestLayout();

        holder.mDTV.setText(mValues.get(position).dtv);

        //TRUNCATE ZEROS THAT CAN COME AFTER A DECIMAL
        DecimalFormat decim = new DecimalFormat("#.#");
        // With pattern "#.#" and CEILING, 12.34 becomes "12.4" and 12.0 becomes "12", since the
        // optional digit drops a trailing zero. The row then reads "12.4 mi.".
        decim.setRoundingMode(RoundingMode.CEILING);
        String truncatedDistance = decim.format(mValues.get(position).distance) + " mi.";
        holder.mDistanceView.setText(truncatedDistance);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in binding, holder.mItem is read at tap time, so the callback gets the item
                // shown when the row is tapped.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * A null argument is ignored, so the stored array and the list display stay as they were.
     */
    public void localNotifyDataSetChanged(JSONArray globalTowersArray) {
            if (globalTowersArray != null) {
                localTowersArray = globalTowersArray;
                updateTable();
            }
            return;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * The child views are looked up once per inflated row and reused on every bind of that holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        public final TextView mDistanceView;
        public final TextView mCallSign;
        public final TextView mVC;
        public final TextView mAffiliate;
        public final TextView mDistanceDrawableTextView;
        public final ImageView mDistanceDrawable;
        public final TextView mDTV;
        public towers_Fragment.TowerItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = view.findViewById(R.id.id);
            mContentView = view.findViewById(R.id.content);
            mDistanceView = view.findViewById(R.id.distance);

            mDistanceDrawableTextView = view.findViewById(R.id.distance_drawable_text_label);
            mDistanceDrawable = view.findViewById(R.id.distance_drawable);

            mCallSign = view.findViewById(R.id.call_sign);
            mVC = view.findViewById(R.id.vc);
            mDTV = view.findViewById(R.id.dtv);
            mAffiliate = view.findViewById(R.id.affiliate);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * {@link RecyclerView.ViewHolder} that should be used to inflate header views that are to be assigned values
         */

        public HeaderViewHolder(View view){
            super(view);
        }
    }
}
