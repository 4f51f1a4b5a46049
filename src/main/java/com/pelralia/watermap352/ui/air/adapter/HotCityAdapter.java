/*
 * Drives a RecyclerView city picker built from a flat list of HotCityMixModel rows, whose
 * rowType picks the layout: 3 is a row of up to three city tags, 4 a title line, 5 a divider
 * and 6 a search result. The constructor merges the names from UserOwnerCityModel into
 * userCityNames, and every bind checks that list to draw a city as already added and drop its
 * click handler. Clicks on cities not yet added go to the OnCitySelectListener set through
 * setOnHotAdapterListener. Search rows colour each match of keyword, so setKeyword should be
 * called before those rows are bound.
 */
package com.pelralia.watermap352.ui.air.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.watermap352.R;
import com.pelralia.watermap352.bean.UserCityEntity;
import com.pelralia.watermap352.model.UserOwnerCityModel;
import com.pelralia.watermap352.ui.air.model.HotCityMixModel;
import com.pelralia.watermap352.util.ToastHelper;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {

    private Activity activity;
    private OnCitySelectListener listener;
    private List<HotCityMixModel> hotCities;
    /**
     * The caller's list itself, not a copy; the constructor adds to it, so the caller sees the
     * merged names too.
     */
    private List<String> userCityNames;

    /**
     * Matched case-sensitively against the search row text in highlightKeyword.
     */
    public String keyword;

    public HotCityAdapter(Activity activity, List<HotCityMixModel> hotCities, List<String> userCityNames) {
        this.activity = activity;
        this.hotCities = hotCities;
        this.userCityNames = userCityNames;

        // Names are appended without a duplicate check; duplicates are harmless because the list
        // is only queried with contains.
        List<UserCityEntity> userCityEntityList = UserOwnerCityModel.getInstance().getUserCityEntityList();
        for (UserCityEntity entity : userCityEntityList) {
            this.userCityNames.add(entity.getCity_name());
        }
    }

    public interface OnCitySelectListener {
        void onCitySelected(String cityName);
    }

    @Override
    public int getItemCount() {
        return hotCities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView passes this value into onCreateViewHolder, so each model's rowType must
        // be one of 3, 4, 5 or 6.
        return hotCities.get(position).rowType;
    }

    public void setOnHotAdapterListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Any other type leaves view null, and RecyclerView.ViewHolder rejects a null itemView
        // with an exception.
        switch (viewType) {
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_city_divider, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_city_line, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_city_title_line, parent, false);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_city_search, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder v, int i) {

        // Types 4 and 5 have static layouts, so only types 3 and 6 bind data.
        int viewType = getItemViewType(i);

        if (viewType == 3) {

            HotCityMixModel hotCity = hotCities.get(i);

            if (!TextUtils.isEmpty(hotCity.lineHotCity.city1)) {
                final String cityName = hotCity.lineHotCity.city1;

                // The literal "定位" entry marks the location slot: it shows the icon, keeps its
                // text and takes no clicks.
                if (TextUtils.equals(cityName, "定位")) {
                    v.name1View.setText("定位");
                    v.iconView.setVisibility(View.VISIBLE);
                    v.iconView.setVisibility(View.VISIBLE);
                    v.name1View.setOnClickListener(null);
                } else {
                    // The first slot styles its wrapping layout1 background, while slots two and
                    // three set the background on the TextView itself.
                    if (userCityNames.contains(cityName)) {
                        v.layout1.setBackground(ContextCompat.getDrawable(activity, R.drawable.add_city_tag_selected_bg));
                        v.name1View.setTextColor(Color.parseColor("#00B2DE"));
                        v.name1View.setOnClickListener(null);
                    } else {
                        v.layout1.setBackground(ContextCompat.getDrawable(activity, R.drawable.add_city_tag_unselect_bg));
                        v.name1View.setTextColor(Color.parseColor("#666666"));
                        v.name1View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onCitySelected(cityName);
                                }
                            }
                        });
                    }
                    // Runs for every named city other than the location entry, hiding the icon
                    // that a recycled holder may still show.
                    v.iconView.setVisibility(View.GONE);
                    v.name1View.setText(hotCity.lineHotCity.city1);
                }
            }

            // Slots two and three repeat the same rule: already added means selected style and no
            // listener, otherwise grey style and a click that reports this slot's name.
            if (!TextUtils.isEmpty(hotCity.lineHotCity.city2)) {
                final String cityName = hotCity.lineHotCity.city2;
                v.name2View.setVisibility(View.VISIBLE);
                v.name2View.setText(cityName);
                if (userCityNames.contains(cityName)) {
                    v.name2View.setBackground(ContextCompat.getDrawable(activity, R.drawable.add_city_tag_selected_bg));
                    v.name2View.setTextColor(Color.parseColor("#28ADF0"));
                    v.name2View.setOnClickListener(null);
                } else {
                    v.name2View.setBackground(ContextCompat.getDrawable(activity, R.drawable.add_city_tag_unselect_bg));
                    v.name2View.setTextColor(Color.parseColor("#434343"));
                    v.name2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCitySelected(cityName);
                            }
                        }
                    });
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's width, so tags in short rows
                // stay in the same columns as full rows.
                v.name2View.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(hotCity.lineHotCity.city3)) {
                final String cityName = hotCity.lineHotCity.city3;
                v.name3View.setVisibility(View.VISIBLE);
                v.name3View.setText(cityName);
                if (userCityNames.contains(cityName)) {
                    v.name3View.setBackground(ContextCompat.getDrawable(activity, R.drawable.add_city_tag_selected_bg));
                    v.name3View.setTextColor(Color.parseColor("#28ADF0"));
                    v.name3View.setOnClickListener(null);
                } else {
                    v.name3View.setBackground(ContextCompat.getDrawable(activity, R.drawable.add_city_tag_unselect_bg));
                    v.name3View.setTextColor(Color.parseColor("#434343"));
                    v.name3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCitySelected(cityName);
                            }
                        }
                    });
                }
            } else {
                v.name3View.setVisibility(View.INVISIBLE);
            }

        } else if (viewType == 4 || viewType == 5) {
            //不做处理

        } else if (viewType == 6) {

            HotCityMixModel hotCity = hotCities.get(i);

            // The shown text is "city, province", so a keyword can be highlighted in either part,
            // but selection uses the city alone.
            final String cityName = hotCity.searchCity.city + ", " + hotCity.searchCity.province;
            v.searchView.setText(highlightKeyword(keyword, cityName, activity));
            v.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already added city gives a toast and returns before the listener, so it
                    // is not reported again.
                    if (userCityNames.contains(hotCity.searchCity.city)) {
                        ToastHelper.showToast(activity, "已添加该城市");
                        return;
                    }

                    if (listener != null) {
                        listener.onCitySelected(hotCity.searchCity.city);
                    }
                }
            });
        }

    }

    /**
     * Looks up only the views its type uses; for types 4 and 5 every field stays null, which
     * onBindViewHolder respects by not touching them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView name1View;
        LinearLayout layout1;
        TextView name2View;
        TextView name3View;
        TextView searchView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {

                case 6:
                    searchView = itemView.findViewById(R.id.item_hot_city_search);
                    break;
                case 5:
                    break;
                case 4:
                    break;
                case 3:
                    iconView = itemView.findViewById(R.id.item_hot_city_icon_1);
                    name1View = itemView.findViewById(R.id.item_hot_city_name_1);
                    layout1 = itemView.findViewById(R.id.item_hot_city_layout_1);
                    name2View = itemView.findViewById(R.id.item_hot_city_name_2);
                    name3View = itemView.findViewById(R.id.item_hot_city_name_3);
                    break;
            }
        }
    }

    /**
     * Colours every occurrence of highlightText in sourceText and returns the text with those
     * spans. For "abab" and "ab": the first match is at 0, span 0-2; the rest after it is "ab",
     * found at 0, and adding back 4 - 2 gives 2, span 2-4; the rest after that is empty, so the
     * loop ends.
     */
    public SpannableStringBuilder highlightKeyword(String highlightText, String sourceText, Context context) {
        int start = highlightText.isEmpty() ? -1 : sourceText.indexOf(highlightText);
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
        while (start != -1) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.home_normal_bg)), start, start + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Search resumes right after the current match, so matches never overlap: "aaa" with
            // "aa" colours only 0-2.
            String substring = sourceText.substring(start + highlightText.length(), sourceText.length());
            start = substring.indexOf(highlightText);
            if (start != -1) {
                // The substring's offset within sourceText is its length difference, which turns
                // the local index back into a position in the full text.
                start += sourceText.length() - substring.length();
            }
        }

        return builder;
    }

}
