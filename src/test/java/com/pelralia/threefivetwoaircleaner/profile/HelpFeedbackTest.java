package com.pelralia.threefivetwoaircleaner.profile;

import static com.pelralia.threefivetwoaircleaner.AppDriver.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.HelpListActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.HelpAndFeedBackActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest extends SignedInTest {

    @Test
    public void helpTopicOpensItsPage() {
        driver.run("click drawer_fl_feedback; click help_feedback_x83c");
        assertEquals(HelpListActivity.class, driver.current().getClass());
        assertEquals("X83C空气净化器", this.<TextView>view("tv_toolbar_title").getText().toString());
        ListView list = view("list_view");
        assertEquals(5, list.getAdapter().getCount());
        // performItemClick with position 1 and id 1 acts as a tap on the second row. settle then
        // lets the started activity come up before driver.current is read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        driver.settle();
        assertEquals(WebViewActivity.class, driver.current().getClass());
        Intent shown = driver.current().getIntent();
        assertEquals("file:///android_asset/help/device_offline.html", shown.getStringExtra("url"));
        assertEquals("帮助详情", this.<TextView>view("tv_title").getText().toString());
    }

    @Test
    public void feedbackIsSent() {
        driver.run("click drawer_fl_feedback; click help_feedback");
        assertEquals(FeedbackActivity.class, driver.current().getClass());
        RadioButton type = firstType();
        driver.run("type et_content 夜间模式时指示灯太亮");
        type.performClick();
        assertTrue(driver.find("btn_commit").isEnabled());
        driver.run("click btn_commit; wait 1500");
        assertEquals("反馈提交成功", toastText());
        assertEquals(HelpAndFeedBackActivity.class, driver.current().getClass());
        // Only the first value of the feedback table is read, so this assumes the submission just
        // made is the one entry there.
        Map<String, Object> sent = StandInServer.get().store.<Map<String, Object>>table("feedback")
                .values().iterator().next();
        assertEquals("夜间模式时指示灯太亮", sent.get("content"));
        // The stored type must equal the chosen button's label text, not an index.
        assertEquals(type.getText().toString(), sent.get("type"));
    }

    @Test
    public void emptyFeedbackCannotBeSent() {
        driver.run("click drawer_fl_feedback; click help_feedback");
        // The type is chosen before the content is touched, so the disabled button checked next
        // can only be due to empty content.
        firstType().performClick();
        assertFalse(driver.find("btn_commit").isEnabled());
        // The text is set directly on the field; content made of three spaces must still count as
        // empty and keep the button disabled.
        this.<TextView>view("et_content").setText("   ");
        assertFalse(driver.find("btn_commit").isEnabled());
        driver.run("type et_content 好用");
        assertTrue(driver.find("btn_commit").isEnabled());
    }

    /** The first feedback type the screen offers. */
    private RadioButton firstType() {
        RadioGroup types = view("rg_feedback");
        assertTrue("the feedback screen offers no type (rg_feedback has no RadioButton)", types.getChildCount() > 0);
        return (RadioButton) types.getChildAt(0);
    }
}
