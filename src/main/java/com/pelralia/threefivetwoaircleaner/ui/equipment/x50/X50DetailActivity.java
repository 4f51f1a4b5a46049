/*
 * Shows the activity_x50_detail layout as an AppCompat screen and does nothing else when it is
 * created.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.x50;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.threefivetwoaircleaner.R;

public class X50DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x50_detail);
    }
}
