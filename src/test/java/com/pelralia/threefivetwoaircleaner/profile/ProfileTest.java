package com.pelralia.threefivetwoaircleaner.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.BoundEmailActivity;
import com.pelralia.threefivetwoaircleaner.widget.picker.tools.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends SignedInTest {

    @Test
    public void editedProfileIsSavedOnTheServer() {
        driver.run("click mine_head; type et_nickname 小明; type et_profession 教师; click rl_sex; click tv_female; click rl_age");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker picker = popup.getContentView().findViewById(R.id.np_picker);
        // The value is set relative to the picker's maximum rather than as a fixed number, and the
        // check on tv_age below expects that position to read 30.
        picker.setValue(picker.getMaxValue() - 29);
        // The popup is closed directly on the latest PopupWindow instead of through a control
        // inside it.
        popup.dismiss();
        assertEquals("30", this.<TextView>view("tv_age").getText().toString());
        driver.run("click tv_save; wait 1500");
        assertEquals("小明", account.nickName);
        assertEquals(2, account.sex);
        assertEquals(30, account.age);
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", this.<TextView>view("mine_nick").getText().toString());
    }

    @Test
    public void unchangedProfileSendsNothing() {
        String nick = account.nickName;
        driver.run("click mine_head; click tv_save; wait 1000");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals(nick, account.nickName);
        // Sex is still 0, showing that the save sent no profile fields.
        assertEquals(0, account.sex);
    }

    @Test
    public void emailIsBoundThroughTheMailedLink() throws Exception {
        driver.run("click mine_head; click rl_email");
        assertEquals(BoundEmailActivity.class, driver.current().getClass());
        // Typing into et_email replaces its text, so only the second, complete address is sent
        // when btn_confirm is clicked.
        driver.run("type et_email xiaoming@example; type et_email xiaoming@example.com; click btn_confirm; wait 1500");
        assertEquals("绑定链接已发送到您的邮箱", ShadowToast.getTextOfLatestToast());
        // Sending the link does not bind the address, so the account's email stays null until the
        // link is fetched.
        assertNull(account.email);
        Matcher link = Pattern.compile("mail to xiaoming@example.com: bind link (\\S+)")
                .matcher(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log"))), "UTF-8"));
        assertTrue(link.find());
        fetch(link.group(1));
        assertEquals("xiaoming@example.com", account.email);
    }

    @Test
    public void invalidEmailCannotBeSent() {
        driver.run("click mine_head; click rl_email; type et_email xiaoming@example");
        assertFalse(driver.find("btn_confirm").isEnabled());
        driver.run("type et_email xiaoming.example.com");
        assertFalse(driver.find("btn_confirm").isEnabled());
        driver.run("type et_email xiaoming@example.com");
        assertTrue(driver.find("btn_confirm").isEnabled());
    }
}
