package com.pelralia.threefivetwoaircleaner.f;

import android.content.Context;

import java.util.Calendar;

/**
 * Screen units and the parts of the current time the charts are laid out by.
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	/** Density-independent pixels to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static int getCurrentSecond() {
		return Calendar.getInstance().get(Calendar.SECOND);
	}
}
