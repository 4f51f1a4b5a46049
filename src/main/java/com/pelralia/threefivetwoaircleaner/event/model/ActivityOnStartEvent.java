/*
 * Event carrying the name of an activity that started. It has no getter, so the name is reachable
 * only through toString.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

public class ActivityOnStartEvent extends CommonEvent {

    private String activityName;

    public ActivityOnStartEvent(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public String toString() {
        return "ActivityOnStartEvent{" +
                "activityName='" + activityName + '\'' +
                '}';
    }
}
