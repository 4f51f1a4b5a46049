/*
 * Supplies a vlayout DelegateAdapter section of plain text rows, one for each string in titles,
 * placed by the LayoutHelper passed in. It has no click handling and no state beyond the list. Its
 * rows change only when the caller edits the list and notifies the adapter.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;

import java.util.List;

public class LinkageSelectedTitleAdapter extends DelegateAdapter.Adapter<LinkageSelectedTitleAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Must be non-null, because getItemCount and onBindViewHolder both read it directly.
     */
    private List<String> titles;
    private LayoutHelper layoutHelper;

    public LinkageSelectedTitleAdapter(Activity activity, List<String> titles, LayoutHelper layoutHelper, int count) {
        this.activity = activity;
        this.titles = titles;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvLinkageTitle.setText(titles.get(position));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // All title rows share type 0, which is distinct from the content sections' 1 and 3, so
        // title holders are reused only for titles.
        return 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_linkage_selected_title, parent, false));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_linkage_title)
        TextView tvLinkageTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills tvLinkageTitle and fails if tv_linkage_title is missing from
            // the layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
