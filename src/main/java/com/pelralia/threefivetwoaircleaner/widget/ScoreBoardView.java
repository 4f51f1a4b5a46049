/*
 * A horizontal bar that inflates a layout with a score and a rank, fills both from integers and
 * sends clicks from either section to one listener.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;

import java.util.Locale;

public class ScoreBoardView extends LinearLayout {

    private TextView scoreView, rankView;

    public ScoreBoardView(Context context) {
        this(context, null);
    }

    public ScoreBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_score_board, this, true);
        scoreView = findViewById(R.id.tv_score);
        rankView = findViewById(R.id.tv_rank);
    }

    /**
     * Both numbers use the default locale's digits. The rank is capped in display only: 1000 shows
     * as 1000, 1001 as "1000+".
     */
    public void setScores(int score, int rank) {
        scoreView.setText(String.format(Locale.getDefault(), "%d", score));
        if (rank > 1000) {
            rankView.setText("1000+");
        } else {
            rankView.setText(String.format(Locale.getDefault(), "%d", rank));
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes to the two inner sections, not to this view, so taps outside them do
        // nothing; passing null clears both.
        findViewById(R.id.ll_score).setOnClickListener(l);
        findViewById(R.id.ll_rank).setOnClickListener(l);
    }
}
