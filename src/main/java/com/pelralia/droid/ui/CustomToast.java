/*
 * Builds a Toast whose view is inflated from a layout resource, with the text set on that layout's
 * text view and the duration applied.
 */
package com.pelralia.droid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.droid.R;

public class CustomToast extends Toast{
	
	public static Toast makeStyledToast(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout root's own layout parameters are not applied.
		View contentView = inflater.inflate(R.layout.bugu_pad_toast, null);
		TextView tv = (TextView)contentView.findViewById(R.id.bugu_pad_toast_text);
		tv.setText(text);
		toast.setView(contentView);
		toast.setDuration(duration);
		return toast;
	}
	
	protected CustomToast() {
		super(null);
	}

}
