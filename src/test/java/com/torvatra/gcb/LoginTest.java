/*
 * Covers logging in with an SMS code, logging out and renaming the user, all started from the 我的
 * tab. The `header` helper resumes the main screen and waits until the 我的 header shows the
 * expected text, either the nickname or the login entry, with exactly one of the two visible. The
 * `toast` helper waits for a given toast text. The wrong-code path is tried before the right one.
 */
package com.torvatra.gcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvatra.gcb.activity.MainActivity;
import com.torvatra.gcb.activity.login.LoginActivity;
import com.torvatra.gcb.activity.my.SettingActivity;
import com.torvatra.gcb.activity.my.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out and the nickname, from 我的. */
public class LoginTest extends AppTest {
    private ActivityController<MainActivity> main;
    private View my;

    @Before
    public void openMy() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The 我的 tab view is kept for the whole test and read again after each resume.
        my = tab(main.get(), R.id.tv_my);
    }

    /** 我的 comes back to the front and its header shows this name, or the login entry. */
    private void header(String expected) {
        // The header is only refreshed on resume, so every check pauses and resumes the main
        // screen first.
        main.pause().resume();
        TextView name = my.findViewById(R.id.tv_name2);
        TextView login = my.findViewById(R.id.tv_login);
        // Whichever of the two views is shown must show the expected text.
        waitFor(() -> expected.equals((name.isShown() ? name : login).getText().toString()));
        assertTrue(name.isShown() != login.isShown());
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInWithTheSmsCode() {
        LoginActivity login = open(my.findViewById(R.id.tv_login), LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        tap(login.findViewById(R.id.tv_get_code));
        toast("验证码已发送");
        // The code is taken from the server, so the test needs no fixed value.
        String code = server.smsCode("13800000000");
        ((EditText) login.findViewById(R.id.et_code)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        tap(login.findViewById(R.id.bt_login));
        toast("验证码错误");
        // A wrong code must leave the login screen open so the user can try again.
        assertTrue(!login.isFinishing());
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        tap(login.findViewById(R.id.bt_login));
        waitFor(login::isFinishing);
        header("财经读者");
    }

    @Test
    public void logOut() {
        logIn("13800000000");
        header("财经读者");
        tap(open(my.findViewById(R.id.rl_my_setting), SettingActivity.class).findViewById(R.id.tv_logout));
        // Logging out must remove the token saved in the "gcb" preferences.
        assertNull(main.get().getSharedPreferences("gcb", Context.MODE_PRIVATE).getString("token", null));
        header("登录 / 注册");
    }

    @Test
    public void changeTheNickname() {
        // A different number gives a default nickname ending in its last four digits, here
        // "用户1234".
        logIn("13900001234");
        header("用户1234");
        UserInfoActivity info = open(my.findViewById(R.id.tv_info), UserInfoActivity.class);
        EditText nickname = info.findViewById(R.id.et_nickname);
        // The field is filled by a request; waiting for it keeps the loaded value from overwriting
        // the new nickname.
        waitFor(() -> nickname.getText().toString().equals("用户1234"));
        nickname.setText("价值投资");
        tap(info.findViewById(R.id.bt_save));
        waitFor(info::isFinishing);
        header("价值投资");
    }
}
