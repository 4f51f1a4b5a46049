/*
 * Shows the activity_temp layout and immediately calls startUpdating on its McuUpdateView.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.os.Bundle;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.RxBaseActivity;
import com.pelralia.threefivetwoaircleaner.widget.McuUpdateView;

public class TempActivity extends RxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        // Looked up after setContentView, since the view exists only once the layout has been
        // inflated.
        McuUpdateView muvUpdate = findViewById(R.id.muv_update);
        muvUpdate.startUpdating();
    }
}
