package com.pelralia.threefivetwoaircleaner.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.ForgetPasswordActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.PasswordLoginActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.PhoneRegisterActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.ResetPasswordActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.SetPasswordActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.SetPwdActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.SettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.VerifyPreviewActivity;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own temporary log, deleted when the JVM exits, and the property is
        // set before the server starts, the same order AppStart uses.
        File log = File.createTempFile("standin", ".log");
        log.deleteOnExit();
        System.setProperty("standin.log", log.getPath());
        store = StandInServer.start().store;
        // LocalBroadcastManager keeps the Application of the first test of the run: forget it
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static field null, the next LocalBroadcastManager.getInstance builds a new
        // manager on this test's Application; a renamed field would make setUp throw
        // NoSuchFieldException.
        instance.set(null, null);
        // Built after the reset, so the app it launches registers with the fresh manager; no
        // screenshot folder and discarded output.
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        // the screens close in this test, so the app's monitors stop with them
        while (driver.current() != null) {
            // Finishing and settling each round lets current() move to the screen below; the
            // server is stopped only after the loop finds no screen left.
            driver.current().finish();
            driver.settle();
        }
        StandInServer.stop();
        // Cleared so that the next setUp sets its own temporary log path.
        System.clearProperty("standin.log");
    }

    private String text(String id) {
        // The id must name a TextView, or the cast throws ClassCastException.
        return ((TextView) driver.find(id)).getText().toString();
    }

    private void logIn(String phone, String password) {
        driver.run("type phone_edit " + phone + "; type pwd_edit " + password);
        // A click toggles the checkbox, so it is clicked only when it is unchecked; otherwise a
        // second login on the same screen would untick the agreement.
        if (!((android.widget.CheckBox) driver.find("cb_agree")).isChecked()) {
            driver.click("cb_agree");
        }
        // The 2000 ms wait gives the login request time to finish before callers check the screen.
        driver.run("click tv_login; wait 2000");
    }

    @Test
    public void newUserSignsUpWithSmsCodeAndLogsIn() {
        driver.launch();
        driver.run("wait 2000; click tv_register; type phone_edit 13800000001; wait 500; click tv_send_code; wait 1500");
        assertEquals(PhoneRegisterActivity.class, driver.current().getClass());
        driver.run("type et_code {sms}; click cb_agree; click tv_next; wait 2000");
        assertEquals(SetPasswordActivity.class, driver.current().getClass());
        assertTrue(store.accounts.containsKey("13800000001"));
        driver.run("type pwd_edit abc12345; click tv_login; wait 1000");
        assertEquals(DeviceUtils.md5("abc12345"), store.accounts.get("13800000001").password);
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
        logIn("13800000001", "abc12345");
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    @Test
    public void signUpWithWrongCodeIsRefused() {
        driver.launch();
        driver.run("wait 2000; click tv_register; type phone_edit 13800000002; wait 500; click tv_send_code; wait 1500");
        // Picks a code that must differ from the one just sent: if that code was 000000, 111111 is
        // typed, otherwise 000000.
        String wrong = AppDriver.lastSmsCode().equals("000000") ? "111111" : "000000";
        driver.run("type et_code " + wrong + "; click cb_agree; click tv_next; wait 1500");
        assertEquals(PhoneRegisterActivity.class, driver.current().getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(store.accounts.containsKey("13800000002"));
    }

    @Test
    public void emptyPhoneCannotAskForACode() {
        driver.launch();
        driver.run("wait 2000; click tv_register; type phone_edit 13800000003; wait 500");
        // The button is enabled while a number is typed, so disabling it below comes from emptying
        // the field.
        assertTrue(driver.find("tv_send_code").isEnabled());
        driver.run("type phone_edit ; wait 500");
        assertFalse(driver.find("tv_send_code").isEnabled());
        assertFalse(driver.find("tv_next").isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Store.Account account = store.newAccount("13800000004");
        // Stored as MD5 of the plain password, the same form the sign-up test finds after the app
        // sets a password.
        account.password = DeviceUtils.md5("abc12345");
        driver.launch();
        driver.waitFor(2000);
        logIn("13800000004", "abc99999");
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
        // The login screen stays open and the error text shows below the password field.
        assertEquals("密码输入错误", text("pwd_error_info"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        Store.Account account = store.newAccount("13800000005");
        account.password = DeviceUtils.md5("old12345");
        driver.launch();
        driver.run("wait 2000; click tv_pwd_forget; type phone_edit 13800000005; wait 500; click tv_send_code; wait 1500");
        assertEquals(ForgetPasswordActivity.class, driver.current().getClass());
        driver.run("type et_code {sms}; wait 500; click tv_login; wait 1500");
        assertEquals(ResetPasswordActivity.class, driver.current().getClass());
        driver.run("type pwd_edit new12345; click tv_login; wait 1500");
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
        // The old password must now fail and the new one succeed, which shows that the stored hash
        // was replaced.
        logIn("13800000005", "old12345");
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
        logIn("13800000005", "new12345");
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    @Test
    public void passwordIsChangedAfterTheCurrentOneIsChecked() {
        Fixtures.signedIn("13800000006", "abc12345");
        // With hasSetPassword true, fl_reset_pwd leads to VerifyPreviewActivity, which checks the
        // current password first.
        SpStore.get().setHasSetPassword(true);
        driver.launch();
        driver.run("wait 2500; click iv_top_menu; click drawer_fl_setting; click fl_reset_pwd");
        assertEquals(VerifyPreviewActivity.class, driver.current().getClass());
        driver.run("type pwd_edit wrong123; click tv_login; wait 1500");
        // A wrong current password keeps the verify screen open and shows the error.
        assertEquals(VerifyPreviewActivity.class, driver.current().getClass());
        assertEquals("密码输入错误", text("pwd_error_info"));
        driver.run("type pwd_edit abc12345; click tv_login; wait 1500");
        assertEquals(SetPwdActivity.class, driver.current().getClass());
        driver.run("type pwd_edit xyz67890; click btn_confirm; wait 1500");
        assertEquals(SettingActivity.class, driver.current().getClass());
        assertEquals(DeviceUtils.md5("xyz67890"), store.accounts.get("13800000006").password);
    }

    @Test
    public void newPasswordMustBeSixToTwelveLettersOrDigits() {
        Fixtures.signedIn("13800000007", "abc12345");
        SpStore.get().setHasSetPassword(false);
        driver.launch();
        driver.run("wait 2500; click iv_top_menu; click drawer_fl_setting; click fl_reset_pwd");
        // an account without a password sets one straight away
        assertEquals(SetPwdActivity.class, driver.current().getClass());
        // abc has 3 characters, fewer than the minimum of 6.
        driver.run("type pwd_edit abc; click btn_confirm; wait 500");
        assertEquals("密码不能少于6位", text("pwd_error_info"));
        // abc1234567890 has 13 characters, more than the maximum of 12.
        driver.run("type pwd_edit abc1234567890; click btn_confirm; wait 500");
        assertEquals("密码不能大于12位", text("pwd_error_info"));
        // Neither refused password reaches the store: the hash is still that of abc12345.
        assertEquals(DeviceUtils.md5("abc12345"), store.accounts.get("13800000007").password);
    }

    @Test
    public void logOutThenRestartOpensTheLogin() {
        Fixtures.signedIn("13800000008", "abc12345");
        driver.launch();
        driver.run("wait 2500; click iv_top_menu; click drawer_fl_setting; click tv_exit; click dialog_ok; wait 1500");
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
        // Logging out clears the stored token to an empty string, so the restart below goes back
        // to the login.
        assertEquals("", SpStore.get().getToken());
        driver.run("restart; wait 2500");
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
    }

    @Test
    public void restartWithStoredTokenGoesHome() {
        Fixtures.signedIn("13800000009", "abc12345");
        driver.launch();
        // With a token still accepted, a restart lands on the home screen.
        driver.run("wait 2500; restart; wait 2500");
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    @Test
    public void restartWithRejectedTokenOpensTheLogin() {
        Store.Account account = Fixtures.signedIn("13800000010", "abc12345");
        // A second token for the account replaces the one signedIn stored on the phone, so the
        // launch with the stored token ends at the login.
        store.issueToken(account);
        driver.launch();
        driver.waitFor(2500);
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
    }

    @Test
    public void tokenNoLongerAcceptedReturnsToTheLogin() {
        Store.Account account = Fixtures.signedIn("13800000020", "abc12345");
        driver.launch();
        driver.waitFor(2500);
        assertEquals(MainActivity.class, driver.current().getClass());
        String stored = SpStore.get().getToken();
        // the account signs in on another phone: the token this phone holds is dropped
        assertNotEquals(stored, store.issueToken(account));
        // Moving through the drawer, settings and back after the token has been replaced must end
        // at the login, with the stored token cleared.
        driver.run("click iv_top_menu; click drawer_fl_setting; click iv_back; wait 2000");
        assertEquals(PasswordLoginActivity.class, driver.current().getClass());
        assertEquals("", SpStore.get().getToken());
    }
}
