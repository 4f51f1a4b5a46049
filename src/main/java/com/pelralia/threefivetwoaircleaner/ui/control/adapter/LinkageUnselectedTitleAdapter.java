/*
 * Shows a list of title strings as rows in a vlayout DelegateAdapter, one row per string, each row
 * holding a single text view filled from the list at bind time. The caller supplies the
 * LayoutHelper that places these rows, and the adapter returns that same helper whenever the
 * delegate asks for it.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelralia.threefivetwoaircleaner.R;

import java.util.List;

public class LinkageUnselectedTitleAdapter extends DelegateAdapter.Adapter<LinkageUnselectedTitleAdapter.ViewHolder> {
    private Activity activity;
    private List<String> titles;
    private LayoutHelper layoutHelper;

    public LinkageUnselectedTitleAdapter(Activity activity, List<String> titles, LayoutHelper layoutHelper, int itemCount) {
        this.activity = activity;
        this.titles = titles;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the list by adapter position, so the list must not shrink without a notify call,
        // or get() throws IndexOutOfBoundsException.
        holder.tvLinkageTitle.setText(titles.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list directly, so a null titles list throws here.
        return titles.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Activity rather than the parent's context, and passes false for attach
        // because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_linkage_selected_title, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant, so all rows of this adapter count as one view
        // type.
        return 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_linkage_title)
        TextView tvLinkageTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets tvLinkageTitle before the first onBindViewHolder
            // call.
            ButterKnife.bind(this, itemView);
        }
    }
}
