/*
 * Response of api2/score/rule: the rules by which score points are earned.
 */
package com.pelralia.threefivetwoaircleaner.network.http.server.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetScoreRuleResult extends HttpResult {

    /**
     * Filled from the "rules" key and null when the response has none.
     */
    private List<Rule> rules;

    public List<Rule> getRules() {
        return rules;
    }

    /**
     * One way to earn points: type identifies the action, score the points it gives, and explain
     * the server's description. actived keeps the server's field name, since the JSON is matched
     * by field name and renaming it would stop it being read.
     */
    public static class Rule {
        private int type;
        private int score;
        private String explain;
        private boolean actived;

        public int getType() {
            return type;
        }

        public int getScore() {
            return score;
        }

        public String getExplain() {
            return explain;
        }

        public boolean isActived() {
            return actived;
        }
    }
}
