/*
 * Service tab: a list whose taps at positions 0 to 2 open web pages from UrlConfig and whose tap
 * at position 3 opens feedback. It also reports to AnalyticsTracker whether the tab is visible.
 * Visibility changes from showing or hiding the fragment come through onHiddenChanged. Activity
 * pause and resume are reported only while the fragment is not hidden, so each real enter or leave
 * is sent once.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.UrlConfig;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.adapter.ServiceAdapter;

public class ServiceFragment extends Fragment implements ServiceAdapter.ServiceItemClickListener {
    /**
     * Becomes false after the first onHiddenChanged call, so that call alone is skipped for
     * tracking.
     */
    private boolean firstShow = true;

    @Override
    public void onItemClick(int position) {
        Intent intent;
        // The positions are fixed and must match the order of rows in ServiceAdapter. Any other
        // position does nothing.
        switch (position) {
            case 0:
                // The host activity is cast to RxBaseActivity for UrlConfig, so this fragment only
                // works inside such an activity; any other host throws ClassCastException.
                WebViewActivity.start(getContext(), getString(R.string.service_device_filter),UrlConfig.getInstance((RxBaseActivity) getActivity()).getFilterUrl());
                break;
            case 1:
                WebViewActivity.start(getContext(), getString(R.string.me_store),UrlConfig.getInstance((RxBaseActivity) getActivity()).getStoreUrl());
                break;
            case 2:
                WebViewActivity.start(getContext(), getString(R.string.service_common_question),UrlConfig.getInstance((RxBaseActivity) getActivity()).getQuestionUrl());
                break;
            case 3:
                intent = new Intent(getContext(), FeedbackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        ServiceAdapter adapter = new ServiceAdapter(getContext());
        adapter.setOnItemClickListener(this);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rv_services);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("ServiceFragment", "onHiddenChanged() called with: hidden = [" + hidden + "]");
        // the first hidden-state change is not tracked
        if (!firstShow) {
            AnalyticsTracker.trackServiceTabPage(!hidden);
        }
        firstShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden tab is already reported as left, so only a visible one sends false here.
        if (!isHidden()) {
            AnalyticsTracker.trackServiceTabPage(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resuming while hidden reports nothing, because the tab is not on
        // screen.
        if (!isHidden()) {
            AnalyticsTracker.trackServiceTabPage(true);
        }
    }

}
