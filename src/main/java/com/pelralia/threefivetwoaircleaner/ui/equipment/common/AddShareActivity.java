/*
 * Shows a screen that only inflates activity_add_share. It extends AppCompatActivity directly
 * instead of BaseActivity, so it supplies no getPageName label.
 */
package com.pelralia.threefivetwoaircleaner.ui.equipment.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.threefivetwoaircleaner.R;

public class AddShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share);
    }
}
