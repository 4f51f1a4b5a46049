/*
 * Shows common questions in a vertical RecyclerView. Tapping a row opens QuestionDetailActivity
 * with that row's Question, and the back icon finishes the page.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.adapter.CommonQuestionAdapter;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Question;

public class CommonQuestionActivity extends BaseActivity {

    private CommonQuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);

        RecyclerView recyclerView = findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new CommonQuestionAdapter();
        // This activity passes no data to the adapter; it only registers the click callback that
        // launches the detail page.
        adapter.setOnQuestionListener(new CommonQuestionAdapter.QuestionListener() {
            @Override
            public void onQuestionClick(Question question) {
                QuestionDetailActivity.start(CommonQuestionActivity.this, question);
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

}
