/*
 * Root type of every event sent through CommonEventManager.
 */
package com.pelralia.threefivetwoaircleaner.event.model;

public abstract class CommonEvent implements Cloneable{

    @Override
    public CommonEvent clone() {
        CommonEvent  event = null;
        try {
            // Object.clone makes a shallow copy. CommonEvent implements Cloneable, so its
            // subclasses never reach the catch.
            event = (CommonEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return event;
    }
}
