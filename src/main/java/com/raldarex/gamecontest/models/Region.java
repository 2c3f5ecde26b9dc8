/*
 * Lists of provinces and cities; the two nested types carry identical fields: a name, id, zip
 * code, type and parentId.
 */
package com.raldarex.gamecontest.models;

import java.util.List;

public class Region {
    public static class Province {
        public String name;
        public int id;
        public String zip;
        public int type;
        public int parentId;
    }

    public static class City {
        public String name;
        public int id;
        public String zip;
        public int type;
        public int parentId;
    }

    public List<Province> provinces;
    public List<City> cities;
}
