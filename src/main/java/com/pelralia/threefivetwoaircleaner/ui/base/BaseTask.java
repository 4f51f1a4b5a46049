/*
 * Abstract base; subclasses put their work in run2.
 */
package com.pelralia.threefivetwoaircleaner.ui.base;

public abstract class BaseTask {

    public abstract void run2();

}
