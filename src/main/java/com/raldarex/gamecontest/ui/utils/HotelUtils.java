package com.raldarex.gamecontest.ui.utils;

import java.util.Collection;

/**
 * Small helpers for the sectioned (expandable) lists.
 */
public class HotelUtils {

    /**
     * True when the collection is null or holds nothing.
     */
    public static boolean isEmpty(Collection<?> collection) {
        // The null check runs first, so isEmpty() is never called on null.
        return collection == null || collection.isEmpty();
    }
}
