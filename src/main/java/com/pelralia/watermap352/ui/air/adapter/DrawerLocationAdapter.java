/*
 * Feeds a swipe menu list of drawer rows built from DrawerSwipeModel items, where one kind of row
 * is a located city and the rest are ordinary cities. getView reuses rows through a
 * DrawerItemHolder stored as the view tag, and turns each item's aqi into a level through
 * QualityResources, whose description and colour fill the status badge.
 */
package com.pelralia.watermap352.ui.air.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelralia.watermap352.R;
import com.pelralia.watermap352.ui.air.model.DrawerSwipeModel;
import com.pelralia.watermap352.util.QualityResources;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;
import com.pelralia.watermap352.widget.swipemenulistview.SwipeMenuBaseAdapter;

import java.util.List;

public class DrawerLocationAdapter extends SwipeMenuBaseAdapter {

    private List<DrawerSwipeModel> drawerItems;
    private Activity activity;

    public DrawerLocationAdapter(Activity activity, List<DrawerSwipeModel> drawerItems) {
        this.activity = activity;
        this.drawerItems = drawerItems;
    }

    @Override
    public int getCount() {
        return drawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return drawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed and do not identify a
        // city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_drawer_location, null);
            holder = new DrawerItemHolder(convertView);
        } else {
            // Valid because the holder constructor sets itself as the tag of every view this
            // method inflates.
            holder = (DrawerItemHolder) convertView.getTag();
        }

        DrawerSwipeModel item = drawerItems.get(position);
        // The AQI number is written for every row, even where the failed location branch then
        // hides it.
        holder.aqiView.setText("" + item.aqi);

        if (!item.isLocation) {//传统的

            // INVISIBLE keeps the icon's space so city names line up with the location row, whose
            // icon is shown.
            holder.iconView.setVisibility(View.INVISIBLE);

            holder.cityNameView.setText(item.name);

            // 显示aqi和状态
            holder.aqiView.setVisibility(View.VISIBLE);
            int airQuality = QualityResources.instance.airQualityLevel(item.aqi);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(QualityResources.instance.levelDescription(airQuality));
            holder.statusView.setBackgroungColor(ContextCompat.getColor(activity, QualityResources.instance.airQualityColor(airQuality)));

        } else {//定位的

            // An empty name on the location row means no city was found, so only the failure text
            // is shown.
            if (TextUtils.isEmpty(item.name)) {
                holder.cityNameView.setText("定位失败");

                holder.statusView.setVisibility(View.GONE);
                holder.aqiView.setVisibility(View.GONE);

            } else {
                holder.cityNameView.setText(item.name);

                // 显示aqi和状态
                holder.aqiView.setVisibility(View.VISIBLE);
                int airQuality = QualityResources.instance.airQualityLevel(item.aqi);
                // Visibility is restored explicitly here because a recycled row may come from the
                // failure case, which set it GONE.
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(QualityResources.instance.levelDescription(airQuality));
                holder.statusView.setBackgroungColor(ContextCompat.getColor(activity, QualityResources.instance.airQualityColor(airQuality)));
            }

            holder.iconView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class DrawerItemHolder {

        ImageView iconView;
        TextView cityNameView;
        TextView aqiView;
        RoundTextView statusView;

        public DrawerItemHolder(View view) {

            iconView = view.findViewById(R.id.item_drawer_location);
            cityNameView = view.findViewById(R.id.item_drawer_location_city);
            aqiView = view.findViewById(R.id.item_drawer_aiq_value);
            statusView = view.findViewById(R.id.item_drawer_location_air_status);

            view.setTag(this);
        }

    }
}
