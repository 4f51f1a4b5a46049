/*
 * Holds one score rule's type, score, explanation and active flag for the UI, copied field by
 * field from a network result rule, with a static helper that converts a whole list of network
 * rules at once.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.data;

import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetScoreRuleResult;

import java.util.ArrayList;
import java.util.List;

public class Rule {

    private int type;
    private int score;
    private String explain;
    private boolean actived;

    public Rule() {
    }

    public Rule(GetScoreRuleResult.Rule rule) {
        type = rule.getType();
        score = rule.getScore();
        actived = rule.isActived();
        explain = rule.getExplain();
    }

    /**
     * Maps each network rule to a new Rule in the same order. A null input returns an empty,
     * mutable list rather than null, so callers can iterate or add without a null check.
     */
    public static List<Rule> getRulesByResult(List<GetScoreRuleResult.Rule> rules) {
        List<Rule> list = new ArrayList<>();
        if (rules == null) {
            return list;
        }
        for (GetScoreRuleResult.Rule rule : rules) {
            list.add(new Rule(rule));
        }
        return list;
    }

    public String getExplain() {
        return explain;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }
}
