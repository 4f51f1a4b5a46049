/*
 * Shows a vertically scrolling, snapping list of pictures, starting at the list and index passed
 * in the launching Intent. A back button closes the screen and a delete button removes one
 * picture. The custom snap helper writes each fling's target index into the adapter, and that
 * index is what delete removes. The adapter draws each picture with Glide and picks a resource id,
 * a path string or a File from the item's type code.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall.Source;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class LookUpPictureActivity_RecyclerView extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and shared by the click handler and the snap helper, which both use it
     * after the activity is built.
     */
    private PictureAdapter adapter;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_delete:
                // Removes the picture the list last snapped to; does nothing until the list has
                // snapped at least once.
                adapter.deleteSelected();
                break;

            default:
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup_picture);
        // Extract data
        Intent intent = getIntent();
        // The adapter keeps this same list, so deletions change it in place.
        List<Source> sources = intent.getParcelableArrayListExtra("sourceList");
        int position = intent.getIntExtra("initPos", 0);
        adapter = new PictureAdapter(sources);
        RecyclerView pictureWall = findViewById(R.id.rv_pictures);
        pictureWall.setLayoutManager(new LinearLayoutManager(this));
        // The snap helper is the only code that sets the adapter's selected position.
        SnapHelper helper = new SnapPositionHelper();
        helper.attachToRecyclerView(pictureWall);
        pictureWall.setAdapter(adapter);
        // Scroll to specified position
        pictureWall.scrollToPosition(position);
        // Set click listener to back button
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Set click listener to delete button
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    class PictureAdapter extends RecyclerView.Adapter<PictureViewHolder>{

        List<Source> sources;

        /**
         * Index into sources of the snapped picture, or NO_POSITION (-1) before any fling.
         */
        int selectedPosition;

        PictureAdapter(List<Source> sources) {
            this.sources = sources;
            this.selectedPosition = RecyclerView.NO_POSITION;
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getItemCount() {
            return sources.size();
        }

        void deleteSelected() {
            // The upper-bound check catches a stale index: with 3 items and index 2, one delete
            // leaves size 2, and a second delete is skipped because 2 < 2 is false.
            if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition < sources.size()) {
                // Delete item at selectedPosition
                sources.remove(selectedPosition);
                // Notifying just this removal lets the RecyclerView animate it and shift later
                // rows up one place.
                notifyItemRemoved(selectedPosition);
            }
        }

        @NonNull
        @Override
        public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated against the parent for its layout params but not attached, since the
            // RecyclerView attaches it; the cast needs the item layout's root to be an
            // AppCompatImageView.
            AppCompatImageView pictureView = (AppCompatImageView) LayoutInflater.from(LookUpPictureActivity_RecyclerView.this)
                    .inflate(R.layout.layout_lookup_picture, viewGroup, false);
            return new PictureViewHolder(pictureView);
        }

        @Override
        public void onBindViewHolder(@NonNull PictureViewHolder pictureViewHolder, int i) {
            Source source = sources.get(i);
            // 1: resource id, 2: url, 3: local file
            switch (source.getType()) {
                case 1:
                    Glide.with(LookUpPictureActivity_RecyclerView.this).load(source.getResId())
                            .into(pictureViewHolder.imageView);
                    break;

                case 2:
                    // The path string is passed to Glide as is, so Glide resolves it as a URL.
                    Glide.with(LookUpPictureActivity_RecyclerView.this).load(source.getPath())
                            .into(pictureViewHolder.imageView);
                    break;

                case 3:
                    // Wrapping the path in a File makes Glide read it from local storage.
                    Glide.with(LookUpPictureActivity_RecyclerView.this).load(new File(source.getPath()))
                            .into(pictureViewHolder.imageView);
                    break;

                default:
            }
        }
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imageView;

        PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole item view is the image, so the holder keeps it under its image type.
            imageView = (AppCompatImageView) itemView;
        }
    }

    class SnapPositionHelper extends LinearSnapHelper {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // LinearSnapHelper may return NO_POSITION here, and that value is stored too, which
            // turns delete off until the next fling.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            adapter.setSelectedPosition(position);
            return position;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null) {
                adapter.setSelectedPosition(layoutManager.getPosition(snapView));
            }
            return snapView;
        }
    }
}
