/*
 * Stand-in for Baidu location's Poi (com.baidu.location): a point of interest near a fix. The
 * stand-in knows of none, so its fixes carry an empty list.
 */
package com.baidu.location;

public class Poi {

    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
