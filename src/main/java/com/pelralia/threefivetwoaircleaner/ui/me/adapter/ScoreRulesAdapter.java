/*
 * Shows the points rules as a list. Each rule's numeric type becomes a term label, its score
 * becomes a number, and its explanation is shown with an "enabled" suffix when the rule is active.
 * setRules copies the supplied rules into the adapter's own list and refreshes the list in full.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.me.data.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScoreRulesAdapter extends RecyclerView.Adapter<ScoreRulesAdapter.ScoreRuleViewHolder> {
    private List<Rule> rules = new ArrayList<>();

    /**
     * A null argument is ignored, so the rules already on screen stay instead of being cleared.
     */
    public void setRules(List<Rule> rules) {
        if (rules != null) {
            this.rules.clear();
            // Copies the elements, so changes made later to the caller's list don't reach the
            // adapter until setRules is called again.
            this.rules.addAll(rules);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }


    @NonNull
    @Override
    public ScoreRuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_score_rules, parent, false);
        return new ScoreRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreRuleViewHolder holder, int position) {
        Rule item = rules.get(position);
        // Types 1 to 7 each map to a fixed Chinese term label.
        switch (item.getType()) {
            case 1:
                holder.termView.setText("首次注册");
                break;
            case 2:
                holder.termView.setText("完善个人信息");
                break;
            case 3:
                holder.termView.setText("每日签到");
                break;
            case 4:
                holder.termView.setText("连续签到7天");
                break;
            case 5:
                holder.termView.setText("添加设备");
                break;
            case 6:
                holder.termView.setText("分享");
                break;
            case 7:
                holder.termView.setText("每日分享积分上限");
                break;
        }
        // Formats the score as a plain integer using the device locale; a score of 10 shows as
        // "10".
        String value = String.format(Locale.getDefault(), "%d", item.getScore());
        holder.valueView.setText(value);
        String description = item.getExplain();
        // Active rules get the "(已启用)" suffix appended directly after the explanation text.
        // Inactive rules show the explanation alone.
        String status = item.isActived() ? "(已启用)" : "";
        description = description + status;
        holder.descriptionView.setText(description);
        // Unlike the message lists, the divider is hidden on the first row, not the last.
        if (position == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    class ScoreRuleViewHolder extends RecyclerView.ViewHolder {
        // 分割线
        View divider;
        // 条目（如注册、完善个人信息、连续签到7天、分享等）
        TextView termView;
        // 积分
        TextView valueView;
        // 积分获得规则说明
        TextView descriptionView;

        public ScoreRuleViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            termView = itemView.findViewById(R.id.tv_term);
            valueView = itemView.findViewById(R.id.tv_value);
            descriptionView = itemView.findViewById(R.id.tv_description);
        }
    }
}
