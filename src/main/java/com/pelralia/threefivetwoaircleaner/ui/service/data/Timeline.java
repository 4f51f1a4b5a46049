/*
 * The ordered steps of a repair request. The server gives each step's date as text, either
 * milliseconds or "yyyy-MM-dd HH:mm:ss"; addNode turns it into a time.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Timeline {

    private final List<Node> nodes = new ArrayList<>();

    public void addNode(String date, String content) {
        nodes.add(new Node(parseTime(date), content));
    }

    public void addAll(Timeline timeline) {
        nodes.addAll(timeline.nodes);
    }

    public Node getNode(int position) {
        return nodes.get(position);
    }

    public int length() {
        return nodes.size();
    }

    /**
     * A date that is neither form gives 0.
     */
    private static long parseTime(String date) {
        if (date == null) {
            return 0;
        }
        if (date.matches("\\d+")) {
            return Long.parseLong(date);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
