package com.pelralia.threefivetwoaircleaner.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.me.ScoreRulesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PointsTest extends SignedInTest {

    @Test
    public void dailySignInEarnsPointsOnce() {
        assertEquals("签到", this.<TextView>view("mine_sign").getText().toString());
        driver.run("click mine_sign; wait 1500");
        assertEquals("已签到", this.<TextView>view("mine_sign").getText().toString());
        assertFalse(driver.find("mine_sign").isEnabled());
        assertEquals("5", this.<TextView>view("main_score").getText().toString());
        assertEquals(LocalDate.now().toString(), account.lastSignDay);
    }

    @Test
    public void signInRefusedByTheServerShowsItsReason() {
        // Written before any click, in the same LocalDate.now string form the first test compares
        // against, so the server sees this account as already signed in today.
        account.lastSignDay = LocalDate.now().toString();
        driver.run("click mine_sign; wait 1500");
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, account.score);
    }

    @Test
    public void scoreRulesAreListed() {
        driver.run("click main_score; wait 1500");
        assertEquals(ScoreRulesActivity.class, driver.current().getClass());
        RecyclerView rules = view("rv_rules");
        assertEquals(7, rules.getAdapter().getItemCount());
        // getChildAt(2) is the third laid-out row, not adapter position 2 as such; it works only
        // while at least three rows are laid out.
        TextView term = rules.getChildAt(2).findViewById(R.id.tv_term);
        TextView description = rules.getChildAt(2).findViewById(R.id.tv_description);
        assertEquals("每日签到", term.getText().toString());
        // Only the suffix of the description is checked, so the rest of the rule text can change
        // freely.
        assertTrue(description.getText().toString().endsWith("(已启用)"));
    }
}
