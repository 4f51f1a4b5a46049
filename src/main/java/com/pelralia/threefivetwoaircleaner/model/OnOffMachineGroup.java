/*
 * Holds one power-on and power-off schedule: the two times as strings, a repeatTime list of
 * strings and a valid flag. There is no constructor, so the fields start as null or false until
 * set.
 */
package com.pelralia.threefivetwoaircleaner.model;

import java.util.List;

public class OnOffMachineGroup {

    private String startingUpTime;
    private String powerOffTime;
    private boolean valid;
    private List<String> repeatTime;

    public String getPowerOffTime() {
        return powerOffTime;
    }

    public List<String> getRepeatTime() {
        return repeatTime;
    }

    public String getStartingUpTime() {
        return startingUpTime;
    }

    public boolean isValid() {
        return valid;
    }

    public void setPowerOffTime(String powerOffTime) {
        this.powerOffTime = powerOffTime;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setRepeatTime(List<String> repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setStartingUpTime(String startingUpTime) {
        this.startingUpTime = startingUpTime;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Prints the list through its own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "OnOffMachineGroup{" +
                "startingUpTime='" + startingUpTime + '\'' +
                ", powerOffTime='" + powerOffTime + '\'' +
                ", valid=" + valid +
                ", repeatTime=" + repeatTime +
                '}';
    }
}
