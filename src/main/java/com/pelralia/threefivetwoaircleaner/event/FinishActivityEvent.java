/*
 * EventBus event asking the open device screens to close themselves; it carries no data.
 */
package com.pelralia.threefivetwoaircleaner.event;

public class FinishActivityEvent {
}
