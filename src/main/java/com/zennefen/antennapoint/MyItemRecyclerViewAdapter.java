/*
 * Shows a list of link items, one row per item, each inflated from fragment_item with the item's
 * linkTitle as its text. Tapping a row passes that row's item to the listener, if one was given.
 * Each ViewHolder finds its row's views once, when the row is inflated, and is reused for other
 * positions as the list scrolls.
 */
package com.zennefen.antennapoint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LinksContent.LinksItem} and makes a call to the
 * specified {@link links_Fragment.OnListFragmentInteractionListener}.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so getItemCount and binding always read the caller's current
     * list.
     */
    private final List<LinksContent.LinksItem> mValues;
    /**
     * May be null; the click handler checks for this before each call.
     */
    private final links_Fragment.OnListFragmentInteractionListener mListener;

    public MyItemRecyclerViewAdapter(List<LinksContent.LinksItem> items, links_Fragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is stored on the holder, and the listener reads holder.mItem when tapped rather
        // than capturing position. A recycled holder therefore reports the item it shows at click
        // time.
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(mValues.get(position).linkTitle);
        // A fresh listener is set on each bind and replaces the one left from the holder's
        // previous position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final Button mVisitButton;
        public LinksContent.LinksItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
            mVisitButton = view.findViewById(R.id.link_button);
            // Made non-clickable so the button does not take taps for itself; selection is handled
            // by the row's click listener.
            mVisitButton.setClickable(false);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
