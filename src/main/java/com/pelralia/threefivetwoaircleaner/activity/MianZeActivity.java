/*
 * Shows the activity_mianze layout as a plain screen; goBack closes it, and initContent runs once
 * after the layout is set.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Bundle;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;

public class MianZeActivity extends BaseActivity {
	public void goBack(View view) {
		this.finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianze);
        initContent();
    }
	
	private void initContent(){
		
	}
}
