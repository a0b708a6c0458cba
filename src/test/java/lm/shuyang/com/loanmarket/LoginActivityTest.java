/*
 * Tests LoginActivity against the ApiServer from ServerTestBase. Each test builds the activity
 * with Robolectric and, where the result comes over the network, idles the main looper through
 * await until a view, toast or started activity appears. The SMS flow uses the server's own state:
 * codeFor gives the code generated for a mobile, and liveToken logs a mobile in to get a token
 * that the check accepts. The mobile rule is tested directly through AppUtils.isValidMobile.
 */
package lm.shuyang.com.loanmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import lm.shuyang.com.loanmarket.activity.LoginActivity;
import lm.shuyang.com.loanmarket.activity.MainActivity;
import lm.shuyang.com.loanmarket.activity.ProtocolActivity;
import lm.shuyang.com.loanmarket.c.PrefsUtil;
import lm.shuyang.com.loanmarket.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {
    private static final String MOBILE = "13912345678";

    /**
     * setup alone may not yet show the form, so the test waits until the mobile field exists.
     * Launcher waits on the same condition.
     */
    private LoginActivity launchToForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.mobile) != null);
        return activity;
    }

    /** Lets the check requests still in flight answer. */
    private static void settle() {
        // Idles the main looper for 500 ms so that answers still arriving are handled before a
        // test asserts that nothing more happened.
        long until = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > until);
    }

    /**
     * Sets the text directly with no key events. Watchers on the field still run, but no IME path
     * does.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void launchWithoutTokenShowsTheLoginForm() {
        LoginActivity activity = launchToForm();
        assertEquals("手机号", ((EditText) activity.findViewById(R.id.mobile)).getHint().toString());
        assertNotNull(activity.findViewById(R.id.smsCode));
        // With no stored account, nothing has been queued to start, and the form stays.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchWithLiveTokenOpensMainActivity() {
        // The stored token is live on the server, so the start-up check should pass.
        PrefsUtil.saveAccount(RuntimeEnvironment.getApplication(), MOBILE, liveToken(MOBILE));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle();
        // getNextStartedActivity consumed the first MainActivity intent above, so null here means
        // that no further start was queued during the settle time.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returningToTheFormKeepsWhatWasTyped() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        await(() -> activity.findViewById(R.id.mobile) != null);
        type(activity, R.id.mobile, MOBILE);
        // Pausing and resuming mimics coming back to the screen. settle lets any check that the
        // resume fires finish before the typed mobile is read back.
        controller.pause().resume();
        settle();
        assertEquals(MOBILE, ((EditText) activity.findViewById(R.id.mobile)).getText().toString());
    }

    @Test
    public void invalidMobileIsRefusedOnBothButtons() {
        LoginActivity activity = launchToForm();
        // Ten digits fails isValidMobile, which needs exactly eleven.
        type(activity, R.id.mobile, "1391234567");
        activity.findViewById(R.id.sendSms).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // No code exists on the server for this number, which shows that no send request was made.
        // The button also stays enabled, with no countdown.
        assertNull(server.codeFor("1391234567"));
        assertTrue(activity.findViewById(R.id.sendSms).isEnabled());

        // Clearing the toast means the next assertion can only pass on a toast shown by the login
        // button.
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileRule() {
        assertTrue(AppUtils.isValidMobile("13800138000"));
        assertFalse(AppUtils.isValidMobile("23800138000"));
        // Twelve digits fail, because matches() needs the whole string to fit.
        assertFalse(AppUtils.isValidMobile("138001380001"));
        assertFalse(AppUtils.isValidMobile("1380013800a"));
        assertFalse(AppUtils.isValidMobile(""));
    }

    @Test
    public void smsCodeThenLoginStoresTokenAndOpensMainActivity() {
        LoginActivity activity = launchToForm();
        type(activity, R.id.mobile, MOBILE);
        Button send = activity.findViewById(R.id.sendSms);
        send.performClick();
        // The code appears on the server only once the send request has arrived, so its presence
        // marks the request as done.
        await(() -> server.codeFor(MOBILE) != null);
        assertFalse(send.isEnabled());
        // After sending, the button is disabled and shows a countdown whose text ends in "S重发".
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("S重发"));

        // Appending "0" gives a seven-digit code that cannot match. The server's remove(mobile,
        // code) fails, the toast shows "验证码错误", and the real code stays stored for the next try.
        type(activity, R.id.smsCode, server.codeFor(MOBILE) + "0");
        activity.findViewById(R.id.login).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.smsCode, server.codeFor(MOBILE));
        activity.findViewById(R.id.login).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After login the "Account" preferences hold the mobile under "account" and the server's
        // token under "token". The check request then proves the token is live.
        SharedPreferences account = PrefsUtil.getPreferences(activity, "Account");
        assertEquals(MOBILE, account.getString("account", null));
        assertEquals(MOBILE, ((JSONObject) json("https://api.example/api/account/check",
                Collections.singletonMap("Authorization", account.getString("token", "")))).optString("mobile"));
    }

    @Test
    public void agreementWordsOpenProtocolActivityWithTheServersText() {
        LoginActivity activity = launchToForm();
        TextView register = activity.findViewById(R.id.registerText);
        Spanned text = (Spanned) register.getText();
        // The first clickable span in the registration text must cover exactly the words "用户注册协议".
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("用户注册协议", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        // Calling onClick directly stands for a tap on those words, which should queue a start of
        // ProtocolActivity.
        span.onClick(register);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());

        // ProtocolActivity is built with the queued intent and fetches the agreement from the
        // server. Its text is empty until that answer arrives, which is why the test waits.
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        TextView content = protocol.findViewById(R.id.tv_content);
        await(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("用户注册协议"));
    }
}
