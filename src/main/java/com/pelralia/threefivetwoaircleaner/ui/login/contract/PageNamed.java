package com.pelralia.threefivetwoaircleaner.ui.login.contract;

/**
 *    Marker interface implemented by the set-password screen.
 */
public interface PageNamed {
}
