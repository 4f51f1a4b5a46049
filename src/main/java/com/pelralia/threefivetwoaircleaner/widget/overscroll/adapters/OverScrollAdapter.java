/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.pelralia.threefivetwoaircleaner.widget.overscroll.adapters;

public interface OverScrollAdapter {
}
