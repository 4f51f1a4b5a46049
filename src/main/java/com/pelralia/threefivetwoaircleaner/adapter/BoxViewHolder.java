/*
 * Caches the icon, the three text views and the click container of one box row, so rows in
 * BoxMainFragment's list are bound without repeated lookups.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

class BoxViewHolder {
    
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView statusView;
    public ViewGroup container;
    
    /**
     * statusView is read from the layout's hintTextView id. Any id that is absent from the row
     * leaves its field null.
     */
    BoxViewHolder(final View view) {
        icon = (ImageView) view.findViewById(R.id.boxImageView);
        titleView = (TextView) view.findViewById(R.id.titleTextView);
        subtitleView = (TextView) view.findViewById(R.id.subtitleTextView);
        statusView = (TextView) view.findViewById(R.id.hintTextView);
        container = (ViewGroup) view.findViewById(R.id.holder);
    }
    
}
