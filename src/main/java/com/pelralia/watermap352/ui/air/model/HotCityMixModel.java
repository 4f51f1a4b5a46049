/*
 * One row of the add-city list. rowType picks the row kind (3 a line of up to three hot
 * cities, 4 the title line, 5 a divider, 6 a search result); lineHotCity or searchCity holds the
 * row's names.
 */
package com.pelralia.watermap352.ui.air.model;

public class HotCityMixModel {
    public int rowType;
    public LineHotCity lineHotCity;
    public SearchCity searchCity;

    public static class LineHotCity {
        public String city1;
        public String city2;
        public String city3;
    }

    public static class SearchCity {
        public String city;
        public String province;
    }
}
