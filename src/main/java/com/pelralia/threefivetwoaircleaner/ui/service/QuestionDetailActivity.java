/*
 * Shows the title and content of a single Question passed in as a parcelable extra, with a back
 * button that finishes the screen. The question is saved to the instance state so it can be read
 * back after re-creation.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Question;

public class QuestionDetailActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_SINGLE_TOP lets an instance already at the top of the stack be reused instead
     * of stacking a second copy.
     */
    public static void start(Context context, Question question) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("question", question);
        context.startActivity(intent);
    }

    private Question question;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent extra is read first. A saved state, when present, overrides it, so a
        // re-created screen shows what was saved in onSaveInstanceState.
        question = getIntent().getParcelableExtra("question");
        if (savedInstanceState != null) {
            question = savedInstanceState.getParcelable("question");
        }
        // With no question the layout's default texts stay.
        if (question != null) {
            TextView title = (TextView)findViewById(R.id.tv_title);
            TextView content = (TextView)findViewById(R.id.tv_content);
            title.setText(question.getTitle());
            content.setText(question.getContent());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the question even when it is null, so re-creation then leaves the views unfilled.
        outState.putParcelable("question", question);
    }

}
