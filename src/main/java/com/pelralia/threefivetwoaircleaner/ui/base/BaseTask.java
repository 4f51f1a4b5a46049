/*
 * Abstract base; subclasses release their device callbacks in detach.
 */
package com.pelralia.threefivetwoaircleaner.ui.base;

public abstract class BaseTask {

    public abstract void detach();

}
