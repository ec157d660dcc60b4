/*
 * Builds a fixed list of six link items once, in a static initializer, and exposes them both in
 * order through ITEMS and by string ID through ITEMS_MAP. Each item's ID is its position as a
 * string, so ITEMS_MAP.get("2") returns the same object as ITEMS.get(2).
 */
package com.zennefen.antennapoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The links shown in the links list.
 */
public class LinksContent {

    /**
     * The link items.
     */
    public static final List<LinksItem> ITEMS = new ArrayList<LinksItem>();

    /**
     * The link items, by ID.
     */
    public static final Map<String, LinksItem> ITEMS_MAP = new HashMap<String, LinksItem>();

    /**
     * Must match the number of cases in createLinksItem; a larger count makes createLinksItem
     * return null for the extra positions, and addItem drops those nulls.
     */
    private static final int COUNT = 6;

    static {
        // Add the link items.
        for (int i = 0; i < COUNT; i++) {
            addItem(createLinksItem(i));
        }
    }

    /**
     * Adds to both collections together so the list and the map always hold the same items; a
     * repeated ID would replace the map entry but add a second list entry.
     */
    private static void addItem(LinksItem item) {
        if (item != null) {
            ITEMS.add(item);
            ITEMS_MAP.put(item.id, item);
        }

    }

    /**
     * Maps positions 0 to 5 to a fixed title and URL, using the position as the ID; any other
     * position falls through to null.
     */
    private static LinksItem createLinksItem(int position) {

        switch (position) {

            case 0  : return new LinksItem(
                    String.valueOf(position),
                    "Example Vendor Shop Now",
                    "https://www.vendor.example/store/HD-TV-antennas.html"
                    );

            case 1  : return new LinksItem(
                    String.valueOf(position),
                    "Example Partner Shop Now",
                    "https://store.partner.example/HD-TV-antennas.html"
                    );

            case 2  : return new LinksItem(
                    String.valueOf(position),
                    "Cord-Cutting Guide",
                    "https://www.vendor.example/cord-cutting-guide.html"
                    );

            case 3  : return new LinksItem(
                    String.valueOf(position),
                    "Antenna FAQs",
                    "https://www.vendor.example/faqs.html"
                    );

            case 4  : return new LinksItem(
                    String.valueOf(position),
                    "Facebook",
                    "https://www.facebook.com/examplevendor"
                    );

            case 5  : return new LinksItem(
                    String.valueOf(position),
                    "Twitter",
                    "https://twitter.com/examplevendor"
                    );

        }

        return null;
    }

    /**
     * A link with its title.
     */
    public static class LinksItem {
        public final String link;
        public final String id;
        public final String linkTitle;


        /**
         * The constructor takes the title before the link, which is not the order the fields are
         * declared in.
         */
        public LinksItem(String id, String title, String link) {
            this.id = id;
            this.linkTitle = title;
            this.link = link;
        }

    }
}
