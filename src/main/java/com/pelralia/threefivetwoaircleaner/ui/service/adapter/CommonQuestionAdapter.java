/*
 * Renders a list of question titles and reports which one the user taps. The RecyclerView takes
 * its size from the questions list that setQuestions fills, inflates item_common_question for each row and sets the title
 * in onBindViewHolder. Each holder listens for clicks on its own row. When the clicked view has
 * the rl_main id, it looks up the question at the row's current adapter position and passes it to
 * the listener set through setOnQuestionListener.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.service.data.Question;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionAdapter extends RecyclerView.Adapter<CommonQuestionAdapter.QuestionViewHolder> {

    /**
     * Shared by getItemCount, onBindViewHolder and the holders' click handling, which all index
     * into it by position.
     */
    private List<Question> questions = new ArrayList<>();

    private QuestionListener questionListener;

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setQuestions(List<Question> list) {
        // Passing null just empties the list; either way the whole list is redrawn.
        questions.clear();
        if (list != null) {
            questions.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnQuestionListener(QuestionListener listener) {
        this.questionListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        Question question = questions.get(position);
        // The first row hides its divider with INVISIBLE rather than GONE, so it keeps its space
        // and all rows stay the same height; the else branch is needed because a recycled holder
        // may arrive with the divider hidden.
        if (position == 0) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(question.getTitle());
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_question,
                parent, false);
        return new QuestionViewHolder(view);
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        View dividerView;

        QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_question);
            dividerView = itemView.findViewById(R.id.divider);
            // Clicks are only forwarded when the listener field is set at click time, so
            // setOnQuestionListener may be called before or after rows are created.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_main:
                    if (questionListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // the lookup follows the row's current place in the list.
                        Question question = questions.get(getAdapterPosition());
                        questionListener.onQuestionClick(question);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface QuestionListener {

        void onQuestionClick(Question question);
    }
}
