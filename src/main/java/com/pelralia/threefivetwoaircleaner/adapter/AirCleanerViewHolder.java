/*
 * Caches the eight child views of one air-cleaner row, so getView looks them up only once, when
 * the row is created.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

class AirCleanerViewHolder {
    
    public ImageView icon;
    public ImageView badge;
    public TextView nameView;
    public TextView modelView;
    public TextView infoView;
    public TextView stateView;
    public TextView hintView;
    public ViewGroup container;
    
    /**
     * Looks each view up by id within the given row. An id that is missing from the layout leaves
     * its field null, and a view of a different type fails the cast.
     */
    AirCleanerViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.airCleanerImageView);
        badge = (ImageView) view.findViewById(R.id.linkageImageView);
        nameView = (TextView) view.findViewById(R.id.nameTextView);
        modelView = (TextView) view.findViewById(R.id.modelTextView);
        infoView = (TextView) view.findViewById(R.id.infoTextView);
        stateView = (TextView) view.findViewById(R.id.stateTextView);
        hintView = (TextView) view.findViewById(R.id.hintTextView);
        container = (ViewGroup) view.findViewById(R.id.holder);
    }
    
}
