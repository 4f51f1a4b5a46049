/*
 * The points of one LineGraph line, in the order they were added.
 */
package com.pelralia.threefivetwoaircleaner.view;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSet {

    private final List<ChartEntry> entries = new ArrayList<ChartEntry>();

    public void addEntry(ChartEntry entry) {
        entries.add(entry);
    }

    public List<ChartEntry> getEntries() {
        return entries;
    }
}
