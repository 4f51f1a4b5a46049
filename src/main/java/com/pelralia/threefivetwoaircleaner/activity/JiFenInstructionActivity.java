/*
 * Lists the points rules held by the AreaData singleton through a StatusListAdapter. The rules are
 * read once in onCreate, and onResume does not reload them. The list view gets an adapter only
 * when the rule list exists and has entries, so otherwise it stays blank.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.StatusListAdapter;

import java.util.List;

/**
 * 积分规则
 *
 */
public class JiFenInstructionActivity extends BaseActivity{
	/**
	 * 积分信息存储类
	 */
	private com.pelralia.threefivetwoaircleaner.domain.AreaData pointsRepository;
	
	private ListView listView;
	
	private List items;
	
	private StatusListAdapter adapter;
	
	private void setupListView(){
		listView =(ListView) findViewById(R.id.jifen_instruction_listview);
		// A null repository, a null rule list and an empty rule list all leave the list view
		// without an adapter.
		if(pointsRepository != null && pointsRepository.getIntegralRules() != null && pointsRepository.getIntegralRules().size() != 0){
			items = pointsRepository.getIntegralRules();
			adapter = new StatusListAdapter(items, this);
			listView.setAdapter(adapter);
		}
	}
	
	public void goBack(View view){
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_instruction);
        pointsRepository = com.pelralia.threefivetwoaircleaner.domain.AreaData.getInstance();
        setupListView();
	}
	
	/**   
	 * 销毁
	 */ 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**   
	 * 更新
	 */   
	@Override
	protected void onResume() {
		super.onResume();
	}

}
