package com.pelralia.threefivetwoaircleaner.ui.common;

/** Marker interface without members. */
public interface Marker2 {
}
