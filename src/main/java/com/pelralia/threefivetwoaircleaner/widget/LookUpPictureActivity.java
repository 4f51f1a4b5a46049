/*
 * Shows a list of pictures passed through the intent in a swipeable pager, starting at a given
 * position, and in editable mode lets the user delete the current one. launch packs the list,
 * start position and editable flag into extras and starts the activity for a result. Back
 * navigation and the back button both call finishWithResult, which returns the edited list only if
 * a deletion happened. Deleting the last remaining picture ends the activity at once.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LookUpPictureActivity extends AppCompatActivity implements View.OnClickListener {

    private PictureAdapter adapter;
    private boolean editable;
    /**
     * Set by any deletion; decides whether an editable viewer returns the list.
     */
    private boolean dataChanged;

    /**
     * In view-only mode no result is set, so the activity's default stands; in editable mode the
     * caller gets RESULT_OK with the remaining list under sourceList after a deletion and
     * RESULT_CANCELED otherwise.
     */
    private void finishWithResult() {
        if (editable) {
            if (dataChanged) {
                // The list is cast to ArrayList for the extra; it is the same list the adapter
                // removed entries from.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("sourceList", (ArrayList<? extends Parcelable>) adapter.getPictures()));
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                adapter.deleteCurrent();
                break;
            case R.id.iv_back:
                finishWithResult();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup_picture);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.rv_pictures);
        Intent intent = getIntent();
        // Pages index into this list directly, and deletions change it in place.
        List<PictureWall.Source> sourceList = intent.getParcelableArrayListExtra("sourceList");
        editable = intent.getBooleanExtra("editable", false);
        int initPos = intent.getIntExtra("initPos", 0);
        adapter = new PictureAdapter(viewPager, sourceList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initPos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag that ends without any settling could not move the pager past its edge.
                if (lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE
                        && viewPager.getCurrentItem() == adapter.getCount() - 1)
                    Toast.makeText(LookUpPictureActivity.this, "已经是最后一张", Toast.LENGTH_SHORT).show();
                lastState = state;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        View delete = findViewById(R.id.iv_delete);
        // Delete is active only when editable; otherwise it is hidden but still takes up its
        // space.
        if (editable)
            delete.setOnClickListener(this);
        else
            delete.setVisibility(View.INVISIBLE);
        dataChanged = false;
    }

    class PictureAdapter extends PagerAdapter {

        ViewPager pager;
        /**
         * Shared with the activity result: deleteCurrent removes from it and getPictures returns
         * it.
         */
        List<PictureWall.Source> pictures;

        PictureAdapter(ViewPager pager, List<PictureWall.Source> pictures) {
            this.pager = pager;
            this.pictures = pictures;
        }

        /**
         * Removes the visible page's picture; when none remain the activity finishes with the now
         * empty list as its result, otherwise the pager is told to rebuild.
         */
        void deleteCurrent() {
            dataChanged = true;
            int _index = pager.getCurrentItem();
            if (_index != -1) {
                pictures.remove(_index);
                if (pictures.size() == 0)
                    finishWithResult();
                else
                    notifyDataSetChanged();
            }
        }

        List<PictureWall.Source> getPictures() {
            return pictures;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        /**
         * Inflates a fresh image view per page and loads the picture through Glide tied to this
         * activity's lifecycle; an unknown type leaves the view empty.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AppCompatImageView imageView = (AppCompatImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_lookup_picture, container, false);
            PictureWall.Source source = pictures.get(position);
            // Source type: 1 = drawable resource, 2 = path string, 3 = local file.
            switch (source.getType()) {
                case 2:
                    Glide.with(LookUpPictureActivity.this).load(source.getPath()).into(imageView);
                    break;
                case 1:
                    Glide.with(LookUpPictureActivity.this).load(Integer.valueOf(source.getResId())).into(imageView);
                    break;
                case 3:
                    Glide.with(LookUpPictureActivity.this).load(new File(source.getPath())).into(imageView);
                    break;
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, so a deleted picture disappears and later pages shift to their new positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * data must be an ArrayList, since it is cast to one; the result comes back to the caller's
     * onActivityResult with request code 100.
     */
    public static void launch(Activity activity, boolean editable, int initPos, List<PictureWall.Source> data) {
        Intent intent = new Intent(activity, LookUpPictureActivity.class);
        intent.putExtra("initPos", initPos);
        intent.putExtra("editable", editable);
        intent.putParcelableArrayListExtra("sourceList", (ArrayList<? extends Parcelable>) data);
        activity.startActivityForResult(intent, 100);
    }
}
