/*
 * Callback through which CommonEventManager delivers each dispatched CommonEvent.
 */
package com.pelralia.threefivetwoaircleaner.core.event.listener;

import com.pelralia.threefivetwoaircleaner.event.model.CommonEvent;

public interface CommonEventListener {
    void onCommonEventOccurred(CommonEvent event);
}
